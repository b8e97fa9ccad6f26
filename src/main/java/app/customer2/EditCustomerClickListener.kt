/*
 * Click listener for the edit-customer screen whose integer action chooses one of four behaviours:
 * confirm deletion, show the contact details, open the transaction history, or switch the screen
 * into edit mode. Each instance is bound to one action, so a single class can serve several
 * buttons.
 */
package app.customer2

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import app.ui.edituser.DialogClickListener
import app.coroutines.PermissionUtils
import com.pos.goe.R
import com.pos.goe.ui.customer.history.CustomerTransactionHistoryActivity
import com.pos.goe.ui.customer.management.EditCustomerActivity

internal class EditCustomerClickListener(
    private val activity: EditCustomerActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Nothing is deleted here. Deletion only runs from the dialog's positive button,
                // which DialogClickListener handles with code 6, and the cancel button just closes
                // the dialog.
                AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.delete_warning))
                    .setMessage(activity.getString(R.string.delete_contact_message))
                    .setPositiveButton(
                        activity.getString(R.string.delete),
                        DialogClickListener(activity, 6)
                    )
                    .setNegativeButton(
                        activity.getString(R.string.cancel),
                        null
                    ).show()
            }
            1 -> {
                // This only calls the activity; the listener changes no state of its own here.
                activity.showContactDetails()
            }
            2 -> {
                // The edited customer is passed under the "customer" extra, and it is null when
                // editedContact is unset.
                activity.startActivity(Intent(activity, CustomerTransactionHistoryActivity::class.java).putExtra(
                    "customer", activity.editedContact))
            }
            else -> {
                // Switch the screen from viewing to editing the contact
                activity.binding.viewLayout.visibility = View.GONE
                activity.binding.editLayout.visibility = View.VISIBLE
                activity.binding.saveButton.visibility = View.VISIBLE
                activity.binding.cancelButton.visibility = View.VISIBLE
                activity.binding.nameInput.isEnabled = true
                activity.binding.emailInput.isEnabled = true
                activity.binding.phoneInput.isEnabled = true
                activity.binding.addressInput.isEnabled = true
                activity.binding.titleText.text = activity.getString(R.string.edit_contact)
                // The pixel width that dpToPx gives for 1 dp is applied to the outlines of all
                // four input boxes.
                val w: Int = PermissionUtils.dpToPx(activity, 1f)
                activity.binding.nameLayout.setBoxStrokeWidth(w)
                activity.binding.phoneLayout.setBoxStrokeWidth(w)
                activity.binding.emailLayout.setBoxStrokeWidth(w)
                activity.binding.addressLayout.setBoxStrokeWidth(w)
                // The name field gets its own helper text, while the phone, email and address
                // fields are all labelled optional.
                activity.binding.nameLayout.helperText = activity.getString(R.string.helper_text_touch_inp)
                activity.binding.phoneLayout.helperText = activity.getString(R.string.field_is_optional)
                activity.binding.emailLayout.helperText = activity.getString(R.string.field_is_optional)
                activity.binding.addressLayout.helperText = activity.getString(R.string.field_is_optional)
                // The inputs are refilled from editedContact. A null contact or field sets null
                // text, which a TextView shows as empty.
                activity.binding.phoneInput.setText(activity.editedContact?.phoneNumber)
                activity.binding.emailInput.setText(activity.editedContact?.email)
                activity.binding.addressInput.setText(activity.editedContact?.address)
                activity.binding.nameInput.setText(activity.editedContact?.name)
            }
        }
    }
}
