/*
 * Opens RefundActivity for the detail page's transaction, together with the items the page has
 * loaded.
 */
package app.common

import android.content.Intent
import app.receipt4.ReceiptDetailFragment
import com.pos.goe.ui.refund.RefundActivity

/**
 * Runs once the subscription check lets the refund through (kind 22): opens the refund of the sale
 * shown by the detail page, offering what is still refundable.
 */
class DrawerLazyInit(private val fragment: ReceiptDetailFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val intent = Intent(fragment.requireContext(), RefundActivity::class.java)
        intent.putExtra("transaction", fragment.transaction)
        // The refund screen gets the page's loadedItems as "extra list products", so what it
        // offers depends on what the page has loaded.
        intent.putExtra("extra list products", fragment.loadedItems)
        fragment.startActivity(intent)
    }
}
