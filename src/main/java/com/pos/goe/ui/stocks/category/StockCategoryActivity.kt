/*
 * Lets the user pick one stock category, either stock-in or stock-out, and returns the choice to
 * the caller. onCreate builds the view binding by hand and wires the adapter with any category
 * preselected by the caller. It then triggers the first load through the swipe-refresh view, which
 * also reloads on pull. loadCategories queries the owner's categories for the current mode, sorted
 * by name, and hands the result to callback objects. Tapping a category or the close button ends
 * in finishWithSelection. That method returns RESULT_OK with the current selection, which may be
 * null.
 */
package com.pos.goe.ui.stocks.category

import adapters.CategoryAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import app.ui.binding.StockCategoryBinding as AccountBinding
import app.callback.MultiCallback
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pos.goe.R
import com.pos.goe.data.model.base.StockCategoryModel
import di.AppContainer
import app.coroutines.PermissionUtils
import app.sync.ListenerFailureHandler
import app.sync.ResultLambda
import app.sync.SuccessCallbackAdapter
import app.goe.ui.RepositoryViewModel
import util.StringJoiner
import androidx.viewbinding.ViewBindings

@Suppress("DEPRECATION")
class StockCategoryActivity : BaseActivity() {

    companion object {
        const val NO_VALUE: Int = 0
    }

    /**
     * Every lateinit field here is assigned in onCreate, so any method that reads one must run
     * after it.
     */
    lateinit var binding: AccountBinding
    lateinit var viewModel: RepositoryViewModel
    lateinit var stockCategoryAdapter: CategoryAdapter
    lateinit var ownerUid: String
    /**
     * Drives both the title text and the Firestore filter. It is false (stock in) when the caller
     * passes no extra.
     */
    var stockOut: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(2131558492, null, false)
        // Required children are looked up in order; the first one missing is reported
        var missingId = 2131361906
        // The first missing child makes run return null, and the elvis then throws, naming that
        // child through missingId. The app bar, input layout and toolbar are only checked for
        // presence. Only views used later are stored in the binding.
        binding = run {
            if (ViewBindings.findChildViewById<AppBarLayout>(view, 2131361906) == null) return@run null
            missingId = 2131361978
            val backButton = ViewBindings.findChildViewById<ImageButton>(view, 2131361978) ?: return@run null
            missingId = 2131361989
            val closeButton = ViewBindings.findChildViewById<ImageButton>(view, 2131361989) ?: return@run null
            missingId = 2131362251
            val searchInput = ViewBindings.findChildViewById<TextInputEditText>(view, 2131362251) ?: return@run null
            missingId = 2131362833
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362833) ?: return@run null
            missingId = 2131362929
            val swipeRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, 2131362929) ?: return@run null
            missingId = 2131362965
            if (ViewBindings.findChildViewById<TextInputLayout>(view, 2131362965) == null) return@run null
            missingId = 2131363048
            if (ViewBindings.findChildViewById<Toolbar>(view, 2131363048) == null) return@run null
            missingId = 2131363102
            val titleView = ViewBindings.findChildViewById<TextView>(view, 2131363102) ?: return@run null
            missingId = 2131363105
            val emptyView = ViewBindings.findChildViewById<TextView>(view, 2131363105) ?: return@run null
            val root = view as ConstraintLayout
            val newBinding = AccountBinding()
            newBinding.root = root
            newBinding.backButton = backButton
            newBinding.closeButton = closeButton
            newBinding.searchInput = searchInput
            newBinding.recyclerView = recyclerView
            newBinding.swipeRefresh = swipeRefresh
            newBinding.titleView = titleView
            newBinding.emptyView = emptyView
            newBinding
        } ?: throw NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
        )
        setContentView(binding.root as ConstraintLayout)

        val factory = AppContainer.from(this)
        // The AppContainer factory supplies the view model's dependencies, and the provider keeps
        // one instance per activity across configuration changes.
        viewModel = ViewModelProvider(this, factory)[RepositoryViewModel::class.java]

        // ✅ Using BaseActivity session helper to get ownerUid
        ownerUid = session().user.ownerUid.toString()
        stockOut = intent.getBooleanExtra("extra_stock_out", false)

        // ✅ Update title based on stock mode
        val titleRes = if (stockOut) R.string.prod_choose_category_out else R.string.prod_choose_category
        (binding.titleView as TextView).setText(titleRes)

        // ✅ Setup RecyclerView
        stockCategoryAdapter = CategoryAdapter(
            { position, item, isChecked -> onCategoryClicked(position, item, isChecked) },
            { hasItems -> updateEmptyState() }
        ).apply {
            // A missing extra leaves no category preselected. refresh is called after the
            // selection changes.
            selectedCategory = intent.getParcelableExtra<StockCategoryModel>("extra_stock_category")
            refresh()
        }

        (binding.recyclerView as RecyclerView).apply {
            adapter = stockCategoryAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // ✅ Buttons
        (binding.backButton as ImageButton).setOnClickListener { finish() }
        (binding.closeButton as ImageButton).setOnClickListener { finishWithSelection() }

        // ✅ Refresh
        (binding.swipeRefresh as SwipeRefreshLayout).setColorSchemeResources(R.color.blue_primary)
        (binding.swipeRefresh as SwipeRefreshLayout).setOnRefreshListener(::loadCategories)
        (binding.swipeRefresh as SwipeRefreshLayout).post(::loadCategories)
    }

    /**
     * Checking a category selects it and unchecking clears it; either way the screen closes at
     * once with that result. Items that are not a StockCategoryModel are ignored.
     */
    private fun onCategoryClicked(position: Int, item: Any, isChecked: Boolean) {
        val category = item as? StockCategoryModel ?: return
        stockCategoryAdapter.selectedCategory = if (isChecked) category else null
        stockCategoryAdapter.refresh()
        finishWithSelection()
    }

    /**
     * Same as loadCategories, with no extra work.
     */
    fun refreshCategories() = loadCategories()

    /**
     * Each call runs a fresh one-time query. Success and failure are delivered through listener
     * objects that wrap a MultiCallback bound to this activity.
     */
    fun loadCategories() {
        val callback = MultiCallback(this, 2)
        val source = viewModel.repository.firebase
        // The path is stocks/{ownerUid}/categories. Firestore needs a composite index for an
        // equality filter on stockOut combined with ordering by name.
        val task = StringJoiner.collection(source.firestore, "stocks", ownerUid, "categories")
            .whereEqualTo("stockOut", stockOut)
            .orderBy("name")
            .get()
        task.addOnSuccessListener(SuccessCallbackAdapter(ResultLambda(callback, 5), 8))
            .addOnFailureListener(ListenerFailureHandler(callback, 13))
    }

    /**
     * Hides the keyboard from the search field first. When nothing is selected it still returns
     * RESULT_OK, with a null category extra.
     */
    fun finishWithSelection() {
        PermissionUtils.hideKeyboard(this, binding.searchInput as TextInputEditText)
        val resultIntent = Intent().apply {
            putExtra("extra_stock_category", stockCategoryAdapter.selectedCategory as StockCategoryModel?)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    fun updateEmptyState() {
        // The empty-list text shows only while there are no categories.
        val visibility = if ((stockCategoryAdapter.items as ArrayList<*>).size == 0) View.VISIBLE else View.GONE
        (binding.emptyView as TextView).visibility = visibility
    }
}
