/*
 * Two ways to show a short toast on the given context: one takes a string resource id, the other a
 * ready text.
 */
package com.bumptech.glide

import android.content.Context
import android.widget.Toast

/**
 * The app's own static helpers that R8 merged into one class: short messages. Only the members
 * the screens call are here.
 */
object d_2 {

    /** A short toast of a string resource. */
    @JvmStatic
    fun f0(context: Context, resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    /** A short toast of a text. */
    @JvmStatic
    fun h0(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
