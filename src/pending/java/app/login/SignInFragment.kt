package app.login

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.auth.GoogleSignInHelper
import app.base.BaseFragment
import app.common.IntentUtils
import di.AppContainer
import app.ui.binding.BusinessFormBinding
import app.coroutines.PermissionUtils
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.j_2
import com.google.firebase.auth.FirebaseAuth

class SignInFragment : BaseFragment() {

    lateinit var viewModel: SignInViewModel
    lateinit var googleSignInClient: GoogleSignInHelper
    lateinit var auth: FirebaseAuth
    lateinit var binding: BusinessFormBinding

    override fun F(
        inflater: LayoutInflater, container: ViewGroup?
    ): View {
        val view = p().inflate(R.layout.business_form, container, false)
        binding = BusinessFormBinding.bind(view)
        return view
    }

    override fun P(
        view: View
    ) {
        // The factory is built from U() and is passed into n5.c_2 to create the SignInViewModel.
        val viewModelFactory = AppContainer
            .l(U())
        viewModel =
            n5.c_2(this, viewModelFactory).n(
                SignInViewModel::class
            )
        val gso = GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN
        )
            .requestIdToken(
                "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"
            )
            .requestEmail()
            .build()
        googleSignInClient =
            android.support.v4.media.session.a_2.o(
                U(), gso
            )
        auth = IntentUtils.T()
        binding.signInButton.setOnClickListener {
            val intent =
                googleSignInClient.getSignInIntent()
            startActivityForResult(intent, 123)
        }
        binding.googleCard.setOnClickListener {
        }
        binding.emailButton.setOnClickListener {
            val email = binding.emailInput.text.toString()
            val password = binding.passwordInput.text.toString()
            // An empty email takes focus first, so an empty password is only flagged once an email
            // is entered; with both filled, nothing happens.
            if (email.isEmpty()) {
                binding.emailInput.requestFocus()
            } else if (password.isEmpty()) {
                binding.passwordInput.requestFocus()
            }
        }
    }

    fun emailVerificationDialog(title1: String, title2: String) {
        val dialog =
            Dialog(U())
        dialog.setContentView(R.layout.dialog)
        dialog.window?.let {
            x0.a_2.p(
                0,
                it
            )
        }
        val dialogTitle1 =
            dialog.findViewById<View>(R.id.dialog_message) as TextView
        val dialogTitle2 =
            dialog.findViewById<View>(R.id.sub_heading) as TextView
        val cancelButton =
            dialog.findViewById<View>(R.id.cancel_button) as Button
        dialogTitle1.text = title1
        dialogTitle2.text = title2
        cancelButton.setOnClickListener { dialog.dismiss() }
        val cancelButtonAnimation =
            dialog.findViewById<View>(R.id.animation_holder_card) as LottieAnimationView
        // The animation is loaded by asset name, so email_confirmation.json must be present in the
        // assets.
        cancelButtonAnimation.setAnimation("email_confirmation.json")
        dialog.show()
    }

    fun showErrorDialog(title: String, message: String) {
        val builder = AlertDialog.Builder(U())
        builder.setTitle(title)
        builder.setMessage(message)
        // The OK button has an empty listener, so pressing it only closes the dialog.
        builder.setPositiveButton(t(R.string.ok)) { dialogInterface: DialogInterface, i: Int -> }
        val deletionAlertDialog = builder.create()
        deletionAlertDialog.show()
    }

    override fun C(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.C(
            requestCode,
            resultCode,
            data
        )
        // Result of the Google sign-in intent
        if (requestCode == 123) {
            val task =
                android.support.v4.media.session.a_2.u(data)
            try {
                val account =
                    task.getResult(j_2::class.java)!!
                // The !! throws a NullPointerException if the account carries no ID token, and the
                // catch below does not handle that.
                val idToken = account.c!!
                val credential = p4.o_2(idToken, null)
                auth.d(credential).addOnCompleteListener(
                    T()
                ) { firebaseAuthTask ->
                    if (!firebaseAuthTask.isSuccessful) {
                        showErrorDialog(
                            s().getString(R.string.sign_in_failed_please_try_again),
                            firebaseAuthTask.exception?.message.toString()
                        )
                    }
                }
            } catch (e: j_2) {
                // When PermissionUtils.L reports false for this context, the user sees the
                // unknown-host message instead of the task's own error text.
                showErrorDialog(
                    s().getString(R.string.sign_in_failed_please_try_again),
                    if (PermissionUtils.L(U()))
                        task.exception?.message?.toString() ?: null.toString()
                    else
                        t(R.string.unknown_host_error)
                )

            }
        }
    }

}
