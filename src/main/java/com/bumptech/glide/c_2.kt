/*
 * Two image helpers for receipts. One renders text as a QR code into an ImageView. The other draws
 * a view into a bitmap file in the cache and returns a content uri for sharing it.
 */
package com.bumptech.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import java.io.FileOutputStream

/**
 * The app's own static helpers that R8 merged into one class: the receipt QR code and the picture
 * of a receipt view to share. Only the members the screens call are here.
 */
object c_2 {

    /** Draws the QR code of a receipt link into the image view. */
    @JvmStatic
    fun n(image: ImageView, text: String) {
        // The code is always 512 by 512 pixels, whatever the image view's size; RGB_565 suffices
        // because only black and white are drawn.
        val size = 512
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        // Each module is set pixel by pixel, which means 262,144 setPixel calls (512 × 512).
        for (x in 0 until size) {
            for (y in 0 until size) {
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        image.setImageBitmap(bitmap)
    }

    /**
     * Draws the view on a white page, writes it to the cache as JPEG (or PNG) under the file name
     * and returns its FileProvider uri for sharing.
     */
    @JvmStatic
    fun l(context: Context, view: View, jpg: Boolean, fileName: String): Uri {
        // A view that has not been laid out has zero size. It is therefore measured at most
        // screen-wide with unlimited height, then laid out at that size so it can draw.
        if (view.width == 0 || view.height == 0) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(context.resources.displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        // maxOf keeps both sides at least 1, because createBitmap throws on a zero width or
        // height.
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        val dir = File(context.cacheDir, "images")
        dir.mkdirs()
        val file = File(dir, fileName)
        // use closes the stream even if compress throws; an existing file with the same name is
        // overwritten.
        FileOutputStream(file).use {
            bitmap.compress(if (jpg) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, 100, it)
        }
        // getUriForFile throws unless the authority matches a declared FileProvider whose paths
        // cover the cache images folder.
        return FileProvider.getUriForFile(context, "com.pos.goe.provider", file)
    }
}
