// Stand-in for SpinKit's SpinKitView (com.github.ybq:Android-SpinKit, not served): a plain
// indeterminate progress bar, which is what the app's layouts use it for.
package com.github.ybq.android.spinkit

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The SpinKit_Style and SpinKit_Color attributes are ignored here, so no SpinKit animation is
 * drawn, unlike SpinKit, which draws the chosen one.
 */
open class SpinKitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs)
