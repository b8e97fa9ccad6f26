/*
 * Checks that buying a plan never marks the business as paid. RevenueCat's shared Purchases
 * instance is given two monthly packages, then the settings page opens the paywall. Both the
 * paywall's trial button and the plans list's second package end on a pending-payment message.
 * Visible texts are gathered by walking each screen's view tree, and Firestore is read last.
 */
package com.pos.goe.ui.subscription

import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.signUpAndSignIn
import com.pos.goe.JobSteps.openDrawerPage
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings.SettingsFragment
import app.subscription.SubscriptionFragment
import com.android.billingclient.api.ProductDetails
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.settings.subscription.SubscriptionActivity
import com.pos.goe.ui.sliding.SlidingImageSubscriptionActivity
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.models.GoogleStoreProduct
import com.revenuecat.purchases.models.Period
import com.revenuecat.purchases.models.Price
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The subscription plan from the settings page: the plans are offered, a purchase ends unpaid. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private fun laidOut(list: RecyclerView) = list.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }

    /** The texts a user sees on [view]'s screen, snackbars included. */
    private fun shown(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        // isShown is true only when the view and all its ancestors are visible and attached, so
        // texts in hidden views are left out. The tree is walked depth first, adding every
        // TextView's text to out.
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) shown(view.getChildAt(i), out)
        return out
    }

    /**
     * A one-month package. Its price is given both as the text $4.99 and as 4,990,000 micros,
     * RevenueCat's millionths of a unit, and its period as the ISO 8601 P1M. Its description
     * Reports + Staff is expected on the paywall as two texts, Reports and Staff.
     */
    private fun plan(id: String, name: String) = Package(id, GoogleStoreProduct(
        ProductDetails(id, name, "$name plan", "Reports + Staff"), Price("$4.99", 4_990_000, "USD"), Period(1, Period.Unit.MONTH, "P1M")))

    @Test
    fun aPlanBoughtFromTheSettingsEndsUnpaidAndTheFreePlanStays() {
        signUpAndSignIn("owner@plans.test")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The store's plans, through the billing stand-in's own test hook.
        Purchases.sharedInstance.offerings = Offerings(null, mapOf("monthly" to Offering("monthly",
            listOf(plan("goepos_1m_basic", "Basic"), plan("goepos_1m_standard", "Standard")))))

        // The settings page (drawer id 7) and its subscription plan row.
        val dashboard = open(DashboardActivity::class.java)
        openDrawerPage(dashboard, 7)
        val settings = dashboard.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().first()
        // The settings row's text is checked before the row is tapped to start the paywall.
        assertEquals("Subscription plan", settings.binding.linkText.text.toString())
        settings.binding.linkText.performClick()

        // The offer: the monthly basic plan with its price, its features and the trial button.
        val paywall = open(SlidingImageSubscriptionActivity::class.java, shadowOf(dashboard).nextStartedActivity)
        val offer = shown(paywall.binding.root)
        // The plan's title and price share one TextView on two lines; the list of texts serves as
        // the failure message.
        assertTrue(offer.toString(), offer.any { it.startsWith("Basic plan\n$ 4") })
        assertTrue(offer.toString(), offer.containsAll(listOf("Reports", "Staff", "Start the free trial", "See plans")))
        paywall.binding.subscribeButton.performClick()
        idle()
        assertTrue(shown(paywall.window.decorView).contains("The payment is pending."))
        // A pending purchase leaves the paywall open.
        assertFalse(paywall.isFinishing)

        // The plans screen: the monthly plans listed, the free plan still current, a purchase unpaid.
        paywall.binding.clickableText.performClick()
        // The plans screen is started for a result, so its intent is on that queue.
        val plans = open(SubscriptionActivity::class.java, shadowOf(paywall).nextStartedActivityForResult.intent)
        assertTrue(shown(plans.window.decorView).contains("You are on the free plan"))
        val tab = plans.supportFragmentManager.fragments.filterIsInstance<SubscriptionFragment>().single()
        val list = laidOut(tab.requireView().findViewById(R.id.rv_packages))
        assertEquals(2, list.adapter!!.itemCount)
        // The packages keep the offering's order: Basic first, then Standard.
        assertEquals("Standard", list.getChildAt(1).findViewById<TextView>(R.id.name).text.toString())
        list.getChildAt(1).performClick()
        idle()
        assertTrue(shown(plans.window.decorView).contains("The payment is pending."))
        assertFalse(plans.isFinishing)

        // Nothing was marked paid: the business keeps the free plan and no plan document was written.
        val store = FirebaseFirestore.getInstance()
        assertEquals("goepos_free", store.document("businesses/$uid").get().result.getString("subscriptionId"))
        assertEquals(0, store.collection("businesses/$uid/subscriptions").get().result.documents.size)
    }
}
