package com.pos.goe.ui.category

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import di.AppContainer
import app.ui.binding.ExpenseCategoryBinding
import app.ui2.CategoryAdapter
import app.ui2.RepositoryViewModel
import com.pos.goe.R
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.map.Category

class CategoryActivity : BaseActivity() {

    private var selectedCategory: Category? = null
    private lateinit var ownerUid: String
    private lateinit var binding: ExpenseCategoryBinding
    private lateinit var viewModel: RepositoryViewModel
    private lateinit var adapter: CategoryAdapter
    private var categories: ArrayList<CategoryModel> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExpenseCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(RepositoryViewModel::class.java)
        ownerUid = appPreferences().currentUser().ownerUid.toString()

        selectedCategory = intent.getParcelableExtra("category")
        // Each emission builds a new adapter and re-attaches it. The highlight is worked out again
        // from the category passed in.
        viewModel.repository.getCategories(ownerUid)
            .observe(this) {
                // This is copied into an ArrayList so the cast below holds. The copy also backs
                // the duplicate-name check on save.
                val list: List<CategoryModel> = ArrayList(it)
                categories = list as ArrayList<CategoryModel>
                val selected = selectedCategory?.name
                adapter = CategoryAdapter(list, selected)

                binding.categoryRecyclerView.apply {
                    layoutManager = LinearLayoutManager(this@CategoryActivity)
                    adapter = this@CategoryActivity.adapter
                    setHasFixedSize(true)
                }

                // A tap picks the category and closes the screen at once.
                this@CategoryActivity.adapter.onClickListener = { v ->
                    returnCategory(v)
                }
            }

        binding.saveButton.setOnClickListener {
            val name = binding.categoryInput.text.toString()
            // Names match ignoring case. Until the first list arrives, categories is empty, so any
            // name passes, even a blank one.
            val isContains = categories.any { c ->
                c.name.equals(name, true)
            }
            if (isContains) {
                binding.categoryInput.error = getString(R.string.category_exist)
            } else {
                val model = CategoryModel(
                    id = null,
                    name = name,
                    ownerUid = ownerUid,
                )
                viewModel.repository.addCategory(model)
                binding.categoryInput.text?.clear()
            }
        }
        binding.backButton.setOnClickListener { finish() }
    }

    /**
     * The result code is 310, not RESULT_OK, so the caller has to match that value. The extra
     * carries only the id and the name.
     */
    private fun returnCategory(v: CategoryModel){
        adapter.selectedItem = v
        adapter.notifyDataSetChanged()
        selectedCategory = Category(v.id, v.name)
        val intent = Intent()
        intent.putExtra("result category", selectedCategory)
        setResult(310, intent)
        finish()
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
