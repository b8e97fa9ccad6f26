/*
 * Exercises the POS home and the cart on a catalogue that shop writes straight into Firestore: a
 * Coffee category, a Latte at 15000 with a dine-in price of 18000, and a Tea at 8000 with no
 * category or channel. Lists are read through rows, which lays a RecyclerView out and maps each
 * row by the text of one of its views, so taps and checks go by label, not by position. home and
 * cart open the dashboard's home fragment and the cart screen, and results of screens started for
 * a result are handed back with receiveResult. After each test the user is signed out and the
 * local cart, discounts and order info are cleared, since both outlive a test.
 */
package com.pos.goe.ui.cart

import com.pos.goe.JobSteps.signUpWithPlan
import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discount2.CategoryFilterFragment
import app.discount2.HomeFragment
import com.google.firebase.Timestamp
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
import org.robolectric.shadows.ShadowDialog
import com.pos.goe.JobSteps.openDrawerPage
import app.settings.SettingsFragment
import com.pos.goe.ui.cart.servicecharge.KeyboardActivity
import com.pos.goe.ui.settings.servicecharge.ServiceChargeActivity
import com.pos.goe.ui.settings.servicecharge.add.AddServiceChargeActivity
import android.os.Looper
import app.contacts.AddContactDialogFragment
import com.pos.goe.ui.payment.cash.CashActivity
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import app.remote.FirestoreDataSource
import java.time.Duration
import app.cart.CartFragment
import com.pos.goe.ui.cart.detail.DetailItemActivity
import com.pos.goe.ui.discount.ListDiscountActivity

/** Selling from the POS home: the grid's category and channel filters, the cart's buttons, discounts, customers and service charges. */
@RunWith(RobolectricTestRunner::class)
class SellingJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    /** The app keeps one local cart for the whole run: what these jobs leave in it goes with them. */
    @After
    fun emptyTheCart() {
        // Runs the clearing on the IO dispatcher and waits for it; nothing is cleared while no
        // FirestoreDataSource instance exists.
        runBlocking(Dispatchers.IO) { FirestoreDataSource.instance?.localStore?.dao?.run { clearCartItems(); clearDiscounts(); clearOrderInfo() } }
    }

    private val store get() = FirebaseFirestore.getInstance()
    private lateinit var uid: String

    /**
     * A RecyclerView creates row views only on layout, and only the rows that fit in 1000 by 2000
     * pixels are made and read.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }

    /**
     * Keys are the text of the given view id in each row; two rows with the same text keep only
     * the last, so labels must differ.
     */
    private fun rows(list: RecyclerView, id: Int) = laidOut(list).let { l -> (0 until l.childCount).map { l.getChildAt(it) }.associateBy { it.findViewById<TextView>(id).text.toString() } }

    /** Signs up and in with an active plan, then the catalogue the sales use (made by the catalogue's own forms elsewhere). */
    private fun shop(email: String) {
        uid = signUpWithPlan(email)
        store.document("categories/coffee").set(mapOf("id" to "coffee", "ownerUid" to uid, "name" to "Coffee"))
        // The latte's channels entry gives the dine-in channel its own price of 18000, which the
        // grid and the cart show once dine in is chosen.
        store.document("products/latte").set(mapOf("id" to "latte", "ownerUid" to uid, "name" to "Latte", "price" to 15000, "variants" to emptyList<Any>(),
            "category" to mapOf("id" to "coffee", "name" to "Coffee"),
            "channels" to listOf(mapOf("channelModel" to mapOf("id" to "channel_dine_in", "name" to "Dine In", "icon" to "channel_dine_in"), "price" to 18000))))
        // The tea has no category, so the Coffee filter hides it, and no channel entry, so it
        // keeps 8000 under dine in.
        store.document("products/tea").set(mapOf("id" to "tea", "ownerUid" to uid, "name" to "Tea", "price" to 8000, "variants" to emptyList<Any>()))
    }

    private fun home(): Pair<DashboardActivity, HomeFragment> = open(DashboardActivity::class.java).let { it to it.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first() }

    /**
     * Maps each tile's title to its price text, which is grouped with dots, so 15000 shows as
     * "15.000".
     */
    private fun tiles(home: HomeFragment) = rows(home.binding.productList, R.id.title_text).mapValues { it.value.findViewById<TextView>(R.id.price_text).text.toString() }

    @Test
    fun theHomeGridFiltersByCategoryAndByChannelWithTheChannelsPrices() {
        shop("grid@shop.test")
        val (dashboard, home) = home()
        assertEquals(mapOf("Latte" to "15.000", "Tea" to "8.000"), tiles(home))

        // The category row: the show-all card and the owner's category, each laid out to be seen.
        val cards = rows(home.childFragmentManager.fragments.filterIsInstance<CategoryFilterFragment>().single().binding!!.recyclerView, R.id.label)
        assertEquals(setOf(home.getString(R.string.category_all), "Coffee"), cards.keys)
        // A positive width shows that each card was laid out with room and not collapsed.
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
        // The channel list is expected to show these three channels, whatever the products name.
        assertEquals(setOf("Take out", "Dine in", "Delivery"), channelRows.keys)
        channelRows.getValue("Dine in").performClick()
        assertTrue(channels.isFinishing)
        // The channel screen finished with a result, and handing that result to the dashboard is
        // how the home learns the chosen channel.
        shadowOf(dashboard).receiveResult(request.intent, shadowOf(channels).resultCode, shadowOf(channels).resultIntent)
        idle()
        // Latte switches to its dine-in price, while Tea, which has no dine-in entry, keeps its
        // own.
        assertEquals(mapOf("Latte" to "18.000", "Tea" to "8.000"), tiles(home))
    }

    /** Taps the tile titled [title] on the POS home grid. */
    private fun tap(home: HomeFragment, title: String) {
        // The tap goes to the title view inside the tile, not to the tile's root.
        rows(home.binding.productList, R.id.title_text).getValue(title).findViewById<View>(R.id.title_text).performClick()
        idle()
    }

    private fun cart(): Pair<CartActivity, CartFragment> = open(CartActivity::class.java).let { it to it.supportFragmentManager.fragments.filterIsInstance<CartFragment>().first() }

    @Test
    fun aDiscountFromATileALineDiscountAndAPromoCodeChangeTheCartsTotal() {
        shop("discounts@shop.test")
        // The happy-hour discount is a plain 10%, shown on the home grid as a tile titled "10%";
        // the promo one applies only through its code.
        store.document("discounts/happy").set(mapOf("id" to "happy", "ownerUid" to uid, "name" to "Happy hour", "value" to 10, "unit" to "Percent"))
        store.document("discounts/promo").set(mapOf("id" to "promo", "ownerUid" to uid, "name" to "Promo", "value" to 2000, "unit" to "Amount", "advance" to true, "usePromoCode" to true, "promoCode" to "HEMAT", "createdAt" to Timestamp.now()))
        val (_, home) = home()
        tap(home, "Latte")
        // The discount's tile (titled by its value) takes 10% off the cart.
        tap(home, "10%")
        val (cartScreen, cart) = cart()
        // 15000 less 10% (1500) is 13500, while the subtotal line still shows the price before the
        // discount.
        assertEquals("Rp 13.500", cart.binding.labelTotal.text.toString())
        assertEquals("Subtotal  Rp 15.000", cart.binding.labelFive.text.toString())
        assertEquals("Happy hour 10%", cart.binding.titleText.text.toString())
        assertEquals("- Rp 1.500", cart.binding.subtitleText.text.toString())

        // Remove discount, then a promo code: an empty one is refused with the code's message.
        cart.binding.cardFourth.performClick()
        idle()
        assertEquals("Rp 15.000", cart.binding.labelTotal.text.toString())
        assertEquals(View.GONE, cart.binding.cardSide.visibility)
        cart.binding.cardEighth.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.confirm_button).performClick()
        // Confirming an empty code leaves the dialog open with the required-code error on its
        // field.
        assertEquals(cart.getString(R.string.discount_code_required), dialog.findViewById<TextView>(R.id.action_view).error.toString())
        // The lower-case "hemat" is expected to match the stored "HEMAT".
        dialog.findViewById<TextView>(R.id.action_view).text = "hemat"
        dialog.findViewById<View>(R.id.confirm_button).performClick()
        idle()
        // The promo's fixed 2000 comes off 15000, giving 13000, with the percent discount already
        // removed.
        assertEquals("Rp 13.000", cart.binding.labelTotal.text.toString())

        // A line discount: the line's editor, its discount picked from the discount list.
        laidOut(cart.binding.listProducts).getChildAt(0).findViewById<View>(R.id.label_two).performClick()
        val editor = open(DetailItemActivity::class.java, shadowOf(cartScreen).nextStartedActivity)
        editor.binding.captionText.performClick()
        val request = shadowOf(editor).nextStartedActivityForResult
        val picker = open(ListDiscountActivity::class.java, request.intent)
        // single requires the picker to list exactly one discount, so the promo-code discount must
        // not be offered as a line discount.
        rows(picker.binding.recyclerView as RecyclerView, R.id.tile_title).values.single().performClick()
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        editor.binding.skipButton.performClick()
        idle()
        // The line's 10% takes 1500 off the 15000 line on top of the 2000 promo: 15000 − 1500 −
        // 2000 = 11500.
        assertEquals("Rp 11.500", cart.binding.labelTotal.text.toString())
    }

    @Test
    fun aCartMovedToDineInAndHeldBecomesAnOnHoldOrderAndLeavesTheCartEmpty() {
        shop("hold@shop.test")
        val (_, home) = home()
        tap(home, "Latte")
        val (cartScreen, cart) = cart()
        // The cart's channel button: dine in, at the dine-in price.
        cart.binding.confirmButton.performClick()
        val request = shadowOf(cartScreen).nextStartedActivityForResult
        val channels = open(ChannelListActivity::class.java, request.intent)
        rows(channels.findViewById(R.id.rv_channels), R.id.tv_channel_name).getValue("Dine in").performClick()
        shadowOf(cartScreen).receiveResult(request.intent, shadowOf(channels).resultCode, shadowOf(channels).resultIntent)
        idle()
        assertEquals("Dine in", cart.binding.confirmButton.text.toString())
        assertEquals("Rp 18.000", cart.binding.labelTotal.text.toString())
        // Holding saves the cart as an on-hold order under the owner's uid and closes the cart
        // screen.
        cart.binding.cardFifth.performClick()
        idle()
        assertTrue(cartScreen.isFinishing)
        val held = store.collection("on_hold_orders/$uid/details").get().result.documents.single()
        assertEquals("channel_dine_in", held.get("channelId"))
        // The held line keeps the dine-in price of 18000, not the base 15000.
        assertEquals(18000.0, (((held.get("items") as List<*>).single() as Map<*, *>)["price"] as Number).toDouble(), 0.0)
        assertEquals(emptyList<Any>(), runBlocking { home.viewModel.repository.getCartItemsOnce() })
    }

    @Test
    fun aCustomerAddedFromTheHomeIsOnTheReceiptAndPickedAgainFromTheCart() {
        shop("customers@shop.test")
        val (dashboard, home) = home()
        tap(home, "Latte")
        // The home's Customer chip: a new customer with a phone number.
        home.binding.cartContainer.performClick()
        idle()
        var dialog = dashboard.supportFragmentManager.fragments.filterIsInstance<AddContactDialogFragment>().single().requireDialog()
        dialog.findViewById<TextView>(R.id.name_input).text = "Budi"
        dialog.findViewById<TextView>(R.id.phone_input).text = "0812"
        dialog.findViewById<View>(R.id.primary_button).performClick()
        idle()
        val (cartScreen, cart) = cart()
        assertEquals("Budi", cart.binding.cardSixth.text.toString())
        cart.binding.actionButton.performClick()
        val cash = open(CashActivity::class.java, shadowOf(cartScreen).nextStartedActivity)
        cash.binding.amount1Text.performClick()
        idle()
        cash.binding.payButton.performClick()
        idle()
        val receipt = store.collection("receipts").get().result.documents.single { it.get("ownerUid") == uid }
        assertEquals("Budi", receipt.get("customer.name"))
        // The new customer is stored under the business with the phone number as typed.
        assertEquals("0812", store.collection("businesses/$uid/customers").get().result.documents.single().get("phoneNumber"))

        // The next cart's Customer button: the name typed finds Budi, picked, on the cart.
        tap(home, "Latte")
        val (nextScreen, next) = cart()
        next.binding.cardThird.performClick()
        idle()
        val picker = nextScreen.supportFragmentManager.fragments.filterIsInstance<AddContactDialogFragment>().single()
        dialog = picker.requireDialog()
        dialog.findViewById<TextView>(R.id.name_input).text = "bud"
        // Advances the main looper's clock by two seconds, so that work delayed after typing runs
        // before the suggestion popup is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        idle()
        assertTrue(picker.suggestionPopup!!.isShowing)
        laidOut(picker.suggestionPopup!!.contentView.findViewById(R.id.drop_down_list)).getChildAt(0).performClick()
        // Picking the suggestion must fill the phone from the stored customer.
        assertEquals("0812", dialog.findViewById<TextView>(R.id.phone_input).text.toString())
        dialog.findViewById<View>(R.id.primary_button).performClick()
        idle()
        assertEquals("Budi", next.binding.cardSixth.text.toString())
        // Picking an existing customer adds no second record.
        assertEquals(1, store.collection("businesses/$uid/customers").get().result.documents.size)
        next.binding.leftButton.performClick()
        assertTrue(nextScreen.isFinishing)
    }

    /** The keypad's button that reads [text]. */
    private fun key(root: View, text: String): View = if (root is android.widget.Button && root.text == text) root
        else (root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { runCatching { key(g.getChildAt(it), text) }.getOrNull() } } ?: error(text)

    @Test
    fun percentFixedAndOpenAmountServiceChargesEachAddTheirAmount() {
        shop("charges@shop.test")
        val dashboard = open(DashboardActivity::class.java)
        openDrawerPage(dashboard, 7)
        // mediaSection on the settings page opens the service charge list.
        dashboard.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().first().binding.mediaSection.performClick()
        val charges = open(ServiceChargeActivity::class.java, shadowOf(dashboard).nextStartedActivity)
        // A 10% charge, a fixed charge in the currency (the IDR toggle) and an open amount.
        for ((name, type, value) in listOf(Triple("Service", R.id.btn_type_percent, "10"), Triple("Packing", R.id.btn_type_currency, "2000"), Triple("Tip", R.id.btn_type_amount, "0"))) {
            charges.findViewById<View>(R.id.fab_add_service_charge).performClick()
            val add = open(AddServiceChargeActivity::class.java, shadowOf(charges).nextStartedActivity)
            add.findViewById<TextView>(R.id.et_service_charge_name).text = name
            // The type buttons pick a percent, a fixed currency amount, or an amount typed at sale
            // time, whose value is given as "0".
            add.findViewById<View>(type).performClick()
            add.findViewById<TextView>(R.id.et_service_charge_value).text = value
            add.findViewById<View>(R.id.btn_save).performClick()
            idle()
        }
        val saved = store.collection("businesses/$uid/servicecharge").get().result.documents
        // The currency toggle is expected to be stored as "Amount", and the open amount with an
        // empty type.
        assertEquals(mapOf("Service" to "Percent", "Packing" to "Amount", "Tip" to ""), saved.associate { it.get("name") to it.get("type") })
        rows(charges.findViewById(R.id.rv_service_charge), R.id.tv_row_title).values.forEach { it.findViewById<View>(R.id.switch_status).performClick() }
        idle()

        // In the cart (its top Service charge button): all three ticked, the open amount typed on the keypad.
        val (_, home) = home()
        tap(home, "Latte")
        val (cartScreen, cart) = cart()
        cart.binding.cardTenth.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val dialogRows = rows(dialog.findViewById(R.id.recycler), R.id.label_service_charge)
        // Every row is ticked, and the Tip row's own click then opens the keypad for its amount.
        dialogRows.values.forEach { it.findViewById<View>(R.id.check_box).performClick() }
        dialogRows.getValue("Tip").performClick()
        val request = shadowOf(cartScreen).nextStartedActivityForResult
        val keypad = open(KeyboardActivity::class.java, request.intent)
        // The keypad's buttons are found by their text, so these four presses type 3000.
        listOf("3", "0", "0", "0").forEach { key(keypad.window.decorView, it).performClick() }
        idle()
        keypad.findViewById<View>(R.id.action_button).performClick()
        // The keypad's result carries the typed amount back to the cart screen that started it for
        // a result.
        shadowOf(cartScreen).receiveResult(request.intent, shadowOf(keypad).resultCode, shadowOf(keypad).resultIntent)
        dialog.findViewById<View>(R.id.close_button).performClick()
        idle()
        // 15,000 + 10% (1,500) + 2,000 fixed + 3,000 typed.
        assertEquals("Rp 21.500", cart.binding.labelTotal.text.toString())

        // Paid by card, the card is charged that whole total.
        cart.binding.labelSix.performClick()
        val card = ShadowDialog.getLatestDialog()
        card.findViewById<TextView>(R.id.card_holder_input).text = "Budi"
        card.findViewById<TextView>(R.id.card_number_input).text = "4111111111111111"
        card.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // Filtering on type as well as owner picks the card sale out from this owner's receipts.
        val sale = store.collection("receipts").get().result.documents.single { it.get("ownerUid") == uid && it.get("type") == "Transaction" }
        // The card must be charged the full 21500, all three service charges included.
        assertEquals(21500.0, (sale.get("transaction.payment.card.amount") as Number).toDouble(), 0.0)
    }
}
