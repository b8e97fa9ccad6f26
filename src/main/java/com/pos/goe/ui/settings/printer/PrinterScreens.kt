package com.pos.goe.ui.settings.printer

/*
 * The printer hub's other names for its screens. A network (LAN) printer, and a network barcode
 * printer, are added with the LAN printer form; the receipt's design is the receipt promo settings.
 */
typealias ListPrinterNetworkActivity = com.pos.goe.ui.settings.printer.lan.PrinterLanActivity
typealias ListPrinterBarcodeNetworkActivity = com.pos.goe.ui.settings.printer.lan.PrinterLanActivity
typealias ReceiptDesignActivity = com.pos.goe.ui.settings.printer.receipt.ReceiptPromoSettingActivity
