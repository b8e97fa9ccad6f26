package app.goe.ui

import app.sync.CategoryComparator
import app.ui.binding.ActivityBinding
import app.ui.DelayedDismissRunnable
import Q8.j_2
import app.listeners.MultiTypeAdapter
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Handler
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
import app.stock.history.StocksHistoryFragment
import ui.stock.StockOverviewFragment
import stock.StockOverviewFragment as StockItemsFragment
import app.orders.add.ProductViewModel
import app.ui.detail.OverviewFragment
import app.payment.BasePaymentActivity
import app.paket.select.TransactionProductViewModel
import v7.SearchFragment
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Lambda

// Shared one-argument callback: [kind] selects the action, [target] is the object it works on.
class ActionHandler(val target: Any?, val kind: Int) : Lambda<Any?>(1), j_2 {

    /**
     * Each kind expects its own target type, so pairing a kind with the wrong target fails with a
     * ClassCastException. Branches end in Unit unless the callback's result is the value the kind
     * produces.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                (target as StockCategoryActivity).refreshCategories()
                Unit
            }
            1 -> {
                (target as ListIngredientActivity).showIngredient(value as IngredientModel)
                Unit
            }
            2 -> {
                val tab = target as y3.g_2
                tab.a = value as Drawable
                val tabLayout = tab.f
                // The whole tab layout is re-run only when N is 1 or Q is 2. Otherwise only the
                // tab's own view is refreshed below.
                if (tabLayout.N == 1 || tabLayout.Q == 2) {
                    tabLayout.p(true)
                }
                // The tab may not have a view yet, so the refresh is skipped when g is null.
                val tabView = tab.g
                if (tabView != null) {
                    tabView.e()
                }
                Unit
            }
            3 -> {
                val dateStr = value as String?
                if (dateStr != null) {
                    val host = target as StocksHistoryFragment
                    host.selectedDate = dateStr
                    val binding = host.binding

                    // The input must be in yyyy-MM-dd form, or parse throws ParseException. The
                    // subtitle then shows it as full weekday, day, month name and year in the
                    // device locale.
                    val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateStr)
                    val format: DateFormat = SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault())
                    // This parse overload either returns a date or throws, so the assertion does
                    // not fail here.
                    val formattedDate = format.format(date!!)

                    // update subtitle
                    (binding.fourthView as TextView).text = host.u(2131952197, formattedDate)

                    (host.binding.thirdView as SwipeRefreshLayout).post(DelayedDismissRunnable(host, 24))
                }
                Unit
            }
            4 -> {
                val query = value as String?
                if (query != null) {
                    val host = target as StockOverviewFragment
                    host.searchQuery = query
                    host.binding.container.post(DelayedDismissRunnable(host, 25))
                }
                Unit
            }
            5 -> {
                val query = value as String?
                if (query != null) {
                    val host = target as StockItemsFragment
                    host.searchQuery = query
                    host.binding.container.post(DelayedDismissRunnable(host, 26))
                }
                Unit
            }
            6 -> {
                val query = value as String?
                val repository = (target as ProductViewModel).repository
                // A null query throws here. The repository call's result is returned as the
                // callback's value.
                repository.getDiscountsAndProducts(query!!, "for-transaction")
            }
            7 -> {
                // A null quantity is shown as the text "null".
                val quantity = value as Int?
                val binding = (target as UpdateItemActivity).binding
                (binding.hintInput as EditText).setText(quantity.toString())
                Unit
            }
            8 -> {
                (target as k9.h_2).d()
                Unit
            }
            9 -> {
                // A null list throws. Sorting is skipped for zero or one order because there is
                // nothing to reorder.
                val orders = (value as ArrayList<OrderModel>?)!!
                if (orders.size > 1) {
                    E8.o_2.j0(orders, CategoryComparator(25))
                }

                val fragment = target as OverviewFragment
                // An empty list shows the empty-state view, hides the list and stops before
                // building the adapter.
                if (orders.isEmpty()) {
                    (fragment.binding.secondView as LinearLayout).visibility = View.VISIBLE
                    (fragment.binding.fourthView as RecyclerView).visibility = View.GONE
                    return Unit
                }

                (fragment.binding.secondView as LinearLayout).visibility = View.GONE
                (fragment.binding.fourthView as RecyclerView).visibility = View.VISIBLE

                val productMap = ArrayList<ProductChannelCount>()

                // Aggregate quantity & channel usage
                for (order in orders) {
                    val channel = ChannelModel(order.channelId, order.channelName, order.channelIcon)
                    // Orders with no product list add nothing to the totals.
                    val orderProducts = order.products ?: continue

                    for (orderProduct in orderProducts) {
                        // A missing quantity counts as one item.
                        val quantityToAdd = orderProduct.quantity ?: 1

                        // Lines count as the same product only if id, variants, note and type all
                        // match. The same id with a different note gets its own row. The lookup is
                        // linear, so cost grows with rows times lines.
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

                        // Every line adds the same amount to qty and to one channel entry, so a
                        // product's channel counts always sum to its qty.
                        chCount.productCount += quantityToAdd
                    }
                }

                // RecyclerView setup
                val c = fragment.binding
                // A new layout manager and adapter are set on every call, replacing any previous
                // list.
                val llm = LinearLayoutManager(fragment.U())

                (c.fourthView as RecyclerView).apply {
                    layoutManager = llm
                    setHasFixedSize(true)
                    adapter = MultiTypeAdapter(2, productMap)
                }
                Unit
            }
            10 -> {
                (target as ReceiptOrderActivity).business = value as BusinessModel?
                Unit
            }
            11 -> {
                val builder = value as o9.a_2
                o9.a_2.a(builder, "type", q9.n0_2.b)
                o9.a_2.a(
                    builder, "value",
                    com.bumptech.glide.d_2.f(
                        "kotlinx.serialization.Polymorphic<"
                                + ((target as m9.d_2).a as kotlin.jvm.internal.d_2).b() + ">",
                        o9.k_2.f, arrayOf<o9.g_2>(), o9.j_2.a
                    )
                )
                // Kind 15 applies the same final assignment.
                builder.a = E8.r.a
                Unit
            }
            12 -> {
                (target as BasePaymentActivity).handleBack()
                Unit
            }
            13 -> {
                val cashdrawer = value as CashdrawerModel?
                (target as CashActivity).cashdrawerId = cashdrawer?.id
                Unit
            }
            14 -> {
                // The value is the index. The result is the string "<f[index]>: <b() of
                // g[index]>".
                val index = (value as Number).toInt()
                val descriptor = target as o9.h_2
                descriptor.f[index] + ": " + descriptor.g[index].b()
            }
            15 -> {
                val builder = value as o9.a_2
                builder.a = E8.r.a
                Unit
            }
            16 -> {
                // Like kind 14, this returns "<e[index]>: <b() of i(index)>".
                val index = (value as Number).toInt()
                val descriptor = target as q9.a0_2
                descriptor.e[index] + ": " + descriptor.i(index).b()
            }
            17 -> {
                val builder = value as o9.a_2
                val serializer = target as q9.o0_2
                o9.a_2.a(builder, "first", serializer.a.getDescriptor())
                o9.a_2.a(builder, "second", serializer.b.getDescriptor())
                o9.a_2.a(builder, "third", serializer.c.getDescriptor())
                Unit
            }
            18 -> {
                val node = value as r9.i
                val encoder = target as s9.l_2
                encoder.M(E8.j_2.v0(encoder.a) as String, node)
                Unit
            }
            19 -> {
                (target as kotlin.jvm.internal.t_2).a = value as r9.i
                Unit
            }
            20 -> {
                val query = value as String?
                val repository = (target as TransactionProductViewModel).repository
                repository.getDiscountsAndProducts(query!!, "for-transaction")
            }
            21 -> {
                val loadState = value as v0.v_2
                val differ = target as C6.t_2
                // When the flag is false, every listener receives the state synchronously on the
                // calling thread. The copy-on-write list allows listeners to be changed during the
                // loop.
                if (!((differ.d as e9.g0_2).getValue() as Boolean)) {
                    for (listener in differ.f as CopyOnWriteArrayList<j_2>) {
                        listener.invoke(loadState)
                    }
                } else {
                    // While the flag is set the load state is handed to the runnable and posted instead
                    val handler = (differ.j as D8.l_2).getValue() as Handler
                    val runnable = differ.k as k1.F_2
                    // The pending post is removed before the new state is stored, so rapid updates
                    // collapse into one run that delivers only the latest state.
                    handler.removeCallbacks(runnable)
                    (runnable.b as AtomicReference<Any?>).set(loadState)
                    handler.post(runnable)
                }
                Unit
            }
            22 -> {
                ((target as v0.p_2).b as e9.V_2).g(null)
                Unit
            }
            23 -> {
                (target as v0.l1_2).c(null)
                Unit
            }
            24 -> {
                val pair = value as D8.m_2
                val fragment = target as SearchFragment
                val query = pair.a as CharSequence?
                val binding: ActivityBinding
                val resources: Resources
                val textRes: Int
                // A null or empty query leaves the search view untouched and picks the other
                // message.
                if (query != null && query.length != 0) {
                    (fragment.binding.firstView as SearchView).t(pair.a as CharSequence)
                    binding = fragment.binding
                    resources = fragment.s()
                    textRes = 2131952536
                } else {
                    binding = fragment.binding
                    resources = fragment.s()
                    textRes = 2131952122
                }
                (binding.thirdView as TextView).text = resources.getString(textRes)
                Unit
            }
            else -> {
                // Kind 25 and any other unmatched kind end here. A null cash drawer clears the
                // stored id.
                val cashdrawer = value as CashdrawerModel?
                (target as RefundConfirmationActivity).cashdrawerId = cashdrawer?.id
                Unit
            }
        }
    }
}
