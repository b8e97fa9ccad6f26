/*
 * One observer class serves all the home screen's LiveData sources, told apart by index, and each
 * instance changes fields of the fragment it was built with. The product list and the order info
 * are both kept on the fragment, so whichever arrives later reprices the tiles using the other.
 * The tiles take the order's channel when it has one, and the active channel otherwise. The
 * categories branch also registers the selected-category observer on its first run, and that
 * observer drives the tile filter.
 */
package app.discount2

import android.os.Bundle
import android.view.View
import app.printer.CartItem
import app.printer.DiscountInfo
import app.printer.OrderInfo
import app.cart.CartTotalObserver
import app.sync.CategoryComparator
import extensions.isTablet
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.support.Notification
import com.pos.goe.data.model.transaction.DiscountRdb
import java.util.Calendar

/**
 * Observer of the home screen's sources; index picks the source: 0 the products and discounts for
 * sale, 1 the cart lines (tile badges), 2 the cart discount, 3 the order info (its channel prices
 * the tiles), 4 the cart lines (on phones the cart bar shows only with lines), 5 the cart line touched last,
 * 6 the notifications, 7 the selected category, 8 the categories (pages of the category pager), 9 the
 * cart's total and discount.
 */
class HomeLiveDataHandler(private val fragment: HomeFragment, private val index: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(t: Any?) {
        with(fragment) {
            when (index) {
                0 -> {
                    // A null list is stored as empty, so repricing after an order change never
                    // sees null.
                    products = (t as List<Any?>?) ?: emptyList()
                    // The list is copied before it is handed over, so the stored products stay as
                    // received.
                    updateProductList(orderInfo?.channelId ?: preferences().getActiveChannel().id.toString(), ArrayList(products))
                }
                // These updates are dropped while the tile adapter does not exist yet.
                1 -> adapter?.apply {
                    variants = t as List<CartItem>?
                    notifyDataSetChanged()
                }
                2 -> adapter?.apply {
                    selectedDiscount = t as DiscountInfo?
                    notifyDataSetChanged()
                }
                3 -> {
                    orderInfo = t as OrderInfo?
                    updateProductList(orderInfo?.channelId ?: preferences().getActiveChannel().id.toString(), ArrayList(products))
                }
                // Only phones toggle this card; on tablets it is left as it is. A null list counts
                // as empty.
                4 -> if (!resources.isTablet()) {
                    binding.notificationCard.visibility = if ((t as List<CartItem>?).isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                5 -> adapter?.notifyDataSetChanged()
                6 -> {
                    // Cleared first, so an empty result leaves no stale notifications behind.
                    notifications.clear()
                    val list = (t as List<Notification>?) ?: emptyList()
                    // An empty list hides the banner; the last fetch time is saved only when some came.
                    if (list.isEmpty()) {
                        binding.notificationBackground.visibility = View.GONE
                    } else {
                        // The stored value is the current time in milliseconds.
                        sessionManager().preferences.edit().putLong("last_time_get_notif", Calendar.getInstance().timeInMillis).apply()
                        notifications.addAll(list)
                        bindNotificationBanner()
                    }
                }
                // A null category passes a null name to the filter.
                7 -> adapter?.let { ProductDiscountFilter(it, 0).filter((t as CategoryModel?)?.name) }
                // The cart's total after its discount goes to the customer display, as the cart screen sends it.
                9 -> with(t as Pair<Float?, DiscountInfo?>) {
                    // Example: a subtotal of 50000 with a discount worth 5000 sends a total of
                    // 45000. A null subtotal counts as 0.
                    val subtotal = first ?: 0f
                    val discount = CartTotalObserver.discountOf(second, subtotal)
                    categoryViewModel.dataSource.setTotalPrice(subtotal - discount)
                    // Without a cart discount, the display's discount is cleared with null.
                    categoryViewModel.dataSource.setDiscount(second?.let { DiscountRdb(CartTotalObserver.labelOf(it), discount) })
                }
                else -> {
                    // The received list is copied before sorting, so the source list keeps its
                    // order.
                    val categories = ArrayList((t as List<CategoryModel>?) ?: emptyList())
                    categories.sortWith(CategoryComparator(22))
                    categoryList = categories
                    // Each page holds two rows of spanCount categories.
                    val fragments = ArrayList<CategoryFilterFragment>()
                    // With spanCount 3, each page holds 6 categories, so 14 categories make pages
                    // of 6, 6 and 2. No categories make no pages.
                    categories.chunked(spanCount * 2).forEach {
                        fragments.add(CategoryFilterFragment().apply {
                            arguments = Bundle().apply {
                                putInt("column", spanCount)
                                putParcelableArrayList("categories", ArrayList(it))
                            }
                            // The holder gets the same list that is being filled, so once the loop
                            // ends it holds every page.
                            onCategoryClick = app.hub.FirestoreHolder(23, fragments, fragment)
                        })
                    }
                    // The guard keeps a single selected-category observer, however many times the
                    // categories arrive.
                    if (!viewModel.selected.hasObservers()) viewModel.selected.observe(viewLifecycleOwner, androidx.lifecycle.Observer(HomeLiveDataHandler(fragment, 7)))
                    // Each time, a new adapter replaces the old pages, and the indicator is
                    // rebound to it.
                    binding.categoryPager.adapter = CategoryPagerAdapter(childFragmentManager, fragments)
                    binding.indicator.setViewPager(binding.categoryPager)
                    updateEmptyState()
                }
            }
        }
    }
}
