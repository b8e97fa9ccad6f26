package com.pos.goe.ui.cart

import android.os.Bundle
import android.widget.FrameLayout
import app.callbacks.CallbackHolder
import app.cart.CartFragment
import app.firestore.FirestoreHolder
import app.base.BaseActivity

/**
 * Hosts CartFragment in a single full-screen container.
 */
class CartActivity : BaseActivity() {
    lateinit var binding: FirestoreHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FirestoreHolder.inflate(layoutInflater)
        setContentView(binding.root as FrameLayout)

        val fragment = CartFragment()

        // Set before the transaction, so the fragment has its helper by the time it is attached.
        fragment.dialogHelper = CallbackHolder(this, 10)

        // Host the cart fragment in the container
        supportFragmentManager.beginTransaction()
            .replace((binding.container as FrameLayout).id, fragment)
            .commit()
    }
}
