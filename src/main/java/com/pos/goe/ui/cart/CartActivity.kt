/*
 * Hosts CartFragment in the container of the inflated layout.
 */
package com.pos.goe.ui.cart

import android.os.Bundle
import android.widget.FrameLayout
import app.cart.CartFragment
import app.hub.FirestoreHolder
import app.base.BaseActivity

class CartActivity : BaseActivity() {
    lateinit var binding: FirestoreHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FirestoreHolder.inflateLayout(layoutInflater)
        setContentView(binding.root as FrameLayout)

        // A fresh fragment replaces the container's content on every onCreate, including
        // recreation, so any restored fragment is swapped out.
        val fragment = CartFragment()

        // Host the cart fragment in the container
        supportFragmentManager.beginTransaction()
            .replace((binding.container as FrameLayout).id, fragment)
            .commit()
    }
}
