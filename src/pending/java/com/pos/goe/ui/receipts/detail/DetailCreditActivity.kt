package com.pos.goe.ui.receipts.detail

import android.os.Bundle
import app.base.BaseActivity
import holders.FirestoreHolder
import l0.a_2
import l0.t_2
import app.receipt4.CreditReceiptFragment

class DetailCreditActivity : BaseActivity() {

    private lateinit var binding: FirestoreHolder

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =  FirestoreHolder.inflate(layoutInflater)
        setContentView(binding.root)

        val bundle = intent.extras
        val newFragment: t_2 = CreditReceiptFragment()
        // The activity's extras are handed to the fragment unchanged, so the fragment reads the
        // same keys the caller put in the intent.
        newFragment.X(bundle)
        val transaction = a_2(v())
        // The fragment is placed into the binding's container view, which must already be in the
        // content view set above.
        transaction.j(binding.container.id, newFragment)
        transaction.d(false)
    }

}
