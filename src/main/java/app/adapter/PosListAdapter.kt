/*
 * One adapter serves many unrelated lists; the constructor used fixes mode, which is also every
 * row's view type, so one adapter never mixes layouts. onCreateViewHolder gives receipts a
 * BusinessViewHolder and every other mode a title and subtitle RowHolder; onBindViewHolder
 * dispatches on the holder, then on MODE_TABLES, then on each item's class. onCallbackListener and
 * listener share onItemClickCallback's storage, and selection and selectionKotlin share
 * callback's, so setting any name overwrites the others. extra holds a Context in most modes, the
 * table names in MODE_TABLES and the currency in MODE_HELD_ORDERS.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.pos.goe.R
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.OnHoldOrderModel
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.StockOverviewModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.StaffModel
import com.pos.goe.data.model.support.Currency
import com.pos.goe.data.model.support.TaxInTransaction
import com.pos.goe.data.model.transaction.Product
import app.order.dialogs.ItemClickListener
import app.printer.CartItem
import app.receipt2.PosHelper
import app.receipt4.BusinessViewHolder
import app.receipt4.ReceiptListener
import app.ui.binding.ActivityBinding
import app.ui.binding.ItemHeaderBinding
import app.ui2.CategoryAdapter
import com.google.android.material.switchmaterial.SwitchMaterial
import java.text.SimpleDateFormat
import java.util.Locale
import ui.currency.CurrencyClickListener
import D7.ActionClickListener
import f1.MultiTypeDelegate

/**
 * The app's adapter for several small lists, picked by [mode]:
 * - 0: the business's staff (StaffModel rows; a tap goes through D7.ActionClickListener 3 to the
 *   page held by [callback]);
 * - 1: the currencies of one continent in the currency picker (a tap goes through
 *   ui.currency.CurrencyClickListener to [onItemClickCallback], a CurrencyUpdater; the chosen
 *   currency is marked);
 * - [MODE_SERVICE_CHARGES]: the service charges of the settings (a tap calls [onClickListener]; its
 *   switch sets the charge's status through [viewModel]).
 * - [MODE_TABLES]: TableActivity's table names (held in [extra], the marked one in [selection]; a tap
 *   goes to [onItemClickCallback], a MultiTypeDelegate, as onTableSelected(name));
 * - [MODE_PEOPLE]: the people counts of PeopleActivity's grid (Int rows; a tap marks the count as
 *   [selectedItem] and calls [onClickListener] with it).
 * - [MODE_RECEIPTS]: the refunds and payments made on a sale or a credit (ReceiptModel rows); a
 *   tapped refund goes to [onItemSelectListener];
 * - 14: a receipt's product lines (Product rows, built with (14, context, items)); the per-item taxes
 *   set in [selection] / [selectionKotlin] mark the taxed lines with their initial.
 * - [MODE_CART_LINES]: the lines of an ongoing order's cart (CartItem rows in [items], their taxes in
 *   [taxItems]; a tap goes through app.order.dialogs.ItemClickListener to [listener], the
 *   CartItemNavigator);
 * - 11: an order's products (Product rows, built with (11, items)), shown like mode 14; on the order
 *   detail ([listener] a callback.ItemClickCallback) a tapped line goes to D7.ActionClickListener 23;
 * - [MODE_ORDER_CHARGES]: an order's service charges, priced on [subtotal] (a tap calls [listener]
 *   when it is a function).
 * - [MODE_EXPENSES]: a day's expenses and incomes (ExpenseModel rows; a tap lists the entry's items);
 * - [MODE_HELD_ORDERS]: the held orders (OnHoldOrderModel rows); a tap hands the order to
 *   [onItemClickCallback] (app.sync.ActionHandler 3 brings it back into the cart);
 * - [MODE_STOCK]: the stock overview's products (ProductModel rows in [items], the day's movements
 *   in [overviewMap]); a tap calls [onItemClickCallback] with the product and its position.
 * Other lists are added beside these, each with its constructor and mode.
 */
class PosListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed at construction; also returned as the view type for every position.
     */
    val mode: Int

    /** The context the rows are built with. */
    var extra: Any? = null

    /**
     * Not counted in MODE_TABLES, where getItemCount reads extra's list instead.
     */
    var items: List<Any?>

    /** The marked row (currency picker). */
    var selectedItem: Any? = null

    /** Row tap target of the currency picker (a CurrencyUpdater). */
    var onItemClickCallback: Any? = null

    /** The same target under the name the settings page sets it by. */
    var onCallbackListener: Any?
        get() = onItemClickCallback
        set(value) { onItemClickCallback = value }

    /** Row tap target of the staff list (a MultiTypeDelegate holding the business page). */
    var callback: Any? = null

    /** The staff list's tap target under the name the business page sets it by. */
    var selection: Any?
        get() = callback
        set(value) { callback = value }

    /** Row tap of the service-charge list. */
    var onClickListener: ((Any?) -> Unit)? = null

    /** The list's view model (a service charge row's status switch writes through it: ui.listener.ActionClickListener 15). */
    var viewModel: Any? = null

    /** The receipts list's tap target. */
    var onItemSelectListener: ReceiptListener? = null

    /** The product lines' taxes under the name the credit page sets them by. */
    var selectionKotlin: Any?
        get() = callback
        set(value) { callback = value }

    /** The cart lines' taxes (mode [MODE_CART_LINES]): a taxed line shows its tax's initial. */
    var taxItems: List<TaxInTransaction>? = null

    /** The subtotal an order's service charges are priced on ([MODE_ORDER_CHARGES]). */
    var subtotal: Float? = null

    /** Row tap target of the cart lines and the order's service charges (= [onItemClickCallback]). */
    var listener: Any?
        get() = onItemClickCallback
        set(value) { onItemClickCallback = value }

    /** An order's service charges ([MODE_ORDER_CHARGES]), priced on [subtotal]. */
    constructor(charges: List<ServiceChargeModel>, context: Context, subtotal: Float?) {
        this.mode = MODE_ORDER_CHARGES
        this.extra = context
        this.items = charges
        // A null subtotal prices every percent charge at 0.
        this.subtotal = subtotal
    }

    constructor(mode: Int, context: Context, items: List<Any?>) {
        // The caller's mode picks the layout while each item's class picks how a row is bound, so
        // the mode must suit what items holds.
        this.mode = mode
        this.extra = context
        this.items = items
    }

    /** The service-charge list. */
    constructor(lists: List<Any?>, context: Context, onClickListener: (Any?) -> Unit) {
        // Always MODE_SERVICE_CHARGES, the only mode whose charge rows get the status switch.
        this.mode = MODE_SERVICE_CHARGES
        this.extra = context
        this.items = lists
        this.onClickListener = onClickListener
    }

    /** The table grid ([MODE_TABLES]): its names are filled into [extra] later. */
    constructor(mode: Int) {
        this.mode = mode
        // Names go into this list; items stays empty, and getItemCount reads extra in MODE_TABLES,
        // so names must be added here before refresh().
        this.extra = ArrayList<String>()
        this.items = emptyList()
    }

    /** A receipt's refunds and payments ([MODE_RECEIPTS]). */
    constructor(receipts: ArrayList<ReceiptModel>, context: Context) {
        this.mode = MODE_RECEIPTS
        this.extra = context
        this.items = receipts
    }

    /** A day's expenses ([MODE_EXPENSES]); [extra] keeps the context, [selectedItem] the day. */
    constructor(expenses: ArrayList<ExpenseModel>, date: String, context: Context) {
        this.mode = MODE_EXPENSES
        this.extra = context
        this.items = expenses
        // The day is later passed to each expense's item adapter as a String, so selectedItem must
        // keep a String in this mode.
        this.selectedItem = date
    }

    /** The held orders ([MODE_HELD_ORDERS]), priced in [currency]. */
    constructor(currency: String?, orders: Any?, onOrderClick: (Any?) -> Any?) {
        this.mode = MODE_HELD_ORDERS
        this.extra = currency
        // orders must be a List, or construction throws; a null orders throws here too.
        this.items = orders as List<Any?>
        // The callback receives the tapped OnHoldOrderModel and its result is ignored.
        this.onItemClickCallback = onOrderClick
    }

    /** The stock overview ([MODE_STOCK]); its products are filled into [items] later. */
    constructor(onProductClick: (Any?, Any?) -> Unit) {
        this.mode = MODE_STOCK
        // Starts empty; extra stays null in this mode, and no stock row reads it.
        this.items = ArrayList<Any?>()
        this.onItemClickCallback = onProductClick
    }

    /** The day's stock movements of the overview's products ([MODE_STOCK]). */
    var overviewMap: List<StockOverviewModel> = emptyList()

    /** The people-count grid ([MODE_PEOPLE]) and an order's products (mode 11). */
    constructor(mode: Int, counts: List<Any?>) {
        // extra stays null, so this constructor suits only rows that never read it: people counts
        // and Product lines.
        this.mode = mode
        this.items = counts
    }

    /** Marks [currency] (null marks none) and redraws. */
    fun setSelection(currency: Currency?) {
        // A null currency unmarks every row, the same as clearSelection.
        selectedItem = currency
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedItem = null
        notifyDataSetChanged()
    }

    fun refresh() = notifyDataSetChanged()

    /**
     * In MODE_TABLES extra must hold a List, or this cast throws.
     */
    override fun getItemCount(): Int = if (mode == MODE_TABLES) (extra as List<*>).size else items.size

    override fun getItemViewType(position: Int): Int = mode

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only receipts get this holder, and only it takes the first branch of onBindViewHolder.
        if (viewType == MODE_RECEIPTS) return BusinessViewHolder(this, ItemHeaderBinding.inflateWithFrame(inflater, parent), parent.context)
        // Modes without their own entry (10, 11, 12, 14, 16, 17) use the service-charge setting
        // layout, so it must contain the title and subtitle views RowHolder looks up.
        val layout = when (viewType) {
            0 -> R.layout.item_staff
            1 -> R.layout.item_currency
            MODE_PEOPLE, MODE_TABLES -> R.layout.item_people_count
            MODE_SERVICE_CHARGES -> R.layout.item_service_charge_status
            MODE_EXPENSES -> R.layout.item_expense_day
            else -> R.layout.item_service_charge_setting
        }
        return RowHolder(inflater.inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BusinessViewHolder) {
            val receipt = items[position] as ReceiptModel
            val currency = holder.contextHelper.getPreferredCurrency()
            // Only the exact type "Refund" counts as a refund; every other receipt shows as a cash
            // payment.
            val refund = receipt.type == "Refund"
            holder.binding.valueView.text = holder.itemView.context.getString(if (refund) R.string.text_refund else R.string.text_cash) +
                " " + (receipt.receiptNumber ?: receipt.id?.take(6))
            holder.binding.titleView.text = receipt.createdAt?.let {
                // Converts the timestamp to milliseconds: 1,700,000,000 s and 500,000,000 ns give
                // 1,700,000,000,000 + 500 = 1,700,000,000,500 ms.
                PosHelper.formatDate(it.seconds * 1000 + it.nanoseconds / 1000000, SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault()))
            }
            holder.binding.subtitleView.text = receipt.note
            // A refund shows a minus and the refund's total; a payment shows a plus and the sale's
            // total.
            holder.binding.footerView.text = (if (refund) "- " else "+ ") +
                PosHelper.formatCurrency(currency, if (refund) receipt.refund?.totalPrice else receipt.transaction?.totalPrice)
            holder.binding.iconView.setImageResource(if (refund) R.drawable.ic_arrow_down else R.drawable.ic_money)
            // Only refund rows react; a tap on a payment row does nothing.
            holder.itemView.setOnClickListener { if (refund) onItemSelectListener?.onRefundClick(receipt) }
            return
        }
        val row = holder as RowHolder
        // Table rows are bound by position from extra's names, not from items.
        if (mode == MODE_TABLES) {
            val name = (extra as List<*>)[position] as String
            row.title.text = name
            (row.itemView as MaterialCardView).setCardBackgroundColor(
                if (selection == name) Color.parseColor("#FFD6E4FF") else Color.WHITE
            )
            // The tapped name goes out as a String and selection is compared with it, so marking a
            // table means setting selection to its name and calling refresh().
            row.itemView.setOnClickListener { (onItemClickCallback as MultiTypeDelegate?)?.onTableSelected(name) }
            return
        }
        // Dispatches on the item's runtime class; an item of another class, or null, binds nothing
        // and the row keeps its recycled text.
        when (val item = items[position]) {
            is StaffModel -> {
                // Shows the name, or the username when the name is null.
                row.title.text = item.name ?: item.username
                row.subtitle.text = item.role
                // A new listener per bind ties the tap to this row's staff member.
                row.itemView.setOnClickListener(ActionClickListener(3, this, item))
            }
            is Currency -> {
                row.title.text = item.code
                row.subtitle.text = item.name
                // Marked by currency code, so any Currency object with the same code counts as
                // chosen.
                val chosen = (selectedItem as Currency?)?.code == item.code
                (row.itemView as MaterialCardView).setCardBackgroundColor(
                    if (chosen) Color.parseColor("#FFD6E4FF") else Color.WHITE
                )
                row.itemView.setOnClickListener(CurrencyClickListener(this, item, 0))
            }
            is Int -> {
                row.title.text = item.toString()
                (row.itemView as MaterialCardView).setCardBackgroundColor(
                    if (selectedItem == item) Color.parseColor("#FFD6E4FF") else Color.WHITE
                )
                row.itemView.setOnClickListener {
                    // The count is marked before the callback runs, and the full redraw unmarks
                    // the previous one; the == comparison matches by value.
                    selectedItem = item
                    notifyDataSetChanged()
                    onClickListener?.invoke(item)
                }
            }
            is Product -> {
                row.title.text = "${item.quantity} x ${item.name}"
                // callback is read as a list, keeping only TaxInTransaction elements; the first
                // whose taxModel equals the line's tax gives the initial, and no list or no match
                // leaves it off.
                val initial = (callback as List<*>?)?.filterIsInstance<TaxInTransaction>()?.firstOrNull { it.taxModel == item.tax }?.initial
                // A taxed line shows the formatted total, a space and the initial; an untaxed line
                // shows only the total.
                row.subtitle.text = PosHelper.formatCurrency(null, item.totalPrice) + (initial?.let { " $it" } ?: "")
                // An order detail's line opens its editor (D7.ActionClickListener 23).
                if (listener is callback.ItemClickCallback) row.itemView.setOnClickListener(ActionClickListener(23, this, item))
            }
            is ServiceChargeModel -> {
                row.title.text = item.name
                // A percent charge shows its value with " %" after it; other types show the bare
                // value, or nothing when it is null.
                row.subtitle.text = if (item.type == "Percent") "${item.value} %" else item.value?.toString()
                // In MODE_ORDER_CHARGES this listener is replaced further down.
                row.itemView.setOnClickListener { onClickListener?.invoke(item) }
                // Only the settings list binds the switch; its checked state is set on every bind,
                // so a recycled row never keeps another charge's status.
                if (mode == MODE_SERVICE_CHARGES) {
                    // The status switch: only an active charge is offered in the cart (app.sync.ResultSyncCallback 3).
                    val statusRow = ActivityBinding.bindServiceChargeStatus(row.itemView)
                    (statusRow.actionView as SwitchMaterial).isChecked = item.status
                    statusRow.actionView.setOnClickListener(ui.listener.ActionClickListener(statusRow, this, item, 15))
                }
                // Runs after the common setup, so its subtitle and tap listener replace the ones
                // set before it.
                if (mode == MODE_ORDER_CHARGES) {
                    // An order's charge shows its amount: a percent of the subtotal, or the fixed value.
                    val amount = if (item.type == "Percent") (item.value ?: 0f) * (subtotal ?: 0f) / 100 else item.value
                    row.subtitle.text = PosHelper.formatCurrency(null, amount)
                    // The tap calls listener only when it is a no-argument function; the charge is
                    // not passed, and any other listener type is ignored.
                    row.itemView.setOnClickListener { (listener as? Function0<*>)?.invoke() }
                }
            }
            is ExpenseModel -> {
                // Falls back to the note when the entry has no category name.
                row.title.text = item.category?.name ?: item.note
                row.subtitle.text = PosHelper.formatCurrency(null, item.totalPrice)
                // A tap shows or hides the entry's items (app.ui2.CategoryAdapter 1); an item opens its edit screen.
                val itemList = row.itemView.findViewById<RecyclerView>(R.id.rv_row_items)
                // A new layout manager and inner adapter are set on every bind, so a recycled row
                // never lists another entry's items.
                itemList.layoutManager = LinearLayoutManager(itemList.context)
                // The inner adapter gets a copy of the entry's items (empty when null), the entry,
                // the day from selectedItem and the Context from extra; both casts throw if those
                // fields hold other types.
                itemList.adapter = CategoryAdapter(item.items.orEmpty().toMutableList<Any?>(), item, selectedItem as String, extra as Context)
                // Each tap flips the inner list between shown and gone.
                row.itemView.setOnClickListener { itemList.visibility = if (itemList.visibility == View.VISIBLE) View.GONE else View.VISIBLE }
            }
            is OnHoldOrderModel -> {
                // Shows the customer name, or the table number when the name is null.
                row.title.text = item.customerName ?: item.tableNo?.toString()
                row.subtitle.text = item.addedTime
                // onItemClickCallback must be a one-argument function in this mode; the order is
                // passed and the result ignored.
                row.itemView.setOnClickListener { (onItemClickCallback as (Any?) -> Any?).invoke(item) }
            }
            is ProductModel -> {
                row.title.text = item.name
                // The product's stock, then the day's movements, as the ingredient rows show them.
                val day = overviewMap.firstOrNull { it.itemId == item.id }
                val res = row.itemView.resources
                // Stock 12 with 5 in and 3 out reads as 12, the input label with 5, then the
                // output label with 3, separated by three spaces; a null stock shows 0.
                row.subtitle.text = "${item.currentStock ?: 0}   ${res.getString(R.string.input)} : ${day?.inAmount ?: 0}   ${res.getString(R.string.output)} : ${day?.outAmount ?: 0}"
                // Passes the product together with the position captured when the row was bound.
                row.itemView.setOnClickListener { (onItemClickCallback as (Any?, Any?) -> Unit).invoke(item, position) }
            }
            is CartItem -> {
                row.title.text = "${item.quantity} x ${item.name}"
                // Cart lines match their tax by taxModelString, unlike Product lines, which
                // compare taxModel.
                val initial = taxItems?.firstOrNull { it.taxModelString == item.tax }?.initial
                row.subtitle.text = PosHelper.formatCurrency(null, item.totalPrice) + (initial?.let { " $it" } ?: "")
                // A new listener per bind ties the tap to this cart line.
                row.itemView.setOnClickListener(ItemClickListener(this, item, 0))
            }
        }
    }

    /** One row: a title and a line under it. */
    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * findViewById's result goes into a non-null property, so a layout missing either id
         * throws when the holder is created.
         */
        val title: TextView = view.findViewById(R.id.tv_row_title)
        val subtitle: TextView = view.findViewById(R.id.tv_row_subtitle)
    }

    companion object {
        /**
         * Modes 0, 1, 11 and 14 have no constant and are passed as literals; every value is also a
         * view type, so all of them must stay distinct.
         */
        const val MODE_SERVICE_CHARGES = 2
        const val MODE_TABLES = 3
        const val MODE_PEOPLE = 4
        const val MODE_RECEIPTS = 5
        const val MODE_CART_LINES = 10
        const val MODE_ORDER_CHARGES = 12
        const val MODE_EXPENSES = 15
        const val MODE_HELD_ORDERS = 16
        const val MODE_STOCK = 17
    }
}
