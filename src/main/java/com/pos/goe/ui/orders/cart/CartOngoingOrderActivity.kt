/*
 * Hosts a BusinessFragment that receives this activity's intent extras as its arguments. It also
 * handles the back key so that the fragment's ongoing order is saved with null before the activity
 * closes.
 */
package com.pos.goe.ui.orders.cart

import android.os.Bundle
import android.view.KeyEvent
import app.order.dialogs.BusinessFragment
import app.hub.FirestoreHolder
import app.base.BaseActivity

class CartOngoingOrderActivity : BaseActivity() {
    private lateinit var binding: FirestoreHolder

    private var fragment: BusinessFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding  = FirestoreHolder.inflateLayout(layoutInflater)
        setContentView(binding.root)

        // The fragment receives the same extras bundle that started this activity, and that bundle
        // may be null.
        fragment = BusinessFragment().apply {
            arguments = intent.extras
        }

        fragment?.let {
            // replace puts the fragment into the container on every onCreate.
            supportFragmentManager.beginTransaction().replace(
                binding.container.id,
                it
            ).commit()

        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first clears the order from the customer display, then the activity always
            // closes and the key event is consumed.
            fragment?.saveOngoingOrder(null)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
