/*
 * Handles taps for a staff-editing screen, with one listener instance per button and the `action`
 * code passed at construction choosing the behaviour. Code 1 reads the form, validates it and
 * saves: owners rebuild a full StaffModel through the view model, while non-owners merge name and
 * phone straight into Firestore and update the cached session user. Both save paths set result
 * code 224 and close the activity. Code 2 asks for confirmation before deleting, and any other
 * code opens a password dialog.
 */
package app.ui.edituser

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.Toast
import validators.Validator as H_2
import com.pos.goe.R
import com.pos.goe.data.model.base.StaffModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.ui.business.manageuser.EditUserActivity
import details.BusinessDetails
import details.business
import details.businessName
import details.id
import ui.listener.ActionClickListener
import ui.listener.DismissDialogListener
import app.login.DialogClickListener as NegativeButtonListener
import util.StringJoiner
import selection.BusinessSelection
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions
import app.util3.StringUtils
import validators.ValidatorFactory
import app.ui.binding.ActivityBinding
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Date

/**
 * `action` is fixed at construction: 0 goes back, 1 saves, 2 confirms deletion, and any other
 * value opens the password dialog.
 */
class EditUserClickListener(@JvmField val activity: EditUserActivity, @JvmField val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.onBackPressed()
            }

            1 -> {
                val cusname = activity.binding.secondInput.text.toString()
                val Password: String = activity.binding.thirdInput.text.toString()
                val phone = activity.binding.firstInput.text.toString()
                // The stored active flag is the negation of the switch state, so a checked switch
                // saves false.
                val isActive = !activity.binding.enableSwitch.isChecked
                // Get user role action
                val role = activity.binding.toggleGroup.checkedButtonId
                // Each toggle button id maps to a role string; if the checked id matches none of
                // them, `activity.role` keeps whatever value it already had.
                when (role) {
                    activity.binding.applyButton.id -> {
                        activity.role = "Waiter"
                    }

                    activity.binding.saveButton.id -> {
                        activity.role = "Cashier"
                    }

                    activity.binding.editButton.id -> {
                        activity.role = "Cooker"
                    }

                    activity.binding.shareButton.id -> {
                        activity.role = "Display"
                    }
                }

                // The name must be 4 to 25 characters long; its error and success handlers are
                // tied to field index 0, and the password's handlers to index 1.
                val customerValidator: H_2 = ValidatorFactory.create(cusname)
                customerValidator.minimumLength(4)
                customerValidator.maximumLength(25)
                customerValidator.errorCallback = HelperTextSetter(activity.binding, 0)
                customerValidator.successCallback = HelperTextResetter(activity.binding, 0)

                val customerIsValid: Boolean = customerValidator.check()

                val passwordValidator: H_2 = ValidatorFactory.create(Password)
                passwordValidator.nonEmpty(activity.resources.getString(R.string.minLengthText, "Password"))
                passwordValidator.minimumLength(8)
                passwordValidator.maximumLength(activity.resources.getString(R.string.maxLengthText, "Password"))
                passwordValidator.atLeastOneLetter(activity.resources.getString(R.string.requiredText))
                passwordValidator.atLeastOneNumber(activity.resources.getString(R.string.invalidText))
                passwordValidator.errorCallback = HelperTextSetter(activity.binding, 1)
                passwordValidator.successCallback = HelperTextResetter(activity.binding, 1)


                // Both validators are checked before the owner test, so their callbacks run on
                // every save, including the non-owner path that ignores the results.
                val passwordIsValid: Boolean = passwordValidator.check()

                if (activity.isOwner) {
                    val getpassword: Int = Password.length
                    val business: BusinessSelection? = activity.businessSelection
                    // A blank password means the stored password is kept, so only the name must
                    // validate; otherwise the name and the password must both pass.
                    if (getpassword > 0) {

                        if (!customerIsValid || !passwordIsValid) {
                            Toast.makeText(activity, activity.resources.getString(R.string.errorShortPass), Toast.LENGTH_SHORT).show()
                            // An early return leaves the activity open without setting a result,
                            // so the user can correct the form.
                            return
                        } else {
                            val uid: String? = activity.staff.id
                            val ownerId: String? = activity.staff.username
                            // The password is digested with SHA-256 and then turned into a hex
                            // string through a non-negative BigInteger, and that string is saved
                            // in place of the plain text.
                            val sha1 = MessageDigest.getInstance("SHA-256").digest(Password.toByteArray())
                            val bigInt = BigInteger(1, sha1)
                            val passwords = bigInt.toString(16).padStart(32)

                            val roles: String = activity.role
                            val isActives: Boolean = isActive
                            // Location name and id come from the selected business if it is a
                            // BusinessDetails; a null selection gives null for both.
                            val locationName: String? = (business as BusinessDetails?)?.business?.businessName
                            val location = (business as BusinessDetails?)?.business?.id
                            // The original creation timestamp is carried over so that an edit does
                            // not reset it.
                            val timestamp = activity.staff.createdAt
                            val staffModel: StaffModel = StaffModel(uid, ownerId, null, passwords, cusname, roles, isActives, phone, locationName, location, timestamp, null)
                            activity.viewModel.updateStaff(staffModel)
                            val returnIntent = Intent()
                            returnIntent.putExtra("extra", staffModel.name)
                            // Result code 224 carries the saved name under "extra", which the
                            // caller can use to refresh its list.
                            activity.setResult(224, returnIntent)
                        }
                    } else {
                        if (!customerIsValid) {
                            Toast.makeText(
                                activity,
                                activity.resources.getString(R.string.errorShortPass),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        } else {
                            val uid: String? = activity.staff.id
                            val ownerId: String? = activity.staff.username
                            // The existing password value from the loaded staff record is reused
                            // unchanged.
                            val passwordDetails = activity.staff.password
                            val roles: String = activity.role
                            val isActives: Boolean = isActive
                            val locationName: String? = (business as BusinessDetails?)?.business?.businessName
                            val location = (business as BusinessDetails?)?.business?.id
                            val timestamp = activity.staff.createdAt
                            val staffModel: StaffModel = StaffModel(uid, ownerId, null, passwordDetails, cusname, roles, isActives, phone, locationName, location, timestamp, null)
                            activity.viewModel.updateStaff(staffModel)

                            val returnIntent = Intent()
                            returnIntent.putExtra("extra", staffModel.name)
                            activity.setResult(224, returnIntent)
                        }
                    }
                } else {

                    val viewModel = activity.viewModel
                    // `toString()` turns the id and owner uid into path segments for
                    // businesses/{owner}/staffs/{uid}.
                    val uid: String = activity.staff.id.toString()
                    val ownerid: String = activity.staff.ownerUid.toString()

                    val washingtonRef =
                        StringJoiner.documentAt(
                            viewModel.repository.dataSource.firestore,
                            "businesses", ownerid, "staffs", uid
                        )

                    // A merge write updates only name, phone number and updatedAt, leaving the
                    // other fields of the staff document as they are. The write is asynchronous,
                    // and failures are only printed.
                    washingtonRef.set(
                        mapOf(
                            "name" to cusname,
                            "phoneNumber" to phone,
                            "updatedAt" to Timestamp(Date())
                        ),
                        SetOptions.merge()
                    )
                        .addOnSuccessListener {
                        }
                        .addOnFailureListener { e ->
                            println("Error $e")
                        }

                    // The cached session user gets the new display name, so the screen shows it
                    // without reloading the record.
                    val user: UserModel = activity.userSession().currentUser()
                    user.displayName = cusname
                    activity.userSession().saveCurrentUser(user)

                    val returnIntent = Intent()
                    // In this path "extra" holds a boolean, not a name, so the caller must read it
                    // by type.
                    returnIntent.putExtra("extra", true)
                    activity.setResult(224, returnIntent)
                }

                // Finish runs as soon as either save path completes, without waiting for the
                // Firestore write or the view-model update to finish.
                activity.finish()
            }

            2 -> {
                // Open Dialog Menu action
                val dialog: AlertDialog.Builder = AlertDialog.Builder(activity)
                dialog.setTitle(activity.getString(R.string.titleDeleteStaff))
                dialog.setMessage(activity.getString(R.string.messageDeleteUserStaff))
                // The positive button passes code 0 to DialogClickListener along with the
                // activity, and the negative button passes code 4 to the aliased login listener.
                dialog.setPositiveButton(activity.getString(R.string.yesText), DialogClickListener(activity, 0))
                dialog.setNegativeButton(activity.getString(R.string.noText), NegativeButtonListener(4))
                val log: AlertDialog = dialog.create()
                log.show()
            }

            else -> {
                val dialog = Dialog(activity)
                // The dialog content is inflated with no parent, and the dialog's own window hosts
                // it.
                val builder = ActivityBinding.inflate(activity.layoutInflater, null, false)
                dialog.setContentView(builder.root)
                val window: Window? = dialog.window
                // `dialog.window` can be null, so the window setup only runs when a window exists.
                if (window != null) {
                    StringUtils.configure(0, window)
                }

                dialog.show()

                // Listeners are attached after show(), which works because the binding's views
                // already exist; code 7 handles the password change, and code 8 dismisses the
                // dialog.
                builder.chngPassword.setOnClickListener(
                    ActionClickListener(builder, activity, dialog, 7)
                )
                builder.closePasswordFrame.setOnClickListener(
                    DismissDialogListener(dialog, 8)
                )
            }
        }
    }
}
