/*
 * Screen for recording a stock-in or stock-out movement on one date. onCreate reads the signed-in
 * user, the direction flag and the date from the intent, builds the toolbar text and a row adapter
 * signed by direction. Subclasses supply the title, icon and subtitle, load their items and hand
 * them to populateItems, whose first non-empty load opens the category picker; its result returns
 * through categoryLauncher into selectedCategory. The action button runs processEntry, which
 * checks every entered amount against current stock, then passes valid rows to onItemsUpdated and
 * the view model and finishes with RESULT_OK.
 */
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
import app.ui.binding.StockInputBinding as CurrentDrawerBinding
import app.search.SearchQueryListener as CallbackHolder
import app.viewmodel.StockEntryViewModel
import kotlinx.coroutines.CoroutineDispatcher as h0_2
import com.google.android.material.snackbar.Snackbar
import com.pos.goe.R
import com.pos.goe.data.model.base.StockCategoryModel
import com.pos.goe.data.model.base.StockItemModel
import com.pos.goe.ui.stocks.category.StockCategoryActivity
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Subclasses must call populateItems with their items; onItemsUpdated later gets only rows with a
 * non-zero amount whose resulting stock stays at zero or above.
 */
abstract class BaseStockInputActivity : BaseActivity() {

    lateinit var binding: CurrentDrawerBinding
    var loadingHelper: h0_2? = null
    lateinit var inputStockAdapter: StockItemAdapter
    lateinit var entryViewModel: StockEntryViewModel

    lateinit var ownerUid: String
    lateinit var userUid: String
    lateinit var displayName: String
    lateinit var selectedDate: String
    /**
     * Read from the "extra_stock_out" extra, false when absent; it picks the title, the adapter
     * sign and the validation sign.
     */
    var isStockOut: Boolean = false

    /**
     * Null until the picker returns a category; it is sent back to the picker as the current
     * choice and saved with the entries.
     */
    var selectedCategory: StockCategoryModel? = null
    /**
     * Set before the first automatic picker launch so later list refreshes do not reopen it.
     */
    private var categoryAsked = false

    abstract fun getTitleResId(): Int
    abstract fun getIconResId(): Int
    abstract fun getSubtitle(): String
    abstract fun onItemsUpdated(items: ArrayList<*>)

    /**
     * Registered as a property so it exists before the activity starts; a cancelled or failed
     * category pick leaves the current category untouched.
     */
    val categoryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            // A RESULT_OK result without data throws here; the category may be null (none chosen).
            val data = result.data!!

            selectedCategory = data.getParcelableExtra("extra_stock_category")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CurrentDrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val container = AppContainer.from(this)
        entryViewModel = ViewModelProvider(this, container)[StockEntryViewModel::class.java]

        val user = session().currentUser()
        ownerUid = user.ownerUid.toString()
        userUid = user.uid.toString()
        displayName = user.displayName.toString()

        isStockOut = intent.getBooleanExtra("extra_stock_out", false)

        // A missing "selected_date" extra throws here; the value is parsed below as yyyy-MM-dd.
        selectedDate = intent.getStringExtra("selected_date")!!

        // Appends the date as day, full month name and year in parentheses, with month names in
        // the device locale; a null parse result leaves the subtitle without a date.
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
        binding.toolbarSubtitle.text = getSubtitle() + formattedDate

        // Example: current stock 10 and amount 3 preview 7 when taking stock out and 13 when
        // taking it in.
        val stockDirection = if (isStockOut) -1 else 1

        inputStockAdapter = StockItemAdapter(stockDirection)
        binding.recyclerView.adapter = inputStockAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        binding.doneButton.setOnClickListener { finish() }
        binding.actionButton.setOnClickListener { processEntry() }
        binding.categoryButton.setOnClickListener { launchStockCategory() }

        binding.searchBar.setOnQueryTextListener(CallbackHolder(this, 29))

        binding.screenTitle.text = getString(getTitleResId())
        binding.screenIcon.setImageResource(getIconResId())

        binding.resetSearchButton.setOnClickListener {
            binding.searchBar.setQuery("", false)
        }
    }

    fun launchStockCategory() {
        val intent = Intent(this, StockCategoryActivity::class.java)
            .putExtra("extra_stock_category", selectedCategory)
        // Copies this screen's own extras, such as the direction flag and date, to the picker; a
        // key present in both takes this screen's value.
        intent.putExtras(getIntent())
        categoryLauncher.launch(intent)
    }

    /**
     * Replaces all rows; an empty list hides the form, bottom buttons and list and shows the
     * no-data layout instead.
     */
    fun populateItems(items: ArrayList<StockItemModel>) {
        try {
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

            // Opens category selection after the first non-empty refresh only.
            if (!categoryAsked) {
                categoryAsked = true
                launchStockCategory()
            }
        } catch (e: Exception) {
            // failures while refreshing the list are ignored
        }
    }

    private fun processEntry() {
        // Reads the full item list, not the filtered one, so rows hidden by the search still
        // count. Example: stock out with current 5 and amount 7 gives -2, an invalid row.
        val allItems = inputStockAdapter.items
        var invalidCount = 0
        val validEntries = ArrayList<StockItemModel>()

        repeat(allItems.size) {
            val item = allItems[it]
            val amount = item.amount
            // Rows left at zero are neither saved nor counted as errors.
            if (amount == 0) return@repeat

            val currentStock = item.currentStock
            val newStock = currentStock + (amount * (if (isStockOut) -1 else 1))

            // The row itself already shows the exceed error from its quantity watcher.
            if (newStock < 0) {
                invalidCount++
            } else {
                validEntries.add(item)
            }
        }

        // A single invalid row blocks the whole save, even when other rows are valid.
        if (invalidCount > 0) {
            Snackbar.make(binding.root, getString(R.string.error_invalid_stock), Snackbar.LENGTH_LONG).show()
        } else if (validEntries.isEmpty()) {
            Snackbar.make(binding.root, getString(R.string.empty_selected_item), Snackbar.LENGTH_LONG).show()
        } else {
            // The stock levels change first (each screen knows its collection), then the movement
            // is recorded in the history.
            onItemsUpdated(validEntries)
            entryViewModel.addEntries(
                validEntries,
                isStockOut,
                selectedDate,
                ownerUid,
                userUid,
                displayName,
                selectedCategory
            )

            Snackbar.make(binding.root, getString(R.string.message_save_success), Snackbar.LENGTH_LONG).show()
            // handleSuccess then returns RESULT_OK with an empty intent and closes the screen,
            // after the save message has been shown.
            binding.root.postDelayed({ handleSuccess(Intent()) }, Snackbar.LENGTH_LONG.toLong())
        }
    }

    private fun handleSuccess(intent: Intent) {
        setResult(RESULT_OK, intent)
        finish()
    }
}
