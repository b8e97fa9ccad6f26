/*
 * Acts as a single callback whose behaviour is chosen by kind. Kind 0 puts a product and discount
 * list into the grid, and kind 1 stores the business and subscription and attaches listeners. Kind
 * 2 filters the current adapter by a category name, and any other kind turns a category list into
 * pages of fragments. The other-kind branch registers a kind-2 instance as the observer of
 * categoryLiveData, so later category changes run the filter again. Every branch works on the
 * activity's binding, pagerAdapter and viewModel, and kind 2 does nothing until kind 0 has created
 * pagerAdapter.
 */
package app.product.edit

import android.os.Bundle
import android.view.View
import D7.ActionClickListener
import app.callback.MultiCallback
import app.category.CategorySelectCallback
import app.discount.ActivityUiUpdater
import app.discount2.CategoryFilterFragment
import app.discount2.CategoryPagerAdapter
import app.itemupdate.FunctionObserver
import app.product.edit.CategoryPageListener as CategoryPageCallback
import app.sync.CategoryComparator
import app.channel.ChannelNameResolver.getColumnCount
import app.channel.ChannelNameResolver.isLargeScreen as isTablet
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.ui.product.AllProductAndDiscountActivity
import com.pos.goe.utils.GridLayoutManagerCustom
import kotlin.jvm.internal.Lambda

/**
 * Each branch casts the argument without checking its generic type, so only the outer class is
 * verified when the cast runs.
 */
class ProductScreenCallback(val activity: AllProductAndDiscountActivity, val kind: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(any: Any?) {
        when (kind) {
            0 -> {
                val allProductFilterList = any as ArrayList<ProductAndDiscount>
                activity.binding.submitButton.visibility = View.GONE
                activity.binding.listView.visibility = View.VISIBLE
                // An empty list starts the animation on coverImage, and a list of exactly one item
                // starts it on closeButton. Any other size clears both animations.
                if (allProductFilterList.isEmpty()) {
                    activity.binding.coverImage.startAnimation(activity.emptyStateAnim)
                } else {
                    activity.binding.coverImage.clearAnimation()
                }
                if (allProductFilterList.size == 1) {
                    activity.binding.closeButton.startAnimation(activity.emptyStateAnim)
                } else {
                    activity.binding.closeButton.clearAnimation()
                }
                val checkBoxUtil = ActivityUiUpdater(activity, 4)
                // A new adapter is built on every call and replaces the previous one, so earlier
                // filter state is not carried over.
                activity.pagerAdapter = DiscountAdapter(allProductFilterList, activity, checkBoxUtil)
                val column = getColumnCount(activity.resources)
                // Tablets get two extra grid spans, so a column count of 3 gives a span of 5.
                val config = if (isTablet(activity.resources)) 2 else 0
                val layoutManager = GridLayoutManagerCustom(activity, column + config)
                activity.binding.listView.layoutManager = layoutManager
                activity.binding.listView.adapter = activity.pagerAdapter
                // Setting the item animator to null turns off change animations when the filtered
                // list is swapped.
                activity.binding.listView.itemAnimator = null
                val discountAdapter = activity.pagerAdapter
                discountAdapter?.callback = activity

                // Get the current selected category
                val currentCategory = activity.viewModel.categoryLiveData.value
                // The elvis branch also runs when a category is set but the adapter is null,
                // because the inner let then yields null.
                currentCategory?.let { category ->
                    // Trigger category filtering for the selected category
                    discountAdapter?.let { adapter ->
                        val filter = ProductFilter(adapter, 0)
                        filter.filter(category.name)
                    }
                } ?: run {
                    // No selected category or no adapter
                    AllProductAndDiscountActivity.updateListVisibility(activity, allProductFilterList.isNotEmpty())
                }

                return Unit
            }
            1 -> {
                val pair = any as Pair<BusinessModel?, SubscriptionModel?>
                // A null business throws a NullPointerException here, while the subscription may
                // stay null.
                activity.business = pair.first!!
                activity.subscription = pair.second
                val binding = activity.binding
                binding.closeButton.setOnClickListener(DiscountListClickListener(activity, 0))
                binding.coverImage.setOnClickListener(ActionClickListener(25, activity, binding))
                binding.skipButton.setOnQueryTextListener(MultiCallback(activity, 23))
                return Unit
            }
            2 -> {
                val filterlits = any as CategoryModel
                // Any exception thrown while filtering is swallowed. If kind 0 has not yet set an
                // adapter, nothing happens.
                try {
                    activity.pagerAdapter?.let { adapter ->
                        val filter = ProductFilter(adapter, 0)
                        filter.filter(filterlits.name)
                    }
                } catch (e: java.lang.Exception) {
                }
                return Unit
            }
            else -> {
                // A null list leaves the screen unchanged.
                val list = any as ArrayList<CategoryModel>?
                if (list != null) {
                    if (list.size > 1) {
                        // The sort changes the caller's list in place, and the copy is taken
                        // afterwards, so it is already sorted.
                        list.sortWith(CategoryComparator(28))
                    }
                    val list2 = ArrayList<CategoryModel>()
                    list2.addAll(list)
                    val binding2 = activity.binding
                    val selectedCategory = activity.selectedCategory
                    var categoryId: String? = null
                    // A pending selectedCategory is used only once. Its id is kept for the page
                    // bundles and the page search, and the field is then cleared, so later
                    // emissions select the first category instead.
                    if (selectedCategory != null) {
                        for (list2_ in list2) {
                            if (selectedCategory.id == list2_.id) {
                                activity.viewModel.selectedCategoryLiveData.value = list2_
                                break
                            }
                        }
                        categoryId = selectedCategory.id
                        activity.selectedCategory = null
                    }
                    if (selectedCategory == null && list2.size > 0) {
                        activity.viewModel.selectedCategoryLiveData.value = list2[0]
                    }
                    // The "add_category" entry is appended after selection, so it is never picked
                    // as the default and always sits on the last page.
                    list2.add(CategoryModel(null, null, null, "add_category"))
                    val column = getColumnCount(activity.resources)
                    // Split the categories into pages of column * 2 items
                    val partitions = list2.windowed(column * 2, column * 2, true)
                    val arrayList = java.util.ArrayList<CategoryFilterFragment>()
                    for (next in partitions) {
                        val bundle = Bundle()
                        bundle.putInt("column", column)
                        bundle.putParcelableArrayList("categories", java.util.ArrayList(next))
                        bundle.putString("selected_category_id", categoryId)
                        val categoryFilterFragment = CategoryFilterFragment()
                        categoryFilterFragment.arguments = bundle
                        categoryFilterFragment.onFilterChange = CategorySelectCallback(13, activity, list2)
                        // Every fragment shares list2 and arrayList, and arrayList contains all
                        // the fragments only once this loop ends.
                        categoryFilterFragment.onCategoryClick = CategoryPageCallback(activity, list2, arrayList, 12)
                        arrayList.add(categoryFilterFragment)
                    }
                    val viewModel2 = activity.viewModel
                    // The observer check stops each new category list from adding a second
                    // observer.
                    if (!viewModel2.categoryLiveData.hasObservers()) {
                        viewModel2.categoryLiveData.observe(activity, FunctionObserver(11, ProductScreenCallback(activity, 2)))
                    }
                    val size3 = partitions.size
                    var num: Int? = null
                    // The page holding categoryId is found by stopping both loops at the first
                    // match.
                    for (i in 0 until size3) {
                        for (next2 in partitions[i]) {
                            if (next2.id == categoryId) {
                                num = i
                                break
                            }
                        }
                        if (num != null) {
                            break
                        }
                    }
                    val viewPagerAdapter = CategoryPagerAdapter(activity.supportFragmentManager, arrayList)
                    binding2.hintInput.adapter = viewPagerAdapter
                    // The pager gets its new adapter before it is passed to setViewPager.
                    binding2.emailInput.setViewPager(binding2.hintInput)
                    // If no page matched, the pager stays on its default page.
                    if (num != null) {
                        binding2.hintInput.setCurrentItem(num, true)
                    }
                    return Unit
                }
                return Unit
            }
        }
    }
}
