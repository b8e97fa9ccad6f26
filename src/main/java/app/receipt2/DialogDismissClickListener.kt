/*
 * Click listener that dismisses the given dialog.
 */
package app.receipt2

import android.app.Dialog
import android.view.View

class DialogDismissClickListener(val dialog: Dialog, val type: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        // Every branch, else included, only dismisses the dialog, so the value of type does not
        // change what a click does.
        when(type) {
            0 -> {
                dialog.dismiss()
            }
            1 -> {
                dialog.dismiss()
            }
            2 -> {
                dialog.dismiss()
            }
            3 -> {
                dialog.dismiss()
            }
            4 -> {
                dialog.dismiss()
            }
            5 -> {
                dialog.dismiss()
            }
            6 -> {
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
            }
        }
    }
}
