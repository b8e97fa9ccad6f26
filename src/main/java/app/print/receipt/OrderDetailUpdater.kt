/*
 * Routes values delivered to the order detail screen into that screen's state and views, with one
 * instance per step number. invoke casts the incoming value to the type its step expects. Step 2
 * stores the business, wires the buttons, and starts two data observers that feed steps 0 and 1
 * back into this class. Step 6 takes a loaded order and fills most of the screen. When an earlier
 * order was already held, step 6 also writes product history records to Firestore and starts a
 * print job. The else branch shows the list of pending items.
 */
package app.print.receipt

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.cart.ItemListAdapter
import app.channel.ChannelNameResolver
import app.currency.FunctionObserverAdapter
import app.sync.ErrorListener
import app.sync.PrefsClearListener
import app.history.ValidatorFactory
import app.receipt2.PosHelper
import common.collectTaxesInTransaction
import app.ui.adapter.MultiTypeAdapter
import app.ui.dashboard.MixedListAdapter
import app.util2.ValueHelpers
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ProductOrderHistoryModel
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.model.transaction.Tax
import app.printer.PrinterEntity
import com.pos.goe.ui.orders.detail.DetailOrderActivity
import app.ui.binding.OrderDetailBinding
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One instance handles exactly one kind of value, chosen by step, so the same class can serve as
 * observer callback and data sink for several sources on the same activity.
 */
class OrderDetailUpdater(
    private val activity: DetailOrderActivity,
    private val step: Int
) : (Any?) -> Unit {

    /**
     * Each branch casts value to the type its step expects. The non-nullable casts in steps 0, 1,
     * 2, 4, 6 and the else branch throw if value is null or of another outer type. Steps 3 and 5
     * accept null. Generic element types are not checked by these casts.
     */
    override fun invoke(value: Any?) {
        when (step) {
            0 -> {
                activity.selectedPosition = value as Int
            }

            1 -> {
                activity.subscription = value as SubscriptionModel
            }

            2 -> {
                activity.business = value as BusinessModel

                // Each button gets its own listener carrying a distinct step number (3 to 8). That
                // number alone tells the listener which action to run.
                activity.binding.c.setOnClickListener(ClickListenerAdapter(activity, 3))

                activity.binding.d.setOnClickListener(ClickListenerAdapter(activity, 4))

                activity.binding.e.setOnClickListener(ClickListenerAdapter(activity, 5))

                activity.binding.b.setOnClickListener(ClickListenerAdapter(activity, 6))

                activity.binding.f.setOnClickListener(ClickListenerAdapter(activity, 7))

                activity.binding.m.setOnClickListener(ClickListenerAdapter(activity, 8))

                // The monthly use and subscription queries need the business id. They are
                // registered only here, after business has been assigned, because business!! would
                // throw before that. Their results come back into steps 0 and 1 of this class.
                activity.viewModel.dataSource.getMonthlyUse(activity.business!!.id.toString())
                    .observe(
                        activity,
                        FunctionObserverAdapter(25, OrderDetailUpdater(activity, 0))
                    )

                activity.viewModel.dataSource.getSubscription(
                    activity.business!!.id.toString(),
                    activity.business!!.subscriptionId.toString()
                ).observe(
                    activity,
                    FunctionObserverAdapter(25, OrderDetailUpdater(activity, 1))
                )
            }

            3 -> {
                activity.taxes = value as List<PrinterEntity>?
            }
            4 -> {
                activity.extraItems = value as ArrayList<Product>
            }

            // After the extra items arrive, the order list is rebuilt. Then every observer the
            // activity registered on completeEvent is detached, so later emissions do not run this
            // step again.
            5 -> {
                activity.itemExtras = value as List<DiscountModel>?

                activity.refreshOrderItems()
                activity.completeEvent?.removeObservers(activity)
            }

            6 -> {
                // The previous order is only kept once an order has been loaded before
                val obj = runCatching { activity.order }.getOrNull()
                if (obj != null) {
                    activity.originalOrder = obj
                }

                activity.order = value as OrderModel

                // products must be non-null here, or the !! throws before any view is updated.
                activity.listItem = activity.order.products!!

                activity.order.tableName
                activity.customerName = activity.order.customer?.name
                activity.customerNote = activity.order.customer?.address
                activity.customerPhone = activity.order.customer?.phone
                activity.customerEmail = activity.order.customer?.email

                // A channel model is built from the order's three channel fields, so the name and
                // icon can be resolved the same way as for other channels.
                val channel = ChannelModel(
                    activity.order.channelId,
                    activity.order.channelName,
                    activity.order.channelIcon
                )
                activity.binding.x.text = ChannelNameResolver.getChannelName(activity, channel)
                ChannelNameResolver.loadChannelIcon(activity.binding.k, channel)

                val previousOrder = activity.originalOrder
                if (previousOrder != null) {
                    // History records are built only when a previous order exists, by comparing it
                    // with the newly loaded order. The Firestore writes, notification update and
                    // print job below run only if at least one record came back.
                    val requests = ValidatorFactory.buildProductHistory(
                        activity.order,
                        activity,
                        previousOrder
                    )
                    if (requests.size > 0) {
                        for (history in requests) {
                            // Each record is stored under its own historyId, which must be
                            // non-null. SetOptions.merge() updates only the fields present in the
                            // record and keeps any others already in the document. The writes are
                            // started but not awaited.
                            activity.viewModel.dataSource.firebase.firestore.collection("product_order_history")
                                .document(history.historyId!!)
                                .set(history, SetOptions.merge())
                                .addOnSuccessListener(PrefsClearListener(9))
                                .addOnFailureListener(ErrorListener(16))
                        }
                        activity.viewModel.dataSource.firebase.markOrderNotificationUpdated(
                            activity.ownerUid
                        )
                        // Pending subscriptions are cleared, and then the print job is launched on
                        // the IO dispatcher inside the activity's lifecycleScope. It is cancelled
                        // if that scope ends, and it does not wait for the Firestore writes above.
                        activity.disposables.clear()
                        activity.lifecycleScope.launch(Dispatchers.IO) { PrintOrdersJob(activity).run() }
                    }
                }

                // A table takes priority in the header: tableName, or tableNo when the name is
                // null, e.g. tableNo 5 gives the label, a space and 5. Without a table, the
                // customer name is used. Failing that, a formatted order number is used, with
                // "..." while defaultOrderNumber is 0.
                activity.binding.w.text = if ((activity.order.tableName != null) || (activity.order.tableNo != null)) {
                    StringBuilder(
                        activity.getString(2131952654) + " " +
                            (activity.order.tableName ?: activity.order.tableNo)
                    )
                } else activity.customerName ?: activity.getString(
                    2131952351,
                    if (activity.order.defaultOrderNumber == 0) "..." else ValueHelpers.formatCurrency(
                        null,
                        activity.order.defaultOrderNumber.toFloat()
                    )
                )
                // Falls back from tableName to tableNo to the literal "0". People count likewise
                // falls back to "0".
                activity.binding.G.text = activity.order.tableName ?: activity.order.tableNo?.toString() ?: "0"
                activity.binding.E.text =
                    if (activity.order.peopleCount != null) activity.order.peopleCount.toString() else "0"

                activity.binding.z.text = activity.order.customer?.name ?: activity.getString(2131951853)
                // Only non-empty contact details are joined
                val contacts = ArrayList<String>()
                if (!activity.order.customer?.phone.isNullOrEmpty()) {
                    contacts.add(activity.order.customer?.phone ?: "")
                }
                if (!activity.order.customer?.email.isNullOrEmpty()) {
                    contacts.add(activity.order.customer?.email ?: "")
                }
                if (!activity.order.customer?.address.isNullOrEmpty()) {
                    contacts.add(activity.order.customer?.address ?: "")
                }
                // Contacts are joined in the order phone, email, address, with single spaces. For
                // example, phone "0812", no email and address "Main St" give "0812 Main St".
                activity.binding.y.text = contacts.joinToString(" ").trim()
                val status = activity.order.status
                if (status != null) {
                    val statusView: TextView = activity.binding.C
                    // Only these three statuses change the status text. Any other value leaves
                    // whatever text the view already had.
                    when (status) {
                        "Prepared" -> statusView.text = activity.getString(2131952427)
                        "Ready" -> statusView.text = activity.getString(2131952472)
                        "Served" -> statusView.text = activity.getString(2131952562)
                    }
                }
                activity.binding.J.text = ValueHelpers.formatCurrency(
                    activity.currency,
                    activity.order.totalPrice
                )
                // The timestamp is converted to epoch milliseconds: seconds 10 with nanoseconds
                // 500,000,000 gives 10,000 + 500 = 10,500 ms. It is then formatted with the
                // device's default locale. With no createdAt, the text is set to null.
                activity.binding.D.text = activity.order.createdAt?.let { timestamp ->
                    PosHelper.formatDate(
                        timestamp.seconds * 1000 + timestamp.nanoseconds / 1000000,
                        SimpleDateFormat(
                            "E, dd MMM yy - HH:mm",
                            Locale.getDefault()
                        )
                    )
                }
                // Shows a label followed by the first six characters of the order id.
                activity.binding.K.text = StringBuilder(
                    activity.getString(2131952704) + " " + activity.order.id?.substring(0, 6)
                )
                activity.binding.F.text = ValueHelpers.formatCurrency(null, activity.order.subtotal)
                activity.binding.g.setOnClickListener(ClickListenerAdapter(activity, 1))
                val discount = activity.order.discount
                val discountValue = discount?.value
                // The discount rows are shown only when both the discount and its value are
                // present. Otherwise both discount sections are set to GONE (8).
                if (discount != null && discountValue != null) {
                    // percent is only used in the summary line. The detail line below chooses its
                    // own suffix from the unit.
                    val percent = if (discount.unit == "Percent") "%" else ""
                    activity.binding.j.visibility = 0
                    activity.binding.h.text = discount.name
                    val unit = discount.unit
                    // The suffix depends on unit. Percent appends "%", Amount appends nothing, and
                    // any other unit appends a space and the unit text. For example, value 10 with
                    // unit Percent gives the label, a space, the formatted 10 and "%".
                    activity.binding.i.text =
                        if (unit == "Percent") {
                            StringBuilder(
                                activity.getString(2131951896) + " " +
                                    ValueHelpers.formatCurrency(null, discount.value) + "%"
                            )
                        } else if (unit == "Amount") {
                            StringBuilder(
                                activity.getString(2131951896) + " " +
                                    ValueHelpers.formatCurrency(null, discount.value)
                            )
                        } else {
                            StringBuilder(
                                activity.getString(2131951896) + " " +
                                    ValueHelpers.formatCurrency(null, discount.value) + " " +
                                    discount.unit
                            )
                        }
                    activity.binding.n.visibility = 0
                    activity.binding.B.text =
                        StringBuilder(
                            activity.getString(2131951896) + " : " + discount.name + " (" +
                                ValueHelpers.formatCurrency(null, discount.value) + percent + ")"
                        )
                    // The discount amount is shown as a negative with the business currency, taken
                    // from price rather than from value.
                    activity.binding.A.text = StringBuilder(
                        "- " + ValueHelpers.formatCurrency(
                            activity.currency,
                            discount.price
                        )
                    )
                } else {
                    activity.binding.j.visibility = 8
                    activity.binding.n.visibility = 8
                }
                // An order-level tax replaces the per-line tax list. When it has a value, its row
                // is shown with name, rate and amount. Only when it has none are the line items'
                // taxes collected and listed.
                val taxValue = activity.order.tax?.value
                if (taxValue != null) {
                    activity.binding.r.visibility = 0
                    activity.binding.I.text =
                        StringBuilder(
                            activity.getString(2131952669) + " : " + activity.order.tax!!.name + " (" +
                                ValueHelpers.formatCurrency(null, activity.order.tax!!.value) + "%)"
                        )
                    activity.binding.H.text = ValueHelpers.formatCurrency(
                        activity.currency,
                        activity.order.tax!!.price
                    )
                } else {
                    activity.binding.r.visibility = 8
                    val listItem = activity.listItem
                    if (listItem != null) {
                        // The lines' taxes; with none the section is hidden rather than attaching
                        // an empty adapter.
                        val products = ArrayList<Any?>(collectTaxesInTransaction(listItem))
                        if (products.isEmpty()) {
                            activity.binding.o.visibility = 8
                        } else {
                            activity.binding.o.visibility = 0
                            activity.binding.v.adapter =
                                ItemListAdapter(1, products, false)
                            activity.binding.v.layoutManager =
                                LinearLayoutManager(activity)
                        }
                    }
                }
                // Wired with step 2 on each order load. This is separate from the step 3 to 8
                // listeners set up once with the business.
                activity.binding.q.setOnClickListener(ClickListenerAdapter(activity, 2))
                val serviceChargeItem = activity.order.serviceChargeItem
                // The service charge section is shown only when the order carries a service charge
                // item. Its list uses a fixed-size RecyclerView, since its contents are set once
                // here.
                if (serviceChargeItem != null) {
                    activity.binding.p.visibility = 0
                    val serviceChargeAdapter =
                        MultiTypeAdapter(activity, serviceChargeItem)
                    val layoutManager = LinearLayoutManager(activity)
                    activity.binding.t.layoutManager = layoutManager
                    activity.binding.t.setHasFixedSize(true)
                    activity.binding.t.adapter = serviceChargeAdapter
                } else {
                    activity.binding.p.visibility = 8
                }
                // Runs after all order fields have been applied, so the item list is rebuilt from
                // the newly loaded order.
                activity.refreshOrderItems()
            }

            else -> {
                val items = value as ArrayList<Product>
                activity.pendingItems = items
                // An empty list removes the adapter and hides the actions section, instead of
                // attaching an adapter with no rows.
                if (items.isEmpty()) {
                    activity.binding.u.adapter = null
                    activity.binding.L.visibility = 8
                } else {
                    activity.binding.L.visibility = 0
                    activity.binding.u.adapter = MixedListAdapter(
                        3,
                        activity,
                        items
                    )
                    activity.binding.u.layoutManager = LinearLayoutManager(activity)
                }
            }
        }
    }
}

// The detail screen's views under the R8 names the steps above call them by.
private typealias ClickListenerAdapter = OrderDetailClickListener
private val OrderDetailBinding.b get() = button
private val OrderDetailBinding.c get() = imageButton
private val OrderDetailBinding.d get() = button2
private val OrderDetailBinding.e get() = button3
private val OrderDetailBinding.f get() = button4
private val OrderDetailBinding.g get() = imageView
private val OrderDetailBinding.h get() = orderDate
private val OrderDetailBinding.i get() = orderNumber
private val OrderDetailBinding.j get() = infoLayout
private val OrderDetailBinding.k get() = barcodeImage
private val OrderDetailBinding.m get() = logoCard
private val OrderDetailBinding.n get() = logoLayout
private val OrderDetailBinding.o get() = checkoutItemParent
private val OrderDetailBinding.p get() = itemParent
private val OrderDetailBinding.q get() = itemCard
private val OrderDetailBinding.r get() = itemListParent
private val OrderDetailBinding.t get() = recyclerView2
private val OrderDetailBinding.u get() = recyclerView3
private val OrderDetailBinding.v get() = recyclerView4
private val OrderDetailBinding.w get() = textView
private val OrderDetailBinding.x get() = textView2
private val OrderDetailBinding.y get() = textView3
private val OrderDetailBinding.z get() = textView4
private val OrderDetailBinding.A @JvmName("getAUpper") get() = textView5
private val OrderDetailBinding.B @JvmName("getBUpper") get() = textView6
private val OrderDetailBinding.C @JvmName("getCUpper") get() = textView7
private val OrderDetailBinding.D @JvmName("getDUpper") get() = textView8
private val OrderDetailBinding.E @JvmName("getEUpper") get() = textView9
private val OrderDetailBinding.F @JvmName("getFUpper") get() = textView10
private val OrderDetailBinding.G @JvmName("getGUpper") get() = textView11
private val OrderDetailBinding.H @JvmName("getHUpper") get() = textView12
private val OrderDetailBinding.I @JvmName("getIUpper") get() = textView13
private val OrderDetailBinding.J @JvmName("getJUpper") get() = textView14
private val OrderDetailBinding.K @JvmName("getKUpper") get() = textView15
private val OrderDetailBinding.L @JvmName("getLUpper") get() = shareActions
