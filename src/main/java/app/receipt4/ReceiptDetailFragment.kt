/*
 * Builds one sale's detail screen in onViewCreated. It takes the transaction from the arguments,
 * fills the header, product list, optional service charges, discount and tax rows and the total,
 * and wires the share and info buttons. Business, printers and the receipt itself arrive as
 * repository LiveData observed against the view lifecycle, each handed to a DetailObserver of its
 * own kind. loadReceipts adds a live Firestore query for the sale's refunds. binding exists from
 * onCreateView and the other lateinit fields from onViewCreated, so nothing may read them earlier.
 */
package app.receipt4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PosListAdapter
import app.base.BaseFragment
import app.callback.ClickCallback
import app.itemupdate.FunctionObserver
import app.printer.PrinterEntity
import app.receipt2.PosHelper
import app.receipt2.ReceiptFormatter
import app.sync.ResultSyncCallback
import app.ui.adapter.MultiTypeAdapter
import app.ui.binding.TransactionDetailBinding
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.transaction.Product
import di.AppContainer
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shows one sale (a "Transaction" receipt) with the refunds made on it, and lets the user share,
 * print or refund it. The sale comes in the arguments under "transaction"; the buttons are wired by
 * DetailObserver once the business is known.
 */
class ReceiptDetailFragment : BaseFragment() {

    /**
     * Created in onViewCreated from the AppContainer factory; its repository serves every query on
     * this screen.
     */
    lateinit var viewModel: TransactionDetailViewModel
    lateinit var binding: TransactionDetailBinding
    lateinit var transaction: TransactionModel
    lateinit var user: UserModel
    lateinit var currency: String
    /**
     * Null until another class assigns it; nothing in this class sets it.
     */
    var business: BusinessModel? = null
    var subscription: SubscriptionModel? = null
    /** Transactions used this month, read by the subscription check of the refund button. */
    var retryCount = 0
    /**
     * Read from the is_split_bill argument; it stays false when the key or the arguments are
     * absent.
     */
    var isSplitBill = false

    /** Every product line of the refunds made on this sale. */
    val pendingItems = ArrayList<Product>()
    /** The sale's products (and service charges) less what was refunded: what can still be refunded. */
    val loadedItems = ArrayList<Product>()
    /** The receipt's extra items, shown under the products and printed with them. */
    var selectedItems: ArrayList<Any>? = null
    /** The printers a print goes to. */
    var lineItems: List<PrinterEntity>? = null
    /** The formatters of the current print, released with the fragment. */
    val formatters = ArrayList<ReceiptFormatter>()

    /**
     * Inflated without attaching; the container only supplies layout parameters.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = TransactionDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Formatters are released when the fragment itself is destroyed, not when only its view
        // goes away.
        formatters.forEach { it.release() }
    }

    override fun onViewCreated(view: View) {
        viewModel = ViewModelProvider(this, AppContainer.getInstance(requireContext())).get(TransactionDetailViewModel::class.java)
        // The "transaction" argument is required.
        transaction = arguments?.getParcelable<TransactionModel>("transaction")!!
        isSplitBill = arguments?.getBoolean("is_split_bill", false) ?: false
        currency = session().getPreferredCurrency()
        user = session().getPreferredUser()

        // All three observers stop with the view lifecycle, so a recreated view registers fresh
        // ones.
        viewModel.repository.getBusiness(user.ownerUid.toString()).observe(viewLifecycleOwner, FunctionObserver(19, DetailObserver(this, 3)))
        viewModel.repository.observePrinters().observe(viewLifecycleOwner, FunctionObserver(19, DetailObserver(this, 4)))
        // Without an id there is no receipt to observe, and that observer is never attached.
        transaction.id?.let {
            viewModel.repository.observeReceipt(it).observe(viewLifecycleOwner, FunctionObserver(19, DetailObserver(this, 5)))
        }

        // Falls back to the first 6 characters of the id when there is no receipt number.
        binding.titleText.text = getString(R.string.receipt_number, (transaction.receiptNumber ?: transaction.id?.substring(0, 6)).toString())
        // Converts a Firestore timestamp to milliseconds: seconds 100 and nanoseconds 250000000
        // give 100250. A missing createdAt leaves the text null.
        binding.dateText.text = transaction.createdAt?.let {
            PosHelper.formatDate(it.seconds * 1000 + it.nanoseconds / 1000000, SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault()))
        }
        binding.statusText.text = transaction.status
        binding.paymentText.text = transaction.payment?.method
        binding.customerText.text = transaction.customer?.name

        // A null product list is shown as an empty list.
        val productAdapter = PosListAdapter(14, requireContext(), transaction.products ?: emptyList<Product>())
        binding.itemsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.itemsRecycler.adapter = productAdapter
        productAdapter.extra = ClickCallback(17)

        val serviceCharge = transaction.serviceCharge
        // When there are no charges, the service-charge list gets no adapter.
        if (!serviceCharge.isNullOrEmpty()) {
            binding.serviceChargeRecycler.layoutManager = LinearLayoutManager(requireContext())
            binding.serviceChargeRecycler.adapter = MultiTypeAdapter(requireContext(), serviceCharge)
        }

        // Subtotal, discount and tax amounts are formatted with a null currency; only the total
        // carries the preferred currency.
        binding.subtotalText.text = PosHelper.formatCurrency(null, transaction.subtotal)
        val discount = transaction.discount
        // The row appears only when a value exists. A unit of "Percent" appends "%" and any other
        // unit appends nothing, while the amount is prefixed with "- ".
        if (discount?.value != null) {
            val unit = if (discount.unit == "Percent") "%" else ""
            binding.discountRow.visibility = View.VISIBLE
            binding.discountLabel.text = "${getString(R.string.discount)} : ${discount.name} (${PosHelper.formatCurrency(null, discount.value)}$unit)"
            binding.discountValue.text = "- ${PosHelper.formatCurrency(null, discount.price)}"
        }
        val tax = transaction.tax
        // The tax rate is always labelled as a percent, and its amount has no minus sign.
        if (tax?.value != null) {
            binding.taxRow.visibility = View.VISIBLE
            binding.taxLabel.text = "${getString(R.string.tax)} : ${tax.name} (${PosHelper.formatCurrency(null, tax.value)}%)"
            binding.taxValue.text = PosHelper.formatCurrency(null, tax.price)
        }
        binding.totalText.text = PosHelper.formatCurrency(currency, transaction.totalPrice)

        binding.shareButton.setOnClickListener(DetailClickListener(this, 0))
        binding.infoButton.setOnClickListener(DetailClickListener(this, 1))
    }

    /**
     * Loads the receipts whose "transactionId" is this sale (its refunds); DetailObserver type 0
     * lists them and works out what can still be refunded.
     */
    fun loadReceipts() {
        // The snapshot listener pushes every change to the matching receipts into this LiveData,
        // so DetailObserver runs again after each later refund while the view lives.
        val receipts = MutableLiveData<Any?>()
        viewModel.repository.firebase.firestore.collection("receipts")
            .whereEqualTo("transactionId", transaction.id.toString())
            .addSnapshotListener(ResultSyncCallback(12, receipts, ArrayList<Any>()))
        receipts.observe(viewLifecycleOwner, FunctionObserver(19, DetailObserver(this, 0)))
    }
}
