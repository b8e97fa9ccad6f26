/*
 * Click listener that closes the given activity; both branches call the same finish.
 */
package app.subscription2

import android.view.View
import com.pos.goe.ui.sliding.SlidingImageActivity

class FinishOnClickListener(
    @JvmField val activity: SlidingImageActivity,
    @JvmField val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.finish()
            else -> activity.finish()
        }
    }

}
