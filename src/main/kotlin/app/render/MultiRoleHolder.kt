/*
 * Prints a receipt on a printer. If the active flag is set, it first opens the cash drawer. It
 * then turns the receipt text into image slices or accent-free plain text, parses that into lines
 * of elements, prints each line and cuts the paper. The constructor stores the activity, the
 * receipt builder, the text and the ESC/POS flag in the shared fields. printView casts those
 * fields back to those types, so they must hold them when it runs.
 */
package app.render

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.google.gson.Gson
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern
import printer.PrinterCommands
import app.printer.config.ReceiptViewBuilder
import util.StringJoiner
import app.printing.ImageEncoder
import textparser.PlainTextElement
import textparser.StringBuilder2
import textparser.TextColumn
import textparser.TextElement

class MultiRoleHolder {
    // region Shared fields
    @JvmField
    val kind: Int
    @JvmField
    val payload: Any?
    @JvmField
    var secondary: Any? = null
    @JvmField
    var source: Any? = null

    @JvmField
    var active: Boolean = false
    // endregion

    // region Receipt printing
    fun printView() {
        // When active is set and the printer is connected, a cash-drawer command is sent first.
        // Any exception here is only printed, so the receipt is still printed after it.
        val isEscPos = active
        val builder = secondary as ReceiptViewBuilder

        try {
            if (isEscPos) {
                builder.commands.connection.apply {
                    if (isConnected()) {
                        write(PrinterCommands.CASH_DRAWER)
                        send(100)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val activity = payload as Activity
        val prefs = activity.getSharedPreferences("", Context.MODE_PRIVATE)

        // Builds a default Gson; the result is not kept
        Gson()

        // A missing preference falls back to the device language, and the value read here picks
        // between the image branch and the text branch below.
        val text = prefs.getString("preferred_locale", Locale.getDefault().language)!!
        val textToPrint = source as String
        val content = if (text == "") {
            // The receipt view is built at text size 20, measured without limits, laid out at its
            // measured size and drawn into an ARGB bitmap of exactly that size.
            val view = builder.buildView(activity, textToPrint, 20f)
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val bitmap = Bitmap.createBitmap(
                view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.draw(canvas)
            val w = bitmap.width
            val h = bitmap.height
            val stringBuilder = StringBuilder()
            var startY = 0
            val chunkHeight = 256
            // The image is sent in slices of at most 256 rows
            while (startY < h) {
                // For example, a 600-row bitmap gives slices starting at rows 0, 256 and 512, with
                // heights 256, 256 and 88. The last slice is clipped so it never runs past the
                // bitmap.
                val chunk = Bitmap.createBitmap(
                    bitmap,
                    0,
                    startY,
                    w,
                    if (startY + chunkHeight >= h) h - startY else chunkHeight
                )
                stringBuilder.append(
                    """
            [C]<img>${ImageEncoder.encode(builder, chunk)}</img>
            
            """.trimIndent()
                )
                startY += chunkHeight
            }
            stringBuilder.toString()
        } else {
            var str = textToPrint
            str = str.replace("", "")
            str = str.replace("", "")
            str = str.replace("", "")
            str = str.replace("", "")

            val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
            // NFD decomposition splits a letter such as é into e plus a combining accent, so
            // removing combining marks afterwards leaves plain e.
            val temp = Normalizer.normalize(str, Normalizer.Form.NFD)
            val stringBuilder = StringBuilder(temp)
            // Ł and ł have no decomposed form, so they are replaced by hand
            for (i in 0 until stringBuilder.length) {
                if (stringBuilder[i] == 'Ł') {
                    // Deleting and then inserting at the same index keeps the length unchanged, so
                    // the index loop stays in range.
                    stringBuilder.deleteCharAt(i)
                    stringBuilder.insert(i, 'L')
                } else if (stringBuilder[i] == 'ł') {
                    stringBuilder.deleteCharAt(i)
                    stringBuilder.insert(i, 'l')
                }
            }
            pattern.matcher(stringBuilder).replaceAll("")
        }

        val text3 = StringJoiner.join(content, "\n\n\n\n\n")
        // Nothing is printed or cut when there are no commands or when printMode is 0.
        if (builder.commands != null) {
            val printMode = builder.printMode
            if (printMode != 0) {
                if (printMode != 0) {
                    // The text is parsed into lines of columns, and every element of every column
                    // is printed in order. A line whose last element is plain text is ended with a
                    // line feed and flushed.
                    val bitmapList = StringBuilder2(builder).apply { this.text = text3 }.parse()
                    // The printer is reset once before the first line is written.
                    builder.commands.connection.write(PrinterCommands.RESET)
                    for (item in bitmapList) {
                        val columns = item.columns as Array<TextColumn>
                        var lastElement: TextElement? = null
                        for (column in columns) {
                            val elements = column.elements
                            val length = elements.size
                            for (i in 0 until length) {
                                lastElement = elements[i]
                                lastElement.print(builder.commands)
                            }
                        }
                        if (lastElement is PlainTextElement) {
                            builder.commands.connection.apply {
                                if (isConnected()) {
                                    write(PrinterCommands.LF)
                                    flush()
                                }
                            }
                        }
                    }
                    builder.commands.connection.isConnected()
                }
                // The paper is cut only after all lines are written, and only while the printer is
                // still connected.
                builder.commands.connection.apply {
                    if (isConnected()) {
                        write(PrinterCommands.CUT)
                        send(100)
                    }
                }
            }
        }
    }
    // endregion

    constructor(activity: Activity, printer: ReceiptViewBuilder?, textToPrint: String, isEscPos: Boolean) {
        // This constructor always sets kind to 7.
        kind = 7
        payload = activity
        secondary = printer
        source = textToPrint
        active = isEscPos
    }

}
