package app.orders

import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.signUpAndSignIn
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartFragment
import app.discount2.HomeFragment
import app.order.dialogs.BusinessFragment
import app.product.edit.buttonPhoto
import app.product.edit.inputName
import app.product.edit.priceInput
import app.ui.detail.BusinessDetailFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.cart.CartActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.orders.cart.CartOngoingOrderActivity
import com.pos.goe.ui.orders.receiptorder.ReceiptOrderActivity
import com.pos.goe.ui.product.AddProductActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An ongoing order: a new product, its tile, the cart saved as an order, its slip, the order list and the order opened. */
@RunWith(RobolectricTestRunner::class)
class OngoingOrderJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private fun laidOut(view: View): View = view.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun aCartSavedAsAnOrderIsListedAndOpens() {
        signUpAndSignIn("ongoing@shop.test")
        // The plan that opening an order needs (the subscription gate stays in force): set by the test itself.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        FirebaseFirestore.getInstance().document("businesses/$uid/subscriptions/goepos_free")
            .set(mapOf("limitTransaction" to 100, "status" to "Active", "payment" to "Good"))

        val product = open(AddProductActivity::class.java)
        product.binding.inputName.setText("Latte")
        product.binding.priceInput.setText("15000")
        product.binding.buttonPhoto.performClick()
        idle()
        assertTrue(product.isFinishing)

        val home = open(DashboardActivity::class.java).supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        val tiles = home.binding.productList.apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        tiles.getChildAt(0).findViewById<TextView>(R.id.title_text).performClick()
        idle()

        // The cart is saved as an order instead of paid.
        val cartScreen = open(CartActivity::class.java)
        val save = cartScreen.supportFragmentManager.fragments.filterIsInstance<CartFragment>().first().binding.labelTwo
        assertEquals("Save", save.text.toString())
        save.performClick()
        idle()
        assertTrue(cartScreen.isFinishing)
        val saved = FirebaseFirestore.getInstance().collection("orders").get().result.documents.single { it.get("ownerUid") == uid }
        assertEquals("Prepared", saved.get("status"))
        assertEquals(15000.0, (saved.get("totalPrice") as Number).toDouble(), 0.0)
        assertEquals("Latte", (saved.get("products") as List<*>).map { (it as Map<*, *>)["name"] }.single())

        // The order slip lists the product, and "New order" goes to the order list.
        val slip = open(ReceiptOrderActivity::class.java, shadowOf(cartScreen).nextStartedActivity)
        val slipRows = laidOut(slip.window.decorView).findViewById<RecyclerView>(R.id.preview_panel)
        assertEquals("1 x Latte", slipRows.getChildAt(0).findViewById<TextView>(R.id.tv_row_title).text.toString())
        slip.binding.cancelButton.performClick()
        idle()

        val dashboard = open(DashboardActivity::class.java, shadowOf(slip).nextStartedActivity)
        laidOut(dashboard.window.decorView)
        idle()
        val list = dashboard.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().single()
        val allChannels = list.childFragmentManager.fragments.filterIsInstance<BusinessDetailFragment>().first()
        val cards = allChannels.binding.recyclerView as RecyclerView
        laidOut(cards)
        assertEquals(1, cards.adapter!!.itemCount)
        val card = cards.getChildAt(0)
        assertEquals("Order 1", card.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Rp 15.000", card.findViewById<TextView>(R.id.tv_total).text.toString())

        // Tapping the order opens it with its line.
        card.performClick()
        idle()
        val ongoing = open(CartOngoingOrderActivity::class.java, shadowOf(dashboard).nextStartedActivity)
        laidOut(ongoing.window.decorView)
        idle()
        val lines = ongoing.supportFragmentManager.fragments.filterIsInstance<BusinessFragment>().single().binding.listFirst
        assertEquals("1 x Latte", lines.getChildAt(0).findViewById<TextView>(R.id.tv_row_title).text.toString())
    }
}
