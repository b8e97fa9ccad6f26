/*
 * Reacts to values pushed to a ChannelFragment. The constructor index decides what the incoming
 * value is and which part of the screen or cart sync it updates. Each branch casts the value to
 * the type it reads without checking, so a value of another type throws ClassCastException. The
 * branches cover the discounted total, channel items, the discount list and selected discount, the
 * order and customer, category focus, notifications, category filtering and the paged category
 * tabs. The category-page branch registers another instance, with index 7, as an observer on the
 * selected category.
 */
package app.discount2

import android.os.Bundle
import android.util.Log
import android.view.View
import app.sync.CategoryComparator
import app.sync.TrxCartSync
import app.printer.DiscountInfo
import app.printer.OrderInfo
import app.extensions.getChannelType
import app.extensions.getTypeFromChannel
import app.extensions.isTablet
import app.handlers.CategoryClickListener
import app.utils.currentTimestamp
import app.utils.formatCurrency
import com.pos.goe.R
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.support.Notification
import com.pos.goe.data.model.transaction.CustomerRdb
import com.pos.goe.data.model.transaction.DiscountRdb
import java.util.Calendar

/**
 * The (Any?) -> Unit shape lets an instance be passed wherever a one-argument callback is needed,
 * as the category-page branch does with observe.
 */
class ChannelUpdateHandler(
    private val fragment: ChannelFragment,
    private val index: Int,
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(t: Any?) {
        with(fragment) {
            when (index) {

                // Expects a Pair of the running total and the selected discount, and either one
                // may be null.
                0 -> {
                    with(t as Pair<Float?, DiscountInfo?>) {

                        var total = first
                        val discountData = second
                        // The label is built from the raw value, formatted with formatCurrency,
                        // before the type is checked. For Percent with value 10 and total 50000,
                        // the discount is 5000 and the new total 45000. For Amount with value
                        // 5000, the new total is also 45000. Any other type stores a null value
                        // and leaves the total unchanged.
                        val discountRdb =
                            discountData?.run {
                                var discountValue = value
                                DiscountRdb(
                                    "$name ${formatCurrency(null, discountValue)}"
                                ).apply {
                                    if (type == "Percent") {
                                        // When total is null the computed discount is null too,
                                        // and total stays null.
                                        discountValue = total?.let { discountValue!! / 100 * it }
                                        total = total?.minus(discountValue ?: 0f)
                                        name = name + "%"
                                    } else if (type == "Amount") {
                                        total = total?.minus(discountValue ?: 0f)
                                    } else {
                                        discountValue = null
                                    }
                                    value = discountValue
                                }
                            }
                        // A null total hides the discount row. Otherwise the row shows only on
                        // non-tablet layouts and displays the discounted total.
                        if (total == null) {
                            binding.layoutDiscountValue.visibility = View.GONE
                        } else {
                            binding.layoutDiscountValue.visibility =
                                if (!resources.isTablet()) View.VISIBLE else View.GONE
                            binding.tvDiscountValue.text =
                                getString(
                                    R.string.order_discount_value_x,
                                    formatCurrency(currency, total)
                                )
                        }
                        // The total is written before the discount. discountRdb is null when no
                        // discount info was passed.
                        getCategoryViewModel().cartSync().setTotal(total)
                        currentCategoryViewModel.cartSync().setDiscount(discountRdb)

                        val cartSync = currentCategoryViewModel.cartSync()
                        // When TrxCartSync.enabled is set, the trx/tax child of the cart sync is
                        // cleared by writing null to it.
                        if (TrxCartSync.enabled) {
                            cartSync
                                .child("trx")
                                .child("tax")
                                .setValue(null)
                        }

                        // The customer is rewritten from the current orderInfo. With no order,
                        // every field is null.
                        currentCategoryViewModel.cartSync()
                            .setCustomer(
                                CustomerRdb(
                                    orderInfo?.id,
                                    orderInfo?.tableNumber,
                                    orderInfo?.name,
                                    orderInfo?.phone,
                                    orderInfo?.email,
                                    orderInfo?.pax,
                                )
                            )

                    }
                }
                // Channel items load for the order's channel. The channel saved in preferences is
                // used when there is no order or the order has no channel id.
                1 -> {
                    with(t as ArrayList<String>) {
                        loadChannelItems(
                            orderInfo?.channelId
                                ?: preferencesManager.getChannel().id,
                            this
                        )
                    }
                }
                2 -> {
                    // The whole item list is replaced and the adapter fully redrawn. Nothing
                    // happens if adapter is null.
                    with(t as List<DiscountInfo>) {
                        adapter?.apply {
                            items = this@with
                            notifyDataSetChanged()
                        }
                        Log.d("mylogg", "mylogg ${"perubahan channel ${preferencesManager.getChannel().name}"}")
                    }
                }
                3 -> {
                    // The selected discount may be null, and it is passed to the adapter as it is.
                    adapter?.apply {
                        discount = t as DiscountInfo?
                        notifyDataSetChanged()
                    }
                }
                4 -> {
                    // orderInfo is set before the checks, so the later reads of orderInfo in this
                    // branch see this same order.
                    val order = t as OrderInfo?
                    orderInfo = order
                    // With no order, a new one is inserted that carries only the current timestamp
                    // and the saved channel's id, name and icon.
                    if (order == null) {
                        val channelModel = preferencesManager.getChannel()
                        val customer = OrderInfo(
                            null,
                            null,
                            null,
                            null,
                            null,
                            currentTimestamp(),
                            null,
                            null,
                            channelModel.id,
                            channelModel.name,
                            channelModel.icon,
                            null
                        )
                        filterViewModel.insertOrder(customer)
                    } else if (order.channelId == null) {
                        val channelModel = preferencesManager.getChannel()
                        val customer = OrderInfo(
                            "1",
                            orderInfo?.id,
                            orderInfo?.name,
                            orderInfo?.phone,
                            orderInfo?.email,
                            currentTimestamp(),
                            orderInfo?.tableNumber,
                            orderInfo?.pax,
                            channelModel.id,
                            channelModel.name,
                            channelModel.icon,
                            orderInfo?.address
                        )
                        filterViewModel.updateOrder(customer)
                    } else {
                        val customer = ArrayList<String>()
                        order.email?.run {
                            if (isNotEmpty()) {
                                customer.add(this)
                            }
                        }
                        order.address?.run {
                            if (isNotEmpty()) {
                                customer.add(this)
                            }
                        }
                        order.phone?.run {
                            if (isNotEmpty()) {
                                customer.add(this)
                            }
                        }
                        with(binding) {
                            // A missing pax or table number shows as 0, and a missing name shows
                            // the default name string.
                            tvCustomerPax.text = order.pax ?: "0"
                            tvAddressOrTable.text = order.tableNumber?.toString() ?: "0"
                            tvNameUser.text = order.name ?: getString(R.string.default_name)
                            tvPhoneNumber.text = customer.joinToString(" ")
                            tvPhoneNumber.visibility =
                                if (customer.isNotEmpty()) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            // The saved channel is used only when orderInfo has no channel id.
                            // Otherwise a ChannelModel is built from the order, with fallbacks for
                            // any missing id, name or icon.
                            val channel =
                                if (orderInfo?.channelId == null) {
                                    preferencesManager.getChannel()
                                } else {
                                    ChannelModel(
                                        orderInfo?.channelId
                                            ?: "channel_take_out",
                                        orderInfo?.channelName
                                            ?: getString(R.string.default_na),
                                        orderInfo?.channelIcon
                                            ?: "channel_take_out"
                                    )
                                }
                            tvTypeOrder.text = requireContext().getChannelType(channel)
                            imgChannel.getTypeFromChannel(channel)
                            currentCategoryViewModel
                                .cartSync()
                                .setCustomer(
                                    CustomerRdb(
                                        order.id,
                                        order.tableNumber,
                                        order.name,
                                        order.phone,
                                        order.email,
                                        order.pax,
                                    )
                                )
                        }
                    }
                }
                5 -> {
                    // Only a null category id moves focus to the discount list view. Any other id
                    // does nothing here.
                    val categoryId = t as String?
                    if (categoryId == null)
                        binding.sVDiscounts.requestFocus()
                }
                6 -> {
                    with(t as List<Notification>) {
                        // The list is cleared first, so an empty result leaves no notifications
                        // and hides the container without rebinding the banner.
                        notifications.clear()
                        if (this.isEmpty()) {
                            binding.notifContainer.visibility = View.GONE
                        } else {
                            // The fetch time in milliseconds is saved under last_time_get_notif
                            // only when at least one notification arrived. apply writes it
                            // asynchronously.
                            preferencesManager
                                .prefs
                                .edit()
                                .putLong("last_time_get_notif", Calendar.getInstance().timeInMillis)
                                .apply()
                            notifications.addAll(this)
                            bindNotificationBanner()
                        }
                    }
                }
                7 -> {
                    with(t as CategoryModel) {
                        // The adapter is filtered by the selected category's name. Nothing happens
                        // while adapter is null.
                        adapter?.let {
                            AdapterFilter(it, 0).filter(name)
                        }
                    }
                }
                else -> {
                    with(t as ArrayList<CategoryModel>) {
                        // Categories are sorted in place, then split into pages of spanCount * 2
                        // items. With spanCount 3, 14 categories form pages of 6, 6 and 2.
                        sortWith(CategoryComparator(22))
                        categoryList = this
                        val pageNumber = spanCount * 2
                        val partitions = chunked(pageNumber)
                        val fragments = ArrayList<CategoryPageFragment>()
                        // Each page fragment gets its column count and its own copy of its
                        // categories in its arguments. Every click listener holds the same
                        // fragments list, which fills as the loop runs, so each listener sees all
                        // pages once the loop ends.
                        partitions.forEach {
                            val categoryFilter = Bundle().apply {
                                putInt("column", spanCount)
                                putParcelableArrayList(
                                    "categories",
                                    ArrayList(it)
                                )
                            }.run {
                                CategoryPageFragment()
                                    .apply {
                                        arguments = this@run
                                        onCategoryClick = CategoryClickListener(
                                            fragments,
                                            fragment
                                        )
                                    }
                            }
                            fragments.add(categoryFilter)
                        }


                        // The index 7 handler is observed with the view lifecycle, and only when
                        // selectedCategory.e() returns false.
                        if (!viewModel.selectedCategory.e()) {
                            viewModel.selectedCategory
                                .observe(
                                    viewLifecycleOwner,
                                    ChannelUpdateHandler(
                                        fragment = fragment,
                                        index = 7
                                    )
                                )
                        }
                        // A new pager adapter is built from the fresh pages on every update. The
                        // tab strip is then bound to the pager and the empty state refreshed.
                        val adapter = CategoryPagerAdapter(
                            childFragmentManager,
                            fragments
                        )
                        binding.containerCategory.adapter = adapter
                        binding.tabCategory.setViewPager(binding.containerCategory)
                        updateEmptyState()
                    }
                }
            }
        }
    }
}
