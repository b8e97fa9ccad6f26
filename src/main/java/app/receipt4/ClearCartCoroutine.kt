/*
 * Builds the receipt text for the fragment's transaction and selected items, renders it into a
 * View and passes that View to printReceipt on the main dispatcher. One PrinterConfig is made
 * first so the formatter and the view builder use the same dpi, width and cpl.
 */
package app.receipt4

import android.view.View
import app.printer.exceptions.PrinterException
import app.printer.config.PrinterConfig
import app.printer.config.ReceiptViewBuilder
import app.receipt2.ReceiptFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ReceiptDetailFragment.clearCartCoroutine() {

    // cpl is 32 only when the business's promo receipt paper size is exactly the string "58". A
    // null business, a null model or any other size gives 48.
    val receiptPrinterConfig = PrinterConfig(
        dpi = 203,
        width = 90f,
        cpl = when { business?.promoReceiptModel?.printerPaperSize == "58" -> 32
                             else -> 48
        }
    )

    // 1. Build the receipt text
    val formatter = ReceiptFormatter()


    val receiptText = formatter.buildReceipt(
        transaction,
        business,
        requireContext(),
        config = receiptPrinterConfig,
        selectedItems,
        true
    )

    // 2. Build the view
    val view = try {
        ReceiptViewBuilder(
            null,
            receiptPrinterConfig.dpi,
            receiptPrinterConfig.width,
            receiptPrinterConfig.cpl
        ).buildView(
            context = requireActivity(),
            text = receiptText,
            textSize = 14f
        )
    } catch (e: PrinterException) {
        e.printStackTrace()
        // If the builder throws PrinterException, an empty View is printed instead, so the print
        // step still runs.
        View(requireActivity())
    }

    // 3. Fire print coroutine on the main thread
    withContext(Dispatchers.Main) {
        // printReceipt receives the view on the main dispatcher.
        printReceipt(view)
    }
}
