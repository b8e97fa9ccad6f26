/*
 * Sets alignment, colour, fake bold and text size on a paint in one call, replacing whatever the
 * paint had before.
 */
package drawing

import android.graphics.Paint

/** The app's own drawing helper (R8-merged): sets a paint up for drawing report text. */
object BuilderAppender {
    @JvmStatic
    fun setupPaint(paint: Paint, align: Paint.Align, color: Int, bold: Boolean, textSize: Float) {
        paint.textAlign = align
        paint.color = color
        paint.isFakeBoldText = bold
        paint.textSize = textSize
    }
}
