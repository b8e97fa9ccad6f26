package com.pos.goe.ui.payment.receiptpaylater

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import app.coroutines.PermissionUtils
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.ui.dashboard.DashboardActivity

/**
 * Observer of the pay-later receipt's sources, as ReceiptPaymentCallback is for the paid one:
 * 0 the business, 1 the printers, 2 the credit as stored, 3 its service charges, else back
 * (to the dashboard).
 */
class PayLaterCallback(private val activity: ReceiptPayLaterActivity, private val kind: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> activity.businessModel = value as BusinessModel?
            1 -> activity.items = (value as List<Any?>?)?.let { ArrayList(it) }
            2 -> (value as ReceiptModel?)?.credit?.let { activity.data = it }
            3 -> activity.serviceCharges = (value as ReceiptModel?)?.credit?.serviceCharge
            else -> {
                activity.startActivity(Intent(activity, DashboardActivity::class.java))
                activity.finish()
            }
        }
    }
}

/**
 * Clicks of the pay-later receipt, as ReceiptPaymentClickListener: 0 done (dashboard), 1 and 2
 * share the receipt as a picture, 3 close, else (the next split payment) back to the split bill.
 */
class PayLaterClick(private val activity: ReceiptPayLaterActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> PayLaterCallback(activity, 4).onChanged(null)
            1, 2 -> PermissionUtils.shareImage(activity, activity.binding.root, true, PermissionUtils.createReceiptFileName(activity.data.id))
            else -> activity.finish()
        }
    }
}
