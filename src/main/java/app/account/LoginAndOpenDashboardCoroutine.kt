/*
 * Links RevenueCat purchases to the signed-in owner when there is one, then opens the dashboard
 * and finishes the hosting account screen.
 */
package app.account

import android.content.Intent
import com.pos.goe.ui.dashboard.DashboardActivity
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.logInWith

suspend fun loginAndOpenDashboardCoroutine(owner: AccountFragment) {
    val uid = owner.session().currentUser().ownerUid
    if (uid != null) {
        // The login result arrives only through the discarding callback, so navigation below never
        // waits on it.
        Purchases.sharedInstance.logInWith(uid, onSuccess = IgnoreCustomerInfo)
    }
    owner.startActivity(Intent(owner.requireContext(), DashboardActivity::class.java))
    owner.activity?.finish()
}
