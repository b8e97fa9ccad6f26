/*
 * Handles the buttons of EndDrawerActivity: kind 0 validates the counted amount and the note, and
 * any other kind closes the screen. The checks run in order and stop at the first failure, setting
 * an error on that field and focusing it. Only when all checks pass is a confirmation dialog
 * shown. Its Yes button passes the normalised price and the note to DrawerDialogListener, which
 * saves the closed drawer, so that listener only receives text that has already parsed as a float.
 */
package ui.cashdrawer

import android.app.AlertDialog
import android.view.View
import utils.AmountChecks as IntentUtils
import app.login.DialogClickListener
import com.pos.goe.R
import com.pos.goe.ui.settings.cashdrawer.currentdrawer.EndDrawerActivity

class EndDrawerClickListener(
    private val activity: EndDrawerActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when(kind) {
            0 -> {
                val binding = activity.binding
                val priceInput = binding.priceInput
                val notesInput = binding.noteInput
                val notes = notesInput.text.toString()
                val raw = priceInput.text.toString()
                // turn "," into "." so a comma or a dot is read as the decimal separator
                val price  = raw.replace(",", ".")
                when {
                    // The empty check comes before parsing, so a blank amount gets the "required"
                    // message rather than "invalid".
                    price.isEmpty() -> {
                        val emptyError = activity.resources.getString(R.string.required, activity.resources.getString(R.string.amount))
                        priceInput.error = emptyError
                        priceInput.requestFocus()
                    }
                    price.toFloatOrNull() == null -> {
                        val invalidError = activity.resources.getString(R.string.invalid_field)
                        priceInput.error = invalidError
                        priceInput.requestFocus()
                    }
                    IntentUtils.isOutOfRange(price) -> {
                        val invalidError = activity.resources.getString(R.string.invalid_price_length)
                        priceInput.error = invalidError
                        priceInput.requestFocus()
                    }
                    // The note is required, but it is checked only after the amount passes every
                    // check.
                    notes.isEmpty() -> {
                        val emptyError = activity.resources.getString(R.string.empty_note_field)
                        notesInput.error = emptyError
                        notesInput.requestFocus()
                    }
                    else -> AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.confirm))
                        .setMessage(activity.getString(R.string.desc_3))
                        .setPositiveButton(activity.getString(R.string.yes), DrawerDialogListener(price, activity, notes))
                        .setNegativeButton(activity.getString(R.string.no), DialogClickListener(3))
                        .show()
                }
            }
            else -> {
                // Any kind other than 0 closes the activity without saving.
                activity.finish()
            }
        }
    }
}
