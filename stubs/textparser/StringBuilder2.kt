// Stand-in for the ESC/POS printer library's formatted-text parser for printing (not served): turns
// the formatted text (see FormattedText) into lines of columns of printable elements for the printer
// [printer] (characters per line, width in dots). Each column gets an even share of the line
// (the last one also what is left) and its text is placed in it with spaces by its alignment.
// Own code, written from the app's caller (app.render.MultiRoleHolder.printView).
package textparser

import app.printer.config.PrinterConfig
import app.printer.config.ResourceHandle
import app.printing.PrintContext
import app.printing.PrintElement
import printer.PrinterCommands
import java.nio.charset.Charset

typealias TextColumn = PrintContext
typealias TextElement = PrintElement

/** A printed line: its columns from left to right. */
class TextLine(val columns: Array<TextColumn>)

class StringBuilder2(val printer: PrinterConfig) {
    var text: String = ""

    fun parse(): Array<TextLine> = FormattedText.lines(text).map { parseLine(it) }.toTypedArray()

    private fun parseLine(line: String): TextLine {
        val columns = FormattedText.columns(line).ifEmpty { listOf(ColumnText("L", emptyList())) }
        val share = printer.cpl / columns.size
        return TextLine(columns.mapIndexed { i, column ->
            val last = i == columns.size - 1
            val width = if (last) printer.cpl - share * (columns.size - 1) else share
            TextColumn(printer, column.alignment, elements(column, width, last))
        }.toTypedArray())
    }

    private fun elements(column: ColumnText, width: Int, last: Boolean): Array<TextElement> {
        val content = ArrayList<TextElement>()
        for (piece in column.pieces) {
            if (!piece.image) content.add(PlainTextElement(piece.text, piece.bold, piece.underline, piece.size))
            else rasterOf(piece.text)?.let { content.add(ImageElement(column.alignment, it)) }
        }
        if (content.any { it is ImageElement }) return content.toTypedArray()
        val free = width - content.sumOf { it.length() }
        val left = if (free <= 0) 0 else when (column.alignment) {
            "C" -> free / 2
            "R" -> free
            else -> 0
        }
        // No spaces after the last column: a full line would make some printers feed twice.
        val right = if (last || free <= 0) 0 else free - left
        val elements = ArrayList<TextElement>()
        if (left > 0 || content.isEmpty()) elements.add(PlainTextElement(" ".repeat(left)))
        elements.addAll(content)
        if (right > 0) elements.add(PlainTextElement(" ".repeat(right)))
        return elements.toTypedArray()
    }

    /** The raster command an <img> holds as hex (app.printing.ImageEncoder.bitmapToHex), or null. */
    private fun rasterOf(hex: String): ByteArray? {
        if (hex.isEmpty() || hex.length % 2 != 0 || !hex.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }) return null
        return ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }
}

/** Text in a style: bold, underlined, and a `<font size>` (normal, wide, tall, big or small). */
class PlainTextElement(
    val text: String,
    val bold: Boolean = false,
    val underline: Boolean = false,
    val size: String = "normal"
) : TextElement {
    override fun write(commands: ResourceHandle): TextElement {
        val out = commands.connection
        if (out.isConnected()) {
            out.write(if (size == "small") PrinterCommands.FONT_B else PrinterCommands.FONT_A)
            out.write(PrinterCommands.size(size))
            out.write(if (bold) PrinterCommands.BOLD_ON else PrinterCommands.BOLD_OFF)
            out.write(if (underline) PrinterCommands.UNDERLINE_ON else PrinterCommands.UNDERLINE_OFF)
            out.write(text.toByteArray(Charset.forName("windows-1252")))
        }
        return this
    }

    override fun length(): Int = text.length * PrinterCommands.widthFactor(size)
}

/** A raster image ("GS v 0" command bytes), placed by the column's alignment. */
class ImageElement(val alignment: String, val raster: ByteArray) : TextElement {
    override fun write(commands: ResourceHandle): TextElement {
        val out = commands.connection
        if (out.isConnected()) {
            out.write(PrinterCommands.align(alignment))
            out.write(raster)
            out.write(PrinterCommands.ALIGN_LEFT)
        }
        return this
    }

    override fun length(): Int = 0
}
