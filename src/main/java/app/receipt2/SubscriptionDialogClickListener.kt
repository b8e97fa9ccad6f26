/*
 * Dismisses the dialog on click, then opens SlidingImageSubscriptionActivity when isSubscribed is
 * true, or otherwise calls d_2.f0 with the context and R.string.premium.
 */
package app.receipt2

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import com.pos.goe.R
import com.pos.goe.ui.sliding.SlidingImageSubscriptionActivity

class SubscriptionDialogClickListener(val dialog: Dialog, val isSubscribed: Boolean, val context: Context): View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        if (isSubscribed) {
            context.startActivity(Intent(context, SlidingImageSubscriptionActivity::class.java))
        } else {
            com.bumptech.glide.d_2.f0(context, R.string.premium)
        }
    }
}
