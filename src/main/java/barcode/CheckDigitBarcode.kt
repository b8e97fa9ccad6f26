/*
 * Barcode that replaces the digit after its data part with a computed check digit. Variant 0 uses
 * 13 digits, variant 1 uses 8 digits, and any other variant uses 12.
 */
package barcode

import errors.BarcodeException
import app.printer.config.PrinterConfig

class CheckDigitBarcode(printerConfig: PrinterConfig, type: Int, code: String, width: Float, heightMm: Float, margin: Int, val variant: Int) : Barcode(printerConfig, type, code, width, heightMm, margin) {
    override fun digitCount(): Int = if (variant == 0) 13 else if (variant == 1) 8 else 12
    override fun moduleWidth(): Int = (this.digitCount() * 7) + 11

    init {
        val digitCount = this.digitCount()
        val dataLength = digitCount - 1
        if (this.code.length < dataLength) throw BarcodeException("Code is too short for the barcode type.")
        // A non-digit in the data part makes toInt throw, which is turned into a BarcodeException.
        // Characters past the data length are dropped.
        try {
            val substring = this.code.substring(0, dataLength)
            var sum = 0
            var i = 0
            // Digits are weighted 3 and 1 alternately, starting from the rightmost data digit
            while (i < dataLength) {
                // Example "400638133393": the weighted sum is 89, so the check digit is 10 - 9 =
                // 1.
                sum += (substring.substring((digitCount - 2) - i, (digitCount - 2) - i + 1).toInt(10) * if (i % 2 == 0) 3 else 1)
                i++
            }

            var s = (10 - (sum % 10)).toString()
            // A sum ending in 0 gives "10", which becomes "0".
            if (s.length == 2) s = "0"
            this.code = substring + s
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            throw BarcodeException("Invalid barcode number")
        }
    }
}
