package app.orders

import com.pos.goe.JobSteps.addProduct
import com.pos.goe.JobSteps.signUpWithPlan
import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.openDrawerPage
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartFragment
import app.discount2.HomeFragment
import app.contacts.AddContactDialogFragment
import app.order.dialogs.BusinessFragment
import app.ui.detail.BusinessDetailFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.cart.CartActivity
import com.pos.goe.ui.cart.table.TableActivity
import com.pos.goe.ui.cart.table.people.PeopleActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.orders.cart.CartOngoingDetailItemActivity
import com.pos.goe.ui.orders.cart.CartOngoingOrderActivity
import com.pos.goe.ui.orders.detail.DetailOrderActivity
import com.pos.goe.ui.orders.detail.add.AddItemActivity
import com.pos.goe.ui.orders.detail.update.UpdateItemActivity
import com.pos.goe.ui.orders.receiptorder.ReceiptOrderActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Ongoing orders: a cart with a table and guests saved as an order, its slip, the order list, the
 * order's detail with a product added, its table changed and a line's quantity edited.
 */
@RunWith(RobolectricTestRunner::class)
class OngoingOrderJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    private val db get() = FirebaseFirestore.getInstance()

    private fun <T : View> laidOut(view: T): T = view.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun row(list: RecyclerView, position: Int): View = laidOut(list).findViewHolderForAdapterPosition(position)!!.itemView

    /** The view of [list] that shows [text] (a tile's or a line's title). */
    private fun shown(list: RecyclerView, text: String): View =
        ArrayList<View>().also { laidOut(list).findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first { (it as TextView).text == text }

    /** A new owner with an active plan (the subscription gate stays in force: the test sets it) and products to sell. */
    private fun ownerWithProducts(email: String, vararg products: Pair<String, String>): String {
        val uid = signUpWithPlan(email)
        for ((name, price) in products) {
            addProduct(name, price)
        }
        return uid
    }

    /** On the table grid opened by [caller], touches table [table], then [people] guests on the people grid. */
    private fun pickTable(caller: Activity, table: String, people: Int, forResult: Boolean): TableActivity {
        val started = shadowOf(caller).let { if (forResult) it.nextStartedActivityForResult.intent else it.nextStartedActivity }
        val tables = open(TableActivity::class.java, started)
        row(tables.findViewById(R.id.rv_tables), table.toInt() - 1).performClick()
        idle()
        val request = shadowOf(tables).nextStartedActivityForResult
        val peopleGrid = open(PeopleActivity::class.java, request.intent)
        row(peopleGrid.findViewById(R.id.recycler_view), people - 1).performClick()
        idle()
        assertTrue(peopleGrid.isFinishing)
        shadowOf(tables).receiveResult(request.intent, shadowOf(peopleGrid).resultCode, shadowOf(peopleGrid).resultIntent)
        idle()
        assertTrue(tables.isFinishing)
        if (forResult) shadowOf(caller).receiveResult(started, shadowOf(tables).resultCode, shadowOf(tables).resultIntent)
        idle()
        return tables
    }

    private fun order(uid: String) = db.collection("orders").get().result.documents.single { it.get("ownerUid") == uid }

    /** Sells [product] from its tile into the cart, picks table [table] with [people] guests and saves the cart as an order. */
    private fun saveOrder(product: String, table: String, people: Int): CartActivity {
        val home = open(DashboardActivity::class.java).supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        shown(home.binding.productList, product).performClick()
        idle()
        val cartScreen = open(CartActivity::class.java)
        val cart = cartScreen.supportFragmentManager.fragments.filterIsInstance<CartFragment>().first()
        cart.binding.containerMiddle.performClick()
        idle()
        pickTable(cartScreen, table, people, forResult = false)
        assertEquals("Save", cart.binding.labelTwo.text.toString())
        cart.binding.labelTwo.performClick()
        idle()
        assertTrue(cartScreen.isFinishing)
        return cartScreen
    }

    /** The "all channels" page of the order list on [dashboard], laid out. */
    private fun orderCards(dashboard: DashboardActivity): Pair<DashboardActivity, RecyclerView> {
        laidOut(dashboard.window.decorView)
        idle()
        val list = dashboard.supportFragmentManager.fragments.filterIsInstance<OrderListFragment>().single()
        val page = list.childFragmentManager.fragments.filterIsInstance<BusinessDetailFragment>().first()
        return dashboard to laidOut(page.binding.recyclerView as RecyclerView)
    }

    @Test
    fun aCartWithATableAndGuestsIsSavedAsAnOrderListedAndOpened() {
        val uid = ownerWithProducts("ongoing@shop.test", "Latte" to "15000")
        val cartScreen = saveOrder("Latte", "7", 4)
        val saved = order(uid)
        assertEquals(listOf("Prepared", "7", 4L), listOf(saved.get("status"), saved.get("tableName"), saved.get("peopleCount")))
        assertEquals(15000.0, (saved.get("totalPrice") as Number).toDouble(), 0.0)

        // The order slip lists the product, and "New order" goes to the order list.
        val slip = open(ReceiptOrderActivity::class.java, shadowOf(cartScreen).nextStartedActivity)
        val slipRows = laidOut(slip.window.decorView).findViewById<RecyclerView>(R.id.preview_panel)
        assertEquals("1 x Latte", slipRows.getChildAt(0).findViewById<TextView>(R.id.tv_row_title).text.toString())
        slip.binding.cancelButton.performClick()
        idle()
        val (dashboard, cards) = orderCards(open(DashboardActivity::class.java, shadowOf(slip).nextStartedActivity))
        assertEquals(1, cards.adapter!!.itemCount)
        val card = cards.getChildAt(0)
        assertEquals(listOf("Table 7", "4", "Rp 15.000"), listOf(R.id.tv_title, R.id.tv_people, R.id.tv_total).map { card.findViewById<TextView>(it).text.toString() })

        // Tapping the order opens its detail; its checkout opens the order screen with its line.
        card.performClick()
        idle()
        val detail = open(DetailOrderActivity::class.java, shadowOf(dashboard).nextStartedActivity)
        assertEquals("1 x Latte", row(detail.binding.itemList, 0).findViewById<TextView>(R.id.tv_row_title).text.toString())
        detail.binding.button3.performClick()
        idle()
        val ongoing = open(CartOngoingOrderActivity::class.java, shadowOf(detail).nextStartedActivity)
        laidOut(ongoing.window.decorView)
        idle()
        val screen = ongoing.supportFragmentManager.fragments.filterIsInstance<BusinessFragment>().single()
        assertEquals("1 x Latte", screen.binding.listFirst.getChildAt(0).findViewById<TextView>(R.id.tv_row_title).text.toString())
        assertEquals(listOf("7", "4"), listOf(screen.binding.labelOne.text.toString(), screen.binding.labelFour.text.toString()))
        // Its buttons show: Close and Delete stay, Cash is a whole button, and "no items" is hidden.
        assertEquals(listOf(true, true, true, false), listOf(screen.binding.leftButton, screen.binding.rightButton, screen.binding.actionButton, screen.binding.labelSix).map { it.isShown })
        assertTrue(screen.binding.actionButton.height > screen.binding.actionButton.paint.textSize)
        // Its discount code refuses an empty code with the code's message.
        screen.binding.cardEighth.performClick()
        val code = ShadowDialog.getLatestDialog()
        code.findViewById<View>(R.id.confirm_button).performClick()
        assertEquals(screen.getString(R.string.discount_code_required), code.findViewById<TextView>(R.id.action_view).error.toString())
    }

    @Test
    fun anOrderGetsAProductANewTableAndEditedLinesAndTheListShowsItsNewTotal() {
        val uid = ownerWithProducts("reorder@shop.test", "Latte" to "15000", "Tea" to "10000")
        saveOrder("Latte", "7", 4)
        val id = order(uid).id
        db.document("orders/$id").update("discount", mapOf("name" to "Promo", "value" to 10.0, "unit" to "Percent"))
        val detail = open(DetailOrderActivity::class.java, Intent().putExtra("order", id))

        // A product is added from the detail's add-item screen; the order's 10% discount is taken off the new subtotal.
        detail.binding.button.performClick()
        idle()
        val add = open(AddItemActivity::class.java, shadowOf(detail).nextStartedActivity)
        shown(add.binding.recyclerView, "Tea").performClick()
        idle()
        add.binding.button.performClick()
        idle()
        assertTrue(add.isFinishing)
        assertEquals(listOf("Latte", "Tea"), (order(uid).get("products") as List<*>).map { (it as Map<*, *>)["name"] })
        assertEquals(listOf(22500.0, 2500.0), listOf(order(uid).get("totalPrice"), (order(uid).get("discount") as Map<*, *>)["price"]).map { (it as Number).toDouble() })
        assertEquals(4L, order(uid).get("peopleCount"))
        db.document("orders/$id").update("discount", null)
        idle()
        // The change is written to the order's product history.
        val history = db.collection("product_order_history").get().result.documents.single { it.get("orderId") == id }
        assertEquals(listOf("Tea", 1L), listOf((history.get("product") as Map<*, *>)["name"], history.get("quantityChange")))

        // A line's quantity is edited from the detail.
        row(detail.binding.itemList, 0).performClick()
        val editor = open(UpdateItemActivity::class.java, shadowOf(detail).nextStartedActivity)
        (editor.binding.toggleAddButton as View).performClick()
        idle()
        (editor.binding.skipButton as View).performClick()
        idle()
        assertEquals(40000.0, (order(uid).get("totalPrice") as Number).toDouble(), 0.0)

        // On the order screen the table is changed, and a line's quantity edited is saved.
        detail.binding.button3.performClick()
        idle()
        val ongoing = open(CartOngoingOrderActivity::class.java, shadowOf(detail).nextStartedActivity)
        laidOut(ongoing.window.decorView)
        idle()
        val screen = ongoing.supportFragmentManager.fragments.filterIsInstance<BusinessFragment>().single()
        screen.binding.cardSeventh.performClick()
        idle()
        pickTable(ongoing, "9", 4, forResult = true)
        assertEquals("9", order(uid).get("tableName"))
        assertEquals("9", screen.binding.labelOne.text.toString())

        generateSequence(shown(screen.binding.listFirst, "1 x Tea")) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        idle()
        val request = shadowOf(ongoing).nextStartedActivityForResult
        val line = open(CartOngoingDetailItemActivity::class.java, request.intent)
        line.binding.optionView.performClick() // one more
        line.binding.skipButton.performClick() // save the line
        shadowOf(ongoing).receiveResult(request.intent, shadowOf(line).resultCode, shadowOf(line).resultIntent)
        idle()
        assertEquals(50000.0, (order(uid).get("totalPrice") as Number).toDouble(), 0.0)
        assertEquals(listOf(2L, 2L), (order(uid).get("products") as List<*>).map { (it as Map<*, *>)["quantity"] })

        // A customer linked on the order screen is saved into the order, which keeps its lines.
        screen.binding.cardNinth.performClick()
        idle()
        val contact = screen.childFragmentManager.fragments.filterIsInstance<AddContactDialogFragment>().single().requireDialog()
        contact.findViewById<TextView>(R.id.name_input).text = "Budi"
        contact.findViewById<TextView>(R.id.phone_input).text = "0812"
        contact.findViewById<View>(R.id.primary_button).performClick()
        idle()
        assertEquals(listOf("Budi", 2), listOf((order(uid).get("customer") as Map<*, *>)["name"], (order(uid).get("products") as List<*>).size))

        // The order list shows the new total.
        val dashboard = open(DashboardActivity::class.java)
        openDrawerPage(dashboard, 1)
        val (_, cards) = orderCards(dashboard)
        assertEquals("Rp 50.000", cards.getChildAt(0).findViewById<TextView>(R.id.tv_total).text.toString())
    }
}
