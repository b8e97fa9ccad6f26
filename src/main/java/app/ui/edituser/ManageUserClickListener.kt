/*
 * Handles the manage-user screen's buttons: type 0 closes the activity, and any other type
 * validates the form and creates a staff member. Name, username and password each run through a
 * validator whose callbacks mark the matching field. A role is then read from the toggle group.
 * Only when all checks pass and the username is not already in the activity's items is the
 * password hashed with SHA-256. The StaffModel is then sent to the repository in the view model's
 * scope, and the activity finishes with result code 222.
 */
package app.ui.edituser

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import validators.Validator as H_2
import com.pos.goe.R
import com.pos.goe.data.model.base.StaffModel
import com.pos.goe.ui.business.manageuser.ManageUserActivity

import app.login.DialogClickListener
import validators.ValidatorFactory
import rules.ValidationMessage

import java.math.BigInteger
import java.security.MessageDigest
import java.util.ArrayList
import java.util.UUID

class ManageUserClickListener(
    private val activity : ManageUserActivity,
    private val type : Int
) : View.OnClickListener{

    override fun onClick(v: View?) {
        when (type){
            0 -> {
                activity.finish()
            }
            else -> {
                activity.binding.apply {
                    // A new random id is made on every click, so each successful save creates a
                    // distinct staff record.
                    val id = UUID.randomUUID().toString()
                    val name =  secondInput.text.toString()
                    val username = fourthInput.text.toString()
                    val password = thirdInput.text.toString()
                    val email = firstInput.text.toString()
                    // The stored flag is the inverse of the switch: a checked switch gives
                    // disabled = false.
                    val status = !enableSwitch.isChecked

                    // Stays true only while no role is picked, so it works as a missing-role flag
                    // in the final check.
                    var roleActive = true

                    val nameValidator = ValidatorFactory.validator(name)
                    nameValidator.minimumLength(4)
                    nameValidator.maximumLength(25) // 4-25 chars
                    nameValidator.errorCallback = FieldSuccessCallback(this, 2)
                    nameValidator.successCallback = FieldFailureCallback(this, 2)
                    // check() runs the rules and fires the callbacks for field index 2, so the
                    // name field shows its state at once.
                    val validName : Boolean = nameValidator.check()

//               Username Validation
                    val usernameValidator = ValidatorFactory.validator(username)
                    usernameValidator.nonEmpty(activity.resources.getString(R.string.error_cptl, "Username"))
                    // Extra rules: 0 = lower case only, 5 = no special characters, 7 = no leading digit
                    val lowerCaseMessage : String? = activity.resources.getString(2131952011, "Username")
                    (usernameValidator.rules as ArrayList<ValidationMessage>).add(
                        lowerCaseMessage?.let { ValidationMessage(it, 0) } ?: ValidationMessage("All letters should be in lower case.", 0)
                    )
                    usernameValidator.maximumLength(activity.resources.getString(R.string.eight_lower,"Username"))
                    // Custom rules are added by casting rules to ArrayList, which throws
                    // ClassCastException if the validator keeps another list type; each rule pairs
                    // a message with a rule code.
                    val specialCharsMessage : String? = activity.resources.getString(2131952009, "Username")
                    (usernameValidator.rules as ArrayList<ValidationMessage>).add(
                        specialCharsMessage?.let { ValidationMessage(it, 5) } ?: ValidationMessage("Should not contain any special characters", 5)
                    )
                    val leadingNumberMessage : String? = activity.getString(2131952007, "Username")
                    (usernameValidator.rules as ArrayList<ValidationMessage>).add(
                        leadingNumberMessage?.let { ValidationMessage(it, 7) } ?: ValidationMessage("Should not start with any number.", 7)
                    )
                    usernameValidator.minimumLength(4)
                    usernameValidator.maximumLength(15) // 4-15 chars
                    usernameValidator.errorCallback = FieldSuccessCallback(this, 4)
                    usernameValidator.successCallback = FieldFailureCallback(this, 4)
                    // All three validators run before any result is tested, so one click marks
                    // every invalid field instead of stopping at the first failure.
                    val validUsername = usernameValidator.check()

//               Password Validation
                    val passwordValidator = ValidatorFactory.validator(password)
                    passwordValidator.nonEmpty(activity.resources.getString(R.string.error_cptl, "Password"))
                    passwordValidator.minimumLength(8) // at least 8 chars
                    passwordValidator.maximumLength(activity.resources.getString(R.string.eight_lower,"Password"))
                    passwordValidator.atLeastOneLetter(activity.resources.getString(R.string.no_space))
                    passwordValidator.atLeastOneNumber(activity.resources.getString(R.string.error_num))
                    passwordValidator.errorCallback = FieldSuccessCallback(this, 3)
                    passwordValidator.successCallback = FieldFailureCallback(this, 3)
                    val validPassword = passwordValidator.check()
                    var roleChosen = ""
                    // Maps the checked toggle button to a role name. For example, a checked
                    // saveButton gives "Cashier", and no selection or an unknown one gives an
                    // empty string.
                    roleChosen = when (toggleGroup.checkedButtonId) {
                        applyButton.id -> {
                            "Waiter"
                        }
                        saveButton.id -> {
                            "Cashier"
                        }
                        editButton.id -> {
                            "Cooker"
                        }
                        shareButton.id -> {
                            "Display"
                        }
                        else -> {
                            ""
                        }
                    }
                    if (roleChosen.isNotEmpty()) roleActive = false
                    // Any invalid field or a missing role shows a single toast and returns without
                    // saving.
                    if (!validPassword || !validUsername || roleActive || !validName){
                        Toast.makeText(activity,activity.resources.getString(R.string.invalid_json),Toast.LENGTH_SHORT).show()
                        return
                    }
                    // A username already in the activity's items opens an error dialog and keeps
                    // the screen open so another can be chosen.
                    if (activity.items.contains(username)){
                        val builder = AlertDialog.Builder(activity)
                        builder.setTitle(activity.resources.getString(R.string.error))
                        builder.setMessage(activity.resources.getString(R.string.used_username))
                        builder.setPositiveButton(activity.getString(R.string.ok), DialogClickListener(5))
                        builder.create().show()

                    } else{
                        // Only the SHA-256 hex digest goes into the StaffModel, never the plain
                        // password.
                        val md = MessageDigest.getInstance("SHA-256")
                        val digest = md.digest(password.toByteArray())
                        // Signum 1 reads the digest as a non-negative number, so toString(16)
                        // gives hex digits with no minus sign.
                        val bigInt = BigInteger(1, digest)
                        var hashtext = bigInt.toString(16)
                        hashtext = hashtext.padStart(32,'0')

                        val user = StaffModel(id, username, password = hashtext, name = name, role = roleChosen, disabled = status, email = email, ownerEmail = activity.session().currentUser().ownerEmail, ownerUid = activity.ownerUid)

                        val viewModel = activity.viewModel
                        // The write is launched without waiting, so finish() runs before addStaff
                        // completes.
                        viewModel.viewModelScope.launch {
                            viewModel.repository.firebase.addStaff(user)
                        }
                        val intent : Intent = Intent().putExtra("extra", user.name)
                        // Result code 222 carries the new staff member's name under "extra".
                        activity.setResult(222, intent)
                        activity.finish()
                    }
                }
            }
        }
    }
}
