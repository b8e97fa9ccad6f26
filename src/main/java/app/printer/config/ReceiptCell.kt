/*
 * A mutable holder the receipt preview fills for each cell. appendText adds to the existing text
 * and treats null as nothing, so repeated appends build one string.
 */
package app.printer.config

import android.graphics.Typeface
import android.view.Gravity

/**
 * One cell of a receipt preview row: its text (for an image cell, the image source), typeface,
 * type (1 text, 4 image), gravity and layout weight.
 */
class ReceiptCell {
    var text: String = ""
    var typeface: Typeface? = null
    var type: Int = 1
    var gravity: Int = Gravity.CENTER_HORIZONTAL
    var weight: Float = 1f

    fun appendText(value: String?) {
        text += value ?: ""
    }
}
