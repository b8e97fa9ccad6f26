/*
 * Shows the detail screen for a receipt's credit and lets the user act on it. onCreateView
 * inflates the layout and builds the binding by hand, and onViewCreated fills that binding from
 * the ReceiptModel passed in the arguments. It shows the header, customer rows, totals, discount,
 * tax, service charge, channel and an optional QR code. onViewCreated also starts LiveData
 * observers and click listeners, each handed to ReceiptScreenHandler or DashboardClickListener
 * with a numeric code. loadCreditLogs adds a Firestore listener over the receipts tied to this
 * credit. onDestroyView drops that listener, and onDestroy releases the formatter subscriptions.
 */
package app.receipt4

import android.support.v4.media.session.a_2
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PosListAdapter
import app.base.BaseFragment
import app.cart.ItemListAdapter
import app.callback.ClickCallback
import app.channel.ChannelNameResolver
import di.AppContainer
import app.dispatch2.MultiHandler
import app.itemupdate.FunctionObserver
import app.receipt2.PosHelper
import app.receipt2.ReceiptFormatter
import app.sync.ResultSyncCallback
import app.ui.adapter.MultiTypeAdapter
import app.ui.binding.FragmentReceiptCreditBinding
import common.collectTaxesInTransaction
import com.bumptech.glide.c_2
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.firestore.ListenerRegistration
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.CreditModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.transaction.Product
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * onCreateView must run before onViewCreated, because it assigns binding and everything afterwards
 * writes through it. onViewCreated in turn assigns receipt, credit and listItem, which the
 * handlers and loadCreditLogs read.
 */
class CreditReceiptFragment : BaseFragment() {

    /**
     * The lateinit fields below are assigned in onViewCreated, and binding in onCreateView.
     * Reading one before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: RefundViewModel
    lateinit var binding: FragmentReceiptCreditBinding
    lateinit var receipt: ReceiptModel
    lateinit var credit: CreditModel
    lateinit var listItem: List<Product>

    /**
     * Comes from the session preference. Only the total text is formatted with it; the subtotal
     * and the other amounts are passed a null currency.
     */
    lateinit var currency: String
    /**
     * Read from the session in onViewCreated; its ownerUid selects which business the repository
     * observes.
     */
    var user: UserModel? = null
    var business: BusinessModel? = null
    var subscription: SubscriptionModel? = null

    /**
     * Read from the "is_split_bill" argument, defaulting to false. When true, the split and card
     * buttons and the split-bill frame are hidden, and the footer rows keep their layout
     * visibility.
     */
    var isSplitBill = false
    var extraItems: ArrayList<Any>? = null
    var count = 0
    var items: List<Any>? = null
    /** Every product line of the payments and refunds made on this credit. */
    val refundProducts = ArrayList<Product>()
    /** The credit's products not yet paid or refunded: what pay and refund work on. */
    val remainingProducts = ArrayList<Product>()
    /**
     * Each element is released in onDestroy, so entries here live as long as the fragment rather
     * than its view.
     */
    val subscriptions = ArrayList<ReceiptFormatter>()
    /**
     * Holds the snapshot listener from loadCreditLogs. It is removed before a new one is added and
     * again in onDestroyView, so at most one is live.
     */
    private var creditLogsRegistration: ListenerRegistration? = null

    /**
     * The layout is inflated with no parent and not attached, and its root is cast to
     * ConstraintLayout. A layout whose root is another type would fail with ClassCastException
     * after all the lookups pass.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_receipt_credit, null, false)

        // id always holds the view being looked up, so a missing one can be reported by name
        var id = R.id.BarcodeImage
        // The labelled do-while(false) body runs once. Any break@id skips the binding and the
        // return and falls through to the throw, with id still naming the view that was not found.
        id@ do {
            val imageView_Barcode = view.findViewById<ImageView>(id)
            if (imageView_Barcode == null) break@id
            id = R.id.credit_app_bar
            val appBarLayout = view.findViewById<AppBarLayout>(id)
            if (appBarLayout == null) break@id
            id = R.id.credit_button_close
            val buttonClose = view.findViewById<ImageButton>(id)
            if (buttonClose == null) break@id
            id = R.id.credit_button_pay_only
            val buttonPayOnly = view.findViewById<Button>(id)
            if (buttonPayOnly == null) break@id
            id = R.id.credit_button_split_bill
            val buttonSplitBill = view.findViewById<Button>(id)
            if (buttonSplitBill == null) break@id
            id = R.id.credit_button_save
            val buttonSave = view.findViewById<Button>(id)
            if (buttonSave == null) break@id
            id = R.id.credit_imageView_logo
            val imageView_Logo = view.findViewById<ImageView>(id)
            if (imageView_Logo == null) break@id
            id = R.id.credit_card_button_save
            val cardButtonSave = view.findViewById<Button>(id)
            if (cardButtonSave == null) break@id
            id = R.id.credit_card_pay_bar
            val constraintCardPayBar = view.findViewById<CardView>(id)
            if (constraintCardPayBar == null) break@id
            id = R.id.credit_channel_row
            val channelRow = view.findViewById<ConstraintLayout>(id)
            if (channelRow == null) break@id
            id = R.id.credit_frame_split_bill
            val frameSplitBill = view.findViewById<FrameLayout>(id)
            if (frameSplitBill == null) break@id
            id = R.id.credit_image_pay
            val imagePay = view.findViewById<ImageView>(id)
            if (imagePay == null) break@id
            id = R.id.credit_image_separator_1
            val separator1 = view.findViewById<ImageView>(id)
            if (separator1 == null) break@id
            id = R.id.credit_list_discount
            val relativeDiscount = view.findViewById<RelativeLayout>(id)
            if (relativeDiscount == null) break@id
            id = R.id.credit_list_items_tax
            val listItemsTax = view.findViewById<LinearLayout>(id)
            if (listItemsTax == null) break@id
            id = R.id.credit_list_service_charge
            val listServiceCharge = view.findViewById<ConstraintLayout>(id)
            if (listServiceCharge == null) break@id
            id = R.id.credit_list_tax
            val listTax = view.findViewById<RelativeLayout>(id)
            if (listTax == null) break@id
            id = R.id.credit_list_total
            val relativeTotal = view.findViewById<RelativeLayout>(id)
            if (relativeTotal == null) break@id
            id = R.id.credit_recycler_items
            val recyclerItems = view.findViewById<RecyclerView>(id)
            if (recyclerItems == null) break@id
            id = R.id.credit_recycler_items_tax
            val recyclerItemsTax = view.findViewById<RecyclerView>(id)
            if (recyclerItemsTax == null) break@id
            id = R.id.credit_recycler_service_charge
            val recyclerServiceCharge = view.findViewById<RecyclerView>(id)
            if (recyclerServiceCharge == null) break@id
            id = R.id.credit_recycler_separator_1
            val recyclerSeparator1 = view.findViewById<RecyclerView>(id)
            if (recyclerSeparator1 == null) break@id
            id = R.id.credit_recycler_separator_2
            val recyclerSeparator2 = view.findViewById<RecyclerView>(id)
            if (recyclerSeparator2 == null) break@id
            id = R.id.credit_scrollview
            val scrollView = view.findViewById<NestedScrollView>(id)
            if (scrollView == null) break@id
            id = R.id.credit_text_business
            val businessTextView = view.findViewById<TextView>(id)
            if (businessTextView == null) break@id
            id = R.id.credit_text_header_title
            val headerTitleTextView = view.findViewById<TextView>(id)
            if (headerTitleTextView == null) break@id
            id = R.id.credit_toolbar
            val toolbar = view.findViewById<Toolbar>(id)
            if (toolbar == null) break@id
            id = R.id.credit_row_table
            val tableRow = view.findViewById<TableRow>(id)
            if (tableRow == null) break@id
            id = R.id.credit_row_table_people
            val peopleTableRow = view.findViewById<TableRow>(id)
            if (peopleTableRow == null) break@id
            id = R.id.credit_row_name_customer
            val customerTableRow = view.findViewById<TableRow>(id)
            if (customerTableRow == null) break@id
            id = R.id.credit_row_phone_customer
            val phoneCustomerRow = view.findViewById<TableRow>(id)
            if (phoneCustomerRow == null) break@id
            id = R.id.credit_row_address_customer
            val addressCustomerRow = view.findViewById<TableRow>(id)
            if (addressCustomerRow == null) break@id
            id = R.id.credit_row_email_customer
            val emailCustomerRow = view.findViewById<TableRow>(id)
            if (emailCustomerRow == null) break@id
            id = R.id.credit_row_other_customer
            val otherCustomerRow = view.findViewById<TableRow>(id)
            if (otherCustomerRow == null) break@id
            id = R.id.credit_text_note
            val noteTextView = view.findViewById<TextView>(id)
            if (noteTextView == null) break@id
            id = R.id.credit_text_subtotal
            val subtotalTextView = view.findViewById<TextView>(id)
            if (subtotalTextView == null) break@id
            id = R.id.credit_text_total_price
            val totalPriceTextView = view.findViewById<TextView>(id)
            if (totalPriceTextView == null) break@id
            id = R.id.credit_text_date
            val dateTextView = view.findViewById<TextView>(id)
            if (dateTextView == null) break@id
            id = R.id.credit_text_table
            val tableTextView = view.findViewById<TextView>(id)
            if (tableTextView == null) break@id
            id = R.id.credit_text_table_people
            val peopleTableTextView = view.findViewById<TextView>(id)
            if (peopleTableTextView == null) break@id
            id = R.id.credit_text_name_customer
            val customerNameTextView = view.findViewById<TextView>(id)
            if (customerNameTextView == null) break@id
            id = R.id.credit_text_phone_customer
            val phoneCustomerTextView = view.findViewById<TextView>(id)
            if (phoneCustomerTextView == null) break@id
            id = R.id.credit_text_address_customer
            val addressCustomerTextView = view.findViewById<TextView>(id)
            if (addressCustomerTextView == null) break@id
            id = R.id.credit_text_email_customer
            val emailCustomerTextView = view.findViewById<TextView>(id)
            if (emailCustomerTextView == null) break@id
            id = R.id.credit_text_other_customer
            val otherCustomerTextView = view.findViewById<TextView>(id)
            if (otherCustomerTextView == null) break@id
            id = R.id.credit_text_name_header
            val nameHeaderTextView = view.findViewById<TextView>(id)
            if (nameHeaderTextView == null) break@id
            id = R.id.credit_text_discount
            val discountTextView = view.findViewById<TextView>(id)
            if (discountTextView == null) break@id
            id = R.id.credit_text_discount_number
            val discountNumberTextView = view.findViewById<TextView>(id)
            if (discountNumberTextView == null) break@id
            id = R.id.credit_text_tax
            val taxTextView = view.findViewById<TextView>(id)
            if (taxTextView == null) break@id
            id = R.id.credit_text_tax_number
            val taxNumberTextView = view.findViewById<TextView>(id)
            if (taxNumberTextView == null) break@id
            id = R.id.credit_text_channel_customer
            val channelCustomerTextView = view.findViewById<TextView>(id)
            if (channelCustomerTextView == null) break@id
            id = R.id.credit_text_id_receipt
            val idReceiptTextView = view.findViewById<TextView>(id)
            if (idReceiptTextView == null) break@id
            id = R.id.credit_ll_qr
            val qrLinearLayout = view.findViewById<LinearLayout>(id)
            if (qrLinearLayout == null) break@id
            val constraintLayout_main = view as ConstraintLayout
            // Arguments are positional, so their order must match the FragmentReceiptCreditBinding
            // constructor exactly. Reordering the lookups above does not change this call, but
            // reordering this list would bind views to the wrong fields.
            binding = FragmentReceiptCreditBinding(constraintLayout_main, imageView_Barcode, appBarLayout, buttonClose, buttonPayOnly, buttonSplitBill, buttonSave, imageView_Logo, cardButtonSave, channelRow, frameSplitBill, imagePay, separator1, relativeDiscount, listItemsTax, listServiceCharge, listTax, recyclerItems, recyclerItemsTax, recyclerServiceCharge, recyclerSeparator1, recyclerSeparator2, headerTitleTextView, tableRow, peopleTableRow, customerTableRow, phoneCustomerRow, addressCustomerRow, emailCustomerRow, otherCustomerRow, noteTextView, subtotalTextView, totalPriceTextView, dateTextView, tableTextView, peopleTableTextView, customerNameTextView, phoneCustomerTextView, addressCustomerTextView, otherCustomerTextView, nameHeaderTextView, discountTextView, discountNumberTextView, taxTextView, taxNumberTextView, channelCustomerTextView, idReceiptTextView, qrLinearLayout)
            return constraintLayout_main
        } while (false)
        // getResourceName returns the full package:type/entry name, so the message names the
        // missing view, for example one ending in id/credit_toolbar.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Subscriptions are tied to the fragment, not its view, so they survive a view rebuild and are
     * released only here.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscriptions.forEach { it.release() }
    }

    /**
     * Setting the field to null after remove keeps a later loadCreditLogs from removing the same
     * registration again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        creditLogsRegistration?.remove()
        creditLogsRegistration = null
    }

    /**
     * Requires the "receipt credit" parcelable argument with a non-null credit whose products are
     * non-null, and a preferred user in the session. If any of these is missing, the !! operators
     * throw NullPointerException before the screen is filled.
     */
    override fun onViewCreated(view: View) {
        val application = requireContext()
        val iAppHelper = AppContainer.getInstance(application)
        // The ViewModel is scoped to this fragment and built through AppContainer as the factory,
        // so it survives view recreation within the fragment.
        viewModel = ViewModelProvider(this, iAppHelper).get(RefundViewModel::class.java)

        receipt = arguments?.getParcelable<ReceiptModel>("receipt credit")!!
        isSplitBill = arguments?.getBoolean("is_split_bill", false) ?: false
        credit = receipt.credit!!
        listItem = credit.products!!
        currency = session().getPreferredCurrency()

        user = session().getPreferredUser()
        // Both observers use viewLifecycleOwner, so they stop delivering when the view is
        // destroyed and are set up again on the next onViewCreated.
        viewModel.repository.getBusiness(user!!.ownerUid.toString()).observe(viewLifecycleOwner, FunctionObserver(17, ReceiptScreenHandler(this, 3)))
        viewModel.repository.observePrinters().observe(viewLifecycleOwner, FunctionObserver(17, ReceiptScreenHandler(this, 4)))

        var customerName = getString(R.string.credit)
        // The title uses the receipt number, or else the first six characters of the credit id. An
        // id of "AbC123xyz" gives "AbC123", appended after the credit string and a space.
        // substring throws if the id has fewer than six characters.
        var receiptNo: String? = credit.receiptNumber
        if (receiptNo == null) receiptNo = credit.id?.substring(0, 6)
        customerName += " " + receiptNo
        binding.titleText.text = StringBuilder(customerName)

        val mProductAdapter = PosListAdapter(14, requireContext(), listItem)
        val linearLayoutManager = LinearLayoutManager(requireContext())
        binding.itemsRecycler.layoutManager = linearLayoutManager
        // Each table, people and customer row below is shown only when its value exists.
        // detailsDivider is only ever switched to VISIBLE, so with no details it keeps the
        // visibility the layout gives it.
        binding.itemsRecycler.setHasFixedSize(true)
        binding.itemsRecycler.adapter = mProductAdapter
        mProductAdapter.extra = ClickCallback(17)

        // The table row shows when either a table name or a table number is set; the name wins for
        // the text further down.
        val tableName = credit.tableName
        if (tableName != null) {
            binding.tableRow.visibility = View.VISIBLE
            binding.detailsDivider.visibility = View.VISIBLE
        } else if (credit.tableNo != null) {
            binding.tableRow.visibility = View.VISIBLE
            binding.detailsDivider.visibility = View.VISIBLE
        } else {
            binding.tableRow.visibility = View.GONE
        }

        val peopleCount = credit.peopleCount
        if (peopleCount != null) {
            binding.peopleRow.visibility = View.VISIBLE
            binding.detailsDivider.visibility = View.VISIBLE
        } else {
            binding.peopleRow.visibility = View.GONE
        }

        val customer = credit.customer
        val name = (customer?.name)
        // Name is only null-checked, while phone, address and email use isNullOrEmpty, so an empty
        // name still shows its row.
        if (name != null) {
            binding.nameRow.visibility = View.VISIBLE
            binding.detailsDivider.visibility = View.VISIBLE
        } else {
            binding.nameRow.visibility = View.GONE
        }

        if (!credit.customer?.phone.isNullOrEmpty()) {
            binding.phoneRow.visibility = View.VISIBLE
            binding.detailsDivider.visibility = View.VISIBLE
        } else {
            binding.phoneRow.visibility = View.GONE
        }

        if (!credit.customer?.address.isNullOrEmpty()) {
            binding.addressRow.visibility = View.VISIBLE
            binding.detailsDivider.visibility = View.VISIBLE
        } else {
            binding.addressRow.visibility = View.GONE
        }

        if (!credit.customer?.email.isNullOrEmpty()) {
            binding.emailRow.visibility = View.VISIBLE
            binding.detailsDivider.visibility = View.VISIBLE
        } else {
            binding.emailRow.visibility = View.GONE
        }

        // Paid means the note equals "Paid" exactly, with case. Paid and not split hides both
        // buttons and the pay image but shows the split-bill frame. Split hides all four. Unpaid
        // and not split only shows the pay image and leaves the buttons as laid out.
        val paid = receipt.note == "Paid"
        if (paid || isSplitBill) {
            binding.splitButton.visibility = View.GONE
            binding.cardButton.visibility = View.GONE
            binding.splitBillView.visibility = if (isSplitBill) View.GONE else View.VISIBLE
            binding.payImage.visibility = View.GONE
        } else {
            binding.payImage.visibility = View.VISIBLE
        }

        binding.noteText.text = receipt.note
        binding.subtotalText.text = PosHelper.formatCurrency(null, credit.subtotal)
        binding.totalText.text = PosHelper.formatCurrency(currency, credit.totalPrice)

        // Converts the Timestamp to epoch milliseconds. For example, seconds 10 and nanoseconds
        // 250,000,000 give 10,000 + 250 = 10,250 ms. The date text is null when createdAt is
        // absent.
        val creditDate = (credit.createdAt?.let { it.seconds * 1000 + it.nanoseconds / 1000000 })?.let { PosHelper.formatDate(it, SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault())) }
        binding.dateText.text = creditDate

        // Uses the table name when present, else the table number as a string.
        var tableNo = credit.tableName
        if (tableNo == null) tableNo = credit.tableNo.toString()
        binding.tableText.text = tableNo

        val peopleNumber = credit.peopleCount.toString()
        binding.peopleText.text = peopleNumber

        binding.customerNameText.text = credit.customer?.name
        binding.customerPhoneText.text = credit.customer?.phone
        binding.customerAddressText.text = credit.customer?.address
        binding.customerEmailText.text = credit.customer?.email

        val headerTitle = resources.getString(R.string.credit_detail)
        binding.headerText.text = headerTitle
        binding.logoImage.setImageResource(R.drawable.receipt_logo)

        val json = credit.toString()
        Log.d("mylogg", "mylogg " + json)

        // The QR code links to the online receipt and is only shown once a QR key is stored
        try {
            // No stored QR key means no QR code and no receipt number text. Any exception while
            // building the QR code is caught and printed, so the rest of the screen still gets
            // filled.
            val key = MultiHandler.qrReceiptPref.preferences?.getString("receipt_key_qr", null)
            if (key != null) {
                val creditKeyQR = credit.id.toString()
                val keyQR = a_2.k(creditKeyQR, key)
                val qr = "https://receipt.shop.example/?h=" + keyQR + a_2.s(resources)
                val baseSafeUrlNetwork = binding.BarcodeImage
                c_2.n(baseSafeUrlNetwork, qr)
                // Uses the same receipt-number-or-id-prefix fallback as the title.
                var borderColor_no = credit.receiptNumber
                if (borderColor_no == null) {
                    borderColor_no = credit.id?.substring(0, 6)
                }
                binding.receiptNumberText.text = getString(R.string.credit_receipt_number, borderColor_no.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The numeric codes pick which action each DashboardClickListener performs for this
        // fragment.
        binding.actionButton.setOnClickListener(DashboardClickListener(this, 6))
        binding.cardButton.setOnClickListener(DashboardClickListener(this, 7))

        // The discount row shows only when the discount has a value. The label is the discount
        // string, the name and the formatted value, with "%" appended only for unit "Percent". A
        // fixed discount gets no suffix. The amount is shown prefixed with "- ".
        val discount = credit.discount
        val discountValue = discount?.value
        if (discountValue != null && discount != null) {
            val discountUnit = if (discount.unit == "Percent") "%" else ""
            binding.discountRow.visibility = View.VISIBLE
            var discountName = getString(R.string.discount)
            val discountNamer = discount.name
            val priceNumber = PosHelper.formatCurrency(null, discount.value)
            discountName = "$discountName : $discountNamer ($priceNumber$discountUnit)"
            binding.discountLabel.text = StringBuilder(discountName)
            val priceDiscount = "- " + PosHelper.formatCurrency(null, discount.price)
            binding.discountValue.text = StringBuilder(priceDiscount)
        } else {
            binding.discountRow.visibility = View.GONE
        }

        // A transaction-level tax shows as a single row with "%" always appended. Otherwise
        // per-item taxes are collected from the products, listed in their own recycler, and handed
        // to the product adapter as selectionKotlin, which is assigned even when empty. The list
        // container is hidden only when nothing is collected.
        val tax = credit.tax
        val taxValue = tax?.value
        if (taxValue != null && tax != null) {
            binding.taxRow.visibility = View.VISIBLE
            var taxName = getString(R.string.tax)
            val taxName2 = tax.name
            val taxNo = PosHelper.formatCurrency(null, tax.value)
            taxName = "$taxName : $taxName2 ($taxNo%)"
            binding.taxLabel.text = StringBuilder(taxName)
            val taxPrice = PosHelper.formatCurrency(null, tax.price)
            binding.taxValue.text = taxPrice
        } else {
            binding.taxRow.visibility = View.GONE

            val itemTaxList = collectTaxesInTransaction(listItem)
            if (itemTaxList.isEmpty()) {
                binding.listContainer.visibility = View.GONE
            } else {
                binding.listContainer.visibility = View.VISIBLE
                val itemListAdapter = ItemListAdapter(1, ArrayList<Any?>(itemTaxList), false)
                binding.taxItemsRecycler.adapter = itemListAdapter
                val linearLayoutManager2 = LinearLayoutManager(requireContext())
                binding.taxItemsRecycler.layoutManager = linearLayoutManager2
            }
            mProductAdapter.selectionKotlin = itemTaxList
            mProductAdapter.notifyDataSetChanged()
        }

        // Footer rows are only switched on here; in a split bill they keep the layout default.
        if (!isSplitBill) {
            binding.footerRow1.visibility = View.VISIBLE
            binding.footerRow2.visibility = View.VISIBLE
        }

        // A null or empty service-charge list hides its container; otherwise each charge is listed
        // through MultiTypeAdapter.
        val serviceCharge = credit.serviceCharge
        if (serviceCharge.isNullOrEmpty()) {
            binding.serviceChargeContainer.visibility = View.GONE
        } else {
            binding.serviceChargeContainer.visibility = View.VISIBLE
            val multiTypeAdapter = MultiTypeAdapter(requireContext(), serviceCharge)
            val linearLayoutManager3 = LinearLayoutManager(requireContext())
            val serviceChargeRecyclerView = binding.serviceChargeRecycler
            serviceChargeRecyclerView.layoutManager = linearLayoutManager3
            serviceChargeRecyclerView.setHasFixedSize(true)
            serviceChargeRecyclerView.adapter = multiTypeAdapter
        }

        // The channel row is always shown, with a name resolved from the credit's channel model.
        binding.channelRow.visibility = View.VISIBLE
        binding.channelText.text = ChannelNameResolver.getChannelName(binding.channelText.context, credit.channelModel)

        // Receipt updates are observed only when the receipt has an id; without one, the handler
        // with code 5 is never attached.
        val id = receipt.id
        if (id != null) {
            viewModel.repository.observeReceipt(id).observe(viewLifecycleOwner, FunctionObserver(17, ReceiptScreenHandler(this, 5)))
        }
    }

    /**
     * Runs a button's action once the subscription check let it through: "pay" goes to paying the
     * credit's remaining products; "refund" and "void" return them (a credit refund, which marks
     * the credit returned when all are chosen).
     */
    fun launchIntent(action: String) = CreditLaunchAction(this, if (action == "pay") 1 else 0).invoke()

    /**
     * Listens to every receipt whose creditId field equals this credit's id. Snapshots go through
     * ResultSyncCallback into a new LiveData, which the handler with code 0 observes. The call
     * needs a live view, since viewLifecycleOwner throws without one, and credit must already be
     * set. Repeat calls replace the listener, leaving the earlier LiveData unfed.
     */
    fun loadCreditLogs() {
        val creditId = credit.id.toString()
        val receiptCollection = viewModel.repository.firebase
        val flowResult = MutableLiveData<Any?>()
        val taskList = ArrayList<Any>()
        val collectionWhere = receiptCollection.firestore.collection("receipts").whereEqualTo("creditId", creditId)
        creditLogsRegistration?.remove()
        creditLogsRegistration = collectionWhere.addSnapshotListener(ResultSyncCallback(12, flowResult, taskList))
        flowResult.observe(viewLifecycleOwner, FunctionObserver(17, ReceiptScreenHandler(this, 0)))
    }
}
