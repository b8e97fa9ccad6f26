// Stand-in for the ESC/POS printer library's text-parser types (not served), in the package the
// app's copies of its internals (app.printing.ImageEncoder) name them: PrintElement = one printable
// piece of a line (text or image), PrintContext = one column of a line. The printing parser
// (textparser.StringBuilder2) builds them; textparser.TextElement / TextColumn are these types.
package app.printing

import app.printer.config.PrinterConfig
import app.printer.config.ResourceHandle

interface PrintElement {
    /** Writes the element's ESC/POS bytes to the printer's connection. */
    fun write(commands: ResourceHandle): PrintElement

    /** How many character columns the element takes on the line. */
    fun length(): Int

    fun print(commands: ResourceHandle) {
        write(commands)
    }
}

/** A column of a line on [printer]: its alignment ("L", "C" or "R") and its elements in order. */
class PrintContext(val printer: PrinterConfig, val alignment: String, val elements: Array<PrintElement>)
