/*
 * Keeps printer formatting state as stacks of command bytes, each seeded with its ResourceHandle
 * default, so the last* readers return that default until something is added. The add* methods
 * push onto a stack and no method here pops one. splitLines cuts text into lines and wraps each in
 * a GridLane bound to this template.
 */
package app.printing

import app.printer.config.ReceiptViewBuilder
import app.printer.config.ResourceHandle
import lanes.GridLane
import java.util.regex.Pattern

class PrinterTemplate(val printer: ReceiptViewBuilder) {

    var fontCommands: Array<ByteArray> = arrayOf(ResourceHandle.DEFAULT_FONT)
    var alignCommands: Array<ByteArray> = arrayOf(ResourceHandle.DEFAULT_ALIGN)
    var sizeCommands: Array<ByteArray> = arrayOf(ResourceHandle.DEFAULT_SIZE)
    var styleCommands: Array<ByteArray> = arrayOf(ResourceHandle.DEFAULT_STYLE)
    var spacingCommands: Array<ByteArray> = arrayOf(ResourceHandle.DEFAULT_SPACING)
    var textCommands: Array<ByteArray> = arrayOf(ResourceHandle.DEFAULT_TEXT)
    var text: String = ""

    fun addAlignCommand(cmd: ByteArray) {
        // Each push copies the array into a new one that is one element longer.
        alignCommands = alignCommands + cmd
    }

    fun addTextCommand(cmd: ByteArray) {
        textCommands = textCommands + cmd
    }

    fun addSizeCommand(cmd: ByteArray) {
        sizeCommands = sizeCommands + cmd
    }

    fun addFontCommand(cmd: ByteArray) {
        fontCommands = fontCommands + cmd
    }

    fun addSpacingCommand(cmd: ByteArray) {
        spacingCommands = spacingCommands + cmd
    }

    fun lastAlignCommand(): ByteArray = alignCommands[alignCommands.size - 1]

    fun lastTextCommand(): ByteArray = textCommands[textCommands.size - 1]

    fun lastSizeCommand(): ByteArray = sizeCommands[sizeCommands.size - 1]

    fun lastSpacingCommand(): ByteArray = spacingCommands[spacingCommands.size - 1]

    fun splitLines(): Array<GridLane> =
        text.split(Pattern.compile("\n|\r\n")).toTypedArray().map { GridLane(this, it) }.toTypedArray()

    companion object {
        val ALIGNMENT_CODES = arrayOf("L", "C", "R")
        val STYLE_TAGS = arrayOf("font", "b", "u")
        // Held in the companion, so one value is shared by every template.
        var lastText: String? = null
    }
}
