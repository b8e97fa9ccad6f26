/*
 * For each line item the session reports as an active printer, builds receipt text with that
 * item's own dpi, width and cpl and sends it through that item's formatter. Each formatter is
 * added to formatters before anything can fail.
 */
package app.receipt4

import app.printer.config.PrinterConfig
import app.receipt2.ReceiptFormatter

suspend fun ReceiptDetailFragment.loadReceiptCoroutine()
{
    lineItems?.filter { it -> session().isPrinterActive(it) }?.forEach { printerOutput ->

        val formatter = ReceiptFormatter()
        formatters.add(formatter)
        // The !! checks sit outside the try. A null dpi, width or cpl throws NullPointerException
        // out of the loop, and no later printer is reached.
        val config = PrinterConfig(
            dpi = printerOutput.dpi!!,
            width = printerOutput.width!!,
            cpl = printerOutput.cpl!!
        )
        try {

                val receiptText = formatter.buildReceipt(
                    transaction,
                    business,
                    requireContext(),
                    config = config,
                    selectedItems,
                    false
                )
                // isCash is true only when the payment method equals "Cash" exactly. A null
                // payment gives false.
                formatter.connect(
                    model = printerOutput,
                    text = receiptText,
                    activity = requireActivity(),
                    isCash = transaction.payment?.method == "Cash"
                )
        } catch (e: Exception) {
            // Skip this printer and continue with the next one
        }

    }
}
