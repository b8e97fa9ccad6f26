/*
 * Shows a searchable list of discounts for the signed-in user's owner account, loaded live from
 * the Firestore "discounts" collection. onCreate reads the owner uid from the session and the
 * filter from the intent, then registers a snapshot listener that writes results into a local
 * LiveData. That LiveData is observed under this activity's lifecycle. The registration is removed
 * in onDestroy, so no snapshot callbacks reach a destroyed activity.
 */
package com.pos.goe.ui.discount

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job as C0_2
import kotlinx.coroutines.launch
import app.base.BaseActivity
import app.ui.callbacks.UiCallbackLambda
import com.pos.goe.R
import app.ui.binding.SearchListBinding as ViewPagerBinding
import app.sync.QueryResultHandler
import app.sync.ResultMapper
import di.AppContainer
import androidx.lifecycle.ViewModelProvider
import app.currency.FunctionObserverAdapter
import app.discount.DiscountLoadCoroutine
import app.discount.ListDiscountClickListener
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.ListenerRegistration
import app.discount.DiscountViewModel
import app.search.SearchQueryListener as c_2
import app.product.edit.DiscountAdapter
import app.product.edit.ProductViewModel

class ListDiscountActivity : BaseActivity() {
    lateinit var binding: ViewPagerBinding
    var adapter: DiscountAdapter? = null
    private lateinit var viewModel: ProductViewModel
    private lateinit var discountViewModel: DiscountViewModel
    private lateinit var ownerUid: String

    /**
     * Default filter, replaced in onCreate by the "discount_filter" intent extra when present; it
     * is handed to ResultMapper when the listener is built.
     */
    private var discountFilter: String = "for-transaction"
    private var loadJob: C0_2? = null
    /**
     * Kept so onDestroy can detach the Firestore listener; it stays null until onCreate registers
     * it.
     */
    private var discountRegistration: ListenerRegistration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ViewPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(ProductViewModel::class.java)
        ownerUid = getSessionManager().getUser().ownerUid.toString()
        viewModel.setQuery(ownerUid)
        // Read before the listener is built below, because ResultMapper receives the filter value
        // at construction.
        discountFilter = intent.getStringExtra("discount_filter") ?: "for-transaction"

        binding.buttonBack.setOnClickListener(ListDiscountClickListener(this, 0))

        binding.searchView.setOnQueryTextListener(c_2(this, 22))
        val queryHint = getString(R.string.action_search_discounts)
        binding.textTitle.text = queryHint

        // Listen to the owner's discounts and publish the ones matching the filter
        val dataSource = viewModel.repository
        // Written only through the snapshot listener and read by the observer below; observing
        // with this activity as owner stops updates once it is destroyed.
        val discountState = MutableLiveData<Any?>()
        discountRegistration = dataSource.firebase.firestore.collection("discounts").whereEqualTo("ownerUid", ownerUid)
            .addSnapshotListener(QueryResultHandler(ResultMapper(discountFilter, discountState), 20))

        val callback = UiCallbackLambda(this, 20)
        discountState.observe(this, FunctionObserverAdapter(3) { callback.invoke(it) })
    }

    override fun onDestroy() {
        // Removing and then nulling means a second call does nothing.
        discountRegistration?.remove()
        discountRegistration = null
        super.onDestroy()
    }

    companion object {
        const val FLAG = 0

        fun loadDiscounts(activity: ListDiscountActivity, ownerUid: String) {
            // Cancels any earlier load first, so at most one job from this method stays active for
            // the activity; the new one runs on the IO dispatcher.
            activity.loadJob?.cancel(null)
            activity.loadJob = CoroutineScope(Dispatchers.IO).launch { DiscountLoadCoroutine(activity, ownerUid) }
        }
    }
}
