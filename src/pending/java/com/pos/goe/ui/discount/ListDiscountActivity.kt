package com.pos.goe.ui.discount

import android.os.Bundle
import b9.C0_2
import b9.E_2
import b9.M
import app.base.BaseActivity
import app.ui.callbacks.UiCallbackLambda
import com.pos.goe.R
import app.ui.binding.ViewPagerBinding
import app.sync.QueryResultHandler
import app.sync.ResultMapper
import di.AppContainer
import n5.c_2
import app.currency.FunctionObserverAdapter
import app.discount.DiscountLoadCoroutine
import app.discount.ListDiscountClickListener
import util.StringUtils
import viewmodel.DiscountViewModel
import app.product.edit.ProductViewModel

class ListDiscountActivity : BaseActivity() {
    private lateinit var binding: ViewPagerBinding
    private lateinit var viewModel: ProductViewModel
    private lateinit var discountViewModel: DiscountViewModel
    private lateinit var ownerUid: String

    /**
     * Filter used when the launching intent carries no "discount_filter" extra; the same fallback
     * is applied again in onCreate.
     */
    private var discountFilter: String = "for-transaction"
    /**
     * Handle to the running discount load; loadDiscounts cancels it before starting another, so at
     * most one load is live at a time.
     */
    private var loadJob: C0_2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ViewPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = c_2(this, AppContainer.getFactory(this)).n(ProductViewModel::class) as ProductViewModel
        ownerUid = getSessionManager().getUser().ownerUid.toString()
        // Scopes the product view model to the owner; discounts are also queried by this same
        // ownerUid below.
        viewModel.setQuery(ownerUid)
        discountFilter = intent.getStringExtra("discount_filter") ?: "for-transaction"

        binding.buttonBack.setOnClickListener(ListDiscountClickListener(this, 0))

        binding.searchView.setOnQueryTextListener(c_2(this, 22))
        val queryHint = getString(R.string.action_search_discounts)
        binding.textTitle.text = queryHint

        // Listen to the owner's discounts and publish the ones matching the filter
        val dataSource = viewModel.repository.firebase
        val discountState = StringUtils.createLiveData(dataSource)
        // Filter and query owner are read once here, so changing discountFilter after onCreate
        // does not alter this listener.
        dataSource.firestore.b("discounts").p(ownerUid, "ownerUid")
            .a(ResultMapper(QueryResultHandler(discountFilter, discountState), 20))

        val callback = UiCallbackLambda(this, 20)
        discountState.f(this, FunctionObserverAdapter(3, callback))
    }

    companion object {
        const val FLAG = 0

        fun loadDiscounts(activity: ListDiscountActivity, ownerUid: String) {
            // Cancel the previous job first, otherwise two loads could race and the older one
            // could publish stale results.
            activity.loadJob?.cancel(null)
            activity.loadJob = E_2.u(E_2.b(M.b), null, null, DiscountLoadCoroutine(activity, ownerUid, null), 3)
        }
    }
}
