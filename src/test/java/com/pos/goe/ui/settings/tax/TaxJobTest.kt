/*
 * Follows one job from settings to receipt: a tax and a service charge are made on the settings
 * page, the tax is picked for a new product, the product goes into the cart, the charge is ticked
 * there, and the sale is paid in cash. Each step opens the next screen from the intent the last
 * one started, and the figures are checked on screen and in Firestore at each stage. With a 10,000
 * price, the 10% tax adds 1,000 and the 5% charge adds 500, for 11,500. The helpers lay lists out
 * by hand and read the labels of a list's first row.
 */
package com.pos.goe.ui.settings.tax

import com.pos.goe.JobSteps.signUpWithPlan
import com.pos.goe.JobSteps.idle
import com.pos.goe.JobSteps.open
import com.pos.goe.JobSteps.openDrawerPage
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartFragment
import app.discount2.HomeFragment
import app.product.edit.buttonPhoto
import app.product.edit.inputDiscount
import app.product.edit.inputName
import app.product.edit.priceInput
import app.product.edit.taxInput
import app.settings.SettingsFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.ui.cart.CartActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.payment.cash.CashActivity
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity
import com.pos.goe.ui.product.AddProductActivity
import com.pos.goe.ui.product.tax.SelectTaxActivity
import com.pos.goe.ui.settings.servicecharge.ServiceChargeActivity
import com.pos.goe.ui.settings.servicecharge.add.AddServiceChargeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Taxes and service charges: a tax and a service charge made on the settings page, the tax given to
 * a product, the charge applied in the cart, then the cart total and the paid receipt.
 */
@RunWith(RobolectricTestRunner::class)
class TaxJobTest {
    @After
    fun signOut() = FirebaseAuth.getInstance().signOut()

    /**
     * A fixed size and a layout pass give the list the row views to read or click.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(1000, 2000); layout(0, 0, 1000, 2000) }

    /**
     * Reads the text of the TextView with that id inside a row.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * Joins the first row's three labels with spaces, so a tax row reads, for example, A. VAT 10%
     * 1.000.
     */
    private fun taxRow(list: RecyclerView) = laidOut(list).getChildAt(0).let { row -> listOf(R.id.first_label, R.id.second_label, R.id.third_label).joinToString(" ") { text(row, it) } }

    @Test
    fun aTaxAndAServiceChargeFromTheSettingsAreAddedToTheCartAndThePaidReceipt() {
        val uid = signUpWithPlan("owner@taxes.test")
        val store = FirebaseFirestore.getInstance()

        // The drawer's settings page (drawer id 7).
        val dashboard = open(DashboardActivity::class.java)
        openDrawerPage(dashboard, 7)
        // The settings fragment shown on the dashboard; its rows start the settings screens from
        // the dashboard.
        val settings = dashboard.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().first()

        // A 10% tax not included in the price.
        settings.binding.printSettingsSection.performClick()
        val tax = open(TaxActivity::class.java, shadowOf(dashboard).nextStartedActivity)
        // optionsProvider holds the name and executorProvider the rate, as the saved value of 10
        // shows.
        tax.binding.optionsProvider.setText("VAT")
        tax.binding.executorProvider.setText("10")
        tax.binding.cacheProvider.performClick()
        tax.binding.saveButton.performClick()
        idle()
        // The tax list shows the new tax, and it is stored once under the owner's business.
        assertEquals(1, tax.binding.recyclerView.adapter!!.itemCount)
        val savedTax = store.collection("businesses/$uid/taxes").get().result.documents.single()
        assertEquals(10.0, (savedTax.get("value") as Number).toDouble(), 0.0)
        assertEquals(false, savedTax.get("priceIncludesTax"))

        // A 5% service charge, switched on in the list.
        settings.binding.mediaSection.performClick()
        val charges = open(ServiceChargeActivity::class.java, shadowOf(dashboard).nextStartedActivity)
        charges.findViewById<View>(R.id.fab_add_service_charge).performClick()
        val add = open(AddServiceChargeActivity::class.java, shadowOf(charges).nextStartedActivity)
        add.findViewById<TextView>(R.id.et_service_charge_name).text = "Service"
        // btn_type_percent makes the charge a percentage, shown later as 5%.
        add.findViewById<View>(R.id.btn_type_percent).performClick()
        add.findViewById<TextView>(R.id.et_service_charge_value).text = "5"
        add.findViewById<View>(R.id.btn_save).performClick()
        idle()
        assertTrue(add.isFinishing)
        val chargeRow = laidOut(charges.findViewById(R.id.rv_service_charge)).getChildAt(0)
        assertEquals("Service", text(chargeRow, R.id.tv_row_title))
        // The switch saves status true on the charge.
        chargeRow.findViewById<View>(R.id.switch_status).performClick()
        idle()
        assertEquals(true, store.collection("businesses/$uid/servicecharge").get().result.documents.single().get("status"))

        // A product given the tax through the tax picker.
        val product = open(AddProductActivity::class.java)
        product.binding.inputName.setText("Latte")
        product.binding.priceInput.setText("10000")
        // inputDiscount starts the tax picker for a result.
        product.binding.inputDiscount.performClick()
        val request = shadowOf(product).nextStartedActivityForResult
        val picker = open(SelectTaxActivity::class.java, request.intent)
        laidOut(picker.binding.recyclerView).getChildAt(0).performClick()
        picker.binding.addButton.performClick()
        // The picker's result code and intent are passed back to the product screen by hand, since
        // the test starts each screen itself.
        shadowOf(product).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
        // startsWith leaves room for more text after the tax's name and rate.
        assertTrue(product.binding.taxInput.text.toString().startsWith("VAT 10%"))
        // buttonPhoto saves the product and finishes the screen.
        product.binding.buttonPhoto.performClick()
        idle()
        assertTrue(product.isFinishing)

        // Its tile into the cart: the tax is added to the price.
        val home = open(DashboardActivity::class.java).supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        val tiles = home.binding.productList.apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        // Clicking the tile's title adds one Latte to the cart.
        tiles.getChildAt(0).findViewById<TextView>(R.id.title_text).performClick()
        idle()
        val cartScreen = open(CartActivity::class.java)
        val cart = cartScreen.supportFragmentManager.fragments.filterIsInstance<CartFragment>().first()
        // 10,000 plus 10% not included in the price gives 11,000.
        assertEquals("Rp 11.000", cart.binding.labelTotal.text.toString())
        // The tax's amount is listed under the cart's lines, and again on the paid receipt.
        assertEquals("A. VAT 10% 1.000", taxRow(cart.binding.listThird))

        // The service charge ticked in the cart's dialog: 5% of the subtotal on top.
        cart.binding.cardSecond.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's list is laid out by hand to reach the Service row.
        val dialogRow = laidOut(dialog.findViewById(R.id.recycler)).getChildAt(0)
        assertEquals("Service 5%", text(dialogRow, R.id.label_service_charge))
        dialogRow.findViewById<View>(R.id.check_box).performClick()
        dialog.findViewById<View>(R.id.close_button).performClick()
        idle()
        // 5% of the 10,000 subtotal, not of 11,000, adds 500: 11,000 + 500 = 11,500.
        assertEquals("Rp 11.500", cart.binding.labelTotal.text.toString())

        // Paid in cash: the receipt carries the charge and the line's tax.
        cart.binding.actionButton.performClick()
        val cash = open(CashActivity::class.java, shadowOf(cartScreen).nextStartedActivity)
        cash.binding.amount1Text.performClick()
        idle()
        cash.binding.payButton.performClick()
        idle()
        // The receipt screen opens from the intent the pay button started.
        val receipt = open(ReceiptPaymentActivity::class.java, shadowOf(cash).nextStartedActivity)
        assertEquals("Rp 11.500", receipt.binding.tvTotal.text.toString())
        assertEquals(View.VISIBLE, receipt.binding.layoutServiceCharge.visibility)
        assertEquals("A. VAT 10% 1.000", taxRow(receipt.binding.rvTaxes))
        val productRow = laidOut(receipt.binding.rvProducts).getChildAt(0)
        // The line shows quantity, name and price, with A matching the A. in front of the tax row.
        assertEquals("1 x Latte 10.000 A", text(productRow, R.id.tv_row_title) + " " + text(productRow, R.id.tv_row_subtitle))
        // Receipts share one collection, so this owner's receipt is picked by ownerUid; single
        // fails if there is none or more than one.
        val saved = store.collection("receipts").get().result.documents.single { it.get("ownerUid") == uid }
        assertEquals(11500.0, (saved.get("totalPrice") as Number).toDouble(), 0.0)
        // transaction.serviceCharge is a list on the receipt; its one charge holds 500, and the
        // product line holds its 1,000 tax in taxPrice.
        val charge = (saved.get("transaction.serviceCharge") as List<*>).single() as Map<*, *>
        assertEquals("Service", charge["name"])
        assertEquals(500.0, (charge["price"] as Number).toDouble(), 0.0)
        val line = (saved.get("transaction.products") as List<*>).single() as Map<*, *>
        assertEquals(1000.0, (line["taxPrice"] as Number).toDouble(), 0.0)
    }
}
