/*
 * Signs the user in with a Google account and exchanges the Google ID token for a Firebase
 * credential. onCreateView inflates and binds the layout, and onViewCreated then builds the view
 * model, the Google sign-in client and the Firebase instance and wires the buttons. The sign-in
 * button launches Google's intent under request code 123, and onActivityResult picks up that
 * result. It signs into Firebase and either shows an error dialog or passes the finished task to
 * AuthCompleteListener. onPreferredUserSaved ends the flow by opening the dashboard, and the two
 * dialog helpers serve as the fragment's feedback paths.
 */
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
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient as GoogleSignInHelper
import app.base.BaseFragment
import di.AppContainer
import app.ui.binding.FragmentSignInBinding as BusinessFormBinding
import androidx.lifecycle.ViewModelProvider
import app.util3.StringUtils
import com.pos.goe.R
import com.pos.goe.ui.dashboard.DashboardActivity
import app.coroutines.PermissionUtils
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider

class SignInFragment : BaseFragment() {

    /**
     * These lateinit fields are set only in onCreateView and onViewCreated, so reading them before
     * those calls throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: SignInViewModel
    lateinit var googleSignInClient: GoogleSignInHelper
    lateinit var auth: FirebaseAuth
    lateinit var binding: BusinessFormBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?
    ): View {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // framework.
        val view = inflater.inflate(R.layout.fragment_sign_in, container, false)
        binding = BusinessFormBinding.bind(view)
        return view
    }

    override fun onViewCreated(
        view: View
    ) {
        // The factory is built from the context and is passed into ViewModelProvider to create the
        // SignInViewModel.
        val viewModelFactory = AppContainer
            .getInstance(requireContext())
        // Scoping the provider to this fragment returns the same SignInViewModel across
        // configuration changes instead of building a new one.
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(
                SignInViewModel::class.java
            )
        // Requesting an ID token is what makes account.idToken non-null in onActivityResult, where
        // it becomes the Firebase credential.
        val gso = GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN
        )
            .requestIdToken(
                "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com"
            )
            .requestEmail()
            .build()
        googleSignInClient =
            GoogleSignIn.getClient(
                requireContext(), gso
            )
        auth = FirebaseAuth.getInstance()
        binding.signInButton.setOnClickListener {
            val intent =
                googleSignInClient.signInIntent
            // The request code 123 must match the check in onActivityResult, or the Google result
            // is never handled.
            startActivityForResult(intent, 123)
        }
        binding.googleCard.setOnClickListener {
        }
        binding.submitButton.setOnClickListener(LoginClickListener(this, 0))
        binding.forgotPassword.setOnClickListener(LoginClickListener(this, 2))
    }

    fun emailVerificationDialog(title1: String, title2: String) {
        val dialog =
            Dialog(requireContext())
        dialog.setContentView(R.layout.dialog)
        dialog.window?.let {
            StringUtils.styleWindow(
                0,
                it
            )
        }
        // These casts assume R.layout.dialog holds views with these ids and types; a missing id
        // makes the cast throw NullPointerException.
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
        // The animation is loaded by file name from the app's assets.
        cancelButtonAnimation.setAnimation("email_confirmation.json")
        dialog.show()
    }

    fun showErrorDialog(title: String, message: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setMessage(message)
        // The empty handler still shows an OK button, and AlertDialog dismisses itself when that
        // button is clicked.
        builder.setPositiveButton(getString(R.string.ok)) { dialogInterface: DialogInterface, i: Int -> }
        val deletionAlertDialog = builder.create()
        deletionAlertDialog.show()
    }

    /** The signed-in user is saved: the dashboard opens and sign-in is left. */
    fun onPreferredUserSaved() {
        startActivity(Intent(requireContext(), DashboardActivity::class.java))
        // Finishing the host activity keeps Back from returning to sign-in after the dashboard
        // opens.
        requireActivity().finish()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
        // Result of the Google sign-in intent
        if (requestCode == 123) {
            val task =
                GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // A failed Google sign-in surfaces here as ApiException and goes to the catch
                // block below.
                val account =
                    task.getResult(ApiException::class.java)!!
                val idToken = account.idToken!!
                // The access token is null because only the Google ID token is used to build the
                // Firebase credential.
                val credential = GoogleAuthProvider.getCredential(idToken, null)
                // Because the listener is bound to the activity, it is removed when that activity
                // stops.
                auth.signInWithCredential(credential).addOnCompleteListener(
                    requireActivity()
                ) { firebaseAuthTask ->
                    if (!firebaseAuthTask.isSuccessful) {
                        showErrorDialog(
                            resources.getString(R.string.sign_in_failed_please_try_again),
                            firebaseAuthTask.exception?.message.toString()
                        )
                    } else {
                        // On success, the completed Firebase task goes to AuthCompleteListener
                        // with this fragment and 0.
                        AuthCompleteListener(this, 0).onComplete(firebaseAuthTask)
                    }
                }
            } catch (e: ApiException) {
                // When PermissionUtils.isNetworkAvailable reports false for this context, the user sees the
                // unknown-host message instead of the task's own error text.
                showErrorDialog(
                    resources.getString(R.string.sign_in_failed_please_try_again),
                    if (PermissionUtils.isNetworkAvailable(requireContext()))
                        task.exception?.message?.toString() ?: null.toString()
                    else
                        getString(R.string.unknown_host_error)
                )

            }
        }
    }

}
