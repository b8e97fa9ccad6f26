/*
 * Handles a finished sign-in or sign-up task for SignUpActivity and picks its flow by type. With
 * type 0, a success saves the business and the user in the background, then on the main thread
 * logs the uid into Purchases, opens the dashboard and closes the activity; a failure shows an
 * error dialog. Any other type saves the records on success and signs out of both the app session
 * and Google. In both outcomes it returns the result through code 113 with three extras, then
 * finishes.
 */
package app.auth

import android.content.Intent
import app.coroutines.PermissionUtils
import com.google.firebase.auth.FirebaseAuth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.pos.goe.R
import com.pos.goe.ui.auth.signup.SignUpActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.logInWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignUpResultListener<T>(private val activity: SignUpActivity, private val type: Int) :
    OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) {
        when (type) {
            0 -> {
                if (task.isSuccessful) {
                    // If the task succeeds but no user is signed in, nothing happens: nothing is
                    // saved, there is no navigation and the activity stays open.
                    activity.auth.currentUser?.let {
                        // saveBusiness, saveUser and setUser run in that order on an IO thread,
                        // and the main-thread block below runs only after all three.
                        GlobalScope.launch(Dispatchers.IO) {
                            activity.saveBusiness(it)
                            val user = activity.saveUser(it)
                            activity.viewModel.setUser(user)
                            // Starting the dashboard and finishing the activity are UI work, so
                            // they run back on the main thread.
                            withContext(Dispatchers.Main) {
                                Purchases.sharedInstance.logInWith(
                                    it.uid,
                                    onSuccess = CustomerInfoCallback
                                )
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        DashboardActivity::class.java
                                    )
                                )
                                activity.finish()
                            }
                        }
                    }
                } else {
                    val title =
                        activity.resources.getString(R.string.google_login_error_message)
                    // The exception's message is shown only when a network is available. If there
                    // is no exception or no message, toString yields the text "null".
                    val message =
                        if (PermissionUtils.isNetworkAvailable(activity)) {
                            task.exception?.message.toString()
                        } else {
                            activity.getString(R.string.no_internet_available)
                        }
                    activity.showDialog(
                        title,
                        message
                    )
                }
            }

            else -> {
                // One intent carries the result for both outcomes, and its "sign up" boolean marks
                // which outcome it is.
                val returnIntent = Intent()
                if (task.isSuccessful) {
                    // The account's business and owner user are saved as on a Google sign-up; then
                    // the app session and the Google account are both signed out, so the user must
                    // sign in again.
                    activity.auth.currentUser?.let { activity.saveBusiness(it); activity.saveUser(it) }
                    FirebaseAuth.getInstance().signOut()
                    val signInOptions =
                        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
                    val googleSignInClient = GoogleSignIn.getClient(activity, signInOptions)
                    googleSignInClient.signOut()
                    val title = activity.resources.getString(R.string.successful_sign_up)
                    val message = activity.resources.getString(R.string.sign_up_message_parts)
                    returnIntent.putExtra("sign up", true)
                    returnIntent.putExtra("sign up message", title)
                    returnIntent.putExtra("sign up message description", message)
                    // Both outcomes use result code 113, so only the extras tell them apart.
                    activity.setResult(113, returnIntent)
                } else {
                    val title = activity.resources.getString(R.string.google_sign_up_error_message)
                    val message = task.exception?.message.toString()
                    returnIntent.putExtra("sign up", false)
                    returnIntent.putExtra("sign up message", title)
                    returnIntent.putExtra("sign up message description", message)
                    activity.setResult(113, returnIntent)
                }
                // The activity closes after either outcome, and finishing is what delivers the
                // result that was set.
                activity.finish()
            }

        }

    }

}
