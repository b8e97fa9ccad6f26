/*
 * Hosts a CreditReceiptFragment in the layout's container and passes it the launching intent's
 * extras as its arguments.
 */
package com.pos.goe.ui.receipts.detail

import android.os.Bundle
import app.base.BaseActivity
import app.hub.FirestoreHolder
import androidx.fragment.app.Fragment as t_2
import app.receipt4.CreditReceiptFragment

class DetailCreditActivity : BaseActivity() {

    private lateinit var binding: FirestoreHolder

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =  FirestoreHolder.inflateLayout(layoutInflater)
        setContentView(binding.root)

        val bundle = intent.extras
        val newFragment: t_2 = CreditReceiptFragment()
        newFragment.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(binding.container.id, newFragment)
        // This runs on every onCreate, including recreation, so a new fragment always replaces
        // what the container holds.
        transaction.commit()
    }

}
