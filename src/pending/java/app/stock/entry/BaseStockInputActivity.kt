package app.stock.entry

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import di.AppContainer
import app.data.insert.CurrentDrawerBinding
import app.listener.CallbackHolder
import app.viewmodel.StockEntryViewModel
import b9.h0_2
import com.google.android.material.snackbar.Snackbar
import com.pos.goe.R
import com.pos.goe.data.model.base.StockCategoryModel
import com.pos.goe.data.model.base.StockItemModel
import com.pos.goe.ui.stocks.category.StockCategoryActivity
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Base screen for entering stock movements on one date; subclasses supply the title, icon,
 * subtitle and what to do with items returned from category selection.
 */
abstract class BaseStockInputActivity : BaseActivity() {

    lateinit var binding: CurrentDrawerBinding
    var loadingHelper: h0_2? = null
    lateinit var inputStockAdapter: StockItemAdapter
    lateinit var viewModel: StockEntryViewModel

    lateinit var ownerUid: String
    lateinit var userUid: String
    lateinit var displayName: String
    lateinit var selectedDate: String
    var isStockOut: Boolean = false

    var selectedCategory: StockCategoryModel? = null

    abstract val titleResId: Int
    abstract val iconResId: Int
    abstract val subtitle: String
    abstract fun onItemsUpdated(items: ArrayList<StockItemModel>)

    /**
     * Registered as a property so it exists before the activity starts; a cancelled or failed
     * category pick leaves the current items untouched.
     */
    val categoryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            // A RESULT_OK result without data or without the selected-items extra throws here.
            val data = result.data!!

            @Suppress("UNCHECKED_CAST")
            val selectedItems = data.getSerializableExtra("extra_selected_items")
                    as ArrayList<StockItemModel>

            onItemsUpdated(selectedItems)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CurrentDrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val container = AppContainer.from(this)
        viewModel = ViewModelProvider(this, container)[StockEntryViewModel::class]

        val user = session.currentUser()
        ownerUid = user.ownerUid.toString()
        userUid = user.uid.toString()
        displayName = user.displayName.toString()

        // Stock in is the default when the caller does not set this extra.
        isStockOut = intent.getBooleanExtra("extra_stock_out", false)

        // The caller must pass the date as yyyy-MM-dd; a missing extra throws.
        selectedDate = intent.getStringExtra("selected_date")!!

        // For example 2024-03-05 becomes " (05 March 2024)"; if parsing returns null the subtitle
        // shows no date.
        val formattedDate = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        ).parse(selectedDate)?.let {
            " (${
                SimpleDateFormat(
                    "dd MMMM yyyy",
                    Locale.getDefault()
                ).format(it)
            })"
        } ?: ""

        val titleRes = if (isStockOut) {
            R.string.stock_out_title
        } else {
            R.string.stock_in_title
        }

        binding.toolbarTitle.setText(titleRes)
        binding.toolbarSubtitle.text = subtitle + formattedDate

        // Same sign as in processEntry, so the preview totals in the list match the check made on
        // submit.
        val stockDirection = if (isStockOut) -1 else 1

        inputStockAdapter = StockItemAdapter(stockDirection)
        binding.recyclerView.adapter = inputStockAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        binding.doneButton.setOnClickListener { finish() }
        binding.actionButton.setOnClickListener { processEntry() }
        binding.categoryButton.setOnClickListener { launchStockCategory() }

        binding.searchBar.setOnQueryTextListener(CallbackHolder(this, 29))

        binding.screenTitle.text = getString(titleResId)
        binding.screenIcon.setImageResource(iconResId)

        binding.resetSearchButton.setOnClickListener {
            binding.searchBar.setQuery("", false)
        }
    }

    fun launchStockCategory() {
        val intent = Intent(this, StockCategoryActivity::class.java)
            .putExtra("extra_stock_category", selectedCategory)
        // Copies this screen's own extras, including the date and stock direction, so the category
        // screen sees the same context.
        intent.putExtras(getIntent())
        categoryLauncher.launch(intent)
    }

    fun populateItems(items: ArrayList<StockItemModel>) {
        try {
            // Clearing first means an empty list never shows rows left over from the previous
            // selection.
            inputStockAdapter.clearItems()

            if (items.isEmpty()) {
                binding.layoutForm.visibility = View.GONE
                binding.layoutBottomButton.visibility = View.GONE
                binding.recyclerView.visibility = View.GONE
                binding.layoutNoData.visibility = View.VISIBLE
                return
            }

            inputStockAdapter.addItems(items)

            binding.layoutForm.visibility = View.VISIBLE
            binding.layoutBottomButton.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.VISIBLE
            binding.layoutNoData.visibility = View.GONE

            // Reopens category selection after every non-empty refresh.
            launchStockCategory()
        } catch (e: Exception) {
            // failures while refreshing the list are ignored
        }
    }

    private fun processEntry() {
        val allItems = inputStockAdapter.items
        var invalidCount = 0
        val validEntries = ArrayList<StockItemModel>()

        // Reads the unfiltered list, so items hidden by the search are still checked and
        // submitted.
        repeat(allItems.size) {
            val item = allItems[it]
            val amount = item.amount
            // Rows with no quantity are skipped, neither valid nor invalid.
            if (amount == 0) return@repeat

            val currentStock = item.currentStock
            // For example stock out with current 5 and amount 7 gives 5 - 7 = -2, which is
            // rejected.
            val newStock = currentStock + (amount * (if (isStockOut) -1 else 1))

            if (newStock < 0) {
                allItems[it].showError(
                    RecyclerView.NO_POSITION,
                    false,
                    getString(R.string.error_exceed_stock))
                invalidCount++
            } else {
                validEntries.add(item)
            }
        }

        // A single row over the limit blocks the whole submission; nothing is saved.
        if (invalidCount > 0) {
            SnackBarWidget.showError(
                rootView = binding.root,
                message = getString(R.string.error_invalid_stock))
        } else if (validEntries.isEmpty()) {
            SnackBarWidget.showError(
                rootView = binding.root,
                message = getString(R.string.empty_selected_item))
        } else {
            viewModel.addEntries(
                validEntries,
                isStockOut,
                selectedDate,
                ownerUid,
                userUid,
                displayName
            )
            viewModel.reset()

            // Runs after the long snackbar duration so the success message is visible before the
            // screen closes.
            Handler(Looper.getMainLooper()).postDelayed({
                onSuccessUpdate(
                    SnackBarWidget.StatusModel.STANDBY,
                    "",
                    0,
                    inputStockAdapter,
                    viewModel)
                { handleSuccess(it) }
            }, Snackbar.LENGTH_LONG.toLong())

            SnackBarWidget.showSuccess(binding.root)
            // A second delayed callback also leads to handleSuccess, so the result may be set and
            // finish called twice.
            binding.root.postDelayed({
                onProductSuccess(
                    binding.root,
                    Intent(),
                ){ handleSuccess(it) } }, Snackbar.LENGTH_LONG.toLong())
        }
    }

    private fun handleSuccess(intent: Intent) {
        setResult(RESULT_APPLY, intent)
        finish()
    }
}
