package app.printer.error

/** The printer error under the package the receipt preview imports it from. */
typealias PrinterException = app.printer.exceptions.PrinterException
