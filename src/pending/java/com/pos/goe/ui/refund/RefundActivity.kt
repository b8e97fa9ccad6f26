package com.pos.goe.ui.refund

import adapters.ProductAdapter
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import callback.ItemClickCallback
import com.pos.goe.R
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.base.array.ServiceChargeItem
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.databinding.RefundActivityBinding
import di.AppContainer
import loading.LoadProductsCoroutine
import app.refund.ui.RefundViewModel
import util.formatDate
import viewmodel.ViewModelProvider
import java.text.SimpleDateFormat
import java.util.Locale

class RefundActivity : BaseActivity() {

    private lateinit var binding: RefundActivityBinding
    private lateinit var viewModel: RefundViewModel

    private lateinit var transaction: TransactionModel
    private lateinit var adapter: ProductAdapter
    private lateinit var listProduct: List<Product>
    private lateinit var serviceCharges: List<ServiceChargeItem>
    private lateinit var outletName: String
    private val items = ArrayList<Product>()

    private var isRefunding = false
    private var totalRefund = 0f
    private val refundProducts = arrayListOf<Product>()

    var statusText = "Refunded"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RefundActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(RefundViewModel::class)
        // The "transaction" extra is required, and the !! throws if it is missing.
        transaction = intent.extras?.getParcelable("transaction")!!
        listProduct = intent.extras?.getSerializable("extra list products") as List<Product>
        // A null service-charge list is replaced with an empty list so that the refund always
        // receives a list.
        serviceCharges = transaction.serviceCharge ?: emptyList()
        // A true value for "is refund credit" replaces the status sent with the refund, which is
        // otherwise "Refunded".
        if (intent.getBooleanExtra("is refund credit",false))
            statusText = "Refund Credit"
        outletName = getSession().getOutletName()
        for (product in listProduct) {
            // Products with several units are split into one line per unit
            if (product.quantity!! > 1) {
                // Each of the quantity lines becomes its own item with quantity 1, so several
                // units of one product can be refunded one at a time.
                for (x in 1..(product.quantity ?: 1)) {
                    // Discount units other than "Percent" or "Amount", or a null discountValue,
                    // give no discount on the line.
                    val discountPrice =
                        if (product.discountValue != null) {
                            // A "Percent" discount is taken on the unit price, while an "Amount"
                            // discount is spread evenly across the units. For example, an Amount
                            // of 6 on 3 units gives 2 per line.
                            when (product.discountUnit) {
                                "Percent" -> product.price?.times(product.discountValue!!)
                                    ?.div(100)
                                "Amount" -> product.discountValue!!.div(product.quantity ?: 1)
                                else -> 0f
                            }
                        } else 0f
                    // The line total is unit price plus additionalPrice minus the discount share.
                    // For example, 10 + 2 − 2 = 10 for each unit.
                    val total =
                        if (product.additionalPrice != null) {
                            product.price?.plus(product.additionalPrice!!)?.minus(discountPrice!!)
                        } else product.price?.minus(discountPrice!!)
                    val item = Product(
                        product.id,
                        product.productId,
                        product.name,
                        product.price,
                        product.additionalPrice,
                        1,
                        product.price,
                        product.discountValue,
                        product.discountUnit,
                        discountPrice,
                        product.note,
                        product.variants,
                        total,
                        product.refundQuantity,
                        product.orderPrintAtBar,
                        product.trackStock,
                        product.type,
                        product.capitalPrice,
                        product.paket,
                        product.categoryId,
                        product.categoryName,
                        product.tax
                    )
                    refundProducts.add(item)

                    // totalRefund adds up every line, selected or not, and is sent in that form
                    // with the refund.
                    totalRefund += item.totalPrice!!
                }
            } else {
                // A product with a quantity of 0 or 1 is copied as it is and keeps its stored
                // subtotal, discountPrice and totalPrice.
                val item = Product(
                    product.id,
                    product.productId,
                    product.name,
                    product.price,
                    product.additionalPrice,
                    product.quantity,
                    product.subtotal,
                    product.discountValue,
                    product.discountUnit,
                    product.discountPrice,
                    product.note,
                    product.variants,
                    product.totalPrice,
                    product.refundQuantity,
                    product.orderPrintAtBar,
                    product.trackStock,
                    product.type,
                    product.capitalPrice,
                    product.paket,
                    product.categoryId,
                    product.categoryName,
                    product.tax
                )
                refundProducts.add(item)
                // The !! throws if a product has no totalPrice, which stops the screen from being
                // built.
                totalRefund += item.totalPrice!!
            }
        }
        adapter = ProductAdapter(refundProducts, this)
        adapter.f()
        binding.productList.apply {
            layoutManager = LinearLayoutManager(this@RefundActivity)
            setHasFixedSize(true)
            adapter = this@RefundActivity.adapter
            g(LoadProductsCoroutine(this@RefundActivity))
        }
        adapter.itemClick = ItemClickCallback(this@RefundActivity)
        var strLabel = resources.getString(R.string.label)
        // substring(0, 6) throws when the id has fewer than six characters. A null id leaves the
        // label ending in "null".
        val first6digit = transaction.id?.substring(0, 6)
        strLabel = "$strLabel. $first6digit"
        binding.titleText.text = StringBuilder(strLabel)
        binding.dateText.text = transaction.createdAt?.let {
            // Epoch milliseconds from the timestamp's seconds and nanoseconds
            formatDate(
                it.seconds * 1000 + it.nanoseconds / 1000000,
                SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault())
            )
        }
        binding.refundButton.setOnClickListener {
            // Pressing the button with nothing selected sends no refund.
            if (refundProducts.any { it.isSelected }) {
                refundProducts.forEach{
                    if (it.isSelected){
                        // items is a field and is never cleared, so pressing the button again adds
                        // the selected products a second time.
                        items.add(it)
                    }
                }
                viewModel.refundTransaction(
                    this.transaction,
                    items,
                    this.totalRefund,
                    this.outletName,
                    statusText,
                    this.serviceCharges
                )
            }
        }

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        binding.printButton.setOnClickListener {
            val receiptPrinterUseCase = ReceiptPrinterUseCase(this)
            receiptPrinterUseCase.print(transaction)
        }

        // finish() is called for every value emitted, while the message is shown only when flag is
        // -1.
        viewModel.subtotal.observe(this) { printData ->
            if (printData.flag == -1)
                ValidatorBinding.showMessage(this, "Pembayaran berhasil")
            finish()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
