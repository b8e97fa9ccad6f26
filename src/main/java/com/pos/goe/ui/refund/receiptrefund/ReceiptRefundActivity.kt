/*
 * Shows one refund's receipt and lets the user act on it. onCreate reads the RefundModel from the
 * intent and fills in the total, date, id and receipt-number views. It also wires each button to a
 * ReceiptRefundClickListener chosen by index. Business, printer and receipt LiveData, plus one
 * product load per refunded item, report to callbacks that are handed this activity. loadReceipt
 * starts a background reload, and onDestroy clears every ReceiptFormatter in subscriptions.
 */
package com.pos.goe.ui.refund.receiptrefund

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.RefundModel
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.dashboard.DashboardActivity
import app.ui.binding.ReceiptRefundBinding
import di.AppContainer
import app.receipt2.PosHelper
import app.receipt2.ReceiptFormatter
import app.util2.ValueHelpers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.dispatch2.MultiHandler
import app.product.edit.ProductStockViewModel
import app.itemupdate.FunctionObserver as LiveDataObserver
import app.printer.PrinterEntity
import receipt.ReceiptProductCallback
import ui.refund.receipt.ReceiptRefundClickListener
import ui.refund.receipt.ReceiptRefundDataCallback
import ui.refund.receipt.receiptNumberRetryCoroutine
import app.refund.confirm.RefundViewModel as ReceiptRefundViewModel
import util.StringJoiner
import app.coroutines.PermissionUtils
import java.text.SimpleDateFormat
import java.util.Locale

class ReceiptRefundActivity : BaseActivity() {

    lateinit var binding: ReceiptRefundBinding
    lateinit var viewModel: ReceiptRefundViewModel
    lateinit var refund: RefundModel
    /**
     * These start as null; onCreate sets currency from the session.
     */
    var businessModel: BusinessModel? = null
    var currency: String? = null
    var items: List<PrinterEntity>? = null

    lateinit var  productViewModel: ProductStockViewModel


    companion object {

        /**
         * Passed as the last argument to every ReceiptProductCallback built in onCreate.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Shows the restoring message first. The reload then runs on the IO dispatcher inside
     * lifecycleScope, so it is cancelled when the activity is destroyed.
     */
    fun loadReceipt() {
        val progressMessage = getString(R.string.restoring)
        PermissionUtils.showMessage(this, progressMessage)

        // Only one reload runs at a time
        loadJob?.cancel()
        // On the first call loadJob is null, so the safe-call cancel before this does nothing.
        loadJob = lifecycleScope.launch(Dispatchers.IO) { receiptNumberRetryCoroutine() }  }

    /**
     * onDestroy calls clearCache on each entry.
     */
    val subscriptions: ArrayList<ReceiptFormatter> = arrayListOf()
    var loadJob: Job? = null

    /**
     * The default back handling runs first. Then the dashboard is opened and this activity is
     * finished.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, DashboardActivity::class.java))
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReceiptRefundBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val factory = AppContainer.from(this)
        viewModel = ViewModelProvider(this, factory).get(ReceiptRefundViewModel::class.java)


        val uid = session().getPreferredUser().ownerUid.toString()
        this.currency = session().getPreferredCurrency()


        // The index passed to each callback selects which result it handles: 0 for the business, 1
        // for the printers, 2 for the receipt.
        viewModel.repository.getBusiness(uid).observe(this, LiveDataObserver(0, ReceiptRefundDataCallback(this, 0)))
        viewModel.repository.observePrinters().observe(this, LiveDataObserver(0, ReceiptRefundDataCallback(this, 1)))

        // The "refund" extra is required: if it is missing, the non-null assertion throws and the
        // screen never opens.
        this.refund = intent.extras?.getParcelable<RefundModel>("refund")!!
        productViewModel = ViewModelProvider(this, factory).get(ProductStockViewModel::class.java)
        // createdAtStr stays null when the refund has no creation time, and that null is passed to
        // every product callback.
        val createdAt = refund.createdAt?.toDate()
        var createdAtStr: String? = null
        createdAt?.let {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            createdAtStr =  dateFormat.format(it)
        }

        // Items without a productId are skipped. A null quantity is passed as 0.
        refund.products?.forEach{ item ->
            item.productId?.let {
                productViewModel.loadProduct(it,
                    ReceiptProductCallback(
                        this,
                        item,
                        item.quantity?.toInt() ?: 0,
                        createdAtStr,
                        uid,
                        DEFAULT_INDEX
                    )
                ) }
        }

        val totalFormatted = PosHelper.formatCurrency(this.currency, refund.totalPrice)
        binding.totalText.text = totalFormatted


        val formattedTime = refund.createdAt?.let { timestamp ->
            val millis = timestamp.seconds * 1000 + timestamp.nanoseconds / 1_000_000
            ValueHelpers.formatDate(millis, SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault()))
        }
        // Set to null when createdAt is null.
        binding.dateText.text = formattedTime
        // substring(0, 6) needs an id of at least six characters.
        binding.idText.text = StringBuilder(StringJoiner.join(getString(R.string.order_id), " ",
            refund.id?.substring(0,6)))

        // The integer tells the shared listener class which action to run: 0 to 3 for the four
        // buttons, 4 for the action image.
        binding.backButton.setOnClickListener(ReceiptRefundClickListener(this@ReceiptRefundActivity, 0))

        binding.primaryButton.setOnClickListener(ReceiptRefundClickListener(this@ReceiptRefundActivity, 1))

        binding.secondaryButton.setOnClickListener(ReceiptRefundClickListener(this@ReceiptRefundActivity, 2))

        binding.tertiaryButton.setOnClickListener(ReceiptRefundClickListener(this@ReceiptRefundActivity, 3))

        // The receipt QR code is shown only when an order key is stored
        try {
            // Any exception in this block is printed and ignored, so the rest of onCreate still
            // runs.
            val orderKey = MultiHandler.qrReceiptPref.preferences?.getString("order_key_qr", null)
            if (orderKey != null) {
                val finalOrderHash = android.support.v4.media.session.a_2.k(refund.id.toString(), orderKey)
                val locale = android.support.v4.media.session.a_2.s(resources)

                val fullUrl = "https://receipt.shop.example/?o=$finalOrderHash$locale"
                com.bumptech.glide.c_2.n(binding.BarcodeImage, fullUrl)

                // Falls back to the first six characters of the id when there is no receiptNumber.
                binding.receiptNumberText.text = getString(
                    R.string.receipt_number,
                    (refund.receiptNumber ?: refund.id?.substring(0, 6)).toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.actionImage.setOnClickListener(ReceiptRefundClickListener(this@ReceiptRefundActivity, 4))

        // The receipt is observed only when the refund has an id.
        refund.id?.let {
            viewModel.repository.getReceipt(it).observe(this, LiveDataObserver(0, ReceiptRefundDataCallback(this, 2)))
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.forEach { it.clearCache() }
    }
}
