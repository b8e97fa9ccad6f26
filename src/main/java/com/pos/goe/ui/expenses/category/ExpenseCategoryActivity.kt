/*
 * Shows the owner's expense categories and returns the one the user taps to the calling screen.
 * onCreate reads the current selection from the intent extra and observes the owner's category
 * list. Item taps arrive through onItemClicked, while deletion first goes through a confirmation
 * dialog. A pick is sent back with result code 410 under "result category", and the screen closes.
 */
package com.pos.goe.ui.expenses.category

import app.ui2.CategoryAdapter
import app.ui2.CategoryItemCallback
import app.ui2.ConfirmDeleteCategoryListener
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.ui.callbacks.UiCallbackLambda
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.map.Category
import app.ui.binding.ExpenseCategoryBinding
import di.AppContainer
import expensecategory.CategoryClickListener
import expensecategory.ExpenseCategoryViewModel
import androidx.lifecycle.ViewModelProvider
import com.pos.goe.R
import app.currency.FunctionObserverAdapter

class ExpenseCategoryActivity : BaseActivity(), CategoryItemCallback {

    lateinit var binding: ExpenseCategoryBinding
    lateinit var viewModel: ExpenseCategoryViewModel
    lateinit var adapter: CategoryAdapter
    var categories = ArrayList<CategoryModel>()
    var selectedCategory: Category? = null
    lateinit var ownerUid: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExpenseCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(ExpenseCategoryViewModel::class.java)

        ownerUid = preferences.user.ownerUid.toString()
        // This is null when the caller passed no category.
        selectedCategory = intent.getParcelableExtra("extra expense category")
        viewModel.getCategories(ownerUid).observe(this, FunctionObserverAdapter(15, UiCallbackLambda(this, 27)))

        binding.backButton.setOnClickListener(CategoryClickListener(this, 0))
        binding.addCategoryButton.setOnClickListener(CategoryClickListener(this, 1))
    }

    /**
     * The CategoryModel is reduced to a Category of id and name, which is the type
     * AddExpenseActivity reads back for request 400. adapter is read here, so it must be assigned
     * before any item click. The highlight update happens just before finish closes the screen.
     */
    fun returnSelectedCategory(category: CategoryModel) {
        adapter.selectedItem = category
        adapter.notifyDataSetChanged()
        selectedCategory = Category(category.id, category.name)
        setResult(410, Intent().apply {
            putExtra("result category", selectedCategory)
        })
        finish()
    }

    override fun onItemClicked(category: CategoryModel) = returnSelectedCategory(category)

    /** Asks before the category is deleted (ConfirmDeleteCategoryListener kind 1). */
    override fun onDeleteClicked(category: CategoryModel) {
        // The No button has no listener, so it only closes the dialog and nothing is deleted.
        AlertDialog.Builder(this)
            .setTitle(R.string.attention)
            .setMessage(getString(R.string.delete_expense_category_message, category.name))
            .setPositiveButton(R.string.yes, ConfirmDeleteCategoryListener(this, category, 1))
            .setNegativeButton(R.string.no, null)
            .show()
    }

    companion object {
        const val RESULT_NO_CHANGE = 0
    }

}
