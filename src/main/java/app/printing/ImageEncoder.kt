/*
 * Converts between bitmaps and one-bit raster buffers with an 8-byte header for printing. The
 * constructor shifts each row of a given raster right by whole bytes to right-align or centre it
 * within the printer width, and write appends the result while connected. bitmapToHex shrinks a
 * bitmap to the printer width and at most 256 rows, packs eight dots per byte and returns the
 * whole buffer as hex.
 */
package app.printing

import android.graphics.Bitmap
import app.printer.config.PrinterConfig
import app.printer.config.ResourceHandle
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

open class ImageEncoder : PrintElement {

    private var data: ByteArray? = null
    var text: String = ""
    private var byteWidth: Int = 0

    constructor(printerTextParserColumn: PrintContext, align: String, data: ByteArray) {
        try {
            val printer = printerTextParserColumn.printer
            // Raster header: little-endian width (in bytes) at offset 4, height at offset 6
            val srcWidth = (data[4].toInt() and 0xFF) + 256 * (data[5].toInt() and 0xFF)
            val srcHeight = (data[6].toInt() and 0xFF) + 256 * (data[7].toInt() and 0xFF)
            // Free space in whole bytes: maxWidth 384 and a 40-byte (320-dot) image give 8, "C"
            // halves it to 4, and any align other than "R" or "C" gives 0. A wider image gives a
            // negative value and no copy is made.
            var padding = floor((printer.maxWidth - (srcWidth * 8)) / 8.0f).toInt()
            padding = when (align) {
                "R" -> padding
                "C" -> (padding / 2.0f).roundToInt()
                else -> 0
            }

            var image = data
            if (padding > 0) {
                val newWidth = srcWidth + padding
                val newHeight = srcHeight
                val raster = ResourceHandle.createRasterBuffer(newWidth, newHeight)
                for (y in 0 until newHeight) {
                    // Rows start after the 8-byte header: with srcWidth 40 and padding 4, row 2 is
                    // read from 88 and written to 44 * 2 + 4 + 8 = 100.
                    val srcOffset = srcWidth * y + 8
                    val destOffset = newWidth * y + padding + 8
                    System.arraycopy(data, srcOffset, raster, destOffset, srcWidth)
                }
                image = raster
            }

            // Column width is measured on the unpadded image: 320 dots at charWidth 12 give
            // ceil(26.67) = 27.
            byteWidth = ceil(((srcWidth * 8) / printer.charWidth.toFloat()).toDouble()).toInt()
            this.data = image
        } catch (_: Exception) {
        }
    }

    override fun write(commands: ResourceHandle): PrintElement {
        val cipher = commands.cipher
        if (cipher.isConnected()) {
            cipher.appendBytes(data)
        }
        return this
    }

    override fun length(): Int = byteWidth

    companion object {

        /** [bitmapToHex] under the name the printing of a receipt picture calls. */
        fun encode(printer: PrinterConfig, src: Bitmap): String = bitmapToHex(printer, src)

        /**
         * An 800x600 bitmap with maxWidth 384 becomes 384x288, then, being over 256 rows tall,
         * 341x256; rescaling runs without filtering and only when a limit was hit.
         */
        fun bitmapToHex(printer: PrinterConfig, src: Bitmap): String {
            var image = src
            var resized = false
            var width = src.width
            var height = src.height
            val maxWidth = printer.maxWidth

            if (width > maxWidth) {
                height = ((height.toFloat() * maxWidth.toFloat()) / width.toFloat()).roundToInt()
                width = maxWidth
                resized = true
            }
            if (height > 256) {
                width = (width.toFloat() * 256.toFloat() / height).roundToInt()
                height = 256
                resized = true
            }
            if (resized) {
                image = Bitmap.createScaledBitmap(src, width, height, false)
            }
            val newWidth = image.width
            val newHeight = image.height
            val data = ResourceHandle.createRasterBuffer(
                ceil((image.width / 8.0f).toDouble()).toInt(),
                image.height
            )
            // Pixel bytes begin after the 8-byte header, which is left as createRasterBuffer made
            // it, and rows follow each other with no gap.
            var dataIndex = 8
            var y = 0
            while (y < newHeight) {
                var x = 0
                while (x < newWidth) {
                    val code = StringBuilder()
                    // Eight pixels make one byte, leftmost in the top bit, and columns past the
                    // right edge count as blank: one dark pixel then seven light ones gives
                    // "10000000", stored as -128.
                    for (j in 0 until 8) {
                        if ((x + j) < newWidth) {
                            val pixel = image.getPixel(x + j, y)
                            // Alpha is ignored, so a transparent pixel with dark colour channels
                            // still prints.
                            val red = (pixel shr 16) and 255
                            val green = (pixel shr 8) and 255
                            val blue = pixel and 255
                            // A dot is printed as soon as any channel is dark
                            if (red > 160 && green > 160 && blue > 160) {
                                code.append("0")
                            } else {
                                code.append("1")
                            }
                        } else {
                            code.append("0")
                        }
                    }
                    data[dataIndex++] = code.toString().toInt(2).toByte()
                    x += 8
                }
                y++
            }

            val hex = StringBuilder()
            for (b in data) {
                // Each byte, header included, becomes two hex digits: -1 gives "ff" and 10 gives
                // "0a".
                var c = (b.toInt() and 255).toString(16)
                if (c.length == 1) c = "0$c"
                hex.append(c)
            }
            return hex.toString()
        }
    }
}
