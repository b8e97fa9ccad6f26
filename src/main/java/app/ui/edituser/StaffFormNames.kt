/*
 * Gives the validators' helper-text callbacks the names the new-staff form uses, and lets
 * EditUserActivity reach its session through userSession.
 */
package app.ui.edituser

import com.pos.goe.ui.business.manageuser.EditUserActivity

/*
 * The new-staff form's names (ManageUserClickListener) for the helper-text callbacks of its
 * validators: the error callback shows the message under the field, the success callback hides it.
 */
typealias FieldSuccessCallback = HelperTextSetter

typealias FieldFailureCallback = HelperTextResetter

/** The signed-in user's preferences (the current user), as EditUserClickListener calls them. */
fun EditUserActivity.userSession() = session()
