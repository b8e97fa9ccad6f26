/*
 * Shows one refund receipt and prepares its sharing and printing actions. onCreate reads the
 * preferred currency, takes the ReceiptModel parcel from the intent, and requires its refund and
 * product list. It then fills the binding with the products, number, totals, status, date,
 * reference, channel, discount or tax section, and a QR image. Business and printer data arrive
 * later through LiveData observers that hand off to DetailRefundCallback with indexes 0 and 1.
 * business and printers start as null, so code reading them must allow for data that has not yet
 * loaded.
 */
package com.pos.goe.ui.receipts.detail

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PosListAdapter
import app.base.BaseActivity
import app.cart.ItemListAdapter
import app.callback.ClickCallback as ItemCallback
import app.itemupdate.FunctionObserver
import app.receipt2.PosHelper
import app.receipt2.ReceiptFormatter
import app.receipt4.DetailRefundCallback
import app.receipt4.DetailRefundClickListener
import app.receipt4.TransactionDetailViewModel
import androidx.lifecycle.ViewModelProvider as ModelProvider
import app.ui.binding.DetailRefundBinding
import app.util2.ValueHelpers
import common.collectTaxesInTransaction
import app.channel.ChannelNameResolver
import di.AppContainer
import app.printer.PrinterEntity
import com.google.gson.Gson as JsonConverter
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.RefundModel
import com.pos.goe.data.model.transaction.Product
import java.text.SimpleDateFormat
import java.util.Locale
import android.support.v4.media.session.a_2
import app.dispatch2.MultiHandler as PreferencesHolder
import com.bumptech.glide.c_2

class DetailRefundActivity: BaseActivity(){
    lateinit var currency : String
    lateinit var binding : DetailRefundBinding
    lateinit var viewModel: TransactionDetailViewModel
    lateinit var receipt: ReceiptModel
    lateinit var listItem : List<Product>
    lateinit var refund : RefundModel
    var business: BusinessModel? = null
    var printers: List<PrinterEntity>? = null
    /**
     * Every ReceiptFormatter held here is closed in onDestroy.
     */
    val subscriptions = ArrayList<ReceiptFormatter>()

    companion object{
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DetailRefundBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val producerFactory = AppContainer.getInstance(this)

        viewModel = ModelProvider(this,producerFactory).get(TransactionDetailViewModel::class.java)
        val sharedPreferences = getSharedPreferences("sp", Context.MODE_PRIVATE)
        val gson = JsonConverter()
        // Falls back to "IDR" when no preferred currency is stored.
        val localCurrency = sharedPreferences.getString("preferred_currency","IDR")
        currency = localCurrency!!
        // The activity needs a "receipt refund" parcel whose refund and product list are non-null;
        // a missing one throws here or at the next lines.
        val data = intent.extras?.getParcelable<ReceiptModel>("receipt refund")!!
        receipt = data
        refund = receipt.refund!!
        listItem = refund.products!!

        val storeColumn = session().getPreferredUser()
        val businessIdentity = storeColumn.ownerUid.toString()

        val businessLiveModel = viewModel.repository.getBusiness(businessIdentity)
        businessLiveModel.observe(this,FunctionObserver(18,DetailRefundCallback(this,0)))

        val userLiveModel = viewModel.repository.observePrinters()
        userLiveModel.observe(this,FunctionObserver(18,DetailRefundCallback(this,1)))

        val adapter = PosListAdapter(14, this, listItem)
        val layoutManager = LinearLayoutManager(this)
        binding.rvProducts.layoutManager = layoutManager
        binding.rvProducts.setHasFixedSize(true)
        binding.rvProducts.adapter = adapter
        adapter.extra = ItemCallback(17)

        val titleText = getString(R.string.title_refund)
        // Uses the receipt number when present, otherwise the first six characters of the refund
        // id.
        val numberText = refund.receiptNumber ?: refund.id?.substring(0,6)
        val receiptNumberRefund = "$titleText $numberText"
        binding.tvReceiptNumber.text = receiptNumberRefund

        // The subtotal is formatted without a currency, while the grand total below carries the
        // preferred one.
        val subtotal = PosHelper.formatPrice(null, refund.subtotal)
        binding.tvSubtotal.text = subtotal

        val grandTotal = PosHelper.formatPrice(currency,refund.totalPrice)
        binding.tvTotal.text = grandTotal

        binding.tvStatus.text = refund.status

        val time = refund.createdAt?.let {
            // Joins the timestamp's two parts into epoch milliseconds; for example, 12 seconds and
            // 345000000 nanoseconds give 12000 + 345 = 12345 ms.
            val millis = it.seconds * 1000 + it.nanoseconds / 1000000
            ValueHelpers.formatDate(millis, SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault()))
        }
        binding.tvDate.text = time

        val refRefund = getString(R.string.title_refund_number)
        val refId = refund.receiptId?.substring(0,6)
        val refundNumber = "$refRefund $refId"
        binding.tvReferenceNumber.text = refundNumber

        binding.tvChannel.text = ChannelNameResolver.getChannelName(binding.tvChannel.context, refund.channelModel)
        ChannelNameResolver.loadChannelIcon(binding.imgChannel, refund.channelModel)

        //Layout Discount
        val discount= refund?.discount
        // The discount row appears only when a discount value exists; a "Percent" unit appends "%"
        // after the formatted value, and any other unit leaves it bare.
        if (discount?.value != null) {
            var unit = ""
            if (discount.unit == "Percent") { unit = "%" }
            binding.layoutDiscount.visibility = View.VISIBLE
            val titleDiscount = getString(R.string.title_discount)
            val textDiscount = "${titleDiscount} : ${discount.name} (${PosHelper.formatPrice(null, discount.value)}$unit)"
            binding.tvDiscountLabel.text = StringBuilder(textDiscount)
            binding.tvDiscountPrice.text = StringBuilder("- ${PosHelper.formatPrice(null, discount.price)}")
        } else {
            binding.layoutDiscount.visibility = View.GONE
        }

        //Layout Tax
        val tax  = refund?.tax
        Log.d("mylogg","mylogg $tax")
        // A transaction-level tax is shown only when it has a value and a non-zero price;
        // otherwise taxes are gathered per item below.
        if (tax?.value != null && tax.price != 0.0f){
            binding.layoutTax.visibility = View.VISIBLE
            val titleTax = getString(R.string.title_tax)
            val labelTax = "$titleTax :"
            val nameTax = tax.name
            val txtTax = "${labelTax} $nameTax (${PosHelper.formatPrice(null, tax.value)}"
            // The closing "%)" is always added, so the tax value is always shown as a percentage.
            val textTax = "$txtTax%)"
            binding.tvTaxLabel.text = StringBuilder(textTax)
            binding.tvTaxPrice.text = PosHelper.formatPrice(null, tax.price)
        } else {
            binding.layoutTax.visibility = View.GONE
            // When the collected per-item taxes are empty, the items section is hidden.
            val refundItems = collectTaxesInTransaction(listItem)
            if (refundItems.isEmpty()){
                binding.layoutItems.visibility = View.GONE
            } else {
                binding.layoutItems.visibility = View.VISIBLE
                val itemAdapter = ItemListAdapter(1, ArrayList<Any?>(refundItems), false)
                binding.rvItems.adapter = itemAdapter
                val layoutIemManager = LinearLayoutManager(this)
                binding.rvItems.layoutManager = layoutIemManager
            }
            // The product adapter gets the item taxes only in this branch, so its selection stays
            // unchanged when a transaction-level tax is shown.
            adapter.selection = refundItems
            adapter.refresh()
        }

        // Any exception while building the QR code is only printed, which leaves the QR image and
        // its label unset.
        try {
            val cookieUrl = "https://receipt.example/?h="
            val preferences = PreferencesHolder.qrReceiptPref.preferences
            val cookieKey = preferences?.getString("receipt_key_qr", null)
            // The QR code and its label are built only when a key is stored under
            // "receipt_key_qr".
            if (cookieKey != null ){
                val tempRefId = refund.id.toString()
                val refCode = a_2.k(tempRefId,cookieKey)
                val openType = a_2.s(resources)
                // The final URL is the base address, then the code derived from the refund id and
                // key, then the suffix derived from resources.
                val finalUrl = "$cookieUrl$refCode$openType"
                c_2.n(binding.BarcodeImage, finalUrl)
                val rNumber = refund.receiptNumber ?: refund.id?.substring(0,6)
                binding.tvQrLabel.text = getString(R.string.refund_splitbill_label,rNumber.toString())
            }
        } catch (e: Exception){
            e.printStackTrace()
        }

        // All four buttons share one listener class, and the index passed in tells them apart.
        binding.btnShare.setOnClickListener(DetailRefundClickListener(this, 0))
        binding.btnMenu.setOnClickListener(DetailRefundClickListener(this, 1))
        binding.btnClose.setOnClickListener(DetailRefundClickListener(this, 2))
        binding.btnPrint.setOnClickListener(DetailRefundClickListener(this, 3))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes each collected formatter when the screen is destroyed.
        subscriptions.forEach { it.close() }
    }
}
