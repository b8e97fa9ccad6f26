/*
 * Handles the sign-in screen's clicks, with mode choosing the action. Mode 0 validates the email
 * and password fields, shows the loading view, disables submit, and starts a Firebase email
 * sign-in. Its result goes to AuthCompleteListener in mode 1, which restores the form. Mode 1
 * starts the Google sign-in intent, whose result returns to the fragment under request code 123.
 * Any other mode opens a forgot-password dialog.
 */
package app.login

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import com.google.android.material.textfield.TextInputEditText
import com.pos.goe.R
import ui.listener.ActionClickListener
import ui.listener.DismissDialogListener
import app.util3.StringUtils

/**
 * Click Listener
 */
class LoginClickListener(private val owner: SignInFragment, private val mode : Int) : View.OnClickListener{
    override fun onClick(v: View?) {

        when(mode) {
                //email
            0 -> {
                var emailEdit = owner.binding.emailInput as TextInputEditText
                val email = emailEdit.text.toString()

                var passwordEdit = owner.binding.passwordInput as TextInputEditText
                val password = passwordEdit.text.toString()

                // Only emptiness is checked, and the email first, so at most one field error is
                // shown and the handler returns before any loading state changes.
                if (email.isEmpty()) {
                    val error = owner.resources.getString(R.string.error_empty_email)
                    emailEdit.error = error
                    emailEdit.requestFocus()
                    return
                } else if (password.isEmpty()) {
                    val error = owner.resources.getString(R.string.error_empty_password)
                    passwordEdit.error = error
                    passwordEdit.requestFocus()
                    return
                }

                // The loading view and the disabled submit button block repeat taps until
                // AuthCompleteListener undoes both.
                owner.binding.loadingView.visibility = View.VISIBLE
                owner.binding.submitButton.isEnabled = false

                // Firebase
                owner.auth
                    .signInWithEmailAndPassword(email, password)
                    .addOnCompleteListener(owner.requireActivity(), AuthCompleteListener(owner, 1))
            }

                //google
            1 -> {
                val signInIntent = owner.googleSignInClient.signInIntent
                owner.startActivityForResult(signInIntent, 123)
            }

                //forgot password
            else -> {
                val dialog = Dialog(owner.requireContext())
                dialog.setContentView(R.layout.fragment_forgot_password)
                dialog.window?.apply { StringUtils.styleWindow(0, this) }

                val btnSubmit = dialog.findViewById<Button>(R.id.btn_submit)
                val closeBtn = dialog.findViewById<ImageButton>(R.id.close_btn)
                val emailEdit = dialog.findViewById<EditText>(R.id.email_forgot_edit)

                // FieldTextWatcher kind 0 keeps submit enabled only while the email field is
                // non-empty.
                emailEdit.addTextChangedListener(FieldTextWatcher(kind = 0, target = btnSubmit, extra = owner))
                btnSubmit.setOnClickListener(ActionClickListener(emailEdit, dialog, owner))

                closeBtn.setOnClickListener(DismissDialogListener(dialog, 2))
                dialog.show()
            }
        }
    }

}
