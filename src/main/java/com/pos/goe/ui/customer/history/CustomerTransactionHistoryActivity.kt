/*
 * Shows one customer's transaction history as tabbed pages. onCreate inflates the layout, checks
 * that every required view exists, wraps them in a binding and builds the view model, the pager
 * adapter and the listeners. All of that must happen before onResume, which reads viewModel to
 * merge three LiveData values into one observed stream. applySearchQuery is the static entry point
 * that pushes a search string into the view model and updates the status text. Both lateinit
 * fields are set only at the end of a successful onCreate.
 */
package com.pos.goe.ui.customer.history

import app.orders.TabPagerAdapter
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.ui.callbacks.UiCallbackLambda
import customer.history.HistoryClickListener
import com.google.android.material.tabs.TabLayout
import com.pos.goe.data.model.base.Contact
import di.AppContainer
import kotlinx.coroutines.Job as CoroutineJob
import app.dispatch.CallbackDispatcher
import app.ui.binding.CustomerHistoryBinding
import app.search.SearchQueryListener
import app.receipt2.CombinedLiveData
import androidx.lifecycle.ViewModelProvider
import app.itemupdate.FunctionObserver as LiveDataObserver
import com.google.android.material.tabs.TabLayoutMediator as TabPageMediator
import app.contacts.ui.ContactSearchViewModel as CustomerHistoryViewModel

/**
 * The Activity hosts the history screen; binding and viewModel are lateinit and reading them
 * before onCreate completes throws UninitializedPropertyAccessException.
 */
class CustomerTransactionHistoryActivity : BaseActivity() {
    lateinit var binding: CustomerHistoryBinding
    lateinit var viewModel: CustomerHistoryViewModel
    var loadJob: CoroutineJob? = null

    companion object {
        @JvmField
        val tabTitleIds = intArrayOf(
            2131951678,
            2131952523,
            2131952493,
            2131951841
        )

        // Empty or missing queries clear the filter; queries of three characters or fewer are ignored.
        @JvmStatic
        fun applySearchQuery(activity: CustomerTransactionHistoryActivity, query: String?) {
            // isNullOrEmpty treats both null and "" as a request to clear the filter.
            if (query.isNullOrEmpty()) {
                // Passing null resets the view model's query rather than searching for an empty
                // string.
                activity.viewModel.setSearchQuery(null)
                (activity.binding.statusText as TextView).setText(activity.resources.getString(2131952123))
            } else if (query.length > 3) {
                // With "abc" (length 3) neither branch runs and the view model keeps its previous
                // query, while "abcd" (length 4) is forwarded here.
                activity.viewModel.setSearchQuery(query)
                (activity.binding.statusText as TextView).setText(activity.resources.getString(2131952536))
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The layout is inflated with no parent and not attached, because setContentView attaches
        // the root later.
        val view = layoutInflater.inflate(2131558442, null, false)
        // missingId always holds the ID currently being checked, so the exception below names the
        // first view that was absent.
        var missingId = 2131361939
        val backButton = view.findViewById<ImageButton>(2131361939)
        if (backButton != null) {
            missingId = 2131361999
            if ((view.findViewById<ImageButton>(2131361999)) != null) {
                missingId = 2131362263
                val searchView = view.findViewById<SearchView>(2131362263)
                if (searchView != null) {
                    missingId = 2131362465
                    val filterButton = view.findViewById<ImageView>(2131362465)
                    if (filterButton != null) {
                        missingId = 2131362945
                        val tabLayoutView = view.findViewById<TabLayout>(2131362945)
                        if (tabLayoutView != null) {
                            missingId = 2131363048
                            if ((view.findViewById<Toolbar>(2131363048)) != null) {
                                missingId = 2131363193
                                val statusText = view.findViewById<TextView>(2131363193)
                                if (statusText != null) {
                                    missingId = 2131363145
                                    val nameText = view.findViewById<TextView>(2131363145)
                                    if (nameText != null) {
                                        missingId = 2131363333
                                        val pager = view.findViewById<ViewPager2>(2131363333)
                                        if (pager != null) {
                                            // The root is cast to LinearLayout, so a layout with a
                                            // different root type fails here with
                                            // ClassCastException.
                                            val rootview = view as LinearLayout
                                            this.binding = CustomerHistoryBinding(
                                                rootview,
                                                backButton,
                                                searchView,
                                                filterButton,
                                                tabLayoutView,
                                                statusText,
                                                nameText,
                                                pager
                                            )
                                            setContentView(rootview)
                                            // The "customer" extra may be absent; customer is then
                                            // null and the name text is set to null via the safe
                                            // call below.
                                            val customer = getIntent().getParcelableExtra<Contact>("customer")
                                            val appContainer = AppContainer.Companion.getInstance(this)
                                            // AppContainer is passed as the factory, so the view
                                            // model is created by it and retained across
                                            // configuration changes for this activity.
                                            this.viewModel =
                                                ViewModelProvider(this, appContainer).get(CustomerHistoryViewModel::class.java) as
                                                    CustomerHistoryViewModel
                                            // The adapter receives the same customer, so every tab
                                            // page is built for that one contact.
                                            val adapter = TabPagerAdapter(this, customer)
                                            val vpTabContent = binding.viewPager as ViewPager2
                                            val tabLayout = binding.tabLayout as TabLayout
                                            // The adapter must be set before the mediator is
                                            // attached, because TabLayoutMediator.attach throws
                                            // IllegalStateException when the ViewPager2 has no
                                            // adapter.
                                            vpTabContent.setAdapter(adapter)
                                            // This dispatcher is the mediator's tab configuration
                                            // callback, invoked once per tab position when tabs
                                            // are created.
                                            val onTabConfigChosen = CallbackDispatcher(this, 8)
                                            TabPageMediator(tabLayout, vpTabContent, onTabConfigChosen).attach()
                                            (binding.customerNameText as TextView).setText(customer?.name)
                                            (binding.backButton as ImageButton).setOnClickListener(
                                                HistoryClickListener(this, 0)
                                            )
                                            (binding.filterButton as ImageView).setOnClickListener(
                                                HistoryClickListener(this, 1)
                                            )
                                            (binding.searchView as SearchView).setOnQueryTextListener(
                                                SearchQueryListener(this, 21)
                                            )
                                            // Returning here skips the throw below, which is
                                            // reached only when some findViewById returned null.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its readable resource name for the error
        // message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onResume() {
        super.onResume()

        // viewModel must already be set by onCreate; these three holders are merged so one
        // callback sees all of them together.
        val counterHolder = this.viewModel.counter
        val lastUpdatedHolder = this.viewModel.lastUpdated
        val totalOrdersHolder = this.viewModel.totalOrders
        val observer = UiCallbackLambda(this, 14)
        // The observer is bound to this activity's lifecycle, so it receives updates only while
        // the activity is started and is removed when it is destroyed.
        CombinedLiveData(
            counterHolder,
            lastUpdatedHolder,
            totalOrdersHolder
        ).observe(
            this, LiveDataObserver(
                28, observer
            )
        )
    }
}
