package com.pos.goe.ui.category

import android.app.AlertDialog
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import di.AppContainer
import app.ui.binding.ExpenseCategoryBinding
import app.ui.callbacks.UiCallbackLambda
import app.ui2.CategoryAdapter
import app.ui2.CategoryItemCallback
import app.ui2.CategorySaveListener
import app.ui2.ConfirmDeleteCategoryListener
import app.ui2.RepositoryViewModel
import com.pos.goe.R
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.map.Category

/**
 * The product category picker. The list, the save and the delete are the app's own handlers:
 * UiCallbackLambda 9 (list and adapter), CategorySaveListener 0 (add) and 1 (back: returns the
 * selection with result 310), ConfirmDeleteCategoryListener 0 (delete).
 */
class CategoryActivity : BaseActivity(), CategoryItemCallback {

    var selectedCategory: Category? = null
    lateinit var ownerUid: String
    lateinit var binding: ExpenseCategoryBinding
    lateinit var viewModel: RepositoryViewModel
    lateinit var adapter: CategoryAdapter
    var categories: ArrayList<CategoryModel> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExpenseCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(RepositoryViewModel::class.java)
        ownerUid = appPreferences().currentUser().ownerUid.toString()

        selectedCategory = intent.getParcelableExtra("category")
        // Each emission (the category list) builds a new adapter and re-attaches it.
        val onCategories = UiCallbackLambda(this, 9)
        viewModel.repository.getCategories(ownerUid).observe(this) { onCategories.invoke(it) }

        binding.saveButton.setOnClickListener(CategorySaveListener(this, 0))
        binding.backButton.setOnClickListener(CategorySaveListener(this, 1))
    }

    /**
     * The result code is 310, not RESULT_OK, so the caller has to match that value. The extra
     * carries only the id and the name.
     */
    override fun onItemClicked(category: CategoryModel) {
        adapter.selectedItem = category
        adapter.notifyDataSetChanged()
        selectedCategory = Category(category.id, category.name)
        CategorySaveListener(this, 1).onClick(binding.root)
    }

    override fun onDeleteClicked(category: CategoryModel) {
        AlertDialog.Builder(this)
            .setTitle(R.string.attention)
            .setMessage(getString(R.string.delete_category_x, category.name))
            .setPositiveButton(R.string.yes, ConfirmDeleteCategoryListener(this, category, 0))
            .setNegativeButton(R.string.no, null)
            .show()
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /** A category row's tap or edit button (f1.MultiTypeDelegate's CategoryListener): picks it. */
        @JvmStatic
        fun openCategoryForm(activity: CategoryActivity, model: CategoryModel) = activity.onItemClicked(model)
    }
}
