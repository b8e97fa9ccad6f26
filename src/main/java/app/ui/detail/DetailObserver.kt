/*
 * Handles every LiveData result the business detail screen observes, and caseId decides what the
 * value is and which fragment field it goes to. Case 2 receives the business and then registers
 * the subscription (0), monthly-use (1), orders (3) and channels (4) observers, so the other cases
 * run only after a business has arrived. Case 3 sorts and filters the orders, builds the grid and
 * starts the refresh loop. The remaining cases store a field or pass a query to the adapter's
 * filter.
 */
package app.ui.detail

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.callback.MultiCallback
import app.itemupdate.FunctionObserver
import app.orders.PosListAdapter
import app.sync.CategoryComparator as ClearCartCoroutine
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.utils.GridLayoutManagerCustom
import app.channel.ChannelNameResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Observer callbacks of BusinessDetailFragment; caseId selects which result is handled
class DetailObserver(private val fragment: BusinessDetailFragment, private val caseId: Int) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (caseId) {
            0 -> fragment.subscriptionModel = p1 as SubscriptionModel
            1 -> fragment.selectedPosition = p1 as Int
            2 -> {
                val business = p1 as BusinessModel
                // Stored before the queries below, since they read its id and subscriptionId
                // through the fragment field.
                fragment.business = business
                fragment.viewModel.repository.getSubscription(fragment.business.id.toString(), fragment.business.subscriptionId.toString()).observe(
                    fragment.viewLifecycleOwner,
                    FunctionObserver(2, DetailObserver(fragment, 0))
                )
                fragment.viewModel.repository.getMonthlyUse(fragment.business.id.toString()).observe(
                    fragment.viewLifecycleOwner,
                    FunctionObserver(2, DetailObserver(fragment, 1))
                )
                fragment.viewModel.orders.observe(
                    fragment.viewLifecycleOwner,
                    FunctionObserver(2, DetailObserver(fragment, 3))
                )
                fragment.viewModel.channels.observe(
                    fragment.viewLifecycleOwner,
                    FunctionObserver(2, DetailObserver(fragment, 4))
                )
            }
            3 -> {
                var orders = p1 as ArrayList<OrderModel>
                // Sorting is skipped for zero or one order.
                if (orders.size > 1) {
                    orders.sortWith(
                        ClearCartCoroutine(26)
                    )
                }
                // "channel_all" keeps every order. Any other channel, including a null one, keeps
                // only orders with an equal channelId: for channel c1 over orders on c1, c2 and
                // c1, two orders remain.
                if (fragment.channel?.id != "channel_all") {
                    val channelOrders = ArrayList<OrderModel>()
                    for (order in orders) {
                        if (order.channelId == fragment.channel?.id) {
                            channelOrders.add(order)
                        }
                    }
                    orders = channelOrders
                }
                fragment.listOrder = orders
                if (fragment.listOrder.isNotEmpty()) {
                    (fragment.binding.emptyLayout as LinearLayout).visibility = View.GONE
                    (fragment.binding.recyclerView as RecyclerView).visibility = View.VISIBLE
                    // A new adapter is built for each order list, so the later filtering and
                    // refreshes act on the latest list.
                    fragment.orderAdapter = PosListAdapter(
                        fragment.currency,
                        fragment.user.role.toString(),
                        fragment.listOrder
                    )
                    // Column count follows screen size: 4 on extra-large, 3 on large, 2 otherwise.
                    // The first test that matches wins.
                    val spanCount = when {
                        ChannelNameResolver.isXLargeScreen(fragment.resources) -> 4
                        ChannelNameResolver.isLargeScreen(fragment.resources) -> 3
                        else -> 2
                    }
                    (fragment.binding.recyclerView as RecyclerView).apply {
                        layoutManager = GridLayoutManagerCustom(fragment.requireContext(), spanCount)
                        setHasFixedSize(true)
                        adapter = fragment.orderAdapter
                    }
                    fragment.orderAdapter?.items = MultiCallback(fragment, 16)
                    // Any loop left from an earlier list is stopped, so only one refresh loop runs
                    // at a time.
                    fragment.pollJob?.cancel()
                    // Refresh the shown orders once a minute
                    fragment.pollJob = fragment.lifecycleScope.launch(Dispatchers.IO) {
                        // The first redraw comes one minute after the list is shown, and the loop
                        // repeats until pollJob is cancelled.
                        delay(60_000)
                        while (true) {

                            // Adapter calls belong on the main thread, so each redraw switches
                            // away from the IO dispatcher.
                            withContext(Dispatchers.Main) {
                                fragment.orderAdapter?.notifyDataSetChanged()
                            }
                            delay(60_000)
                        }

                    }
                } else {
                    (fragment.binding.emptyLayout as LinearLayout).visibility = View.VISIBLE
                    (fragment.binding.recyclerView as RecyclerView).visibility = View.GONE
                }
            }
            else -> {
                // Every other case, channels (4) included, treats the value as a search query for
                // the current adapter. When no adapter exists yet, nothing is filtered.
                val query = p1 as String?
                try {
                    fragment.orderAdapter?.filter?.filter(query)
                } catch (e: Exception) {
                    // filtering errors are ignored
                }
            }
        }
    }
}
