/*
 * Builds the current order's receipt text with isVoid set, renders it as a view and shares that
 * view as an image. A paper size of "58" selects 32 characters per line; anything else, including
 * a missing business, selects 48, always at 203 dpi and width 90. The view builder gets no printer
 * handle, so it only produces the on-screen layout. Sharing then runs on Dispatchers.Main.
 */
package app.receipt.ui

import android.view.View
import app.printer.config.PrinterConfig
import app.printer.config.ReceiptViewBuilder
import app.receipt2.ReceiptFormatter
import com.pos.goe.ui.orders.receiptorder.ReceiptOrderActivity
import app.printer.exceptions.PrinterException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrintReceiptCoroutine(val activity : ReceiptOrderActivity) {
    suspend fun invoke() {
        with(activity) {
            val width = if(business?.promoReceiptModel?.printerPaperSize == "58") 32 else 48
            val settings = PrinterConfig(203, 90F, width)

            val receiptBuilder = ReceiptFormatter()
            val text = receiptBuilder.buildOrderReceipt(order = order,
                businessModel = business, context = activity, settings = settings, skip = null, isVoid = true)
            var view: View
            try {
                view = ReceiptViewBuilder(resource = null, settings.dpi, settings.receiptWidth, settings.cpl)
                    .buildView(activity, text, 14f)
            } catch (e: PrinterException) {
                e.printStackTrace()
                view = View(activity)
            }
            withContext(Dispatchers.Main) {
                PrintViewCoroutine(activity = activity, view = view).invoke()
            }
        }
    }
}
