/*
 * Runs callbacks for ListProductActivity, with kind picking the job. Kind 0 takes the product and
 * discount list and either shows the empty state or builds a DiscountAdapter in a grid. Kind 1
 * filters that adapter by the name of a chosen category. Other kinds split the categories into
 * pages of CategoryFilterFragment inside a view pager, and they register a kind 1 updater on
 * viewModel.categories so that category changes feed back into filtering. That filtering only has
 * an effect once kind 0 has set the adapter; before that the adapter is null and the step is
 * skipped.
 */
package app.product.edit

import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.fragment.app.Fragment

import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.ui.product.ListProductActivity
import com.pos.goe.utils.GridLayoutManagerCustom

import java.util.ArrayList

import app.channel.ChannelNameResolver
import app.discount.ActivityUiUpdater
import app.discount2.CategoryFilterFragment
import app.discount2.CategoryPagerAdapter
import app.dispatch2.MultiHandler
import app.itemupdate.FunctionObserver
import app.main.ComponentHolder

class ProductListUpdater(private val activity: ListProductActivity, private val kind: Int) : kotlin.jvm.internal.Lambda<Unit>(1), (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        val activity = activity
        return when (kind) {
            0 -> {
                val list = arg as ArrayList<ProductAndDiscount>
                // The list is first shown and the store view hidden. The empty branch below shows
                // store again, so only one of the two states stays visible.
                activity.binding.store.visibility = View.GONE
                activity.binding.listeners.visibility = View.VISIBLE
                val clickListener = ListProductClickListener(activity, 1)
                // The add button opens AddProductActivity through the kind 1 listener, and it is
                // wired whether or not the list is empty.
                activity.binding.contextProvider.setOnClickListener(clickListener)
                if (list.isEmpty()) {
                    val binding = activity.binding
                    binding.store.visibility = View.VISIBLE
                    binding.callback.gravity = Gravity.CENTER_HORIZONTAL
                    binding.pendingCount.visibility = View.GONE
                } else {
                    val listener = ActivityUiUpdater(activity, 5)
                    val adapter = DiscountAdapter(list, activity, listener)
                    activity.adapter = adapter
                    adapter.imagesVisible = false
                    val binding2 = activity.binding
                    // Wide screens get two extra columns.
                    val spanCount = ChannelNameResolver.getColumnCount(activity.resources) + if (ChannelNameResolver.isLargeScreen(activity.resources)) 2 else 0
                    val layoutManager = GridLayoutManagerCustom(activity, spanCount)
                    binding2.listeners.setLayoutManager(layoutManager)
                    binding2.listeners.setAdapter(activity.adapter)
                    // Removing the item animator makes filter updates redraw at once, without
                    // change animations.
                    binding2.listeners.setItemAnimator(null)
                    val adapter2 = activity.adapter
                    if (adapter2 != null) {
                        // The click callback is attached only after the adapter is in place on the
                        // activity.
                        adapter2.callback = MultiHandler(activity, 16)
                    }
                }
                Unit
            }
            1 -> {
                val category = arg as CategoryModel
                // Any exception from filtering is caught and dropped, so a failed filter leaves
                // the list as it was.
                try {
                    val adapter = activity.adapter
                    if (adapter != null) {
                        // Filtering matches on the category name, not its id, through a new
                        // ProductFilter of kind 0 each time.
                        ProductFilter(adapter, 0).filter(category.name)
                    }
                } catch (e: Exception) {
                }
                Unit
            }
            else -> {
                // A null list leaves the pager untouched.
                val categories = arg as ArrayList<CategoryModel>?
                if (categories != null) {
                    val spanCount = ChannelNameResolver.getColumnCount(activity.resources)
                    // Each page shows two rows of categories.
                    val chunkedList = categories.chunked(spanCount * 2)
                    // With 4 columns, pages hold 8 categories, so 19 categories become pages of 8,
                    // 8 and 3.
                    val fragments = ArrayList<Fragment>()
                    for (chunk in chunkedList) {
                        val bundle = Bundle()
                        bundle.putInt("column", spanCount)
                        bundle.putParcelableArrayList("categories", ArrayList(chunk))
                        val fragment = CategoryFilterFragment()
                        fragment.arguments = bundle
                        // Every fragment's click handler gets the same fragments list, which holds
                        // all pages once the loop ends.
                        fragment.onCategoryClick = ComponentHolder(fragments, activity, 11)
                        fragments.add(fragment)
                    }
                    val viewModel = activity.viewModel
                    // The hasObservers check keeps repeated category loads from adding a second
                    // observer, which would run each filter twice.
                    if (!viewModel.categories.hasObservers()) {
                        val liveData = viewModel.categories
                        val observer = FunctionObserver(13, ProductListUpdater(activity, 1))
                        liveData.observe(activity, observer)
                    }
                    val fragmentManager = activity.supportFragmentManager
                    val adapter = CategoryPagerAdapter(fragmentManager, fragments)
                    val binding = activity.binding
                    binding.listener.adapter = adapter
                    val binding2 = activity.binding
                    // The indicator is bound to the pager only after the pager has its adapter.
                    binding2.errorRef.setViewPager(binding2.listener)
                }
                Unit
            }
        }
    }
}
