/*
 * Shows the receipt for a pay-later (credit) transaction and lets the user print, share or pay the
 * rest of a split bill. onCreate reads the CreditModel and split-bill figures from the intent,
 * then registers LiveData observers as PayLaterCallback objects, each told apart by an integer
 * code. It asks for every product through ProductLoadCallback and fills the bound views: date,
 * receipt number, totals, channel, optional QR code, discount, product and service-charge lists.
 * Clicks go to PayLaterClick objects, also keyed by integer codes. refreshReceipt rebuilds the
 * screen by recreating the activity, and onDestroy clears the cache of every formatter held in
 * lruCache.
 */
package com.pos.goe.ui.payment.receiptpaylater

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.ui.binding.ActivityReceiptPayLaterBinding as ReceiptPayLaterBinding
import app.channel.ChannelNameResolver
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.CreditModel
import com.pos.goe.data.model.base.array.ServiceChargeItem
import com.pos.goe.data.model.transaction.Product
import app.util2.ValueHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.receipt3.ProductQuantityCallback as ProductLoadCallback
import app.owner.ui.OwnerViewModel
import app.receipt2.PosHelper
import app.receipt2.ReceiptFormatter
import app.dispatch2.MultiHandler as ReceiptPreferences
import app.product.edit.ProductStockViewModel
import app.receipt3.ReceiptPaymentViewModel as ReceiptViewModel
import app.ui.adapter.MultiTypeAdapter
import app.adapter.PosListAdapter
import kotlinx.coroutines.withContext
import androidx.activity.addCallback
import app.coroutines.PermissionUtils
import factory.ViewModelFactory
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Every lateinit field here is assigned in onCreate, so none may be read before it runs.
 */
class ReceiptPayLaterActivity : BaseActivity() {
    lateinit var binding: ReceiptPayLaterBinding
    lateinit var viewModel: ReceiptViewModel
    lateinit var data: CreditModel
    var businessModel: BusinessModel? = null
    var sessionKey: String? = null
    lateinit var paymentViewModel: OwnerViewModel
    lateinit var productViewModel: ProductStockViewModel
    /**
     * Split-bill state comes from intent extras; the footer shows paidSplitTotal against
     * splitTotal, so a missing extra reads as 0.
     */
    var isSplitBill = false
    var items: ArrayList<Any?>? = null
    var serviceCharges: List<ServiceChargeItem>? = null
    var paidSplitTotal = 0
    var splitTotal = 0
    /**
     * Holds the pending recreate launched by refreshReceipt, so a newer refresh can cancel an
     * older one.
     */
    var loadingJob: Job? = null
    /**
     * Despite its name this is a plain list with no eviction; onDestroy walks it to clear each
     * formatter's cache.
     */
    val lruCache = ArrayList<ReceiptFormatter>()

    fun refreshReceipt() {
        val snack = getString(R.string.text_refresh_receipt)
        PermissionUtils.showToast(this, snack)
        // Cancelling first means back-to-back refreshes recreate the activity at most once from a
        // still-pending job.
        loadingJob?.cancel()
        // The job starts on IO but switches straight to Main, because Activity.recreate must run
        // on the UI thread.
        loadingJob = lifecycleScope.launch(Dispatchers.IO) { withContext(Dispatchers.Main) { recreate() } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReceiptPayLaterBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        val factory = ViewModelFactory.getInstance(this)
        viewModel = ViewModelProvider(
            this, factory
        ).get(
            ReceiptViewModel::class.java
        )

        // The "pay later" extra is required: a missing extra throws NullPointerException and a
        // non-CreditModel value throws ClassCastException.
        data = intent.getParcelableExtra<Parcelable>("pay later")!! as CreditModel
        isSplitBill = intent.getBooleanExtra("is_split_bill_trx", false)
        paidSplitTotal = intent.getIntExtra("paid_split_total", 0)
        splitTotal = intent.getIntExtra("split_total", 0)

        // The string template turns a null ownerUid into the text "null" rather than failing.
        val ownerId = "${
            remoteConfigHolder.currentUser().ownerUid
        }"
        sessionKey = remoteConfigHolder.currencyCode

        // Codes 0 and 1 tell PayLaterCallback which source is reporting: business data or
        // printers.
        viewModel.repository.getBusiness(ownerId).observe(
            this, PayLaterCallback(this, 0)
        )

        viewModel.repository.observePrinters().observe(
            this, PayLaterCallback(this, 1)
        )

        paymentViewModel = ViewModelProvider(
            this, factory
        ).get(
            OwnerViewModel::class.java
        )

        productViewModel = ViewModelProvider(
            this, factory
        ).get(
            ProductStockViewModel::class.java
        )

        // dateString stays null when createdAt is missing and is passed unchanged to every product
        // callback.
        var dateString: String? = null
        val createdAt = data.createdAt
        if (createdAt != null) {
            val date = createdAt.toDate()
            @Suppress("SpellCheckingInspection")
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            dateString = dateFormat.format(date)
        }

        val products = data.products
        if (products != null) {
            for (item in products) {
                val productId = item.productId
                // Products without an id are skipped; a null quantity is requested as 0.
                if (productId != null) {
                    val quantity = item.quantity
                    val amount = quantity?.toInt() ?: 0
                    productViewModel.loadProduct(
                        productId,
                        ProductLoadCallback(this, item, amount, dateString, ownerId, 3)
                    )
                }
            }
        }

        // Inside apply, this is the binding, so the activity must be named as
        // this@ReceiptPayLaterActivity.
        binding.apply {
            backLayout.setOnClickListener(PayLaterClick(this@ReceiptPayLaterActivity, 0))
            binding.printButton.setOnClickListener(PayLaterClick(this@ReceiptPayLaterActivity, 1))
            binding.shareButton.setOnClickListener(PayLaterClick(this@ReceiptPayLaterActivity, 2))

            val payLaterTime = data.payLaterTime
            val formattedDate = if (payLaterTime != null) {
                // Converts the seconds-plus-nanoseconds timestamp to milliseconds, e.g. 10 s and
                // 500000000 ns give 10000 + 500 = 10500 ms.
                val millis = payLaterTime.seconds * 1000 + payLaterTime.nanoseconds / 1000000
                ValueHelpers.formatDate(
                    millis, SimpleDateFormat(
                        "E, dd MMM yy - HH:mm", Locale.getDefault()
                    )
                )
            } else null
            // With no payLaterTime the date view is set to null and so shows nothing.
            binding.payLaterDate.text = formattedDate

            // Without a receipt number, the first six characters of the id are shown
            val receiptLabel = getString(R.string.text_receipt_number)
            val receiptNumber = data.receiptNumber ?: data.id?.substring(0, 6)
            binding.receiptNumberLabel.text = StringBuilder("$receiptLabel $receiptNumber")

            // Only the total is formatted with sessionKey; subtotal, discount value and discount
            // price pass null.
            binding.totalPrice.text = PosHelper.formatCurrency(sessionKey, data.totalPrice)
            binding.subtotalPrice.text = PosHelper.formatCurrency(null, data.subtotal)

            binding.channelName.text = ChannelNameResolver.getChannelName(
                binding.channelName.context, data.channelModel
            )
            ChannelNameResolver.loadChannelIcon(binding.imgChannel, data.channelModel)

            // The QR code is only shown when an order key is stored
            try {
                // Any exception in the QR step is caught and printed, so the rest of the receipt
                // still renders.
                val orderKey =
                    ReceiptPreferences.qrReceiptPref.preferences?.getString("order_key_qr", null)
                if (orderKey != null) {
                    val orderKeyQr = android.support.v4.media.session.a_2.k("${data.id}", orderKey)
                    val appUrl = "https://receipt.shop.example/?o=$orderKeyQr${android.support.v4.media.session.a_2.s(resources)}"
                    com.bumptech.glide.c_2.n(binding.BarcodeImage, appUrl)
                    val receiptTextNumber =
                        data.receiptNumber ?: data.id?.substring(0, 6)
                    binding.receiptNumberValue.text = getString(
                        R.string.text_waiter_receipt_order_key, "$receiptTextNumber"
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            binding.closeImage.setOnClickListener(PayLaterClick(this@ReceiptPayLaterActivity, 3))

            val discount = data.discount
            val value = discount?.value
            // The discount row appears only when both the discount and its value are present;
            // otherwise it is hidden.
            if (discount != null && value != null) {
                val unit = discount.unit
                // Only the exact unit "Percent" adds a "%" after the formatted value; any other
                // unit adds nothing.
                val unitSymbol = if (unit == "Percent") "%" else ""
                binding.discountLayout.visibility = View.VISIBLE

                val discountLabel = getString(R.string.text_payment_item_discount)
                val discountName = discount.name
                val discountValue = PosHelper.formatCurrency(null, discount.value)
                val discountText = "$discountLabel : $discountName ($discountValue$unitSymbol)"
                binding.discountName.text = StringBuilder(discountText)

                val discountAmount = PosHelper.formatCurrency(null, discount.price)
                binding.discountPrice.text = StringBuilder("- $discountAmount")
            } else {
                binding.discountLayout.visibility = View.GONE
            }

            // A null product list counts as empty and hides the products section.
            val productList = data.products ?: emptyList()
            val formattedList: ArrayList<Any?> = ArrayList(productList)
            when {
                formattedList.isEmpty() -> binding.productsLayout.visibility = View.GONE
                else -> {
                    binding.productsLayout.visibility = View.VISIBLE

                    val adapter = PosListAdapter(14, this@ReceiptPayLaterActivity, formattedList)
                    binding.productList.adapter = adapter
                    binding.productList.layoutManager = LinearLayoutManager(this@ReceiptPayLaterActivity)
                }
            }

            val creditId = data.id
            // Both receipt observers are registered only for a credit with an id; they watch the
            // same getReceipt source under codes 2 and 3.
            if (creditId != null) {
                viewModel.repository.getReceipt(creditId).observe(
                    this@ReceiptPayLaterActivity, PayLaterCallback(this@ReceiptPayLaterActivity, 2)
                )

                viewModel.repository.getReceipt(creditId).observe(
                    this@ReceiptPayLaterActivity, PayLaterCallback(this@ReceiptPayLaterActivity, 3))
            }

            when {
                isSplitBill -> when {
                    // While parts remain unpaid, e.g. 1 of 3, the footer button shows "1" and "3"
                    // and back and share are hidden. Once paidSplitTotal reaches splitTotal, the
                    // label shows and the split state is cleared.
                    paidSplitTotal < splitTotal -> {
                        binding.splitPayButton.visibility = View.VISIBLE
                        binding.splitPayButton.setOnClickListener(PayLaterClick(this@ReceiptPayLaterActivity, 4))

                        binding.backLayout.visibility = View.GONE
                        this@ReceiptPayLaterActivity.binding.shareButton.visibility = View.GONE
                        binding.splitPayButton.text = getString(
                            R.string.pay_split_receipt_footer, "$paidSplitTotal", "$splitTotal")
                    }
                    else -> {
                        binding.splitTotalLabel.visibility = View.VISIBLE

                        remoteConfigHolder.clearSplitBill()
                    }
                }
            }

            // Back presses are routed through PayLaterCallback code 4 with a null value rather
            // than the default finish. The callback is tied to this activity's lifecycle.
            this@ReceiptPayLaterActivity.onBackPressedDispatcher.addCallback(this@ReceiptPayLaterActivity, true) {
                PayLaterCallback(this@ReceiptPayLaterActivity, 4).onChanged(null)
            }

            // A null service-charge list leaves both views as laid out. An empty list hides the
            // section and its header.
            when(val serviceItems = data.serviceCharge) {
                null -> {}
                else -> {
                    when {
                        serviceItems.isNotEmpty() -> {
                            binding.serviceChargeLayout.visibility = View.VISIBLE

                            val adapter = MultiTypeAdapter(this@ReceiptPayLaterActivity, serviceItems)
                            binding.serviceChargeList.layoutManager = LinearLayoutManager(this@ReceiptPayLaterActivity)
                            // The service-charge list is set to fixed size, so adapter content
                            // changes do not resize the RecyclerView.
                            binding.serviceChargeList.setHasFixedSize(true)
                            binding.serviceChargeList.adapter = adapter
                        }
                        else -> {
                            binding.serviceChargeLayout.visibility = View.GONE
                            binding.serviceChargeHeader.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each formatter added to lruCache during the activity's life gets its cache cleared here.
        for (receiptFormatter in lruCache) {
            receiptFormatter.clearCache()
        }
    }
}
