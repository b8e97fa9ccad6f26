package barcode

import errors.BarcodeException
import app.printer.config.PrinterConfig

/**
 * Scale is fixed once in the constructor, so every later drawing step uses the same whole number
 * of dots per module.
 */
abstract class Barcode(
    printerConfig: PrinterConfig,
    val type: Int,
    var code: String,
    width: Float,
    heightMm: Float,
    val margin: Int
) {
    val height = printerConfig.toDots(heightMm)
    val scale: Int

    abstract fun digitCount(): Int
    abstract fun moduleWidth(): Int

    init {
        // Without an explicit width, use 70% of the paper width
        val w = if (width == 0.0f) printerConfig.paperWidth * 0.7f else width
        val paperWidth = printerConfig.paperWidth
        val printableWidth = printerConfig.printableWidth
        val n = if (w > paperWidth) printableWidth else printerConfig.toDots(w)
        // Divides the target width in dots by the module count to get dots per module.
        val q1 = n.toDouble() / moduleWidth().toDouble()

        if (q1.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")

        // Clamps before rounding so an out-of-range quotient cannot wrap when converted to Int.
        var q = if (q1 > Integer.MAX_VALUE) Int.MAX_VALUE else if (q1 < Integer.MIN_VALUE) Int.MIN_VALUE else Math.round(q1).toInt()
        // Rounding up can overshoot the printable width; dropping to the largest scale that fits
        // keeps the barcode on the paper.
        if (q * moduleWidth() > printableWidth) q = printableWidth / moduleWidth()
        if (q == 0) throw BarcodeException("Barcode is too long for the paper size.")
        this.scale = q
    }
}
