/*
 * Acts as one callback type whose kind decides how an untyped value is applied to the paket
 * screen. The kinds cover the total label, the filtered product rows, adapter data, the adapter's
 * Discount, filtering by a category, and building the category pager. Each branch casts the
 * argument to the type its kind expects, so a kind paired with the wrong value fails with a cast
 * exception. The pager branch registers a kind 4 instance to observe the view model state.
 */
package app.paket.select

import android.os.Bundle
import android.widget.TextView
import app.paket.select.PaketCategoryListener as CategorySelectCallback
import app.channel.ChannelNameResolver
import app.discount2.CategoryFilterFragment
import app.discount2.CategoryPagerAdapter
import app.itemupdate.FunctionObserver
import app.receipt2.PosHelper
import app.sync.CategoryComparator
import com.pos.goe.R
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.ui.product.paket.SelectPaketActivity
import com.pos.goe.ui.view.CustomViewPager
import me.relex.circleindicator.CircleIndicator

internal class PaketUiUpdater(
    private val activity: SelectPaketActivity,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                val pair = obj as Pair<*, *>
                // A null first element is shown as a zero total.
                val total = pair.first as Float? ?: 0f
                (activity.binding.writerProvider as TextView).text = activity.getString(
                    R.string.total_paket_value,
                    PosHelper.formatCurrency(activity.currency, total)
                )
            }
            1 -> {
                val products = obj as ArrayList<ProductAndDiscount>
                // A row is kept only if it has no discount, is not the excluded product, and has
                // an empty or null paket of its own. Rows that are themselves pakets are therefore
                // left out.
                val filtered = products.filter { pd ->
                    pd.discount == null &&
                            pd.product?.id != activity.excludeProductId &&
                            pd.product?.paket.isNullOrEmpty()
                }
                // The same filtered copy becomes both productRows, which FindProductCoroutine
                // searches by code, and items.
                val arrayList = ArrayList(filtered)
                activity.adapter.run {
                    productRows = arrayList
                    items = arrayList
                    refresh()
                }
            }
            2 -> {
                val products = obj as List<ProductAndDiscount>
                activity.adapter.run {
                    this.products = products
                    refresh()
                }
            }
            3 -> {
                val role = obj as Discount?
                activity.adapter.run {
                    this.role = role
                    refresh()
                }
            }
            4 -> {
                val category = (obj as CategoryModel)
                // Filters the adapter by the category's name using ProductFilter mode 0, whereas
                // DelayedSearchCoroutine uses mode 1 for text.
                ProductFilter(activity.adapter, 0).filter(category.name)
            }
            else -> {
                val categories = obj as ArrayList<CategoryModel>?
                categories?.let {
                    // Sorting is skipped when there are zero or one categories.
                    if (it.size > 1) it.sortWith(CategoryComparator(29))
                    activity.items = it
                    val columns = ChannelNameResolver.getColumnCount(activity.resources)
                    // Each page holds two rows of columns. For example, 4 columns give 8
                    // categories per page, so 19 categories split into pages of 8, 8 and 3.
                    val pageSize = columns * 2
                    val chunkedList = it.chunked(pageSize)
                    val list = mutableListOf<CategoryFilterFragment>()
                    chunkedList.forEach { chunk ->
                        val item = Bundle()
                        item.putInt("column", columns)
                        item.putParcelableArrayList(
                            "categories",
                            ArrayList(chunk)
                        )
                        val f = CategoryFilterFragment()
                        f.arguments = item
                        // Every fragment's callback receives the same list object, which is
                        // complete once the loop ends.
                        f.onCategoryClick = CategorySelectCallback(14, list, activity)
                        list.add(f)
                    }
                    // Register the category filter observer only once
                    if (!activity.viewModel.state.hasObservers()) {
                        // Without this check, every new category list would add another observer,
                        // and each state change would filter several times.
                        activity.viewModel.state.observe(
                            activity,
                            FunctionObserver(14, PaketUiUpdater(activity, 4))
                        )
                    }
                    // A new pager adapter replaces the old pages on each update, and the indicator
                    // is reattached to the pager so its dots match the new page count.
                    val pagerAdapter = CategoryPagerAdapter(activity.supportFragmentManager, list)
                    (activity.binding.clockProvider as CustomViewPager).setAdapter(pagerAdapter)
                    (activity.binding.cacheProvider as CircleIndicator).setViewPager(
                        activity.binding.clockProvider as CustomViewPager
                    )
                }
            }
        }
    }

}
