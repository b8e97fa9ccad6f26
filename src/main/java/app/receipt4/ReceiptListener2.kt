/*
 * Implements only the refund pick, opening DetailRefundActivity from the fragment's context with
 * the picked receipt as an extra.
 */
package app.receipt4

import android.content.Intent
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.ui.receipts.detail.DetailRefundActivity

/**
 * Opens a refund receipt picked in the refunds list of a sale's detail page.
 */
class ReceiptListener2(private val fragment: ReceiptDetailFragment) : ReceiptListener {
    override fun onRefundClick(model: ReceiptModel) {
        val intent = Intent(fragment.requireContext(), DetailRefundActivity::class.java)
        // The extra key contains a space, and the receiving activity must read exactly this key.
        intent.putExtra("receipt refund", model)
        fragment.startActivity(intent)
    }
}
