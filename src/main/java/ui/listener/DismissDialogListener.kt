/*
 * Closes the given dialog when a view is clicked.
 */
package ui.listener

import android.app.Dialog
import android.view.View

/**
 * caseId is kept only to pick a branch in onClick.
 */
class DismissDialogListener(private val dialog: Dialog, private val caseId: Int): View.OnClickListener {
    /**
     * Every branch, including 8 and else, calls dismiss, so caseId never changes the outcome; the
     * clicked view may be null and is not read.
     */
    override fun onClick(view: View?) {
        when (caseId) {
            0 -> dialog.dismiss()
            1 -> dialog.dismiss()
            2 -> dialog.dismiss()
            3 -> dialog.dismiss()
            4 -> dialog.dismiss()
            5 -> dialog.dismiss()
            6 -> dialog.dismiss()
            7 -> dialog.dismiss()
            9 -> dialog.dismiss()
            10 -> dialog.dismiss()
            11 -> dialog.dismiss()
            12 -> dialog.dismiss()
            13 -> dialog.dismiss()
            14 -> dialog.dismiss()
            15 -> dialog.dismiss()
            16 -> dialog.dismiss()
            17 -> dialog.dismiss()
            18 -> dialog.dismiss()
            19 -> dialog.dismiss()
            20 -> dialog.dismiss()
            21 -> dialog.dismiss()
            22 -> dialog.dismiss()
            23 -> dialog.dismiss()
            24 -> dialog.dismiss()
            25 -> dialog.dismiss()
            26 -> dialog.dismiss()
            27 -> dialog.dismiss()
            28 -> dialog.dismiss()
            8 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
