/*
 * Hosts a ReceiptDetailFragment, passing this activity's intent extras on as the fragment's
 * arguments and placing the fragment in the layout's container view.
 */
package com.pos.goe.ui.receipts.detail

import android.os.Bundle
import app.base.BaseActivity
import app.hub.FirestoreHolder
import app.receipt4.ReceiptDetailFragment

class DetailTransactionActivity: BaseActivity(){

    lateinit var binding : FirestoreHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FirestoreHolder.inflateLayout(layoutInflater)
        setContentView(binding.root)

        val fragment = ReceiptDetailFragment()
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(binding.container.id,fragment).commit()
    }
}
