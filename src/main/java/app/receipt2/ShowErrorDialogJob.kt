/*
 * Builds and shows the dialog that follows a failed printer connection, titled with the printer's
 * name or an empty string when it has none. The positive button opens printer settings through
 * NavigationDialogClickListener mode 1. The negative button passes a FirestoreSetupLambda, built
 * from the connector, printer, tag and activity, to DialogClickListener. The neutral button has no
 * listener.
 */
package app.receipt2

import app.sync.FirestoreSetupLambda
import com.google.android.material.dialog.MaterialAlertDialogBuilder as DialogBuilder
import android.app.Activity
import app.ui.edituser.DialogClickListener
import app.printer.PrinterEntity
import com.pos.goe.R

class ShowErrorDialogJob(
    private val activity: Activity, private val printer: PrinterEntity,
    private val connector: ReceiptFormatter, private val tag: String
) {
    fun show() {
        val displayName: String? = printer.name
        val setupLambda = FirestoreSetupLambda(
            connector,
            printer,
            tag,
            activity
        )
        val dialogBuilder = DialogBuilder(activity)
        dialogBuilder.setTitle(activity.getString(R.string.failed_to_connect_to_x, displayName ?: ""))
        dialogBuilder.setMessage(R.string.must_take_action_to_continue)
        dialogBuilder.setIcon(R.drawable.warning)
        dialogBuilder.setPositiveButton(R.string.action_check_printer_settings, NavigationDialogClickListener(activity, 1))
        dialogBuilder.setNegativeButton(
            R.string.dismiss,
            DialogClickListener(setupLambda, 15)
        )
        dialogBuilder.setNeutralButton(R.string.not_now, null)
        // The dialog is shown here, so its buttons below exist.
        val dialog = dialogBuilder.create()
        dialog.show()
        // -1, -2 and -3 are the positive, negative and neutral button ids. Turning off all-caps
        // keeps each label as written.
        dialog.getButton(-1)?.isAllCaps = false
        dialog.getButton(-2)?.isAllCaps = false
        dialog.getButton(-3)?.isAllCaps = false
    }
}
