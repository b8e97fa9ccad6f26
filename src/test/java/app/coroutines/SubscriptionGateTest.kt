/*
 * Drives PermissionUtils.checkAccess with a real activity's root view and records whether it let a
 * sale through.
 */
package app.coroutines

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.ui.auth.landing.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** The subscription gate in front of a sale: only an active plan under its transaction limit passes. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionGateTest {
    private val view: View by lazy { Robolectric.buildActivity(LandingActivity::class.java).setup().get().binding.root }

    private fun passes(business: BusinessModel, plan: SubscriptionModel, transactions: Int): Boolean {
        var allowed = false
        // The gate signals a pass only by calling this callback, so allowed stays false when it
        // refuses; the result counts only if the callback runs before checkAccess returns.
        PermissionUtils.checkAccess(view, business, plan, transactions, "Owner") { allowed = true }
        return allowed
    }

    @Test
    fun aSaleNeedsAnActivePlanUnderItsLimit() {
        val plan = SubscriptionModel(limitTransaction = 100, status = "Active", payment = "Good")
        // A business with no subscriptionId is refused even at zero transactions. With a
        // subscriptionId, 99 transactions under a limit of 100 pass, and an expired plan is
        // refused.
        assertEquals(false, passes(BusinessModel(id = "b1"), plan, 0))
        assertEquals(true, passes(BusinessModel(id = "b1", subscriptionId = "plan"), plan, 99))
        assertEquals(false, passes(BusinessModel(id = "b1", subscriptionId = "plan"), plan.copy(status = "Expired"), 99))
        // Some step above must have shown an alert dialog.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
