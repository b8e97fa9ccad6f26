/*
 * Drives stock keeping under Robolectric. It covers the drawer's Stock page with its product and
 * ingredient tabs, and the stock in and stock out screens those tabs start. It also covers the
 * sale that lowers a product's stock, and the ingredient list's add, rename and delete dialogs.
 * stockPage finds a tab's fragment. stockEntry walks a stock screen from the dashboard's pending
 * start, through the category picker that screen opens, to the saved amount and the result handed
 * back. The checks read rows as joined text and, for ingredients, the Firestore documents that
 * were written.
 */
package com.pos.goe.ui.stocks

import com.pos.goe.JobSteps.signUpWithPlan
import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.openDrawerPage
import com.pos.goe.JobSteps.signUpAndSignIn
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartFragment
import app.discount2.HomeFragment
import app.product.edit.buttonPhoto
import app.product.edit.inputName
import app.product.edit.priceInput
import app.stock.entry.BaseStockInputActivity
import app.ui.binding.StockInputRowBinding
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.cart.CartActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.ingredient.ListIngredientActivity
import com.pos.goe.ui.payment.cash.CashActivity
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity
import com.pos.goe.ui.product.AddProductActivity
import com.pos.goe.ui.stocks.category.StockCategoryActivity
import com.pos.goe.ui.stocks.input.IngredientsStockActivity
import com.pos.goe.ui.stocks.input.ProductStockActivity
import menu.MenuEightFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** Stock: the drawer's Stock page, a product stocked in and lowered by a sale; ingredients added, renamed, stocked in and deleted. */
@RunWith(RobolectricTestRunner::class)
class StockJobTest {
    /**
     * After each test the user is signed out; every test signs up an owner of its own.
     */
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    /**
     * Rows exist only once the RecyclerView is measured and laid out; the 2000-pixel height leaves
     * room for every row these tests read.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }

    /**
     * Each row becomes the texts of the given views, in the order of the ids, joined by one space;
     * any wider spacing in the expected strings comes from the view texts themselves.
     */
    private fun rows(list: RecyclerView, vararg ids: Int) = laidOut(list).let { l ->
        (0 until l.childCount).map { row -> ids.joinToString(" ") { l.getChildAt(row).findViewById<TextView>(it).text.toString() } }
    }

    /** The drawer's Stock page, on its tab [tab] (0 products, 1 ingredients). */
    private inline fun <reified T> stockPage(dashboard: DashboardActivity, tab: Int): T {
        // Drawer page 8 must hold exactly one MenuEightFragment. Selecting the tab and running
        // idle() attaches its child fragment before the lookup. T is reified because
        // filterIsInstance needs the type at run time, and the two tabs use two different
        // StockOverviewFragment classes.
        openDrawerPage(dashboard, 8)
        val page = dashboard.supportFragmentManager.fragments.filterIsInstance<MenuEightFragment>().single()
        page.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(tab)!!.select()
        idle()
        return page.childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    /** The stock screen the page's menu opened: the category picker it opens is closed, [amount] goes in the first row, saved. */
    private fun <T : BaseStockInputActivity> stockEntry(dashboard: DashboardActivity, type: Class<T>, amount: String): T {
        // Must follow a click that started a stock screen for a result from the dashboard. That
        // screen starts the category picker at once, and the picker is closed and its result
        // handed back before any quantity is typed.
        val request = shadowOf(dashboard).nextStartedActivityForResult
        val screen = open(type, request.intent)
        val categoryRequest = shadowOf(screen).nextStartedActivityForResult
        val category = open(StockCategoryActivity::class.java, categoryRequest.intent)
        (category.binding.closeButton as View).performClick()
        shadowOf(screen).receiveResult(categoryRequest.intent, shadowOf(category).resultCode, shadowOf(category).resultIntent)
        // Only the first row gets the amount, so each test has a single product or ingredient to
        // stock.
        StockInputRowBinding.bind(laidOut(screen.binding.recyclerView).getChildAt(0)).etQuantity.setText(amount)
        screen.binding.actionButton.performClick()
        idle()
        // The dashboard gets the stock screen's result code with no data; a refused entry passes
        // RESULT_CANCELED back the same way.
        shadowOf(dashboard).receiveResult(request.intent, shadowOf(screen).resultCode, null)
        idle()
        return screen
    }

    @Test
    fun aProductIsStockedInAndASaleLowersItsStock() {
        val uid = signUpWithPlan("stock@shop.test")
        val product = open(AddProductActivity::class.java)
        product.binding.inputName.setText("Latte")
        product.binding.priceInput.setText("15000")
        product.findViewById<CompoundButton>(R.id.switch_track_stock).isChecked = true
        product.binding.buttonPhoto.performClick()
        idle()

        val dashboard = open(DashboardActivity::class.java)
        val products = stockPage<stock.StockOverviewFragment>(dashboard, 0)
        // The add button opens the page's menu. The edit button then starts the stock in screen,
        // while the delete button, used next, starts stock out.
        products.binding.addButton.performClick()
        products.binding.editButton.performClick()
        stockEntry(dashboard, ProductStockActivity::class.java, "15")
        assertEquals(listOf("Latte 15   Stock in : 15   Stock out : 0"), rows(products.binding.listView, R.id.tv_row_title, R.id.tv_row_subtitle))

        // A stock out of more than is there is refused, and nothing changes.
        products.binding.addButton.performClick()
        products.binding.deleteButton.performClick()
        // Taking out 16 when 15 are in stock makes the screen set RESULT_CANCELED, and the later
        // row still shows 15 stocked in.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stockEntry(dashboard, ProductStockActivity::class.java, "16")).resultCode)

        // One sold from the POS home.
        val home = open(DashboardActivity::class.java).supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        laidOut(home.binding.productList).getChildAt(0).findViewById<TextView>(R.id.title_text).performClick()
        idle()
        val cart = open(CartActivity::class.java)
        // The cart's action button starts cash payment with a plain start, so its intent is read
        // with nextStartedActivity.
        cart.supportFragmentManager.fragments.filterIsInstance<CartFragment>().first().binding.actionButton.performClick()
        val cash = open(CashActivity::class.java, shadowOf(cart).nextStartedActivity)
        cash.binding.amount1Text.performClick()
        cash.binding.payButton.performClick()
        idle()
        open(ReceiptPaymentActivity::class.java, shadowOf(cash).nextStartedActivity)

        // A fresh dashboard reloads the page: stock 14 is the 15 stocked in minus the 1 sold.
        val sold = stockPage<stock.StockOverviewFragment>(open(DashboardActivity::class.java), 0)
        assertEquals(listOf("Latte 14   Stock in : 15   Stock out : 1"), rows(sold.binding.listView, R.id.tv_row_title, R.id.tv_row_subtitle))
    }

    @Test
    fun anIngredientIsAddedRenamedStockedInAndDeleted() {
        signUpAndSignIn("ingredients@shop.test")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val saved = { FirebaseFirestore.getInstance().collection("stocks/$uid/ingredients").get().result.documents }
        val dashboard = open(DashboardActivity::class.java)
        val ingredients = stockPage<ui.stock.StockOverviewFragment>(dashboard, 1)
        ingredients.binding.addButton.performClick()
        ingredients.binding.shareButton.performClick()
        val list = open(ListIngredientActivity::class.java, shadowOf(dashboard).nextStartedActivity)

        // A blank save names what is missing.
        list.binding.addButton.performClick()
        var form = ShadowDialog.getLatestDialog()
        form.findViewById<View>(R.id.btn_save_ingredient).performClick()
        assertEquals(list.getString(R.string.ingredient_name_required), form.findViewById<TextView>(R.id.et_ingredient_name).error)
        assertEquals(list.getString(R.string.ingredient_unit_required), form.findViewById<TextView>(R.id.et_ingredient_unit).error)
        form.findViewById<TextView>(R.id.et_ingredient_name).text = "Sugar"
        form.findViewById<TextView>(R.id.et_ingredient_unit).text = "kg"
        form.findViewById<View>(R.id.btn_save_ingredient).performClick()
        idle()
        // Names are stored in lower case: Sugar is saved as sugar, and later Brown sugar as brown
        // sugar. The stock row still shows Brown sugar, with the unit kg shown as Kg.
        assertEquals(listOf("sugar"), saved().map { it.get("name") })

        // Renamed from its tile.
        laidOut(list.binding.recyclerView).getChildAt(0).performClick()
        form = ShadowDialog.getLatestDialog()
        form.findViewById<TextView>(R.id.et_ingredient_name).text = "Brown sugar"
        form.findViewById<View>(R.id.btn_save_ingredient).performClick()
        idle()
        assertEquals(listOf("brown sugar"), saved().map { it.get("name") })

        // Stocked in from the ingredient stock page.
        ingredients.binding.addButton.performClick()
        ingredients.binding.editButton.performClick()
        stockEntry(dashboard, IngredientsStockActivity::class.java, "5")
        assertEquals(listOf("Brown sugar 5 Kg Stock in : 5 Stock out : 0"),
            rows(ingredients.binding.listView, R.id.tv_stock_name, R.id.tv_stock_current, R.id.tv_stock_in, R.id.tv_stock_out))

        // Deleted from its tile, once confirmed.
        laidOut(list.binding.recyclerView).getChildAt(0).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_delete_ingredient).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(emptyList<Any>(), saved())
    }

    @Test
    fun anotherDayPickedOnTheStockPageTakesNoStockEntry() {
        signUpAndSignIn("yesterday@shop.test")
        val dashboard = open(DashboardActivity::class.java)
        val products = stockPage<stock.StockOverviewFragment>(dashboard, 0)
        shadowOf(dashboard).clickMenuItem(R.id.action_change_date)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Calendar.MONTH is zero-based, like the month DatePickerDialog.updateDate takes, so it is
        // passed as it is; subtracting a day rolls the month and year back across their
        // boundaries.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        products.binding.addButton.performClick()
        products.binding.editButton.performClick()
        // The stock in screen stays shut: only today's stock is entered.
        assertEquals(dashboard.getString(R.string.pilihanmu_hanya_bisa_di_hari_ini), ShadowToast.getTextOfLatestToast())
    }
}
