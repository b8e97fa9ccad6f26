/*
 * Reacts to the end of a sign-in task for a password change. On failure it shows a short toast and
 * returns, which leaves the dialog open. On success it passes the password through
 * PaymentStatusHelper.N, writes that one value both to the signed-in account and to the staff
 * document's password field, and then dismisses the dialog.
 */
package app.ui.edituser

import android.app.Dialog
import android.support.v4.media.session.a_2 as PaymentStatusHelper
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.pos.goe.R
import com.pos.goe.ui.business.manageuser.EditUserActivity

/**
 * The staff's password change, once the account is signed in again (app.sync.ActionLambda kind 3):
 * the account and the staff document take the new password (hashed, as staff documents keep it) and
 * the dialog closes; a failed sign-in says so and leaves the dialog open. kind is 0 (the only one).
 */
class EditUserCompleteListener(
    private val password: String,
    private val staffDoc: DocumentReference,
    private val activity: EditUserActivity,
    private val dialog: Dialog,
    private val kind: Int
) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        if (!task.isSuccessful) {
            Toast.makeText(activity, activity.getString(R.string.change_password_failed), Toast.LENGTH_SHORT).show()
            return
        }
        val hashed = PaymentStatusHelper.N(password)
        // When there is no current user, the ?. call skips the account update, but the document
        // write and the dismiss still run.
        FirebaseAuth.getInstance().currentUser?.updatePassword(hashed)
        staffDoc.update("password", hashed)
        dialog.dismiss()
    }
}
