// Stand-in for the ESC/POS printer library's exceptions (not served): a printer that cannot be
// reached or written to (PrinterException), a barcode that cannot be drawn (BarcodeException).
package errors

open class PrinterException(message: String?) : Exception(message)

class BarcodeException(message: String?) : Exception(message)
