// Stand-in for the ESC/POS printer library's reading of formatted receipt text (not served), shared by
// its printing parser (StringBuilder2) and its preview document builder (parser.ReceiptDocumentBuilder).
// Own code, written from the texts the app builds (app.receipt2.ReceiptFormatter, report sections):
// one printed row per line; "[L]", "[C]" or "[R]" starts a column (left, centred, right); inside a
// column <b>, <u> and <font size='normal|wide|tall|big|small'> style the text and <img>...</img> holds
// an image (raster hex for a printer, a URL or logo name for the preview).
package textparser

/** A piece of a column: [text] in a style, or (when [image]) the content between <img> and </img>. */
class TextPiece(val text: String, val bold: Boolean, val underline: Boolean, val size: String, val image: Boolean)

/** A column of a line: its alignment letter and its pieces. */
class ColumnText(val alignment: String, val pieces: List<TextPiece>)

object FormattedText {
    private val ALIGNMENT = Regex("\\[([LCR])]")
    private val TAG = Regex("<(/?)(b|u|font|img)(\\s[^>]*)?>", RegexOption.IGNORE_CASE)
    private val SIZE = Regex("size\\s*=\\s*['\"]?([a-z]+)", RegexOption.IGNORE_CASE)

    fun lines(text: String): List<String> = text.split(Regex("\r?\n"))

    /** The columns of [line]; a styled text goes on into the next column until its closing tag. */
    fun columns(line: String): List<ColumnText> {
        val style = Style()
        val marks = ALIGNMENT.findAll(line).toList()
        val columns = ArrayList<ColumnText>()
        val head = if (marks.isEmpty()) line else line.substring(0, marks[0].range.first)
        // Text before the first alignment tag is a left column, unless it is only the line's indent.
        if (marks.isEmpty() || head.isNotBlank()) columns.add(ColumnText("L", pieces(head, style)))
        for ((i, mark) in marks.withIndex()) {
            val end = if (i + 1 < marks.size) marks[i + 1].range.first else line.length
            columns.add(ColumnText(mark.groupValues[1], pieces(line.substring(mark.range.last + 1, end), style)))
        }
        return columns
    }

    private class Style {
        var bold = 0
        var underline = 0
        val sizes = ArrayList<String>()
        var image: StringBuilder? = null
    }

    private fun pieces(content: String, style: Style): List<TextPiece> {
        val pieces = ArrayList<TextPiece>()
        var pos = 0
        for (tag in TAG.findAll(content)) {
            addText(pieces, content.substring(pos, tag.range.first), style)
            pos = tag.range.last + 1
            val closing = tag.groupValues[1] == "/"
            when (tag.groupValues[2].lowercase()) {
                "b" -> style.bold = if (closing) maxOf(0, style.bold - 1) else style.bold + 1
                "u" -> style.underline = if (closing) maxOf(0, style.underline - 1) else style.underline + 1
                "font" -> if (closing) style.sizes.removeLastOrNull()
                    else style.sizes.add(SIZE.find(tag.groupValues[3])?.groupValues?.get(1)?.lowercase() ?: "normal")
                "img" -> if (!closing) style.image = StringBuilder() else {
                    pieces.add(TextPiece(style.image?.toString()?.trim() ?: "", false, false, "normal", true))
                    style.image = null
                }
            }
        }
        addText(pieces, content.substring(pos), style)
        return pieces
    }

    private fun addText(pieces: MutableList<TextPiece>, text: String, style: Style) {
        if (text.isEmpty()) return
        val image = style.image
        if (image != null) image.append(text)
        else pieces.add(TextPiece(text, style.bold > 0, style.underline > 0, style.sizes.lastOrNull() ?: "normal", false))
    }
}
