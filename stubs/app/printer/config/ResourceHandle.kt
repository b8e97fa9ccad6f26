// Stand-in for the ESC/POS printer library's command writer (not served): holds the printer's
// connection (source; `connection` and `cipher` are the names the app's code reads it under) and
// makes the raster image buffer the image encoder fills. Own code, written from the app's callers
// (ReceiptViewBuilder, MultiRoleHolder, app.printing.ImageEncoder).
package app.printer.config

import printer.PrinterCommands
import source.ResourceSource

class ResourceHandle(val source: ResourceSource) {
    val connection: ResourceSource get() = source
    val cipher: ResourceSource get() = source

    companion object {
        /** The style of a title text (bold) in the preview document (parser.TextItem.mode). */
        @JvmField val HEADER_MARK: ByteArray = PrinterCommands.BOLD_ON

        /**
         * A "GS v 0" raster image command for an image [widthBytes] bytes (8 dots each) wide and
         * [height] dots high: the 8-byte header (width and height little-endian at 4 and 6), then
         * the rows, all blank.
         */
        fun createRasterBuffer(widthBytes: Int, height: Int): ByteArray {
            val buffer = ByteArray(8 + widthBytes * height)
            buffer[0] = 0x1D
            buffer[1] = 0x76
            buffer[2] = 0x30
            buffer[3] = 0x00
            buffer[4] = (widthBytes and 0xFF).toByte()
            buffer[5] = (widthBytes shr 8 and 0xFF).toByte()
            buffer[6] = (height and 0xFF).toByte()
            buffer[7] = (height shr 8 and 0xFF).toByte()
            return buffer
        }
    }
}
