package app.login

import android.support.v4.media.session.a_2
import android.view.View
import account.IntentUtils
import app.ui.callbacks.UiCallbackLambda
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.logInWith
import H8.g_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import p4.l_2
import q4.e_2
import ui.refund.receipt.LiveDataObserver

/**
 * Complete Listener
 */

class AuthCompleteListener(private val owner: SignInFragment, private val mode : Int) : OnCompleteListener<AuthResult> {
    /**
     * Mode 0 serves Google sign-in, every other mode email sign-in; only the email path resets the
     * loading view and submit button.
     */
    override fun onComplete(task: Task<AuthResult>) {
        when(mode){
            0 -> {
                    if(task.isSuccessful) {
                        val authResult: l_2? = owner.auth.f
                        authResult?.let {
                            val business = it as e_2
                            if (business.b.a != null) {
                                Purchases.sharedInstance.logInWith(business.b.a!!, onSuccess = CustomerInfoHandler.loginHandler)
                            }
                            // Saving runs on IO; saveUser itself switches back to Main before
                            // navigating.
                            GlobalScope.launch(Dispatchers.IO) { owner.saveUser(it) }
                        }

                    }else{
                        val title = owner.s().getString(R.string.unable_login)
                        // The task's own error text is shown only when g_2.L reports true for the
                        // context; otherwise the generic network message is used.
                        val message = if(g_2.L(owner.U())) task.exception?.message.toString()
                        else owner.t(R.string.error_network)

                        owner.showErrorDialog(title, message)
                    }
                }
            else -> {

                // Reset runs before the success check so the button is usable again on both
                // outcomes.
                owner.binding.loadingView.visibility = View.GONE
                owner.binding.submitButton.isEnabled = true
                if (task.isSuccessful) {
                    val authResult: l_2? = owner.auth.f
                    authResult?.let {
                        val business = it as e_2
                        if (business.b.a != null) {
                            Purchases.sharedInstance.logInWith(business.b.a!!, onSuccess = CustomerInfoHandler.emailLoginHandler)
                        }
                    }

                    // Throws if the task succeeded but owner.auth.f is null; the let block above
                    // tolerates null, this line does not.
                    val business = authResult!! as e_2
                    // When b.v is false the account is treated as locked: both sign-in providers
                    // are signed out and a success dialog explains the lock.
                    if(business.b.v){
                        // Throws if b.a is null even though b.v is true.
                        val id = business.b.a!!
                        // The user lookup result is handled by observer kind 4 on the fragment's
                        // lifecycle.
                        owner.viewModel.repository.getUserById(id).observe(owner.T(), LiveDataObserver(
                            4,
                            UiCallbackLambda(owner, 4)
                        ))
                    }else{
                        IntentUtils.getInstance().signOut()

                        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.y).build()
                        a_2.o(owner.U(), options).signOut()
                        owner.showSuccessDialog(
                            owner.s().getString(R.string.login_success), owner.s()
                                .getString(R.string.success_locked_account)
                        )

                        owner.binding.loadingView.visibility = View.GONE
                        owner.binding.submitButton.isEnabled = true
                    }

                } else {
                    val title = owner.s().getString(R.string.unable_login)
                    val message = if(g_2.L(owner.U())) task.exception?.message.toString()
                    else owner.t(R.string.error_network)

                    owner.showErrorDialog(title, message)
                }

            }
        }
    }

}
