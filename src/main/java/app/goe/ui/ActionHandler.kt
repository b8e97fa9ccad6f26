/*
 * Routes one-argument callbacks from many screens through a single class. The constructor fixes a
 * target object and an integer kind, and invoke casts the target and the argument to the types
 * that kind expects before acting. Most kinds forward the value to a field or method of the
 * target. Kind 9 sums order lines into per-product, per-channel counts and binds them to a
 * RecyclerView. Kind 24 fills a contact search box and its title.
 */
package app.goe.ui

import app.sync.CategoryComparator
import app.ui.binding.ActivityBinding
import app.ui.DelayedDismissRunnable
import com.google.android.material.tabs.TabLayout
import app.ui.adapter.MultiTypeAdapter
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.IngredientModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.transaction.ChannelCount
import com.pos.goe.data.model.transaction.ProductChannelCount
import com.pos.goe.ui.ingredient.ListIngredientActivity
import com.pos.goe.ui.orders.detail.update.UpdateItemActivity
import com.pos.goe.ui.orders.receiptorder.ReceiptOrderActivity
import com.pos.goe.ui.payment.cash.CashActivity
import com.pos.goe.ui.refund.confirmation.RefundConfirmationActivity
import com.pos.goe.ui.stocks.category.StockCategoryActivity
import ui.stock.StockOverviewFragment
import stock.StockOverviewFragment as StockItemsFragment
import app.orders.add.ProductViewModel
import app.ui.detail.OverviewFragment
import app.payment.BasePaymentActivity
import app.contacts.ui.ContactPickerFragment
import com.pos.goe.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Lambda

// Shared one-argument callback: [kind] selects the action, [target] is the object it works on.
class ActionHandler(val target: Any?, val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * Each kind expects its own target type, so pairing a kind with the wrong target fails with a
     * ClassCastException. Every kind returns Unit, so the handler fits any `(T) -> Unit` parameter.
     */
    override fun invoke(value: Any?) {
        // Any kind without its own branch, not one specific value, falls to the else branch and
        // must carry a RefundConfirmationActivity target.
        when (kind) {
            0 -> {
                (target as StockCategoryActivity).refreshCategories()
                Unit
            }
            1 -> {
                (target as ListIngredientActivity).showIngredient(value as IngredientModel)
                Unit
            }
            2 -> {
                // A loaded drawable becomes the tab's icon; TabLayout refreshes the tab's view.
                val tab = target as TabLayout.Tab
                tab.icon = value as Drawable
                Unit
            }
            4 -> {
                // A null query changes nothing. Otherwise the date is stored first and a runnable
                // is posted to the root layout's queue, so it runs later and sees the new value.
                val query = value as String?
                if (query != null) {
                    val host = target as StockOverviewFragment
                    host.selectedDate = query
                    host.binding.rootLayout.post(DelayedDismissRunnable(host, 25))
                }
                Unit
            }
            5 -> {
                // This mirrors kind 4 for the fragment imported under the StockItemsFragment
                // alias.
                val query = value as String?
                if (query != null) {
                    val host = target as StockItemsFragment
                    host.selectedDate = query
                    host.binding.rootLayout.post(DelayedDismissRunnable(host, 26))
                }
                Unit
            }
            7 -> {
                // Calling toString on a null Int yields the text "null", which is what the field
                // then shows.
                val quantity = value as Int?
                val binding = (target as UpdateItemActivity).binding
                (binding.hintInput as EditText).setText(quantity.toString())
                Unit
            }
            9 -> {
                // The non-null assertion throws on a null list. The list is sorted in place, so
                // the caller's own list is reordered as well.
                val orders = (value as ArrayList<OrderModel>?)!!
                // Lists of zero or one order need no sorting.
                if (orders.size > 1) {
                    orders.sortWith(CategoryComparator(25))
                }

                val fragment = target as OverviewFragment
                // An empty list shows the empty-state view and returns before any adapter is set,
                // so the RecyclerView keeps whatever adapter it already had.
                if (orders.isEmpty()) {
                    (fragment.binding.secondView as LinearLayout).visibility = View.VISIBLE
                    (fragment.binding.fourthView as RecyclerView).visibility = View.GONE
                    return
                }

                (fragment.binding.secondView as LinearLayout).visibility = View.GONE
                (fragment.binding.fourthView as RecyclerView).visibility = View.VISIBLE

                // Holds one entry per distinct (productId, variants, note, type). Each lookup
                // scans this list linearly.
                val productMap = ArrayList<ProductChannelCount>()

                // Aggregate quantity & channel usage
                for (order in orders) {
                    // A new channel object is built per order, which is why channel entries below
                    // are matched by id rather than by identity.
                    val channel = ChannelModel(order.channelId, order.channelName, order.channelIcon)
                    // Orders with null products add nothing.
                    val orderProducts = order.products ?: continue

                    for (orderProduct in orderProducts) {
                        // A null quantity counts as one unit.
                        val quantityToAdd = orderProduct.quantity ?: 1

                        // For example, channel A selling 2 of product X and channel B selling 1 of
                        // X, with the same variants, note and type, give one entry with qty 3 and
                        // channel counts A=2 and B=1. A different note would start a separate
                        // entry.
                        val channelThisProduct = productMap.firstOrNull {
                            val saved = it.product
                            saved?.productId == orderProduct.productId &&
                                    saved?.variants == orderProduct.variants &&
                                    saved?.note == orderProduct.note &&
                                    saved?.type == orderProduct.type
                        } ?: ProductChannelCount(orderProduct).also { productMap.add(it) }

                        // update full quantity
                        channelThisProduct.qty += quantityToAdd

                        // update quantity of this product per channel
                        val chCount = channelThisProduct.channelCountList.firstOrNull { it.channel?.id == channel.id }
                            ?: ChannelCount(channel).also { channelThisProduct.channelCountList.add(it) }

                        chCount.productCount += quantityToAdd
                    }
                }

                // RecyclerView setup
                val c = fragment.binding
                // requireContext throws if the fragment is no longer attached.
                val llm = LinearLayoutManager(fragment.requireContext())

                (c.fourthView as RecyclerView).apply {
                    layoutManager = llm
                    setHasFixedSize(true)
                    // A fresh adapter is built on each call, replacing the earlier aggregation.
                    adapter = MultiTypeAdapter(MultiTypeAdapter.PRODUCT_CHANNEL_COUNT_ITEM, productMap)
                }
                Unit
            }
            10 -> {
                (value as BusinessModel?)?.let { (target as ReceiptOrderActivity).business = it }
                Unit
            }
            12 -> {
                (target as BasePaymentActivity).confirmExit()
                Unit
            }
            13 -> {
                val cashdrawer = value as CashdrawerModel?
                (target as CashActivity).cashdrawerId = cashdrawer?.id
                Unit
            }
            24 -> {
                // The contact search's (query, type, contact) triple: a query is written into
                // the search box and the title says results are shown; otherwise "all items".
                val triple = value as Triple<*, *, *>
                val fragment = target as ContactPickerFragment
                val query = triple.first as CharSequence?
                val binding: ActivityBinding = fragment.binding
                val textRes: Int
                if (query != null && query.length != 0) {
                    // Passing false fills the search box without submitting the query.
                    binding.searchView.setQuery(query, false)
                    textRes = R.string.history_showing_results
                } else {
                    textRes = R.string.all_items
                }
                binding.titleText.text = fragment.resources.getString(textRes)
                Unit
            }
            else -> {
                // As in kind 13, a null cashdrawer sets the id to null.
                val cashdrawer = value as CashdrawerModel?
                (target as RefundConfirmationActivity).cashdrawerId = cashdrawer?.id
                Unit
            }
        }
    }
}
