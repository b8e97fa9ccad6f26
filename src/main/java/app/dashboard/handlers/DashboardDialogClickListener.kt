/*
 * Runs the positive action of a dashboard confirmation dialog, and the constructor's mode picks
 * which action. Mode 0 signs the user out of Firebase, Google and the purchases SDK, removes
 * stored preference keys, clears local data and opens the landing screen. Mode 1 only clears the
 * current transaction and the local data. Any other mode closes every activity in the task.
 */
package app.dashboard.handlers

import android.content.DialogInterface
import android.content.Intent
import com.google.firebase.auth.FirebaseAuth
import app.receipt2.BackgroundExecutor
import app.sync2.DbClearTask
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.pos.goe.ui.auth.landing.LandingActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.revenuecat.purchases.Purchases

class DashboardDialogClickListener(
    private val activity: DashboardActivity,
    private val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int): Unit = with(activity) {
        when (mode) {
            // Sessions end first, then the preference keys are removed. apply() writes them
            // asynchronously, so the removal may still be in progress when the landing screen
            // starts and this activity finishes.
            0 -> {
                FirebaseAuth.getInstance().signOut()

                val option = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
                val signOut = GoogleSignIn.getClient(activity, option)
                signOut.signOut()

                val sharedPref = appPreferences()
                with(sharedPref.sharedPreferences.edit()) {
                    remove("preferred_user")
                    remove("preferred_currency")
                    remove("preferred_subscription")
                    remove("preferred_subscription_id")
                    remove("preferred_image_business")
                    remove("last_expenses_category")
                    remove("preferred_last_time_check_subscription")
                    apply()
                }

                // The current transaction id is fetched from the data view model and passed to the
                // repository before clearAll runs.
                val trxId = dataViewModel.currentTransaction()

                viewModel.repository.clearTransaction(trxId)

                viewModel.repository.clearAll()
                val cartRepository = viewModel.repository.cartRepository
                // The cart repository is cleared on BackgroundExecutor with a DbClearTask given 2,
                // so that work can still be running after the dialog and activity close.
                BackgroundExecutor.execute(DbClearTask(cartRepository, 2))

                // Revenue Cat Sign out
                Purchases.sharedInstance.logOut()

                val intent = Intent(activity, LandingActivity::class.java)
                startActivity(intent)
                finish()
                dialog.cancel()
            }
            // Does the same data clearing as mode 0 but with no sign-out and no navigation. Only
            // the dialog is cancelled, so the user stays on the dashboard.
            1 -> {
                val trxId = dataViewModel.currentTransaction()
                viewModel.repository.clearTransaction(trxId)
                viewModel.repository.clearAll()
                val cartRepository = viewModel.repository.cartRepository
                BackgroundExecutor.execute(DbClearTask(cartRepository, 2))
                dialog.cancel()
            }
            else -> {
                // exit
                finishAffinity()
            }
        }
    }
}
