package app.printer.exceptions

/** A printer could not be reached, or what was sent to it could not be built (the library's exception). */
typealias PrinterException = errors.PrinterException
