/*
 * Shows a searchable product list for the signed-in owner. onCreate passes the owner id to the
 * ViewModel as its query. It observes the repository's products and categories through
 * ProductListUpdater with indices 0 and 2, and attaches a query listener to the search view.
 * search() is the static entry point that replaces any running lookup with a new one.
 */
package com.pos.goe.ui.product

import android.os.Bundle
import app.base.BaseActivity
import com.pos.goe.R
import app.ui.binding.SearchListBinding as ViewPagerBinding
import di.AppContainer
import app.search.SearchQueryListener as ItemClickCallback
import app.product.edit.DelayedProductLoader
import app.product.edit.DiscountAdapter
import app.product.edit.ListProductClickListener
import app.product.edit.ProductListUpdater
import app.product.edit.ProductViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ListProductActivity : BaseActivity() {

    var adapter: DiscountAdapter? = null
    var searchJob: Job? = null
    lateinit var binding: ViewPagerBinding
    lateinit var viewModel: ProductViewModel
    lateinit var ownerUid: String

    companion object {
        // Cancels the pending search before starting a new one
        @JvmStatic
        fun search(activity: ListProductActivity, query: String) {
            // Cancelling first keeps at most one lookup running. Cancellation is cooperative, so
            // the old loader stops only when it reaches a suspension point.
            activity.searchJob?.cancel(null)
            // The job runs on the IO dispatcher in a new scope that is not tied to the activity
            // lifecycle.
            activity.searchJob = CoroutineScope(Dispatchers.IO).launch {
                DelayedProductLoader(activity, query).load()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, AppContainer.getInstance(this))
            .get(ProductViewModel::class.java)

        // The same owner id is stored and sent to setQuery before the observers below are
        // attached.
        ownerUid = remoteConfigHolder.getUser().ownerUid.toString().also {
            viewModel.setQuery(it)
        }

        binding.loadingState.setOnClickListener(ListProductClickListener(this, 0))

        binding.stateFlow.setOnQueryTextListener(ItemClickCallback(this, 18))

        binding.defaultValue.text = getString(R.string.searching_products)


        viewModel.repository.getProducts(ownerUid)
            .observe(this, ProductListUpdater(this, 0))
        viewModel.repository
            .getCategories(ownerUid)
            .observe(this, ProductListUpdater(this, 2))
    }
}
