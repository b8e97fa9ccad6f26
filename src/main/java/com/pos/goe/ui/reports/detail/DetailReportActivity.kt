/*
 * Shows one daily or monthly sales report, picked by the "extra report type" intent extra, and
 * keeps it current from Firestore. onCreate reads the report and the owner id. It then opens a set
 * of snapshot listeners and LiveData sources whose paths depend on the type. Each source's
 * LiveData is observed through a ReportDataCallback carrying its own numeric code, and the
 * activity exposes its list fields under alias properties for those callbacks and for the export
 * jobs. The download, print and share buttons get DetailReportClickListener codes that also differ
 * by type. Every snapshot registration goes into one list, so onDestroy can detach them all.
 */
package com.pos.goe.ui.reports.detail

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ReportModel
import app.ui.binding.ApplyFormBinding
import app.ui.binding.ReportDetailBinding
import datasource.DailyOverviewListener
import datasource.DocumentListener
import app.sync.StockOverviewObserver as EmptyObserver
import datasource.ExpenseResultHandler
import app.sync.ResultSyncCallback as QueryListener
import app.sync.DataResultHandler as SnapshotCallback
import app.sync.SuccessCallbackAdapter2 as SuccessListenerAdapter
import di.AppContainer
import app.dashboard.ExpenseViewModel
import util.StringJoiner as FirestoreHelper
import app.receipt2.PosHelper
import app.receipt2.ReceiptFormatter
import java.util.concurrent.atomic.AtomicInteger as s_2
import app.itemupdate.FunctionObserver
import androidx.lifecycle.MutableLiveData
import app.printer.PrinterEntity
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.ReportProductModel
import com.pos.goe.data.model.base.StockHistoryModel
import com.pos.goe.data.model.base.StockItemModel
import com.pos.goe.data.model.base.StockOverviewModel
import ui.listener.ActionClickListener
import ui.listener.CompoundCheckListener
import ui.listener.DetailReportClickListener
import ui.listener.DismissDialogListener
import ui.listener.ReportActionHandler
import ui.listener.ReportDataCallback
import ui.listener.ReportViewModel
import android.graphics.drawable.ColorDrawable
import androidx.lifecycle.Observer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Codes 0 to 21 passed to ReportDataCallback are each used exactly once across the daily and
 * monthly branches, so a code identifies a single data source.
 */
class DetailReportActivity : BaseActivity() {
    /**
     * Assigned in onCreate before anything reads it, because bindReportValues and updateTimestamp
     * write straight into these views.
     */
    lateinit var binding: ReportDetailBinding
    lateinit var viewModel: ReportViewModel
    lateinit var expensesViewModel: ExpenseViewModel
    /**
     * Only set by updateTimestamp. Until that runs, reading it or reportTitle throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lastUpdated: String
    /**
     * lateinit with no assignment in onCreate, so it must be set through reportData before
     * bindReportValues runs.
     */
    lateinit var report: ReportModel
    lateinit var type: String
    /**
     * Taken from remoteConfigHolder in onCreate and handed unchanged to every
     * PosHelper.formatCurrency call.
     */
    var currency: String? = null
    var ownerUid: String? = null
    var business: BusinessModel? = null
    var salesList: ArrayList<ReceiptModel>? = null
    var returnsList: ArrayList<ReportProductModel>? = null
    var ingredientList: ArrayList<ReportProductModel>? = null
    var productList: ArrayList<ExpenseModel>? = null
    var serviceChargeList: ArrayList<*>? = null
    var expenseList: ArrayList<StockOverviewModel>? = null
    var stockList: ArrayList<StockItemModel>? = null
    var historyList: ArrayList<StockOverviewModel>? = null
    var overviewList: ArrayList<StockHistoryModel>? = null
    var categoryMap: Map<String, Float>? = null
    val disposables = ArrayList<ReceiptFormatter>()
    /**
     * Holds every snapshot listener handle opened in onCreate. onDestroy removes each one, so no
     * listener outlives the activity.
     */
    private val registrations = ArrayList<ListenerRegistration>()
    var sales: List<*>? = null
    /**
     * Starts at 0f rather than null and is also reachable as serviceChargeTotal.
     */
    var totalAmount: Float? = 0f
    var printers: List<PrinterEntity>? = null
    var entries: ArrayList<*>? = null
    var groupedReceipts: Map<String?, MutableList<ReceiptModel>>? = null

    // The names the loaded data is stored under (ReportDataCallback).
    var receipts: ArrayList<ReceiptModel>? get() = salesList; set(value) { salesList = value }
    /**
     * Reads and writes go straight through to returnsList, so both names always refer to the same
     * list object. The setter narrows the star-projected value to the backing field's element
     * type.
     */
    var records: ArrayList<*>? get() = returnsList; set(value) { returnsList = value as ArrayList<ReportProductModel>? }
    var details: ArrayList<*>? get() = ingredientList; set(value) { ingredientList = value as ArrayList<ReportProductModel>? }
    var expenses: ArrayList<ExpenseModel>? get() = productList; set(value) { productList = value }
    var rows: ArrayList<*>? get() = expenseList; set(value) { expenseList = value as ArrayList<StockOverviewModel>? }
    var lines: ArrayList<*>? get() = stockList; set(value) { stockList = value as ArrayList<StockItemModel>? }
    var summaries: ArrayList<*>? get() = historyList; set(value) { historyList = value as ArrayList<StockOverviewModel>? }
    var results: ArrayList<*>? get() = overviewList; set(value) { overviewList = value as ArrayList<StockHistoryModel>? }
    /**
     * Writing reportData is the only shown way report gets its lateinit value.
     */
    var reportData: ReportModel get() = report; set(value) { report = value }
    var serviceChargeTotal: Float? get() = totalAmount; set(value) { totalAmount = value }

    // The names the exports and the month print read them under (ReportActionHandler's jobs).
    val reportTitle get() = lastUpdated
    /**
     * These read-only aliases return the backing fields themselves, not copies. Whatever a job
     * reads reflects the latest value a callback stored.
     */
    val paidSplitTotal get() = salesList
    val splitTotal get() = returnsList
    val subscriptions get() = productList
    val reloadJob get() = expenseList
    val NO_VALUE get() = stockList
    val categoryProducts get() = overviewList
    /**
     * Casts entries to a ReportModel list on every read. When entries is null, the result is null.
     */
    val pendingItems get() = entries as ArrayList<ReportModel>?
    val receiptsById get() = groupedReceipts
    /**
     * Built with toString() on a nullable value, so a null currency yields the text "null" rather
     * than null.
     */
    val dateRange get() = currency.toString()
    val formatters get() = disposables

    /**
     * Thin instance wrapper so listeners holding only the activity can trigger the companion's
     * binding routine.
     */
    fun handleAmount() = bindReportValues(this)

    /**
     * Instance wrapper for updateTimestamp. It refreshes lastUpdated and the on-screen text
     * together.
     */
    fun removeLoading() = updateTimestamp(this)

    companion object {
        // Not referenced by any code shown here.
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun bindReportValues(activity: DetailReportActivity) = with(activity) {
            val reportBinding = binding
            reportBinding.reportIdText.text = resources.getString(2131952504, report.id)
            reportBinding.numSalesText.text = resources.getString(2131952765, report.numSales.toString())
            reportBinding.numReturnText.text = resources.getString(2131952764, report.numReturn.toString())
            reportBinding.totalSalesText.text = PosHelper.formatCurrency(currency, report.totalSales)
            reportBinding.totalReturnText.text = PosHelper.formatCurrency(currency, report.totalReturn)
            reportBinding.cashTotalText.text = PosHelper.formatCurrency(currency, report.cashTotal)
            reportBinding.cardTotalText.text = PosHelper.formatCurrency(currency, report.cardTotal)
            reportBinding.totalCreditText.text = PosHelper.formatCurrency(currency, report.totalCredit)
            reportBinding.totalTaxText.text = PosHelper.formatCurrency(currency, report.totalTax)
            reportBinding.qrisTotalText.text = PosHelper.formatCurrency(currency, report.qrisTotal)
            // A null qrisTotal counts as 0, so the QRIS row is only made visible when the total is
            // strictly positive. Nothing here hides it again, so once shown it stays visible on
            // later calls.
            if ((report.qrisTotal ?: 0.0f) > 0.0f) {
                binding.qrisLayout.visibility = View.VISIBLE
            }
        }

        @JvmStatic
        fun updateTimestamp(activity: DetailReportActivity) {
            // The pattern gives a two-digit day, month, hour, minute and second with a four-digit
            // year on a 24-hour clock. The device's default locale is used.
            val formatter = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
            val now = Date()
            val formattedTimestamp = formatter.format(now)
            activity.lastUpdated = formattedTimestamp
            val updatedAtView = activity.binding.updatedAtText
            val str = activity.getString(2131952126, formattedTimestamp)
            updatedAtView.text = str
        }
    }

    /**
     * Shows a reusable confirm dialog. The caller supplies the title and button text as string
     * resource ids, plus the ReportActionHandler that the confirm button's ActionClickListener
     * receives together with the dialog binding and the dialog.
     */
    fun openConfirmation(
        titleStringId: Int,
        buttonStringId: Int,
        action: ReportActionHandler
    ) {
        val applyDialog = Dialog(this)
        val dialogBinding = ApplyFormBinding.inflate(layoutInflater)
        applyDialog.setContentView(dialogBinding.root as View)
        // A ColorDrawable of 0 is fully transparent ARGB, so only the inflated layout's own
        // background is visible behind the content.
        applyDialog.window?.let { it.setBackgroundDrawable(ColorDrawable(0)) }
        // The texts and listeners are set after show(). That still works because the views are
        // already attached to the dialog's content.
        applyDialog.show()
        dialogBinding.titleText.text = resources.getString(titleStringId)
        dialogBinding.confirmButton.text = resources.getString(buttonStringId)
        dialogBinding.allCheckBox.setOnCheckedChangeListener(CompoundCheckListener(dialogBinding, 0))
        dialogBinding.confirmButton.setOnClickListener(ActionClickListener(action, dialogBinding, applyDialog, 0))
        // The close button gets only the dialog, so dismissing it never reaches the action
        // handler.
        dialogBinding.closeButton.setOnClickListener(DismissDialogListener(applyDialog, 0))
    }

    /**
     * Order matters. binding must exist before anything touches views, and ownerUid must be read
     * before the repository calls that use it. The listeners are opened only for a "daily" or
     * "monthly" type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReportDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val container = AppContainer.getInstance(this)
        // Both view models come from the same AppContainer factory, scoped to this activity.
        viewModel = ViewModelProvider(this, container).get(ReportViewModel::class.java)
        expensesViewModel =
            ViewModelProvider(this, container).get(ExpenseViewModel::class.java)
        // Both extras are required. A missing report or type throws NullPointerException here,
        // before any listener is opened.
        val model = intent.getParcelableExtra<ReportModel>("extra report")!!
        type = intent.getStringExtra("extra report type")!!
        currency = remoteConfigHolder.currency
        ownerUid = remoteConfigHolder.user.ownerUid
        // Business and printers are observed for every type, including types that match neither
        // branch below.
        viewModel.repository.getBusiness(ownerUid.toString())
            .observe(this, FunctionObserver(1, ReportDataCallback(this, 7)))
        viewModel.repository.observePrinters()
            .observe(this, FunctionObserver(1, ReportDataCallback(this, 14)))
        // The string comparison is exact. Any other value opens no Firestore listeners and leaves
        // download, print and share without click listeners, so only the back button and the
        // permission request remain.
        if (type == "daily") {
            val repository = viewModel.repository
            val uid = ownerUid!!
            val reportId = model.id!!
            val firebase = repository.firebase
            val reportLiveData = MutableLiveData<Any>()
            // Listens to the single daily report document whose id is the report's id. Each
            // snapshot goes into reportLiveData, which the callback observes with the activity's
            // lifecycle.
            FirestoreHelper.documentPath(firebase.firestore, "reports", uid, "daily", reportId)
                .addSnapshotListener(DocumentListener(reportLiveData, 6)).also { registrations.add(it) }
            reportLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 15)))

            val receiptsRepository = viewModel.repository
            val receiptsUid = ownerUid!!
            val day = model.id!!
            val receiptsFirebase = receiptsRepository.firebase
            val receiptsLiveData = MutableLiveData<Any?>()
            val receipts = ArrayList<Any>()
            // The report id is sliced by position: characters 0–3, 5–6 and 8–9 are compared as
            // strings with the receipt's date.year, date.month and date.day. Ids must therefore be
            // zero-padded, and an id shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            receiptsFirebase.firestore.collection("receipts").whereEqualTo("ownerUid", receiptsUid)
                .orderBy("createdAt", Query.Direction.ASCENDING)
                .whereEqualTo("date.year", day.substring(0, 4))
                .whereEqualTo("date.month", day.substring(5, 7))
                .whereEqualTo("date.day", day.substring(8, 10))
                .addSnapshotListener(QueryListener(5, receiptsLiveData, receipts)).also { registrations.add(it) }
            receiptsLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 16)))

            val productsRepository = viewModel.repository
            val productsUid = ownerUid!!
            val productsDay = model.id!!
            val productsFirebase = productsRepository.firebase
            val productsLiveData = MutableLiveData<Any?>()
            val products = ArrayList<Any>()
            // The same products subcollection is read again below through SnapshotCallback. Each
            // read has its own list and LiveData, so the two results stay separate.
            FirestoreHelper.documentPath(productsFirebase.firestore, "reports", productsUid, "daily", productsDay)
                .collection("products").orderBy("name")
                .addSnapshotListener(QueryListener(10, productsLiveData, products)).also { registrations.add(it) }
            productsLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 17)))

            val variantsRepository = viewModel.repository
            val variantsUid = ownerUid!!
            val variantsDay = model.id!!
            val variantsFirebase = variantsRepository.firebase
            val variantsLiveData = MutableLiveData<Any>()
            val variants = ArrayList<Any>()
            FirestoreHelper.documentPath(variantsFirebase.firestore, "reports", variantsUid, "daily", variantsDay)
                .collection("products").orderBy("name")
                .addSnapshotListener(SnapshotCallback(variantsFirebase, variants, variantsLiveData, 2)).also { registrations.add(it) }
            variantsLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 18)))

            val serviceChargeRepository = viewModel.repository
            val serviceChargeUid = ownerUid!!
            val serviceChargeDay = model.id!!
            val serviceChargeFirebase = serviceChargeRepository.firebase
            val serviceChargeLiveData = MutableLiveData<Any?>()
            val serviceCharges = ArrayList<Any>()
            // Service charges live in a sibling subcollection of the daily report, also sorted by
            // name.
            FirestoreHelper.documentPath(serviceChargeFirebase.firestore, "reports", serviceChargeUid, "daily", serviceChargeDay)
                .collection("serviceCharge").orderBy("name")
                .addSnapshotListener(QueryListener(13, serviceChargeLiveData, serviceCharges)).also { registrations.add(it) }
            serviceChargeLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 19)))

            val ingredientsRepository = viewModel.repository
            val ingredientsUid = ownerUid!!
            val ingredientsDay = model.id!!
            val ingredientsFirebase = ingredientsRepository.firebase
            val ingredientsLiveData = MutableLiveData<Any?>()
            val ingredients = ArrayList<Any>()
            Log.d("mylogg", "mylogg $ingredientsDay")
            // Ingredient usage is read from stocks/<owner>/overviews/<day>, a different tree from
            // the report itself, but keyed by the same day id.
            FirestoreHelper.documentPath(ingredientsFirebase.firestore, "stocks", ingredientsUid, "overviews", ingredientsDay)
                .collection("ingredients")
                .addSnapshotListener(QueryListener(1, ingredientsLiveData, ingredients)).also { registrations.add(it) }
            ingredientsLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 20)))

            // Unlike the snapshot sources, this and loadDailyExpenses come back as LiveData from
            // the view models. They are not added to registrations and are tied only to the
            // observer lifecycle.
            viewModel.loadIngredients(ownerUid!!)
                .observe(this, FunctionObserver(1, ReportDataCallback(this, 21)))

            val stockRepository = viewModel.repository
            val stockUid = ownerUid!!
            val stockDay = model.id!!
            val stockFirebase = stockRepository.firebase
            val stockLiveData = MutableLiveData<Any>()
            val stockProducts = ArrayList<Any>()
            FirestoreHelper.documentPath(stockFirebase.firestore, "stocks", stockUid, "overviews", stockDay)
                .collection("products")
                .addSnapshotListener(SnapshotCallback(stockFirebase, stockProducts, stockLiveData, 0)).also { registrations.add(it) }
            stockLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 0)))

            val historiesRepository = viewModel.repository
            val historiesUid = ownerUid!!
            val historiesDay = model.id!!
            val historiesFirebase = historiesRepository.firebase
            val historiesLiveData = MutableLiveData<Any?>()
            val histories = ArrayList<Any>()
            // Histories are matched by exact equality between their date field and the day id, so
            // both must use the same string form.
            FirestoreHelper.collectionPath(historiesFirebase.firestore, "stocks", historiesUid, "histories")
                .whereEqualTo("date", historiesDay)
                .addSnapshotListener(QueryListener(14, historiesLiveData, histories)).also { registrations.add(it) }
            historiesLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 1)))

            expensesViewModel.loadDailyExpenses(ownerUid!!, model.id)
                .observe(this, FunctionObserver(1, ReportDataCallback(this, 2)))

            // Codes 0–2 are the daily variants of download, print and share. The monthly branch
            // uses 3–5 for the same buttons.
            binding.downloadButton.setOnClickListener(DetailReportClickListener(this, 0))
            binding.printButton.setOnClickListener(DetailReportClickListener(this, 1))
            binding.shareButton.setOnClickListener(DetailReportClickListener(this, 2))
        } else if (type == "monthly") {
            val repository = viewModel.repository
            val uid = ownerUid!!
            val reportId = model.id!!
            val firebase = repository.firebase
            val reportLiveData = MutableLiveData<Any>()
            FirestoreHelper.documentPath(firebase.firestore, "reports", uid, "monthly", reportId)
                .addSnapshotListener(DocumentListener(reportLiveData, 15)).also { registrations.add(it) }
            reportLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 3)))

            val dailyRepository = viewModel.repository
            val dailyUid = ownerUid!!
            val dailyMonth = model.id!!
            val dailyFirebase = dailyRepository.firebase
            val dailyLiveData = MutableLiveData<Any?>()
            val dailyReports = ArrayList<Any>()
            // Daily reports are matched by their month field equal to the monthly id and ordered
            // by id ascending. Because ids are zero-padded, ascending order is calendar order.
            FirestoreHelper.collectionPath(dailyFirebase.firestore, "reports", dailyUid, "daily")
                .whereEqualTo("month", dailyMonth)
                .orderBy("id", Query.Direction.ASCENDING)
                .addSnapshotListener(QueryListener(6, dailyLiveData, dailyReports)).also { registrations.add(it) }
            dailyLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 4)))

            val productsRepository = viewModel.repository
            val productsUid = ownerUid!!
            val productsMonth = model.id!!
            val productsFirebase = productsRepository.firebase
            val productsLiveData = MutableLiveData<Any?>()
            val products = ArrayList<Any>()
            FirestoreHelper.documentPath(productsFirebase.firestore, "reports", productsUid, "monthly", productsMonth)
                .collection("products").orderBy("name")
                .addSnapshotListener(QueryListener(17, productsLiveData, products)).also { registrations.add(it) }
            productsLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 5)))

            val variantsRepository = viewModel.repository
            val variantsUid = ownerUid!!
            val variantsMonth = model.id!!
            val variantsFirebase = variantsRepository.firebase
            val variantsLiveData = MutableLiveData<Any>()
            val variants = ArrayList<Any>()
            FirestoreHelper.documentPath(variantsFirebase.firestore, "reports", variantsUid, "monthly", variantsMonth)
                .collection("products").orderBy("name")
                .addSnapshotListener(SnapshotCallback(variantsFirebase, variants, variantsLiveData, 1)).also { registrations.add(it) }
            variantsLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 6)))

            val receiptsRepository = viewModel.repository
            val receiptsUid = ownerUid!!
            val receiptsMonth = model.id!!
            val receiptsFirebase = receiptsRepository.firebase
            val receiptsLiveData = MutableLiveData<Any>()
            val receipts = ArrayList<Any>()
            // Only year and month are filtered here, characters 0–3 and 5–6 of the id, so every
            // receipt in that month is included.
            receiptsFirebase.firestore.collection("receipts").whereEqualTo("ownerUid", receiptsUid)
                .orderBy("createdAt", Query.Direction.ASCENDING)
                .whereEqualTo("date.year", receiptsMonth.substring(0, 4))
                .whereEqualTo("date.month", receiptsMonth.substring(5, 7))
                .addSnapshotListener(SnapshotCallback(receiptsMonth, receipts, receiptsLiveData, 3)).also { registrations.add(it) }
            receiptsLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 8)))

            val expensesModel = expensesViewModel
            val expensesUid = ownerUid!!
            val expensesMonth = model.id!!
            val expensesFirebase = expensesModel.repository.firebase
            val expensesLiveData = MutableLiveData<Any>()
            val expenses = ArrayList<Any>()
            val expensesQuery = FirestoreHelper.collectionPath(expensesFirebase.firestore, "expenses", expensesUid, "daily")
            // This is a one-shot get(), not a snapshot listener. Nothing is added to
            // registrations, and the expense figures do not refresh while the screen is open.
            val task = expensesQuery.whereEqualTo("month", expensesMonth).get()
            val expensesHandler = ExpenseResultHandler(expensesQuery, expenses, expensesLiveData, 0)
            task.addOnSuccessListener(SuccessListenerAdapter(expensesHandler, 1))
            expensesLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 9)))

            val ingredientsRepository = viewModel.repository
            val ingredientsUid = ownerUid!!
            val ingredientsMonth = model.id!!
            val ingredientsFirebase = ingredientsRepository.firebase
            val ingredientsLiveData = MutableLiveData<Any>()
            val ingredients = ArrayList<Any>()
            // A single counter starting at zero is handed to every day's listener, together with
            // the day count, the shared LiveData and the shared list.
            val loadedIngredientDays = s_2(0)
            Log.d("mylogg", "mylogg $ingredientsMonth")
            // The id is split on "-" and each part parsed as an integer. A part that is not a
            // number throws NumberFormatException, and an id without a dash fails on the month
            // index.
            val ingredientsParts = ingredientsMonth.split("-").map { it.toInt() }
            val ingredientsYear = ingredientsParts[0]
            val ingredientsMonthNumber = ingredientsParts[1]
            val ingredientsCalendar = Calendar.getInstance()
            ingredientsCalendar.set(Calendar.YEAR, ingredientsYear)
            // Calendar counts months from zero, so month 7 in the id sets the MONTH field to 6.
            // The other fields of the current instant are left as they are before the maximum is
            // computed.
            ingredientsCalendar.set(Calendar.MONTH, ingredientsMonthNumber - 1)
            val ingredientsDaysInMonth = ingredientsCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            Log.d("mylogg", "mylogg daysInMonth: $ingredientsDaysInMonth")
            // one listener per day of the month
            for (dayOfMonth in 1..ingredientsDaysInMonth) {
                // %02d pads the month and day, so day 5 of month 7 formats as "-07-05" after the
                // year. That matches the layout of the daily overview document ids.
                val date = String.format("%04d-%02d-%02d", ingredientsYear, ingredientsMonthNumber, dayOfMonth)
                FirestoreHelper.documentPath(ingredientsFirebase.firestore, "stocks", ingredientsUid, "overviews", date)
                    .collection("ingredients")
                    .addSnapshotListener(
                        DailyOverviewListener(date, loadedIngredientDays, ingredientsDaysInMonth, ingredientsLiveData, ingredients)
                    ).also { registrations.add(it) }
            }
            ingredientsLiveData.observeForever(EmptyObserver() as Observer<Any>)
            ingredientsLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 10)))

            val stockRepository = viewModel.repository
            val stockUid = ownerUid!!
            val stockMonth = model.id!!
            val stockFirebase = stockRepository.firebase
            val stockLiveData = MutableLiveData<Any>()
            val stockProducts = ArrayList<Any>()
            val loadedProductDays = s_2(0)
            Log.d("mylogg", "mylogg $stockMonth")
            // The products overviews repeat the ingredient loop, with their own counter and list,
            // so the two monthly aggregates never share state.
            val stockParts = stockMonth.split("-").map { it.toInt() }
            val stockYear = stockParts[0]
            val stockMonthNumber = stockParts[1]
            val stockCalendar = Calendar.getInstance()
            stockCalendar.set(Calendar.YEAR, stockYear)
            stockCalendar.set(Calendar.MONTH, stockMonthNumber - 1)
            val stockDaysInMonth = stockCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            Log.d("mylogg", "mylogg daysInMonth: $stockDaysInMonth")
            // one listener per day of the month
            for (dayOfMonth in 1..stockDaysInMonth) {
                // Each day's products subcollection gets its own registration, so a month with N
                // days adds N entries to registrations.
                val date = String.format("%04d-%02d-%02d", stockYear, stockMonthNumber, dayOfMonth)
                FirestoreHelper.documentPath(stockFirebase.firestore, "stocks", stockUid, "overviews", date)
                    .collection("products")
                    .addSnapshotListener(
                        DailyOverviewListener(loadedProductDays, stockDaysInMonth, stockLiveData, stockProducts, stockFirebase)
                    ).also { registrations.add(it) }
            }
            stockLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 11)))

            viewModel.loadIngredients(ownerUid!!)
                .observe(this, FunctionObserver(1, ReportDataCallback(this, 12)))

            val historiesRepository = viewModel.repository
            val historiesUid = ownerUid!!
            val historiesMonth = model.id!!
            val historiesFirebase = historiesRepository.firebase
            val historiesLiveData = MutableLiveData<Any?>()
            val histories = ArrayList<Any>()
            // For the histories range query, startDate is the id plus "-01" and endDate is the id
            // plus the zero-padded last day, so a 30-day month ends at "-30". The range works
            // because zero-padded year-month-day strings sort in date order.
            val startDate = historiesMonth + "-01"
            // SimpleDateFormat.parse throws ParseException when the id does not start with a
            // year-month, so the !! only guards the type.
            val monthDate = SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(historiesMonth)!!
            val monthCalendar = Calendar.getInstance()
            // Setting time from the parsed month puts the calendar on day 1 of that month, so
            // getActualMaximum reflects that month's length.
            monthCalendar.time = monthDate
            val endDate = String.format(
                "%s-%02d",
                historiesMonth,
                monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            )
            FirestoreHelper.collectionPath(historiesFirebase.firestore, "stocks", historiesUid, "histories")
                .whereGreaterThanOrEqualTo("date", startDate)
                .whereLessThanOrEqualTo("date", endDate)
                .addSnapshotListener(QueryListener(historiesLiveData, histories)).also { registrations.add(it) }
            historiesLiveData.observe(this, FunctionObserver(1, ReportDataCallback(this, 13)))

            binding.downloadButton.setOnClickListener(DetailReportClickListener(this, 3))
            binding.printButton.setOnClickListener(DetailReportClickListener(this, 4))
            binding.shareButton.setOnClickListener(DetailReportClickListener(this, 5))
        }
        // Collects only the storage permissions not yet granted. takeIf turns an empty list into
        // null, so the request is skipped when both are already held.
        with(ArrayList<String>()) {
            if (ContextCompat.checkSelfPermission(
                    this@DetailReportActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            )
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (ContextCompat.checkSelfPermission(
                    this@DetailReportActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            )
                add(Manifest.permission.READ_EXTERNAL_STORAGE)
            takeIf { isNotEmpty() }
        }?.let {
            // The request uses code 101, and the result arrives through the activity's permission
            // callback.
            ActivityCompat.requestPermissions(this, it.toTypedArray(), 101)
        }

        // The back button is wired for every report type, outside the branches.
        binding.backButton.setOnClickListener(DetailReportClickListener(this, 6))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing each registration detaches every Firestore snapshot listener opened in
        // onCreate. Clearing the list afterwards prevents a second removal of the same handles.
        registrations.forEach { it.remove() }
        registrations.clear()
        // ReceiptFormatter.clearCache is called once for each element in disposables, and not at
        // all when the list is empty.
        disposables.forEach {
            ReceiptFormatter.clearCache()
        }
    }
}
