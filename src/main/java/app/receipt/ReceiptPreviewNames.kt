/*
 * Maps the names the promo helpers use onto PrinterConfig and PromoReceiptModel. widthPx and
 * fontSizeSp read dpi and width, and the PromoReceiptModel function passes each argument to its
 * matching field, for example firstText to text1 and imageTextUrl to image.
 */
package app.receipt

import android.app.Activity
import app.printer.config.PrinterConfig
import app.printer.config.ReceiptViewBuilder
import com.pos.goe.data.model.base.PromoReceiptModel

/*
 * The receipt promo helpers' names (ReceiptPreviewRenderSuspend, ReceiptPromoClickListener) for the
 * printer size, the promo settings and the preview builder's members.
 */

/** A printer size: widthPx is the dots per inch, fontSizeSp the paper width, charsPerLine the characters per line. */
fun PrinterConfig(widthPx: Int, fontSizeSp: Float, charsPerLine: Int): PrinterConfig =
    PrinterConfig(widthPx, fontSizeSp, charsPerLine)

/**
 * widthPx therefore holds the dots per inch, not a pixel width.
 */
val PrinterConfig.widthPx: Int get() = dpi

/**
 * fontSizeSp is the paper width, not a font size.
 */
val PrinterConfig.fontSizeSp: Float get() = width

/** The receipt's promo: paper size, whether text 1, text 2 and the image print, the two texts and the image's address. */
fun PromoReceiptModel(
    receiptPaperSize: String?, firstTextEnabled: Boolean?, secondTextEnabled: Boolean?, imageTextEnabled: Boolean?,
    firstText: String?, secondText: String?, imageTextUrl: String?
): PromoReceiptModel = PromoReceiptModel(
    printerPaperSize = receiptPaperSize, enableText1 = firstTextEnabled, enableText2 = secondTextEnabled,
    enableImage = imageTextEnabled, text1 = firstText, text2 = secondText, image = imageTextUrl
)

fun ReceiptViewBuilder.buildView(context: Activity, receiptText: String, maxFontSp: Float) =
    buildView(context, receiptText, maxFontSp)
