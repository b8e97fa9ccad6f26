/*
 * Shares the rendered receipt view as an image named from the order id by createReceiptFileName;
 * PrintReceiptJob runs it on the main dispatcher.
 */
package app.print.receipt

import com.pos.goe.ui.orders.detail.DetailOrderActivity

internal class ReceiptViewUpdateJob(private val activity: DetailOrderActivity,
                                    private val view: android.view.View) {
    fun run() {
        val invoiceNumber = app.coroutines.PermissionUtils.createReceiptFileName(activity.order.id)
        app.coroutines.PermissionUtils.shareImage(activity, view, true, invoiceNumber)
    }
}
