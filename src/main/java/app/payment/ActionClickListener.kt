/*
 * Maps a fixed action code to an owner call: 0 confirms exit, 1 and 2 reload payment data, and
 * anything else finishes the activity.
 */
package app.payment

import android.view.View

internal class ActionClickListener(
    private val owner: BasePaymentActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> owner.confirmExit()
            1 -> owner.loadPaymentData()
            2 -> owner.loadPaymentData()
            3 -> owner.finish()
            else -> owner.finish()
        }
    }
}
