// Stand-in for the ESC/POS printer library's formatted-text parser as the on-screen receipt preview
// reads it (not served): the formatted text (see textparser.FormattedText) as blocks (one per line)
// of lines (one per column: alignment and items: styled text or an image's source). Own code,
// written from the app's caller (app.printer.config.ReceiptViewBuilder.buildView).
package parser

import app.printer.config.PrinterConfig
import app.printer.config.ResourceHandle
import document.ReceiptBlock
import textparser.FormattedText

class ReceiptDocumentBuilder(val printer: PrinterConfig) {
    var text: String = ""

    fun build(): Array<ReceiptBlock> = FormattedText.lines(text).map { line ->
        ReceiptBlock(FormattedText.columns(line).map { column ->
            ReceiptLine(column.alignment, column.pieces.map { piece ->
                if (piece.image) ImageEncoder(piece.text)
                else TextItem(piece.text, if (piece.bold) ResourceHandle.HEADER_MARK else null)
            })
        }.toTypedArray())
    }.toTypedArray()
}

/** A column of a preview row: its alignment ("L", "C" or "R") and items. */
class ReceiptLine(val alignment: String, val items: List<ReceiptItem>)

interface ReceiptItem

/** Text; [mode] is ResourceHandle.HEADER_MARK for a title (bold) text. */
class TextItem(val text: String, val mode: ByteArray?) : ReceiptItem

/** An image: [content] is its source (a URL, a logo name, or raster hex). */
class ImageEncoder(val content: String) : ReceiptItem
