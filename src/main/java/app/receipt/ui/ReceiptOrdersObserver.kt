/*
 * Receives the printer list and stores it on the activity. On the first delivery after canRefresh
 * is set, it calls checkSessionOrPrompt when the always-print preference is on and skip is false.
 */
package app.receipt.ui

import com.pos.goe.ui.orders.receiptorder.ReceiptOrderActivity
import app.printer.PrinterEntity

class ReceiptOrdersObserver(
    val activity: ReceiptOrderActivity, val skip: Boolean) :
    Function1<List<PrinterEntity>?, kotlin.Unit> {

    override fun invoke(items: List<PrinterEntity>?) {
        activity.apply {
            this.items = items
            if(activity.canRefresh) {
                // canRefresh is cleared even when nothing is printed, so later deliveries only
                // update items until something sets it again.
                activity.canRefresh = false
                if(activity.preferencesManager().mPrefs.getBoolean("preferred_always_print_receipt", false) && !skip) {
                    activity.checkSessionOrPrompt()
                }
            }
        }
    }
}
