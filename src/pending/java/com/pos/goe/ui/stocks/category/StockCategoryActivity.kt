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
import app.ui.binding.AccountBinding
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
import views.ViewFinder

@Suppress("DEPRECATION")
class StockCategoryActivity : BaseActivity() {

    companion object {
        const val NO_VALUE: Int = 0
    }

    lateinit var binding: AccountBinding
    lateinit var viewModel: RepositoryViewModel
    lateinit var stockCategoryAdapter: CategoryAdapter
    lateinit var ownerUid: String
    var stockOut: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(2131558492, null, false)
        // Required children are looked up in order; the first one missing is reported
        var missingId = 2131361906
        binding = run {
            // The app bar and, further on, the text input layout and toolbar are only checked for
            // presence; the binding keeps no reference to them.
            if (ViewFinder.findChildViewById(view, 2131361906) as AppBarLayout? == null) return@run null
            missingId = 2131361978
            val backButton = ViewFinder.findChildViewById(view, 2131361978) as ImageButton? ?: return@run null
            missingId = 2131361989
            val closeButton = ViewFinder.findChildViewById(view, 2131361989) as ImageButton? ?: return@run null
            missingId = 2131362251
            val searchInput = ViewFinder.findChildViewById(view, 2131362251) as TextInputEditText? ?: return@run null
            missingId = 2131362833
            val recyclerView = ViewFinder.findChildViewById(view, 2131362833) as RecyclerView? ?: return@run null
            missingId = 2131362929
            val swipeRefresh = ViewFinder.findChildViewById(view, 2131362929) as SwipeRefreshLayout? ?: return@run null
            missingId = 2131362965
            if (ViewFinder.findChildViewById(view, 2131362965) as TextInputLayout? == null) return@run null
            missingId = 2131363048
            if (ViewFinder.findChildViewById(view, 2131363048) as Toolbar? == null) return@run null
            missingId = 2131363102
            val titleView = ViewFinder.findChildViewById(view, 2131363102) as TextView? ?: return@run null
            missingId = 2131363105
            val emptyView = ViewFinder.findChildViewById(view, 2131363105) as TextView? ?: return@run null
            // The inflated root is cast to ConstraintLayout, so the layout's top-level view must
            // be one.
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
            // Reached only when every required child was found; any missing child makes the block
            // return null and throw below.
            newBinding
        } ?: throw NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
        )
        setContentView(binding.root as ConstraintLayout)

        val factory = AppContainer.from(this)
        viewModel = ViewModelProvider(this, factory)[RepositoryViewModel::class.java]

        // ✅ Using BaseActivity session helper to get ownerUid
        ownerUid = session().user.ownerUid.toString()
        // Defaults to stock-in mode when the extra is absent.
        stockOut = intent.getBooleanExtra("extra_stock_out", false)

        // ✅ Update title based on stock mode
        val titleRes = if (stockOut) R.string.prod_choose_category_out else R.string.prod_choose_category
        (binding.titleView as TextView).setText(titleRes)

        // ✅ Setup RecyclerView
        stockCategoryAdapter = CategoryAdapter(
            { position, item, isChecked -> onCategoryClicked(position, item, isChecked) },
            { hasItems -> updateEmptyState() }
        ).apply {
            // The caller's current choice is preselected, or nothing if the extra is missing.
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

    private fun onCategoryClicked(position: Int, item: Any, isChecked: Boolean) {
        // Clicks on items that are not StockCategoryModel are ignored.
        val category = item as? StockCategoryModel ?: return
        // Unchecking clears the selection, so the result then carries a null category.
        stockCategoryAdapter.selectedCategory = if (isChecked) category else null
        stockCategoryAdapter.refresh()
        // Any click ends the screen at once, returning the new selection.
        finishWithSelection()
    }

    fun loadCategories() {
        // Failure and success paths share this callback so both report to this activity.
        val callback = MultiCallback(this, 2)
        val source = viewModel.repository.source
        // Reads stocks/{ownerUid}/categories, keeping only categories whose stockOut flag matches
        // the current mode, sorted by name.
        val task = StringJoiner.collection(source.firestore, "stocks", ownerUid, "categories")
            .filterBy(stockOut, "stockOut")
            .orderByField("name")
            .fetch()
        task.addOnSuccessListener(SuccessCallbackAdapter(ResultLambda(callback, 5), 8))
            .addOnFailureListener(ListenerFailureHandler(callback, 13))
    }

    /**
     * The close button and a click both return RESULT_OK, even when no category is selected.
     */
    fun finishWithSelection() {
        // Hides the keyboard from the search field before leaving the screen.
        PermissionUtils.hideKeyboard(this, binding.searchInput as TextInputEditText)
        val resultIntent = Intent().apply {
            putExtra("extra_stock_category", stockCategoryAdapter.selectedCategory as StockCategoryModel?)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    fun updateEmptyState() {
        // An empty list hides the view and a non-empty one shows it.
        val visibility = if ((stockCategoryAdapter.items as ArrayList<*>).size == 0) View.GONE else View.VISIBLE
        (binding.emptyView as TextView).visibility = visibility
    }
}
