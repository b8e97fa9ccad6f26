package viewmodel

/** The printer forms' view model: the saved printers' store (app.print.PrinterUsbViewModel). */
typealias PrinterUsbViewModel = app.print.PrinterUsbViewModel
