// Stand-in for the ESC/POS printer library's preview document row (not served): one row of the
// formatted text, its columns (parser.ReceiptLine) from left to right. See parser.ReceiptDocumentBuilder.
package document

import parser.ReceiptLine

class ReceiptBlock(val lines: Array<ReceiptLine>)
