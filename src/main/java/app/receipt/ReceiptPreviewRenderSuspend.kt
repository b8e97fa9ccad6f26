/*
 * Renders a preview of the promotional receipt from the paper width, two texts, an image URL and a
 * local image Uri. It builds a printer config, formats the promo receipt text with
 * ReceiptFormatter, turns that text into a View with ReceiptViewBuilder, and then switches to the
 * main dispatcher to add the view. If building the view fails, it adds an empty View instead.
 */
package app.receipt

import android.net.Uri
import android.view.View
import app.printer.config.PrinterConfig
import app.printer.config.ReceiptViewBuilder
import app.printer.error.PrinterException
import app.receipt2.ReceiptFormatter
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.PromoReceiptModel
import com.pos.goe.ui.settings.printer.receipt.CustomReceiptPreviewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReceiptPreviewRenderSuspend(
    val width: String,
    val t0: String?,
    val t1: String?,
    val t2: String?,
    val uri: Uri?,
    val businessModel: BusinessModel,
    val activity: CustomReceiptPreviewActivity
) {

    suspend fun render() {

        // -----------------------------
        // 1) Config
        // -----------------------------
        val charsPerLine = if (width == "58") 32 else 48

        // Width "58" gives 32 characters per line; any other value, including "80", gives 48.
        val config = PrinterConfig(
            widthPx = 203,
            fontSizeSp = 90f,
            charsPerLine = charsPerLine
        )

        // -----------------------------
        // 2) Build promo receipt text
        // -----------------------------
        val formatter = ReceiptFormatter()

        // The text flags are null when their text is null and true only for non-blank text. The
        // image flag is true if either the URL is non-blank or a local Uri exists; for example, t2
        // null with a Uri set gives true.
        val promoReceiptModel = PromoReceiptModel(
            receiptPaperSize = width,
            firstTextEnabled = t0?.isNotBlank(),
            secondTextEnabled = t1?.isNotBlank(),
            imageTextEnabled = (!t2.isNullOrBlank() || uri != null),
            firstText = t0,
            secondText = t1,
            imageTextUrl = t2
        )

        val receiptText = ReceiptFormatter.buildPromoReceipt(
            context = activity,
            uri = uri,
            businessModel = businessModel,
            promoReceiptModel = promoReceiptModel,
            config = config,
            isPreview = true
        )

        // -----------------------------
        // 3) Build view
        // -----------------------------
        val newPreview = try {
            val builder = ReceiptViewBuilder(
                null,
                config.widthPx,
                config.fontSizeSp,
                config.charsPerLine
            )
            builder.buildView(
                context = activity,
                receiptText = receiptText,
                maxFontSp = 14f
            )
        } catch (e: PrinterException) {
            e.printStackTrace()
            // On PrinterException the stack trace is printed and a blank View is used, so the UI
            // step below still runs.
            View(activity)
        }

        // -----------------------------
        // 4) Update UI on Main
        // -----------------------------
        withContext(Dispatchers.Main) {
            // Only the attach step runs on Main because the view hierarchy must be changed on the
            // UI thread. Config, text and view building run on the caller's dispatcher.
            ReceiptPreviewAddSuspend(activity, newPreview).invoke()
        }
    }
}
