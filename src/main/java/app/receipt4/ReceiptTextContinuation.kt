package app.receipt4

import app.coroutines.PermissionUtils
import app.printer.config.PrinterConfig
import app.printer.exceptions.PrinterException
import app.printer.config.ReceiptViewBuilder
import app.receipt2.ReceiptFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the credit receipt as text, renders it into a view and sends it to the printer.
 */
suspend fun CreditReceiptFragment.printReceiptText() {
    // Characters per line: 32 for 58 mm paper, 48 otherwise.
    val paperWidth = if (business?.promoReceiptModel?.printerPaperSize == "58") 32 else 48

    // Printer config used for formatting and rendering.
    val simulationConfig = PrinterConfig(
        dpi = 203,
        width = 90f,
        cpl = paperWidth
    )

    // Format the receipt text.
    val receiptText = ReceiptFormatter().buildReceipt(
        credit = credit,
        business = business,
        context = requireContext(),
        config = simulationConfig,
        extraItems = extraItems,
        isCreditOutstanding = true
    )

    // Render the receipt text into a printable view.
    val printableView = try {
        // The renderer uses the same dpi, width and characters per line as the formatter, so
        // wrapped lines fit the rendered width.
        ReceiptViewBuilder(
            null,
            simulationConfig.dpi,
            simulationConfig.widthMm,
            simulationConfig.charsPerLine
        ).buildView(
            context = requireActivity(),
            text = receiptText,
            textSize = 14f
        )
    } catch (e: PrinterException) {
        // On a render failure an empty View is printed instead, so printing still goes ahead.
        e.printStackTrace()
        // Fall back to an empty view if rendering fails.
        android.view.View(requireActivity())
    }

    // Print on the main thread.
    withContext(Dispatchers.Main) {
        // The view is shared as a JPEG image named from the credit id.
        PermissionUtils.shareImage(
            context = requireContext(),
            view = printableView,
            jpg = true,
            filename = PermissionUtils.createReceiptFileName(credit.id)
        )
    }
}
