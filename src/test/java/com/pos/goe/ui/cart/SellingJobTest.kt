package com.pos.goe.ui.cart

import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.signUpAndSignIn
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discount2.CategoryFilterFragment
import app.discount2.HomeFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.channel.ChannelListActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Selling from the POS home: the grid's category and channel filters, the cart's buttons, discounts, customers and service charges. */
@RunWith(RobolectricTestRunner::class)
class SellingJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private val store get() = FirebaseFirestore.getInstance()
    private lateinit var uid: String

    private fun laidOut(list: RecyclerView) = list.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }

    private fun rows(list: RecyclerView, id: Int) = laidOut(list).let { l -> (0 until l.childCount).map { l.getChildAt(it) }.associateBy { it.findViewById<TextView>(id).text.toString() } }

    /** Signs up and in with an active plan, then the catalogue the sales use (made by the catalogue's own forms elsewhere). */
    private fun shop(email: String) {
        signUpAndSignIn(email)
        uid = FirebaseAuth.getInstance().currentUser!!.uid
        store.document("businesses/$uid/subscriptions/goepos_free").set(mapOf("limitTransaction" to 100, "status" to "Active", "payment" to "Good"))
        store.document("categories/coffee").set(mapOf("id" to "coffee", "ownerUid" to uid, "name" to "Coffee"))
        store.document("products/latte").set(mapOf("id" to "latte", "ownerUid" to uid, "name" to "Latte", "price" to 15000,
            "category" to mapOf("id" to "coffee", "name" to "Coffee"),
            "channels" to listOf(mapOf("channelModel" to mapOf("id" to "channel_dine_in", "name" to "Dine In", "icon" to "channel_dine_in"), "price" to 18000))))
        store.document("products/tea").set(mapOf("id" to "tea", "ownerUid" to uid, "name" to "Tea", "price" to 8000))
    }

    private fun home(): Pair<DashboardActivity, HomeFragment> = open(DashboardActivity::class.java).let { it to it.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first() }

    private fun tiles(home: HomeFragment) = rows(home.binding.productList, R.id.title_text).mapValues { it.value.findViewById<TextView>(R.id.price_text).text.toString() }

    @Test
    fun theHomeGridFiltersByCategoryAndByChannelWithTheChannelsPrices() {
        shop("grid@shop.test")
        val (dashboard, home) = home()
        assertEquals(mapOf("Latte" to "15.000", "Tea" to "8.000"), tiles(home))

        // The category row: the show-all card and the owner's category, each laid out to be seen.
        val cards = rows(home.childFragmentManager.fragments.filterIsInstance<CategoryFilterFragment>().single().binding!!.recyclerView, R.id.label)
        assertEquals(setOf(home.getString(R.string.category_all), "Coffee"), cards.keys)
        assertTrue(cards.values.all { it.width > 0 })
        cards.getValue("Coffee").performClick()
        idle()
        assertEquals(mapOf("Latte" to "15.000"), tiles(home))
        cards.getValue(home.getString(R.string.category_all)).performClick()
        idle()
        assertEquals(setOf("Latte", "Tea"), tiles(home).keys)

        // The Channel chip: the channel list, dine in chosen; the grid shows the dine-in price.
        home.binding.filterContainer.performClick()
        val request = shadowOf(dashboard).nextStartedActivityForResult
        val channels = open(ChannelListActivity::class.java, request.intent)
        val channelRows = rows(channels.findViewById(R.id.rv_channels), R.id.tv_channel_name)
        assertEquals(setOf("Take out", "Dine in", "Delivery"), channelRows.keys)
        channelRows.getValue("Dine in").performClick()
        assertTrue(channels.isFinishing)
        shadowOf(dashboard).receiveResult(request.intent, shadowOf(channels).resultCode, shadowOf(channels).resultIntent)
        idle()
        assertEquals(mapOf("Latte" to "18.000", "Tea" to "8.000"), tiles(home))
    }
}
