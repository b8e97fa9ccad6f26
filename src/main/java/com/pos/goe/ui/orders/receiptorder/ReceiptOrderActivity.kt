/*
 * Shows one order's receipt summary: it reads a parcelable order from the launching intent and
 * fills the bound layout with the subtotal, total, creation time, id prefix, discount, tax, table
 * or customer, products and service charge. Repository LiveData for the business, the printers
 * and, when the order has no table or customer, the orders is observed through FunctionObserver
 * wrappers that pass each result to a handler given this activity. Clicks go to
 * ReceiptOrderClickListener instances told apart by small integer keys. checkSessionOrPrompt
 * either starts sending receipts on the IO dispatcher when a session token exists or shows a login
 * prompt. The lateinit fields are set in onCreate, and reading one before that throws
 * UninitializedPropertyAccessException.
 */
package com.pos.goe.ui.orders.receiptorder

import app.goe.ui.ActionHandler
import app.cart.ItemListAdapter
import app.base.BaseActivity
import app.ui.adapter.MultiTypeAdapter
import app.receipt2.NavigationDialogClickListener
import app.receipt2.PosHelper
import app.receipt2.ReceiptFormatter
import app.ui.binding.ReceiptBinding as ListScreenBinding
import app.login.DialogClickListener
import di.AppContainer
import app.sync.CashdrawerHandler
import app.util2.ValueHelpers
import app.itemupdate.FunctionObserver
import app.receipt.ui.ReceiptOrderClickListener
import app.goe.ui.RepositoryViewModel as ReceiptOrderViewModel
import app.receipt.ui.ReceiptOrdersObserver
import app.receipt.ui.SendReceiptsCoroutine

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import androidx.lifecycle.ViewModelProvider
import app.printer.PrinterEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.dashboard.DashboardActivity


import java.text.SimpleDateFormat
import java.util.Locale

class ReceiptOrderActivity : BaseActivity() {
    lateinit var binding: ListScreenBinding
    lateinit var viewModel: ReceiptOrderViewModel
    lateinit var order: OrderModel
    lateinit var ownerUid: String
    lateinit var business: BusinessModel
    lateinit var currency: String
    /**
     * Cleared at the start of checkSessionOrPrompt and walked in onDestroy.
     */
    val disposables = mutableListOf<ReceiptFormatter>()
    var items: List<PrinterEntity>? = null
    var canRefresh: Boolean = true

    companion object {
        /**
         * Serves as the back-button and dialog-cancel key, and as the start index when the order
         * id is cut.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * A null token makes the safe call give null, and null == true is false, so a missing token
     * and an empty token both lead to the login dialog.
     */
    fun checkSessionOrPrompt() {
        disposables.clear()
        val session = getSessionManager().getSession().token
        if (session?.isNotEmpty() == true) {
            // The job runs in lifecycleScope, so it is cancelled when the activity is destroyed.
            lifecycleScope.launch(Dispatchers.IO) { SendReceiptsCoroutine(this@ReceiptOrderActivity).invoke() }
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.title_login_first)
            builder.setMessage(getString(R.string.text_direction_login))
            builder.setIcon(R.drawable.ic_baseline_info_24)
            builder.setNegativeButton(getString(R.string.action_cancel), NavigationDialogClickListener(this, DEFAULT_VALUE))
            builder.setPositiveButton(getString(R.string.action_ok), DialogClickListener(key = 19))
            val alertDialog: AlertDialog = builder.create()
            alertDialog.show()
        }
    }

    /**
     * After the default back handling, the dashboard is started explicitly and this activity is
     * finished.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, DashboardActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated with no parent and attachToRoot false, then bound and set as the
        // content view.
        val inflate = layoutInflater.inflate(R.layout.activity_list_screen, null, false)

        binding = ListScreenBinding.bind(inflate)
        setContentView(binding.root)
        // The provider is scoped to this activity and uses the AppContainer factory, so the same
        // ViewModel instance is returned while the activity is recreated.
        viewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(ReceiptOrderViewModel::class.java)


        val extras = getIntent().extras
        // The !! throws NullPointerException when the intent has no extras or nothing under
        // "order", so every caller must supply it.
        order = extras?.getParcelable<OrderModel>("order")!!
        // Defaults to false and is passed to ReceiptOrdersObserver as well as switching the date
        // text below.
        val update = getIntent().getBooleanExtra("update order", false)

        this.ownerUid = getSessionManager().getUser().ownerUid.toString()
        this.currency = getSessionManager().getCurrency()
        // Observing with this as the lifecycle owner means values arrive only while the activity
        // is started, and the observer is removed on destroy.
        viewModel.repository
            .getBusiness(ownerUid)
            .observe(this, FunctionObserver(3) { ActionHandler(this, 10).invoke(it) })

        viewModel.repository
            .observePrinters()
            .observe(this, FunctionObserver(3) { ReceiptOrdersObserver(this, update)(it as List<PrinterEntity>?) })

        if (update) {
            binding.dateText.setText(R.string.currency_usd)
        }

        binding.backButton.setOnClickListener(ReceiptOrderClickListener(this, key = DEFAULT_VALUE))
        binding.confirmButton.setOnClickListener(ReceiptOrderClickListener(this, key = 1))
        binding.cancelButton.setOnClickListener(ReceiptOrderClickListener(this, key = 2))

        // The subtotal is formatted with a null currency code, while the total below uses the
        // session currency.
        val formattedAmount = PosHelper.formatCurrency(currencyCode = null, amount = order.subtotal)
        binding.noteText.setText(formattedAmount)

        val totalPrice = order.totalPrice
        val formattedAmount2 = PosHelper.formatCurrency(currency, totalPrice)
        binding.passwordLayout.setText(formattedAmount2)

        val createdAt = order.createdAt
        val formattedDate = createdAt?.let {
            // Timestamp converted to epoch milliseconds
            val timestampMillis = (it.seconds * 1000) + (it.nanoseconds / 1000000)
            // For example, 2 seconds and 750000000 nanoseconds give 2000 + 750 = 2750
            // milliseconds; when createdAt is null, formattedDate stays null.
            ValueHelpers.formatDate(
                timestampMillis,
                SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault())
            )
        }
        binding.amountText.setText(formattedDate)

        // Takes the first six characters, so "abc123xyz" becomes "abc123"; an id shorter than six
        // throws StringIndexOutOfBoundsException, and a null id prints as "null".
        val sb = "${getString(R.string.order_id)}. ${order.id?.substring(DEFAULT_VALUE, 6)}"
        val tax2Text = StringBuilder(sb)
        binding.submitRow.setText(tax2Text)

        binding.logoImage.setOnClickListener(ReceiptOrderClickListener(this, key = 3))

        // Runs only when the discount value is non-null, which also makes the later discount!!
        // calls hold. Only the unit "Percent" adds a "%" suffix, so a 10 percent discount named
        // Promo reads "title : Promo (10%)" with formatted amounts.
        order.discount?.value?.let { discount ->
            val it = order.discount
            val r6 = if (it?.unit == "Percent") "%" else ""
            binding.headerLayout.visibility = View.VISIBLE
            val sb2 = getString(R.string.title_discount).plus(" : ").plus(it?.name)
                .plus(" (").plus(
                    PosHelper.formatCurrency(
                        currencyCode = null,
                        amount = order.discount!!.value
                    )
                )
                .plus(r6).plus(")")
            val subtitleHeader = StringBuilder(sb2)
            binding.subtitleText.setText(subtitleHeader)

            // The discount price is shown with a leading "- " to mark it as a deduction.
            val sb3 = "- ".plus(PosHelper.formatCurrency(currencyCode = null, amount = order.discount!!.price))
            val titleText = StringBuilder(sb3)
            binding.titleText.setText(titleText)
        } ?: run {
            binding.headerLayout.visibility = View.GONE
        }


        // When the tax value is null the tax row is hidden; the product list is set up either way.
        order.tax?.value?.let {
            binding.footerLayout.visibility = View.VISIBLE
            // The label always ends in "%)", so the tax value is shown as a percentage whatever
            // its unit.
            val sb3 = getString(R.string.transaction_tax_title)
                .plus(" : ")
                .plus(order.tax!!.name).plus(" (")
                .plus(PosHelper.formatCurrency(
                    currencyCode = null,
                    amount = order.tax!!.value)).plus("%)")
            val summaryRow = sb3.toString()
            binding.summaryRow.setText(StringBuilder(summaryRow))

            val emailCustomer = PosHelper.formatCurrency(currencyCode = null, amount = order.tax!!.price)
            binding.emailLayout.setText(emailCustomer)
        } ?: run {
            binding.footerLayout.visibility = View.GONE
        }
        run {
            // Null products become an empty list, which hides the product row instead of building
            // an adapter.
            val mutableList = order.products.orEmpty().toMutableList()
            if (mutableList.isEmpty()) {
                binding.filterRow.visibility = View.GONE
            } else {
                binding.filterRow.visibility = View.VISIBLE
                val adapter = app.adapter.PosListAdapter(11, mutableList)
                binding.previewPanel.setAdapter(adapter)
                val layoutManager = LinearLayoutManager(this)
                binding.previewPanel.setLayoutManager(layoutManager)
            }
        }

        val tableName = order.tableName
        val customer = binding.statusText
        // tableName wins over tableNo, then the customer name; for example, a null tableName with
        // tableNo 5 shows the table label followed by 5.
        if (tableName != null || order.tableNo != null) {
            val tableText = "${getString(R.string.label_table_number)} ${order.tableName ?: order.tableNo}"
            val sb4 = StringBuilder(tableText)
            customer.setText(sb4)
        } else if (order.customer?.name != null) {
            customer.setText(order.customer!!.name)
        } else {
            // Only in this case, with neither table nor customer, are the owner's orders observed
            // and handed to CashdrawerHandler.
            customer.setText(getString(R.string.action_select_customer))
            val ownerUid = getSessionManager().getUser().ownerUid.toString()
            viewModel.repository
                .getOrders(ownerUid)
                .observe(this, FunctionObserver(3) {
                    CashdrawerHandler(22, this, binding).invoke(it) })
        }

        val serviceChargeItem = order.serviceChargeItem
        val linearLayout4 = binding.rootLayout

        // A non-null service charge item shows its container with a fixed-size list; otherwise the
        // container is hidden.
        serviceChargeItem?.let { item ->
            linearLayout4.visibility = View.VISIBLE
            val posOrderItemListAdapter = MultiTypeAdapter(this, item)
            val layoutManager = LinearLayoutManager(this)

            binding.itemList.apply {
                this.layoutManager = layoutManager
                setHasFixedSize(true)
                adapter = posOrderItemListAdapter
            }
        } ?: run {
            linearLayout4.visibility = View.GONE
        }

        binding.firstCard.setOnClickListener(ReceiptOrderClickListener(this, 4))
    }



    /**
     * ReceiptFormatter.clearCache is called once for each entry in disposables, so an empty list
     * never calls it.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.forEach { disposable ->
            disposable.apply {
                ReceiptFormatter.clearCache()
            }
        }
    }
}
