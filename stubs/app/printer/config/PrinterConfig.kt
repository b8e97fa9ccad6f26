// Stand-in for the ESC/POS printer library's printer size (not served; moved here from
// src/pending so the library stand-ins can read it): the base of the app's printers
// (ReceiptViewBuilder) and the sizes the receipt builders read.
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

    // The names the library's image and barcode code reads: dots per character, the paper width in
    // millimetres, the printable width in dots, millimetres in dots.
    val charWidth: Int get() = maxWidth / cpl.coerceAtLeast(1)
    val paperWidth: Float get() = width
    val printableWidth: Int get() = maxWidth
    fun toDots(mm: Float): Int = Math.round(mm * dpi / 25.4f)
}
