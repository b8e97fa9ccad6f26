/*
 * Shares the given receipt view as an image through PermissionUtils.shareImage, using a file name
 * made from the current order's id.
 */
package app.receipt.ui

import android.view.View
import com.pos.goe.ui.orders.receiptorder.ReceiptOrderActivity
import app.coroutines.PermissionUtils

class PrintViewCoroutine(val activity : ReceiptOrderActivity, val view: View) {
    suspend fun invoke() {
        with(activity) {
            PermissionUtils.shareImage(activity, view, true,
                PermissionUtils.createReceiptFileName(order.id))
        }
    }
}
