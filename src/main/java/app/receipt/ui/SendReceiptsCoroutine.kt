/*
 * Sends the current order to the saved printers. Each active printer gets the order receipt, and
 * each printer with the X or Y flag set gets one order ticket per flag it has. Every job uses a
 * fresh ReceiptFormatter, added to the activity's disposables, with that printer's own dpi, width
 * and cpl. A null items list sends nothing.
 */
package app.receipt.ui

import app.printer.config.PrinterConfig
import app.receipt2.ReceiptFormatter
import com.pos.goe.ui.orders.receiptorder.ReceiptOrderActivity

class SendReceiptsCoroutine(val activity: ReceiptOrderActivity) {
    suspend fun invoke() {
        with(activity) {
            items?.filter {
                activity.preferencesManager().isPrinterActive(it)
            }?.forEach {
                val receiptBuilder = ReceiptFormatter()
                disposables.add(receiptBuilder)
                // The !! operators throw NullPointerException for a printer that lacks dpi, width
                // or cpl, which stops the remaining printers from being handled.
                val settings = PrinterConfig(it.dpi!!, it.width!!, it.cpl!!)
                var text = receiptBuilder.buildOrderReceipt(order = order,
                    businessModel = activity.business, context = activity, settings, skip = null, isVoid = false)
                receiptBuilder.connect(model = it, text, activity, isCash = false)
            }

            items?.filter {
                activity.preferencesManager().isXFlagSet(it) || activity.preferencesManager().isYFlagSet(it)
            }?.forEach {
                var receiptBuilder = ReceiptFormatter()
                disposables.add(receiptBuilder)
                val settings = PrinterConfig(it.dpi!!, it.width!!, it.cpl!!)

                var kitchenText : String = ""
                // The X flag builds the ticket with true and the Y flag with false; a printer with
                // both flags gets two tickets, and an empty ticket text is not sent.
                if(activity.preferencesManager().isXFlagSet(it)) {
                    kitchenText = receiptBuilder.buildOrderTicket(activity.order, activity, settings, null, true)
                    if(kitchenText.isNotEmpty()) {
                        receiptBuilder.connect(model = it,
                            kitchenText, activity, isCash = false)
                    }
                }
                if(activity.preferencesManager().isYFlagSet(it)) {
                    kitchenText = receiptBuilder.buildOrderTicket(activity.order, activity, settings, null, false)
                    if(kitchenText.isNotEmpty()) {
                        receiptBuilder.connect(model = it,
                            kitchenText, activity, isCash = false)
                    }
                }
            }
        }
    }
}
