package app.printer.exceptions

/** A printer could not be reached, or what was sent to it could not be built. */
class PrinterException(message: String) : Exception(message)
