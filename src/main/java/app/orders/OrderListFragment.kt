/*
 * Shows the owner's orders and a pager with one tab per channel. When the view is created, it
 * points the shared, activity-scoped order view model at the repository's order LiveData. Each
 * emission updates the dashboard badge, then numbers orders that have no table and no customer
 * name and whose number is still zero, and saves those numbers. Channel emissions rebuild the
 * pager, with an all-channels tab first and an all-products overview tab last. Each resume sends a
 * processing-order message through the owner view model's data source.
 */
package app.orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.channel.price.ChannelViewModel
import di.AppContainer
import app.owner.ui.OwnerViewModel
import app.ui.binding.ServiceChargeItemBinding
import app.ui.detail.BusinessDetailFragment
import app.ui.detail.OverviewFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pos.goe.R
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.support.OrderNumber
import com.pos.goe.ui.dashboard.DashboardActivity
import kotlinx.coroutines.Job

class OrderListFragment : BaseFragment() {

    private val orderViewModel: OrderViewModel by activityViewModels()
    lateinit var user: UserModel
    private val syncViewModel: OwnerViewModel by activityViewModels()
    lateinit var channelViewModel: ChannelViewModel

    private var sessionHelper: Job? = null

    private lateinit var binding: ServiceChargeItemBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {

        binding = ServiceChargeItemBinding.inflateOrderTabs(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModelFactory = AppContainer.instance.viewModelFactory(requireContext())
        channelViewModel = ViewModelProvider(this, viewModelFactory).get(ChannelViewModel::class.java)
        user = session().currentUser()

        // Each view creation replaces the shared field, so observers that were attached to the
        // earlier LiveData object no longer receive these orders.
        orderViewModel.orders = orderViewModel.repository.getOrders(user.ownerUid.toString()) as MutableLiveData<List<OrderModel>>

        orderViewModel.orders.observe(viewLifecycleOwner) { o ->
            val orders = o as ArrayList<OrderModel>
            try {
                // When the host is not a DashboardActivity, the exception is swallowed and only
                // the badge update is skipped. The numbering below still runs.
                val dashboardActivity = requireActivity() as DashboardActivity
                dashboardActivity.setBadgeCount(orders.size, orders.size > 0)
            } catch (ignored: Exception) { }

            // Orders that have neither a table nor a named customer
            val withoutTable: MutableList<OrderModel> = ArrayList()
            for (order in orders) {
                // An order is kept only when both values are null or blank. A table or a customer
                // name excludes it.
                if (order.tableName.isNullOrBlank() && order.customer?.name.isNullOrBlank()) {
                    withoutTable.add(order)
                }
            }
            // For defaultOrderNumber values [0, 3, 0, 5], the maximum is 5, so the two zero orders
            // get 6 and 7. With no matching orders, the maximum is 0 and numbering starts at 1.
            var maxOrderNumber = withoutTable.map { it.defaultOrderNumber }.maxOrNull() ?: 0
            val orderNumbers = ArrayList<OrderNumber>()

            val zeroOrderNumbers = withoutTable.filter { it.defaultOrderNumber == 0 }
            zeroOrderNumbers.forEach { order ->
                orderNumbers.add(OrderNumber(order, ++maxOrderNumber))
            }

            // This runs on every emission, even when no order needed a number.
            orderViewModel.repository.saveOrderNumbers(orderNumbers)
        }

        channelViewModel.getChannels().observe(viewLifecycleOwner) { channels ->
            val channelList = ArrayList<ChannelModel>().apply {
                // The sentinel ids mark the two extra tabs. Only channel_all_product is given
                // special handling below.
                add(ChannelModel("channel_all", getString(R.string.all_channels), "channel_all"))
                addAll(channels)
                add(ChannelModel("channel_all_product", getString(R.string.all_products), "channel_all_product"))
            }
            val fragments = channelList.map { channel ->
                if (channel.id == "channel_all_product") {
                    OverviewFragment()
                } else {
                    val bundle = Bundle().apply {
                        putParcelable("channel", channel)
                    }
                    BusinessDetailFragment().apply {
                        arguments = bundle
                    }
                }
            }
            // map returns a List, so the List<Fragment> constructor (mode 2) is used.
            val pagerAdapter = TabPagerAdapter(this, fragments)
            binding.pager.adapter = pagerAdapter
            // This keeps every page except the current one alive. For three channels there are
            // five pages, so the limit is 4. It is never below 1, because the two sentinel tabs
            // are always present.
            binding.pager.offscreenPageLimit = fragments.size - 1
            // Titles are taken from channelList, which has the same indexes as fragments.
            val tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.pager) { tab: TabLayout.Tab, position: Int ->
                tab.text = channelList[position].name
            }
            tabLayoutMediator.attach()
        }

        // Both handlers return false, so SearchView keeps its default handling.
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })
    }



    override fun onResume() {
        super.onResume()
        syncViewModel.dataSource.sendProcessingOrder("normal", null, null, null, null, null)
    }
}
