package app.printer.config

/**
 * A printer's size: [dpi] dots per inch, [width] the printable paper width in millimetres and
 * [cpl] characters per line; [maxWidth] is that width in dots.
 */
open class PrinterConfig(val dpi: Int, val width: Float, val cpl: Int) {
    val maxWidth: Int get() = Math.round(width * dpi / 25.4f)

    // The names some receipt builders read the same sizes under.
    val widthMm: Float get() = width
    val receiptWidth: Float get() = width
    val charsPerLine: Int get() = cpl
    val columns: Int get() = cpl
}
