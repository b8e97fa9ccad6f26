/*
 * Shows the receipt screen for a paid transaction, filled from the transaction passed in the
 * launching intent: totals, discount, taxes, product lines, payment method, channel, service
 * charges and an optional QR receipt. For a transaction without a credit id, onCreate also loads
 * each product line through a ProductQuantityCallback. It then observes business, printer,
 * transaction and transaction-item data, and each result goes to a ReceiptPaymentCallback built
 * around this activity. Buttons share ReceiptPaymentClickListener, with a different index for each
 * action. reloadData and printReceipt run their helpers on the IO dispatcher inside
 * lifecycleScope, and Firestore registrations collected in subscriptions are removed in onDestroy.
 */
package com.pos.goe.ui.payment.receiptpayment

import app.ui.binding.ActivityReceiptPaymentBinding as ReceiptPaymentBinding

import app.coroutines.PermissionUtils


import app.util2.ValueHelpers

import app.ui.adapter.MultiTypeAdapter
import app.adapter.PosListAdapter
import app.cart.ItemListAdapter
import common.collectTaxesInTransaction

import android.os.Bundle
import android.support.v4.media.session.a_2
import android.view.KeyEvent
import android.view.View

import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import com.bumptech.glide.c_2
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.transaction.Product

import app.receipt3.ReceiptPaymentViewModel as ReceiptViewModel

import app.receipt2.PosHelper as PriceFormatter
import com.google.firebase.firestore.ListenerRegistration as Subscription

import java.text.SimpleDateFormat
import java.util.Locale

import di.AppContainer

import app.receipt3.ReceiptPaymentClickListener
import app.receipt3.ReceiptPaymentCallback
import app.receipt3.waitForCounterReceipt
import app.receipt3.printPayments
import app.receipt2.ReceiptFormatter
import app.receipt3.ReceiptPaymentViewModel

import app.product.edit.ProductStockViewModel as ProductViewModel

import app.receipt3.ProductQuantityCallback

import app.base.BaseActivity

import app.channel.ChannelNameResolver

import app.dispatch2.MultiHandler as QrReceiptPreference

import app.itemupdate.FunctionObserver

/**
 * Members are public because the receipt3 callbacks, listeners and helpers receive this activity
 * and read or replace its state. The lateinit fields are valid only after onCreate assigns them,
 * so a helper that runs earlier would throw.
 */
class ReceiptPaymentActivity : BaseActivity() {

    lateinit var binding: ReceiptPaymentBinding
    lateinit var viewModel: ReceiptPaymentViewModel
    lateinit var receiptViewModel: ReceiptViewModel
    lateinit var productViewModel: ProductViewModel
    lateinit var transaction: TransactionModel
    /** The names the receipt3 helpers use for [transaction] and the session. */
    var data: TransactionModel
        get() = transaction
        set(value) { transaction = value }
    fun settings() = sessionManager()
    lateinit var currency: String
    /**
     * Split-bill state comes from the intent extras "is_split_bill_trx", "paid_split_total" and
     * "split_total". It decides whether the next-split button or the paid label is shown.
     */
    var isSplitBill = false
    var businessModel: BusinessModel? = null
    /**
     * Not assigned anywhere in this class.
     */
    var pendingItems: List<app.printer.PrinterEntity>? = null

    var items: ArrayList<String>? = null
    /**
     * Firestore listener registrations added here are detached in onDestroy. A registration
     * missing from this list stays attached after the screen closes.
     */
    val subscriptions = arrayListOf<Subscription>()

    var paidSplitTotal = 0
    var splitTotal = 0
    /**
     * Holds the running reload so that a new reloadData call can cancel it before starting
     * another.
     */
    var reloadJob: Job? = null
    var discounts: ArrayList<Any>? = null
    val receiptFormatters = ArrayList<ReceiptFormatter>()
    /**
     * Not assigned within this class.
     */
    var fromHistory = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReceiptPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // DI
        val vmFactory = AppContainer.getInstance(this)
        // All the view models come from the same AppContainer factory, scoped to this activity.
        viewModel = ViewModelProvider(this, vmFactory)[ReceiptPaymentViewModel::class.java]


        // The transaction extra is required. If it is missing, the non-null assertion throws
        // before any view is filled.
        transaction = intent.getParcelableExtra("transaction")!!
        isSplitBill = intent.getBooleanExtra("is_split_bill_trx", false)
        paidSplitTotal = intent.getIntExtra("paid_split_total", 0)
        splitTotal = intent.getIntExtra("split_total", 0)

        val ownerUid = sessionManager().getUser().ownerUid.toString()

        // Each observe call passes this activity as the lifecycle owner, so results are delivered
        // only while the screen is alive.
        viewModel.repository.getBusiness(ownerUid).observe(
            this,
            FunctionObserver(9, ReceiptPaymentCallback(this, 0))
        )
        viewModel.repository.observePrinters().observe(
            this,
            FunctionObserver(9, ReceiptPaymentCallback(this, 1))
        )

        receiptViewModel = ViewModelProvider(this, vmFactory)[ReceiptViewModel::class.java]

        productViewModel = ViewModelProvider(this, vmFactory)[ProductViewModel::class.java]


        // Locale.US keeps the date digits and pattern the same whatever the device locale, so
        // every product update gets a date key of one shape. A null createdAt passes a null date
        // on.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val transactionDate = transaction.createdAt?.let { format.format(it.toDate()) }

        // Stock is updated per product line; lines with no product id are skipped, and a missing
        // quantity counts as zero. A credit's payment takes none: its goods left the stock when the
        // credit was made (ReceiptPayLaterActivity).
        if (transaction.creditId == null) transaction.products?.forEach {
            if (it.productId != null) {
                val quantity = (it.quantity ?: 0).toInt()
                productViewModel.loadProduct(
                    it.productId,
                    ProductQuantityCallback(this, it, quantity, transactionDate, ownerUid, 4)
                )
            }
        }

        currency = sessionManager().getCurrency()
        binding.btnFinish.setOnClickListener(ReceiptPaymentClickListener(this, 0))
        // The finish button starts focused so that a hardware keyboard's Enter closes the receipt.
        // The Tab handlers below keep focus on it.
        binding.btnFinish.requestFocus()



        binding.btnSendReceipt.setOnClickListener(ReceiptPaymentClickListener(this, 1))
        binding.btnPrintReceipt.setOnClickListener(ReceiptPaymentClickListener(this, 2))

        val payment = transaction.payment
        val timestamp = payment?.time

        val dateString = if (payment != null && timestamp != null) {
            // Converts the Firestore timestamp to epoch milliseconds. For example, 1700000000
            // seconds and 250000000 nanoseconds give 1700000000000 + 250 = 1700000000250. Without
            // a payment or a time, the payment-time text is cleared.
            val millis = timestamp.seconds * 1000 + timestamp.nanoseconds / 1_000_000
            ValueHelpers.formatDate(
                millis,
                SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault())
            )
        } else null

        binding.tvPaymentTime.text = dateString

        // Falls back to the first six characters of the id when there is no receipt number. For
        // example, id "abc123xyz" gives "abc123".
        val number = transaction.receiptNumber ?: transaction.id?.substring(0, 6)

        val label = getString(R.string.receipt_payment_number_title) + " " + number

        binding.tvReceiptNumber.text = StringBuilder(label)
        // The total gets the currency symbol. The subtotal, discount value and discount price are
        // formatted without one.
        val price = PriceFormatter.format(currency, transaction.totalPrice)
        binding.tvTotal.text = price
        val subtotal = PriceFormatter.format(null, transaction.subtotal)
        binding.tvSubtotal.text = subtotal


        binding.tvChannel.text = ChannelNameResolver.getChannelName(binding.tvChannel.context, transaction.channelModel)
        ChannelNameResolver.loadChannelIcon(binding.imgChannel, transaction.channelModel)


        // Any failure while building the QR receipt is only printed, so the rest of onCreate still
        // sets up the screen.
        try {
            val orderKey = QrReceiptPreference.qrReceiptPref.preferences?.getString("order_key_qr", null)


            // The QR image and its caption are set only when an order key is stored. Otherwise
            // both keep their layout defaults.
            if (orderKey != null) {

                // Order id combined with the stored order key for the receipt link
                val encoded = a_2.k(transaction.id.toString(), orderKey)
                val url = "https://receipt.shop.example/?o=" + encoded + a_2.s(resources)

                c_2.n(binding.BarcodeImage, url)
                // Uses the same receipt-number fallback as the header.
                val number = transaction.receiptNumber ?: transaction.id?.substring(0, 6)
                binding.tvQrReceipt.text = getString(R.string.url_qr, number.toString())

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }



        binding.imgReprint.setOnClickListener(ReceiptPaymentClickListener(this, 3))

        val discount = transaction.discount

        val discountValue = discount?.value

        // The discount block shows only when a discount value exists. A "Percent" unit appends
        // "%": value 10 named "Member" reads "Discount : Member (10%)", while any other unit shows
        // the bare value.
        if (discountValue != null) {
            binding.layoutDiscount.visibility = View.VISIBLE
            val unit = if (discount.unit == "Percent") "%" else ""
            binding.tvDiscountName.text = StringBuilder(
                getString(R.string.discount) +
                    " : " +
                    discount.name +
                    " (" +
                    PriceFormatter.format(null, discount.value) +
                    unit +
                    ")"
            )

            binding.tvDiscountPrice
                .text = StringBuilder("- ".plus(PriceFormatter.format(null, discount.price)))


        } else {
            binding.layoutDiscount.visibility = View.GONE
        }


        // Update Products Data

        val products = transaction.products ?: emptyList()

        // A mutable copy, so the adapter gets its own list. An empty product list hides the
        // products section rather than showing an empty recycler.
        val itemModels: MutableList<Product> = products
            .toMutableList()
        // Each tax's amount goes under the subtotal; the product lines show their price and tax initial.
        val taxes = collectTaxesInTransaction(itemModels)
        binding.rvTaxes.layoutManager = LinearLayoutManager(this)
        binding.rvTaxes.adapter = ItemListAdapter(1, ArrayList(taxes), false)

        val visibility: Int
        if (itemModels.isEmpty()) {
            visibility = View.GONE
            binding.layoutProducts.visibility = visibility
        } else {

            binding.layoutProducts.visibility = View.VISIBLE
            binding.rvProducts.adapter = PosListAdapter(14, this, itemModels).apply { selectionKotlin = taxes }
            binding.rvProducts.layoutManager = LinearLayoutManager(this)
        }


        // Payment Method Data
        val paymentMethod = transaction.payment?.method
        binding.tvPaymentMethod.text = paymentMethod


        // The checks go in order: method "Cash", then method "Card", then type "qris". A card
        // payment whose type is qris therefore shows the card icon. Cash is the only case that
        // shows the cash and change rows.
        if (transaction.payment?.method == "Cash") {

            binding.tvCashLabel.visibility = View.VISIBLE
            binding.tvCashValue.visibility = View.VISIBLE
            binding.tvChangeLabel.visibility = View.VISIBLE
            binding.tvChangeValue.visibility = View.VISIBLE

            // The non-null assertion holds because method matched "Cash", which requires payment
            // to be non-null.
            val cash = transaction.payment!!.cash?.cash
            binding.tvCashValue.text = PriceFormatter.format(currency, cash)
            val change = transaction.payment!!.cash?.change
            binding.tvChangeValue.text = PriceFormatter.format(currency, change)

            binding.imgPaymentMethod.setImageResource(R.drawable.ic_payment_cash)
            binding.tvPaymentMethod.text = getString(R.string.payment_method_cash)

        } else if (transaction.payment?.method == "Card") {
            binding.imgPaymentMethod.setImageResource(R.drawable.ic_payment_card)
            binding.tvPaymentMethod.text = getString(R.string.payment_method_card)

        } else if (transaction.payment?.type == "qris") {
            binding.imgPaymentMethod.setImageResource(R.drawable.ic_payment_qris)
            // For qris, the method text is hidden instead of relabelled, leaving only the icon.
            binding.tvPaymentMethod.visibility = View.GONE
        }


        // Live transaction and item updates are observed only when the transaction has an id.
        transaction.id?.let {

            viewModel.repository.getTransaction(ownerUid, it).observe(
                this,
                FunctionObserver(9, ReceiptPaymentCallback(this, 2))
            )

            viewModel.repository.getTransactionItems(it).observe(
                this,
                FunctionObserver(9, ReceiptPaymentCallback(this, 3))
            )

        }


        if (isSplitBill) {
            // While fewer splits are paid than exist, only the next-split button remains. For
            // example, 1 of 3 paid shows it with "1" and "3". Once paid equals or exceeds the
            // total, the paid label shows and the session's split bill is cleared.
            if (paidSplitTotal < splitTotal) {
                binding.btnNextSplitPayment.visibility = View.VISIBLE
                binding.btnNextSplitPayment.setOnClickListener(ReceiptPaymentClickListener(this, 4))
                binding.btnFinish.visibility = View.GONE
                binding.btnPrintReceipt.visibility = View.GONE

                binding.btnNextSplitPayment.text = getString(
                    R.string.split_bill_next_payment_button, paidSplitTotal.toString(), splitTotal.toString()
                )
            } else {
                binding.tvSplitBillPaid.visibility = View.VISIBLE
                sessionManager().clearSplitBill()
            }
        }

        // The back-press callback is registered enabled, so system back goes to
        // ReceiptPaymentCallback index 4 instead of the default finish.
        onBackPressedDispatcher.addCallback(this, true, ReceiptPaymentCallback(this, 4))

        val serviceCharges = transaction.serviceCharge

        // A null service-charge list leaves both views as the layout declares them. An empty list
        // hides the section and its label.
        if (serviceCharges != null) {
            if (serviceCharges.isEmpty()) {
                binding.layoutServiceCharge.visibility = View.GONE
                binding.tvServiceChargeLabel.visibility = View.GONE
            } else {
                binding.layoutServiceCharge.visibility = View.VISIBLE
                val serviceChargeAdapter = MultiTypeAdapter(this, serviceCharges)
                binding.rvServiceCharge.apply {
                    layoutManager = LinearLayoutManager(this@ReceiptPaymentActivity)
                    setHasFixedSize(true)
                    adapter = serviceChargeAdapter
                }
            }
        }


    }


    /**
     * Shows the status-change alert, then starts waitForCounterReceipt on IO. Cancelling the
     * previous job first keeps only one wait running when status changes arrive in quick
     * succession.
     */
    fun reloadData() {

        val alertMessage = getString(R.string.payment_status_change_text)

        PermissionUtils.showAlertMessage(this, alertMessage)

        reloadJob?.cancel(null)

        reloadJob = lifecycleScope.launch(
            Dispatchers.IO,
            block = { waitForCounterReceipt(this@ReceiptPaymentActivity) }
        )

    }

    fun printReceipt() {
        // Printing runs on IO so printer work does not block the main thread. Each call starts its
        // own coroutine, with no cancellation of earlier prints.
        lifecycleScope.launch(Dispatchers.IO) { printPayments(this@ReceiptPaymentActivity) }
    }

    /**
     * Removing every registration stops Firestore callbacks from reaching this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscriptions.forEach {
            it.remove()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Tab is consumed and sends focus back to finish, so keyboard focus never moves off that
        // button.
        if (keyCode == KeyEvent.KEYCODE_TAB) {
            binding.btnFinish.requestFocus()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {

        // Tab is also consumed on key-up, so neither half of the key press falls through to
        // default focus navigation.
        if (keyCode == KeyEvent.KEYCODE_TAB) {

            binding.btnFinish.requestFocus()

            return true
        }

        return super.onKeyUp(keyCode, event)
    }

    companion object {
        /**
         * Not referenced within this class.
         */
        const val NO_VALUE = 0
    }


}
