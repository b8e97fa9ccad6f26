/*
 * On any click the listener first has its fragment redraw and then dismisses its dialog, so the
 * redraw runs while the dialog is still showing; the clicked view itself is ignored.
 */
package app.dialog

import android.app.Dialog
import android.view.View
import app.order.dialogs.BusinessFragment

/**
 * Apply button of an ongoing order's service-charge dialog (kind 22, the only one): the order's
 * totals are redrawn with the charges as ticked, then the dialog closes.
 */
class DialogClickListener(private val kind: Int, private val target: Any, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        (target as BusinessFragment).updateUi()
        dialog.dismiss()
    }
}
