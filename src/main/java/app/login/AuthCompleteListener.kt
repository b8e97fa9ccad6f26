/*
 * Handles the result of a Firebase sign-in task, with mode choosing between two flows. In mode 0,
 * a successful result logs the current Firebase user into Purchases and saves the business and
 * user records on an IO coroutine. Any other mode first restores the form. It then logs into
 * Purchases and either loads the user record by uid, if the email is verified, or signs out of
 * Firebase and Google and shows the locked-account dialog. On failure, both modes show the same
 * error dialog. The listener reads and writes the owner fragment's auth, binding, viewModel and
 * resources, so the fragment must still be attached when the task completes.
 */
package app.login

import com.google.android.gms.auth.api.signin.GoogleSignIn
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import app.ui.callbacks.UiCallbackLambda
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.logInWith
import app.coroutines.PermissionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.google.firebase.auth.FirebaseUser
import com.pos.goe.R
import ui.refund.receipt.LiveDataObserver

/**
 * Complete Listener
 */

class AuthCompleteListener(private val owner: SignInFragment, private val mode : Int) : OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        when(mode){
            0 -> {
                    if(task.isSuccessful) {
                        // The user is read from owner.auth rather than from the task's result; if
                        // it is null after success, this branch does nothing.
                        val authResult: FirebaseUser? = owner.auth.currentUser
                        authResult?.let {
                            val business = it
                            if (business.uid != null) {
                                // The uid becomes the Purchases app user id, and only a success
                                // callback is passed, which does nothing.
                                Purchases.sharedInstance.logInWith(business.uid, onSuccess = CustomerInfoHandler.loginHandler)
                            }
                            // saveUser inserts the business and user rows and writes preferences
                            // off the main thread, then switches to Main itself for
                            // onPreferredUserSaved.
                            GlobalScope.launch(Dispatchers.IO) { owner.saveUser(it) }
                        }

                    }else{
                        val title = owner.resources.getString(R.string.unable_login)
                        // The task's own error text is shown only when isNetworkAvailable reports true for the
                        // context; otherwise the generic network message is used.
                        val message = if(PermissionUtils.isNetworkAvailable(owner.requireContext())) task.exception?.message.toString()
                        else owner.getString(R.string.error_network)

                        owner.showErrorDialog(title, message)
                    }
                }
            else -> {

                // The form is restored before the result is checked, so it is usable again after
                // both success and failure.
                owner.binding.loadingView.visibility = View.GONE
                owner.binding.submitButton.isEnabled = true
                if (task.isSuccessful) {
                    val authResult: FirebaseUser? = owner.auth.currentUser
                    authResult?.let {
                        val business = it
                        if (business.uid != null) {
                            Purchases.sharedInstance.logInWith(business.uid, onSuccess = CustomerInfoHandler.emailLoginHandler)
                        }
                    }

                    // Throws if the task succeeded but owner.auth.currentUser is null; the let block above
                    // tolerates null, this line does not.
                    val business = authResult!!
                    // When the email is not verified the account is treated as locked: both sign-in providers
                    // are signed out and a success dialog explains the lock.
                    if(business.isEmailVerified){
                        val id = business.uid
                        // The user LiveData for this uid is observed against the owner's
                        // lifecycle, and code 4 routes the loaded record on to the fragment.
                        owner.viewModel.repository.getUserById(id).observe(owner, LiveDataObserver(
                            4,
                            UiCallbackLambda(owner, 4)
                        ))
                    }else{
                        // Signing out of both providers leaves no session for the locked account
                        // before the dialog appears.
                        FirebaseAuth.getInstance().signOut()

                        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
                        GoogleSignIn.getClient(owner.requireContext(), options).signOut()
                        owner.emailVerificationDialog(
                            owner.resources.getString(R.string.login_success), owner.resources
                                .getString(R.string.success_locked_account)
                        )

                        // This repeats the reset made at the start of this branch, so the form
                        // state is unchanged by it.
                        owner.binding.loadingView.visibility = View.GONE
                        owner.binding.submitButton.isEnabled = true
                    }

                } else {
                    val title = owner.resources.getString(R.string.unable_login)
                    val message = if(PermissionUtils.isNetworkAvailable(owner.requireContext())) task.exception?.message.toString()
                    else owner.getString(R.string.error_network)

                    owner.showErrorDialog(title, message)
                }

            }
        }
    }

}
