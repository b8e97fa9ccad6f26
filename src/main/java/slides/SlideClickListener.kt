/*
 * Every click finishes the given activity, whatever the kind or the clicked view.
 */
package slides

import android.app.Activity
import android.view.View

/** The slide screen's back arrow (0) and check mark (1): both close the screen. */
class SlideClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
