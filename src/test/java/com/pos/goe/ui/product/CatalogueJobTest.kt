/*
 * Drives the product catalogue end to end under Robolectric: each test signs up an owner with a
 * plan, opens the product list from the dashboard's bar, and clicks through real activities. Each
 * started intent is handed to the next screen with open, and each screen's result is handed back
 * with receiveResult. The uid field is set by productList and read by savedProduct, so every test
 * calls productList first. Visible rows are read by laying the RecyclerView out to a fixed size,
 * and stored data is checked by reading Firestore collections directly.
 */
package com.pos.goe.ui.product

import com.pos.goe.JobSteps.signUpWithPlan
import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.discount2.CategoryFilterFragment
import app.discount2.HomeFragment
import app.product.edit.buttonPhoto
import app.product.edit.editTextProductName
import app.product.edit.editTextProductPrice
import app.product.edit.inputName
import app.product.edit.priceInput
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.category.CategoryActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.discount.DiscountDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The catalogue: products added from the product list, one opened from its row, repriced and filed under a new category; a discount. */
@RunWith(RobolectricTestRunner::class)
class CatalogueJobTest {
    /**
     * Signs the Firebase user out after every test, so the next test's sign-up starts with no one
     * signed in.
     */
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    /**
     * A RecyclerView creates its child views only during layout, so measuring and laying it out at
     * 1000 by 2000 pixels is what makes childCount and getChildAt return rows; only rows that fit
     * that height are seen.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }

    /**
     * Builds one string per laid-out row as title, a space, then subtitle, so a product priced
     * 15000 reads as "Latte 15.000".
     */
    private fun rows(list: AllProductAndDiscountActivity) = laidOut(list.binding.listView).let { grid ->
        (0 until grid.childCount).map { grid.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.tile_title).text.toString() + " " + it.findViewById<TextView>(R.id.tile_subtitle).text }
    }

    /**
     * Set by productList and used by savedProduct to pick out this test's documents; reading it
     * before productList runs throws.
     */
    private lateinit var uid: String

    /** Signs up and in as an owner with a plan of [limitProduct] products, and opens the product list from the dashboard's bar. */
    private fun productList(email: String, limitProduct: Int): AllProductAndDiscountActivity {
        // The plan's limitProduct caps how many products the owner may add; the one-product test
        // passes a cap of 1.
        uid = signUpWithPlan(email, "limitProduct" to limitProduct)

        val dashboard = open(DashboardActivity::class.java)
        // The menu item must have an action view or the !! throws; its click starts the product
        // list from the dashboard.
        dashboard.binding.appBarMain.toolbar.menu.findItem(R.id.action_product_discount).actionView!!.performClick()
        // nextStartedActivity takes the intent the click queued, so the list is built exactly as
        // the dashboard asked for it.
        return open(AllProductAndDiscountActivity::class.java, shadowOf(dashboard).nextStartedActivity)
    }

    /** The add button of the list's menu, then the add product form; its result goes back to the list. */
    private fun addProduct(list: AllProductAndDiscountActivity, name: String, price: String) {
        // coverImage opens the list's menu and optionView then picks adding a product; the order
        // matters because the second click acts on the opened menu.
        list.binding.coverImage.performClick()
        list.binding.optionView.performClick()
        // idle runs queued main-thread work, so the form's start request is recorded before it is
        // read.
        idle()
        // The request keeps the intent that receiveResult needs to deliver the form's answer to
        // the list.
        val request = shadowOf(list).nextStartedActivityForResult
        val form = open(AddProductActivity::class.java, request.intent)
        form.binding.inputName.setText(name)
        form.binding.priceInput.setText(price)
        // The click on buttonPhoto is what finishes the form and sets the result code and intent
        // handed back below.
        form.binding.buttonPhoto.performClick()
        idle()
        // Delivers the form's result to the list as onActivityResult would; the idle after it lets
        // the list refresh before its rows are read.
        shadowOf(list).receiveResult(request.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        idle()
    }

    /**
     * Reads the Task's result at once, so the query must already be complete when called; single
     * throws unless exactly one product of this owner has the name.
     */
    private fun savedProduct(name: String) =
        FirebaseFirestore.getInstance().collection("products").get().result.documents.single { it.get("ownerUid") == uid && it.get("name") == name }

    @Test
    fun aProductIsAddedOpenedFromItsRowRepricedAndFiledUnderANewCategory() {
        val list = productList("owner@catalogue.test", 5)
        addProduct(list, "Latte", "15000")
        // The price typed as 15000 is listed with a dot every three digits and no decimals.
        assertEquals(listOf("Latte 15.000"), rows(list))

        list.binding.listView.getChildAt(0).performClick()
        val editRequest = shadowOf(list).nextStartedActivityForResult
        // A tap on the row starts the edit form for a result, with request code 200.
        assertEquals(200, editRequest.requestCode)
        val edit = open(EditProductActivity::class.java, editRequest.intent)
        assertEquals("Latte", edit.binding.editTextProductName.text.toString())
        assertEquals("15000", edit.binding.editTextProductPrice.text.toString())
        edit.binding.editTextProductName.setText("Iced Latte")
        // The decimal input is stored as 18000.0 and listed as 18.000, as the checks below show.
        edit.binding.editTextProductPrice.setText("18000.00") // typed with a decimal point
        // The category field opens the category picker: a new category, then back with it.
        edit.binding.extraInput.performClick()
        val categoryRequest = shadowOf(edit).nextStartedActivityForResult
        val picker = open(CategoryActivity::class.java, categoryRequest.intent)
        picker.binding.nameInput.setText("Coffee")
        // saveButton creates the category and backButton returns to the edit form with it.
        picker.binding.saveButton.performClick()
        picker.binding.backButton.performClick()
        idle()
        // Hands the picker's result to the edit form, which then shows the chosen category in
        // extraInput.
        shadowOf(edit).receiveResult(categoryRequest.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("Coffee", edit.binding.extraInput.text.toString())
        // Clicking cancelButton ends the edit here; the assertions below show the new name, price
        // and category were kept.
        edit.binding.cancelButton.performClick()
        idle()
        shadowOf(list).receiveResult(editRequest.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        idle()

        assertEquals(listOf("Iced Latte 18.000"), rows(list))
        val saved = savedProduct("Iced Latte")
        // A delta of 0.0 makes this an exact comparison; the Number cast accepts whichever numeric
        // type the stored field has.
        assertEquals(18000.0, (saved.get("price") as Number).toDouble(), 0.0)
        // The dotted field path reads name inside the product's nested category map.
        assertEquals("Coffee", saved.get("category.name"))

        // Under its category's card only the coffee is listed, not an uncategorised tea.
        addProduct(list, "Tea", "8000")
        // Tea has no category, so it is the product the category filter below must leave out.
        assertEquals(listOf("Iced Latte 18.000", "Tea 8.000"), rows(list))
        val cards = laidOut(list.supportFragmentManager.fragments.filterIsInstance<CategoryFilterFragment>().first().binding!!.recyclerView)
        (0 until cards.childCount).map { cards.getChildAt(it) }.single { it.findViewById<TextView>(R.id.label).text == "Coffee" }.performClick()
        idle()
        assertEquals(listOf("Iced Latte 18.000"), rows(list))

        // A discount from the list's menu.
        list.binding.coverImage.performClick()
        list.binding.toggleButton.performClick()
        val discountRequest = shadowOf(list).nextStartedActivityForResult
        val discount = open(DiscountDetailsActivity::class.java, discountRequest.intent)
        discount.binding.etName.setText("Happy hour")
        discount.binding.typeFixedButton.performClick()
        discount.binding.etValue.setText("10")
        discount.binding.unitSelector.percentButton.performClick()
        // resetButton's click here sets RESULT_OK and writes the discount, as the next checks
        // show.
        discount.binding.resetButton.performClick()
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(discount).resultCode)
        val savedDiscount = FirebaseFirestore.getInstance().collection("discounts").get().result.documents.single { it.get("ownerUid") == uid }
        assertEquals("Happy hour", savedDiscount.get("name"))
        assertEquals("Percent", savedDiscount.get("unit"))

        // The POS home grid shows the new name and price.
        val home = open(DashboardActivity::class.java).supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        val tiles = home.binding.productList.apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        val tile = (0 until tiles.childCount).map { tiles.getChildAt(it) }.single { it.findViewById<TextView>(R.id.title_text).text == "Iced Latte" }
        assertEquals("18.000", tile.findViewById<TextView>(R.id.price_text).text.toString())
    }

    @Test
    fun aPlanOfOneProductRefusesTheSecondAdd() {
        val list = productList("limit@catalogue.test", 1)
        addProduct(list, "Latte", "15000")
        assertEquals(listOf("Latte 15.000"), rows(list))

        list.binding.coverImage.performClick()
        list.binding.optionView.performClick()
        idle()
        // No add form opens; the plan prompt shows instead.
        val started = generateSequence { shadowOf(list).nextStartedActivityForResult }.map { it.intent.component!!.className }.toList()
        assertFalse(AddProductActivity::class.java.name in started)
        // The owner's business document holds the plan's product count, the 1 given to
        // productList.
        assertEquals(1L, (FirebaseFirestore.getInstance().document("businesses/$uid").get().result.get("subscriptionProducts") as Number).toLong())
        // The prompt's message is compared with the string resource SleepingTime, not with literal
        // text.
        assertEquals(list.getString(R.string.SleepingTime), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun aCategoryIsAddedFromTheListsAddTileAndADuplicateIsRefused() {
        val list = productList("categories@catalogue.test", 5)
        // Taps the last card of the last CategoryFilterFragment, the add tile here, fills the
        // dialog and saves, then returns the newest toast text, or null if none was shown.
        fun addCategory(name: String): String? {
            val cards = laidOut(list.supportFragmentManager.fragments.filterIsInstance<CategoryFilterFragment>().last().binding!!.recyclerView)
            (0 until cards.childCount).map { cards.getChildAt(it) }.last().performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<TextView>(R.id.et_add_category_name).text = name
            dialog.findViewById<View>(R.id.btn_save_add_category).performClick()
            idle()
            return ShadowToast.getTextOfLatestToast()
        }
        // The success message is the string resource formatted with the name in parentheses.
        assertEquals(list.getString(R.string.category_added, "(Coffee)"), addCategory("Coffee"))
        // The same name in lower case is refused, so the duplicate check ignores case.
        assertEquals(list.getString(R.string.duplicate_category), addCategory("coffee"))
    }
}
