/*
 * Builds the refund confirmation screen from a transaction and a list of refunded products passed
 * in the launching intent, and derives the refunded discount, tax and total from the refunded
 * subtotal. All of it runs in onCreate in a fixed order. The discount comes first because the tax
 * base subtracts it, then the tax, then the total. When the transaction has no tax value or its
 * tax works out to zero, per-item taxes not included in prices are summed into the total instead
 * and listed separately. It also observes the user's connection status for toasts, picks the
 * payment method, and attaches RefundClickListener to the back and refund buttons with codes 0 and
 * 1.
 */
package com.pos.goe.ui.refund.confirmation

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import di.AppContainer
import app.base.BaseActivity
import app.cart.ItemListAdapter
import com.google.firebase.database.DataSnapshot
import com.pos.goe.R
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.transaction.Product
import app.ui.binding.RefundConfirmationBinding
import app.receipt2.PosHelper.formatCurrency as toStringDollar
import app.refund.confirm.RefundClickListener
import app.refund.confirm.RefundViewModel
import adapters.ProductAdapter
import common.collectTaxesInTransaction
import androidx.lifecycle.ViewModelProvider
import java.math.BigDecimal
import java.util.ArrayList

class RefundConfirmationActivity : BaseActivity() {

    lateinit var binding: RefundConfirmationBinding
    lateinit var viewModel: RefundViewModel
    lateinit var ownerUid: String
    lateinit var currency: String
    lateinit var transaction: TransactionModel
    lateinit var listProduct: ArrayList<Product>
    /**
     * Refunded subtotal read from the extras, not the original one, which stays in
     * transaction.subtotal.
     */
    var subtotal = 0f
    var discountAmount: Float? = 0f
    var taxAmount: Float? = 0f
    var totalAmount: Float? = 0f
    /**
     * Overwritten by the "refund status" extra; only "Refund Credit" is checked later, and it
     * switches paymentMethod to "Paylater".
     */
    var refundStatus = "Refunded"
    var partialStatus = "Partial"
    var paymentMethod = "Cash"
    var isSelectAll = false
    /**
     * Backing storage for the cashdrawerId accessor below, so both names read and write one value.
     */
    var refundNote: String? = null

    /** The open cash drawer's id (app.goe.ui.ActionHandler's else-kind): the refund is written with it (RefundWriter's cashdrawerId, passed as refundNote). */
    var cashdrawerId: String?
        get() = refundNote
        set(value) { refundNote = value }

    companion object {
        const val ZERO_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RefundConfirmationBinding.inflate(layoutInflater)
        setContentView(binding.root)


        viewModel = ViewModelProvider(
            this, AppContainer.getInstance(this)
        ).get(RefundViewModel::class.java)
        val user = session().userModel()
        ownerUid = user.ownerUid.toString()
        currency = session().getPreferredCurrency()

        // Throws if the extras bundle is null; a missing parcelable key also throws here.
        transaction = intent.extras?.getParcelable("refund confirmation")!!
        // Throws if "list" is absent, because a null value cannot be cast to a non-null ArrayList.
        listProduct = intent.extras?.getSerializable("list") as ArrayList<Product>
        subtotal = intent.extras?.getFloat("subtotal")!!
        // getString gives null for a missing key, so a launch without "refund status" throws.
        refundStatus = intent.extras?.getString("refund status")!!
        isSelectAll = intent.extras?.getBoolean("is select all")!!

        //Start Subtotal
        binding.tvSubtotal.text = StringBuilder("- " + toStringDollar(currency, subtotal))

        //Discount Start
        val discount = transaction.discount
        val tax = transaction.tax
        if (discount != null) {

            when (discount.unit) {
                "Percent" -> {
                    // Example: a refunded subtotal of 50 with a 10 percent discount gives 5.
                    discountAmount = (subtotal * discount.value!!) / 100
                }
                "Amount" -> {
                    // Fixed discount scaled to the refunded share of the original subtotal
                    val percentage: Float? = discount.price?.div(transaction.subtotal!!);
                    // Example: a fixed 20 off an original 200 gives 0.1, and 0.1 × 50 gives 5. A
                    // discount whose unit is neither "Percent" nor "Amount" leaves discountAmount
                    // at 0.
                    discountAmount = percentage!! * subtotal
                }
            }
        }


        //Tax Start
        val taxPrice = listProduct.filter { it.note != "Service Charge" }.map { it.totalPrice!! }
            .fold(0f) { acc, fl -> acc + fl }
        // The tax base leaves out "Service Charge" rows and subtracts the discount. Example: 10
        // percent of (45 − 5) is 4, so the total becomes 50 − 5 + 4 = 49.
        taxAmount = if (tax?.value != null) {
            (tax.value.toFloat() * (taxPrice - discountAmount!!)) / 100
        } else 0f
        Log.d("mylogg", "mylogg $taxAmount")


        //Total Start
        totalAmount = (subtotal - discountAmount!!) + taxAmount!!


        // For any unit other than "Percent", the label shows the raw value with no suffix, while
        // the amount shown is the computed discountAmount.
        if (discount?.value != null) {
            val unitTypeDiscount = when (discount.unit) {
                "Percent" -> "%"
                else -> ""
            }
            val discountName = discount.name
            binding.layoutDiscount.visibility = View.VISIBLE
            val discountNameText =
                getString(R.string.text_discount) + " : " + discountName + " (" + toStringDollar(null, discount.value) + unitTypeDiscount + ")"
            binding.tvDiscountName.text = StringBuilder(discountNameText)
            binding.tvDiscountAmount.text = toStringDollar(null, discountAmount)
        } else {
            binding.layoutDiscount.visibility = View.GONE
        }

        //Product Start
        val productAdapter = ProductAdapter(listProduct, this@RefundConfirmationActivity, 1)
        binding.rvProduct.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = productAdapter
        }


        // TAX
        if (tax?.value != null && taxAmount != 0f) {
            binding.layoutTax.visibility = View.VISIBLE
            val taxName =
                StringBuilder(getString(R.string.text_tax)).append(" : ").append(tax.name)
                    .append(" (")
                    .append(
                        toStringDollar(null, tax.value),
                    )
                    .append("%)")
            binding.tvTaxName.text = StringBuilder(taxName.toString())
            binding.tvTaxAmount.text = StringBuilder("- ").append(toStringDollar(null, taxAmount))
        } else {

            // This branch runs when the transaction tax has no value or the computed tax is
            // exactly 0f.
            binding.layoutTax.visibility = View.GONE

            val listTaxItems = collectTaxesInTransaction(listProduct)
            // Only taxes not already included in the item price add to the total
            val listExcludedTax = listTaxItems
                .filter { it.taxModel?.priceIncludesTax == false }

            // Values are summed as BigDecimal parsed from their string form, so 1.1 + 2.2 gives
            // exactly 3.3 before it is turned back into a Float.
            var totalExcludedTax: BigDecimal = BigDecimal.valueOf(0)
            listExcludedTax.forEach {
                totalExcludedTax += BigDecimal(it.taxPrice.toString())
            }
            val taxFloat = totalExcludedTax.toFloat()
            totalAmount = totalAmount?.plus(taxFloat)

            if (listTaxItems.isNullOrEmpty()) {
                binding.layoutTaxItems.visibility = View.GONE
            } else {
                binding.layoutTaxItems.visibility = View.VISIBLE
                binding.rvTaxItems.adapter = ItemListAdapter(1, ArrayList<Any?>(listTaxItems), true)
                binding.rvTaxItems.layoutManager = LinearLayoutManager(this)
            }

            // From here the product RecyclerView's adapter holds the tax items instead of
            // listProduct, and notifyDataSetChanged redraws it.
            productAdapter.items = listTaxItems


            productAdapter.notifyDataSetChanged()

        }


        //Total Start
        binding.tvTotal.text = StringBuilder("- " + toStringDollar(currency, totalAmount))
        // The refund total shows the same figure as the total.
        binding.tvRefundTotal.text = StringBuilder("- " + toStringDollar(currency, totalAmount))
        //Total End

        viewModel.repository.getUserStatus(
            user.ownerUid.toString(),
            user.uid.toString()
        ).observe(this) {
            val dataSnapshot = it as DataSnapshot
            // The value is a nullable Boolean, so a missing status falls into the else branch and
            // shows "connect null". A true status shows nothing.
            when (val connect = dataSnapshot.getValue(Boolean::class.java)) {
                true -> {

                }
                false -> {
                    Toast.makeText(this, " not connect", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    Toast.makeText(this, "connect $connect", Toast.LENGTH_SHORT).show()
                }
            }
        }

        //Payment Start

        if (refundStatus == "Refund Credit") {
            // A credit refund is recorded as "Paylater". Otherwise the transaction's payment
            // method is used, and the "Cash" default stays when that method is null.
            paymentMethod = "Paylater"
        } else {
            transaction.payment?.method?.let {
                paymentMethod = it
            }
        }

        //Payment End


        binding.backButton.setOnClickListener(RefundClickListener(this, 0))


        // The code argument tells the two buttons apart: 1 for refund, 0 for back.
        binding.refundButton.setOnClickListener(RefundClickListener(this, 1))

    }


}
