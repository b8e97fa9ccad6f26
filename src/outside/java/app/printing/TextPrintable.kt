/*
 * Prints one run of text with its own formatting commands. While the cipher is connected, write
 * appends the handler's target bytes, then the font, text, spacing, style, align and size
 * commands, using the ResourceHandle default for any that is null, and finally the text encoded as
 * windows-1252. length estimates how many columns the text takes.
 */
package app.printing

import app.printer.config.ResourceHandle
import app.printer.exceptions.EncodingException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Arrays

class TextPrintable(
    printerTextParserColumn: PrintContext,
    private val text: String,
    private val fontCommands: ByteArray?,
    private val alignCommands: ByteArray?,
    private val sizeCommands: ByteArray?,
    private val styleCommands: ByteArray?,
    private val spacingCommands: ByteArray?,
    private val textCommands: ByteArray?
) : PrintElement {

    /**
     * Resolved at construction; the context's template must be a PrinterTemplate or the cast
     * throws.
     */
    private val printer = (printerTextParserColumn.cipher.template as PrinterTemplate).printer

    override fun write(commands: ResourceHandle): PrintElement {
        val handler = commands.handler
        val cipher = commands.cipher
        if (cipher.isConnected()) {
            try {
                // Encoded first, so an encoding failure stops the write before any command bytes
                // are appended.
                val data = text.toByteArray(Charset.forName("windows-1252"))
                cipher.appendBytes(handler.target as ByteArray)
                cipher.appendBytes(if (fontCommands == null) ResourceHandle.DEFAULT_FONT else fontCommands)
                cipher.appendBytes(if (textCommands == null) ResourceHandle.DEFAULT_TEXT else textCommands)
                cipher.appendBytes(if (spacingCommands == null) ResourceHandle.DEFAULT_SPACING else spacingCommands)
                cipher.appendBytes(if (styleCommands == null) ResourceHandle.DEFAULT_STYLE else styleCommands)
                cipher.appendBytes(if (alignCommands == null) ResourceHandle.DEFAULT_ALIGN else alignCommands)
                cipher.appendBytes(if (sizeCommands == null) ResourceHandle.DEFAULT_SIZE else sizeCommands)
                cipher.appendBytes(data)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                throw EncodingException(e.message)
            }
        }
        return this
    }

    override fun length(): Int {
        // Width doubles when the font bytes equal FONT_CODE_A or FONT_CODE_B by content; null or
        // any other font counts once. Example: "Total" in font A gives 5 * 2 = 10.
        val maxFactor = if (Arrays.equals(fontCommands, ResourceHandle.FONT_CODE_A)) 2 else
            if (Arrays.equals(fontCommands, ResourceHandle.FONT_CODE_B)) 2
            else 1
        // Counts encoded bytes when the printer config has a handler, otherwise characters.
        return if (printer.config?.handler != null) {
            try {
                text.toByteArray(Charset.forName("windows-1252")).size * maxFactor
            } catch (e: UnsupportedEncodingException) {
                throw EncodingException(e.message)
            }
        } else (text.length * maxFactor)
    }
}
