/*
 * Builds a refund screen for one sale. It reads the transaction and its product lines from the
 * launching intent and turns them into refund lines. Lines with a quantity above one are split
 * into single-unit copies, each with its discount and total worked out per unit, while other lines
 * are copied unchanged; every line's total is summed into totalRefund. The lines are shown in a
 * list under the sale's label, short id and date. Buttons hand the activity to click listeners, go
 * back or print the receipt, and each subtotal change from the view model passes this activity to
 * a new CashdrawerHandler.
 */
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
import app.ui.binding.RefundActivityBinding
import di.AppContainer
import decoration.LoadProductsCoroutine
import app.refund.ui.RefundClickListener
import app.refund.ui.RefundViewModel
import app.receipt2.PosHelper.formatDate
import androidx.lifecycle.ViewModelProvider
import app.sync.CashdrawerHandler
import java.text.SimpleDateFormat
import java.util.Locale

class RefundActivity : BaseActivity() {

    lateinit var binding: RefundActivityBinding
    lateinit var viewModel: RefundViewModel

    lateinit var transaction: TransactionModel
    lateinit var adapter: ProductAdapter
    private lateinit var listProduct: List<Product>
    private lateinit var serviceCharges: List<ServiceChargeItem>
    val items = ArrayList<Product>()

    var isRefunding = false
    var totalRefund = 0f
    val refundProducts = arrayListOf<Product>()

    // The names the refunded-amount handler (CashdrawerHandler) reads.
    var isRefundingAll by this::isRefunding
    /**
     * Read on each access, so it reflects totalRefund as it stands once onCreate has summed every
     * line.
     */
    val maximumRefundableMoneyAmount get() = totalRefund
    val currency get() = getSession().getPreferredCurrency()

    /**
     * Replaced with "Refund Credit" when the intent's "is refund credit" extra is true; otherwise
     * it stays "Refunded".
     */
    var statusText = "Refunded"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RefundActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(RefundViewModel::class.java)
        // The intent must carry the parcelable "transaction" and the serializable "extra list
        // products" list, and both are read before anything is built.
        transaction = intent.extras?.getParcelable("transaction")!!
        listProduct = intent.extras?.getSerializable("extra list products") as List<Product>
        // A null service-charge list becomes an empty one.
        serviceCharges = transaction.serviceCharge ?: emptyList()
        if (intent.getBooleanExtra("is refund credit",false))
            statusText = "Refund Credit"
        for (product in listProduct) {
            // Products with several units are split into one line per unit
            if (product.quantity!! > 1) {
                // One pass per unit, so a quantity of 3 yields three refund lines.
                for (x in 1..(product.quantity ?: 1)) {
                    // Per-unit discount: Percent takes discountValue percent of the unit price,
                    // e.g. price 20000 at 10 gives 2000. Amount spreads the line's fixed discount
                    // over its units, e.g. 3000 over quantity 3 gives 1000. Any other unit gives
                    // 0.
                    val discountPrice =
                        if (product.discountValue != null) {
                            when (product.discountUnit) {
                                "Percent" -> product.price?.times(product.discountValue!!)
                                    ?.div(100)
                                "Amount" -> product.discountValue!!.div(product.quantity ?: 1)
                                else -> 0f
                            }
                        } else 0f
                    // Unit total is price plus any additionalPrice minus the per-unit discount,
                    // e.g. 20000 + 5000 - 2000 = 23000.
                    val total =
                        if (product.additionalPrice != null) {
                            product.price?.plus(product.additionalPrice!!)?.minus(discountPrice!!)
                        } else product.price?.minus(discountPrice!!)
                    // Each copy has quantity 1, a subtotal equal to the unit price, and the
                    // per-unit discount and total from above. Every other field, refundQuantity
                    // included, is copied from the source line.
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

                    // Adds the unit's total, so three units at 23000 raise totalRefund by 69000.
                    totalRefund += item.totalPrice!!
                }
            } else {
                // A quantity of one or less keeps the stored subtotal, discount and total as they
                // are.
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
                totalRefund += item.totalPrice!!
            }
        }
        // The adapter shows the split refundProducts, not the original listProduct.
        adapter = ProductAdapter(refundProducts, this)
        adapter.refresh()
        binding.productList.apply {
            layoutManager = LinearLayoutManager(this@RefundActivity)
            setHasFixedSize(true)
            adapter = this@RefundActivity.adapter
            addItemDecoration(LoadProductsCoroutine(this@RefundActivity))
        }
        adapter.onItemClickCallback = ItemClickCallback(this@RefundActivity)
        var strLabel = resources.getString(R.string.label)
        // The title becomes the label string, a period, and the first six characters of the
        // transaction id.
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
        // The picked lines (items) go to the confirmation page, which makes the refund.
        binding.refundButton.setOnClickListener(RefundClickListener(this, RefundClickListener.Action.CONFIRM))
        binding.secondaryButton.setOnClickListener(RefundClickListener(this, 2))

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        binding.printButton.setOnClickListener {
            val receiptPrinterUseCase = ReceiptPrinterUseCase(this)
            // Prints the transaction as it was loaded, not the refund lines built above.
            receiptPrinterUseCase.print(transaction)
        }

        // The refund button shows the picked amount; select all switches between all and partial.
        viewModel.subtotal.observe(this) { CashdrawerHandler(27, binding.refundBar, this).invoke(it) }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
