/*
 * Binds one of three RecyclerView lists, chosen once by the constructor's viewType. Type 0 shows
 * order cards from orders, 1 shows ProdukChannelDanDiskon tiles from items, and any other value
 * shows ProductAndDiscount tiles from items. getItemCount, getFilter, onCreateViewHolder and
 * onBindViewHolder each branch on that stored viewType rather than on the per-row type argument,
 * so an instance only ever holds one kind of row. Callers set the shared fields (orders, items,
 * products, currency, role), and assigning them does not notify the RecyclerView. Every holder
 * receives this adapter and reads currency, role and products back from it while binding, and
 * clicks go to listener objects built on each bind with an integer action code.
 */
package app.orders

import android.app.AlarmManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.ui.binding.ApplyFormBinding
import app.ui.adapter.MultiTypeAdapter
import app.channel.ChannelNameResolver
import app.receipt2.PosHelper
import app.filter.ItemFilter
import app.orders.add.DiscountViewHolder
import app.orders.add.DiscountViewHolder as OrderViewHolder
import app.orders.add.ItemActionListener
import app.orders.add.ProductFilter
import app.orders.add.DiscountViewHolder as ProductViewHolder
import app.paket.select.ProductItemClickListener
import D7.ActionClickListener
import ui.clicks.OrderClickListener

import com.pos.goe.R
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.ProdukChannelDanDiskon
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * viewType is a val, so an instance cannot switch row kind; the secondary constructor fixes it at
 * 0 for order cards.
 */
class PosListAdapter(val viewType : Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Row source for viewType 1 and every other non-zero value; getItemCount casts it to
     * ArrayList, so it must hold an ArrayList before those lists are laid out.
     */
    var items : Any? = null
    /**
     * The secondary constructor stores a String here, and the order branch reads it back through
     * the holder's adapter with a String? cast when formatting each total.
     */
    var currency : Any? = null
    /**
     * The secondary constructor points this at the same list as orders; the tile branches read it
     * as a List of Product to count how much of each product is already ordered.
     */
    var products : List<*>? = null
    /**
     * The primary constructor leaves this unset, so for viewType 0 it must be assigned, or the
     * secondary constructor used, before getItemCount runs; productRows reads and writes this same
     * storage.
     */
    lateinit var orders : ArrayList<OrderModel>
    /**
     * Holds different things per row kind: order cards compare it as a String job title to choose
     * the tvRole text, while the tile branches cast it to Discount and treat it as the discount
     * currently applied.
     */
    var role : Any? = null
    /** The add-item screen's categories and its product tap handler. */
    var categories : Any? = null
    var onItemClick : ((Int, Any?) -> Unit)? = null

    /**
     * The bundle picker's product grid (viewType 2, SelectPaketActivity): holds its
     * ProductAndDiscount rows ([productRows]), [filteredItems]/[selectedItems] its working lists, and
     * its rows report to [onItemClickCallback] (a MultiHandler holding the screen as target).
     */
    @Suppress("UNCHECKED_CAST")
    var productRows: ArrayList<ProductAndDiscount>
        get() = orders as ArrayList<ProductAndDiscount>
        set(value) { orders = value as ArrayList<OrderModel> }
    /**
     * These start empty and are separate objects from productRows, so filling them changes neither
     * orders nor items and therefore not getItemCount.
     */
    var filteredItems: ArrayList<ProductAndDiscount> = ArrayList()
    var selectedItems: ArrayList<ProductAndDiscount> = ArrayList()
    var onItemClickCallback: Any? = null

    /**
     * Rebinds every visible row with no item-level diff, which is how changes to the fields above
     * reach the screen.
     */
    fun refresh() = notifyDataSetChanged()

    /**
     * The cast requires listOrder to be an ArrayList; it checks no element types, so elements that
     * are not OrderModel only fail when a row reads them.
     */
    constructor(currency: String, role: String?, listOrder: List<*>) : this(viewType = 0){
        this.currency = currency
        this.products = listOrder
        this.role = role
        this.orders = ArrayList()
        // orders and products end up as the very list the caller passed, so later edits to that
        // list appear after refresh.
        this.orders = listOrder as ArrayList<OrderModel>
    }


    /**
     * The 1 and else branches count the same items list and need it to be a non-null ArrayList, or
     * the cast throws.
     */
    override fun getItemCount(): Int {
        return when(viewType){
            0 -> {
                orders.size
            }
            1 -> {
                (items as ArrayList<*>).size
            }
            else -> {
                val listItem = (items as ArrayList<*>)
                listItem.size
            }
        }
    }
    /**
     * Each filter receives this adapter and an integer mode: order cards use ItemFilter mode 2,
     * while the tile lists use mode 1 of two different ProductFilter classes, the else case taking
     * the one from app.paket.select instead of the imported app.orders.add one.
     */
    override fun getFilter(): Filter {
        return when(viewType){
            0 -> {
                ItemFilter(this, 2)
            }
            1 -> {
                ProductFilter(this, 1)
            }
            else -> {
                app.paket.select.ProductFilter(this, 1)
            }
        }
    }

    /**
     * Reads bindingAdapterPosition instead of the position argument, and binds nothing when it is
     * NO_POSITION, for example after the item has been removed, so the row keeps its earlier
     * contents.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                // OrderViewHolder is an import alias of DiscountViewHolder, as is
                // ProductViewHolder, so all three branches cast to the same holder class.
                val orderViewHolder = holder as OrderViewHolder
                val selectedPosition = orderViewHolder.bindingAdapterPosition
                if (selectedPosition != RecyclerView.NO_POSITION) {
                    val order = orders[selectedPosition]
                    val adapter = orderViewHolder.adapter
                    // Inside these with blocks, unqualified names are looked up on the binding
                    // first, then on the order, then on this adapter; adapter settings are
                    // therefore read explicitly through the holder's adapter.
                    with(order) {
                        with(orderViewHolder.binding) {
                            val context = (root as CardView).context
                            // Title priority is table, then customer name, then order number;
                            // tableName wins over tableNo, so tableName null and tableNo 7 gives
                            // the generateTableNumber text followed by " 7".
                            if (tableName != null || tableNo != null) {
                                (tvTitle as TextView).text =
                                    StringBuilder(context.getString(R.string.generateTableNumber) + " " + (tableName ?: tableNo).toString())
                            } else {
                                if (customer?.name != null) {
                                    (tvTitle as TextView).text = customer.name
                                } else {
                                    // A zero number shows "..." inside the defaultOrderNumber
                                    // string; any other number is passed as a float to
                                    // formatCurrency with a null currency.
                                    val defaultOrderNumber: String =
                                        if (defaultOrderNumber == 0) "..."
                                        else PosHelper.formatCurrency(
                                            null,
                                            defaultOrderNumber.toFloat()
                                        )
                                    (tvTitle as TextView).text =
                                        context.getString(R.string.defaultOrderNumber, defaultOrderNumber)
                                }
                            }
                            (tvPeople as TextView).text =
                                if ((peopleCount ?: 0) > 0) peopleCount.toString() else "-"
                            val timerInMinutes = createdAt?.let { createdAt ->
                                val createdAtMillis = (createdAt.seconds * 1000) + (createdAt.nanoseconds / 1000000)
                                val createdAtInMillis = Date(createdAtMillis).time
                                val elapsed = System.currentTimeMillis() - createdAtInMillis
                                if (elapsed > 0) TimeUnit.MILLISECONDS.toMinutes(elapsed) else 0L
                            } ?: "-"
                            Log.d("mylogg", "mylogg "+ timerInMinutes.toString())
                            (tvTimer as TextView).text = "-"
                            // tvTimer was just reset to "-", so rows without createdAt show a
                            // dash. The timestamp is seconds plus nanoseconds: seconds 100 and
                            // nanoseconds 250000000 give 100000 + 250 = 100250 ms.
                            createdAt?.let { createdAt ->
                                val createdAtMillis = (createdAt.seconds * 1000) + (createdAt.nanoseconds / 1000000)
                                val createdAtInMillis = Date(createdAtMillis).time
                                val elapsed = System.currentTimeMillis() - createdAtInMillis
                                // Elapsed time of zero or less, such as a creation time ahead of
                                // the device clock, shows "-".
                                if (elapsed > 0) {
                                    val remainingMillis = elapsed % AlarmManager.INTERVAL_DAY
                                    // Hours are the full elapsed total and are not capped at 24,
                                    // while minutes are the part past the last whole hour; 26 h 5
                                    // min elapsed gives hourTotal 26 and minutes 5, shown as
                                    // "26:05", and values up to 9 get a leading zero.
                                    val hourTotal = TimeUnit.MILLISECONDS.toHours(elapsed)
                                    val minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis % AlarmManager.INTERVAL_HOUR)
                                    (tvTimer as TextView).text = "${if (hourTotal <= 9) "0$hourTotal" else hourTotal}:${if (minutes <= 9) "0$minutes" else minutes}"
                                }else{
                                    (tvTimer as TextView).text = "-"
                                }
                                // The clock is read again, so this can differ by a few
                                // milliseconds from the timer text; non-positive time counts as 0
                                // minutes.
                                val elapsedNow = System.currentTimeMillis() - createdAtInMillis
                                val elapsedMinutes = if (elapsedNow > 0) TimeUnit.MILLISECONDS.toMinutes(elapsedNow) else 0L
                                val backgroundColor = ColorStateList.valueOf(Color.parseColor(
                                    when {
                                        // Bounds are inclusive on whole minutes rounded down: up
                                        // to 15 is black, 16 to 30 orange, 31 to 60 red, and 61 or
                                        // more dark red.
                                        elapsedMinutes <= 15 -> "#000000"
                                        elapsedMinutes <= 30 -> "#F39C12" // orange
                                        elapsedMinutes <= 60 -> "#E74C3C" // red
                                        else -> "#8D0000" // dark red
                                    }
                                ))
                                (statusIcon as ImageView).imageTintList = backgroundColor
                            }
                            (tvTotal as TextView).text = PosHelper.formatCurrency(adapter.currency as String?, totalPrice)
                            // The order's flat channel fields are packed into one ChannelModel so
                            // the same value drives both the name text and the icon load.
                            val channel = ChannelModel(
                                id = channelId,
                                name = channelName,
                                icon = channelIcon
                            )
                            (tvChannelName as TextView).text = ChannelNameResolver.getChannelName(context, channel)
                            ChannelNameResolver.loadChannelIcon(ivChannelIcon as ImageView, channel)
                            // A new MultiTypeAdapter in mode 4 and a new LinearLayoutManager are
                            // made on each bind; when products is null the nested list gets a null
                            // adapter and shows nothing.
                            val itemAdapter = products?.let { MultiTypeAdapter(4, it) }
                            (rvProducts as RecyclerView).adapter = itemAdapter
                            (rvProducts as RecyclerView).layoutManager = LinearLayoutManager(context)
                            (rvProducts as RecyclerView).adapter?.notifyDataSetChanged()
                            (rvProducts as RecyclerView).recycledViewPool
                            // role must be a String or null here, or the cast throws. A null role
                            // or one outside the four listed leaves tvRole with whatever text it
                            // last had.
                            when (adapter.role as String?) {
                                "Waiter" -> {
                                    (tvRole as TextView).text = if (status == "Prepared" || status == "Ready") {
                                        context?.resources?.getString(R.string.served)
                                    } else {
                                        context?.resources?.getString(R.string.dataEmpty)
                                    }
                                }
                                "Cooker" -> {
                                    (tvRole as TextView).text = if (status == "Prepared") {
                                        context?.resources?.getString(R.string.paid)
                                    } else {
                                        context?.resources?.getString(R.string.dataEmpty)
                                    }
                                }
                                "Cashier", "Owner" -> {
                                    (tvRole as TextView).text = context?.resources?.getString(R.string.dataEmpty)
                                }
                            }
                            (tvRole as TextView).setOnClickListener(
                                ActionClickListener(
                                    21,
                                    adapter,
                                    order
                                )
                            )
                        }
                    }
                    // The card click goes to OrderClickListener with code 1 and the position
                    // captured at this bind, while tvRole taps above carry the order object itself
                    // with code 21.
                    orderViewHolder.itemView.setOnClickListener(OrderClickListener(this@PosListAdapter, selectedPosition, 1))
                }
            }
            // This layout uses the binding's field names for other kinds of views, so each field
            // is cast to the view it holds here and kept under a local name used in the rest of
            // this branch.
            1 -> {
                val productViewHolder = holder as DiscountViewHolder
                val selectedPosition = productViewHolder.bindingAdapterPosition
                if (selectedPosition != RecyclerView.NO_POSITION) {
                    // items must hold ProdukChannelDanDiskon elements, or reading the row throws
                    // ClassCastException.
                    val data = (items as ArrayList<ProdukChannelDanDiskon>)[selectedPosition]
                    with(productViewHolder.binding) {
                        val rvListPaket = tvTitle as ImageView
                        val typeIcon = tvTotal as ImageView
                        val itemView = productViewHolder.itemView
                        val adapter = productViewHolder.adapter
                        val name = tvPeople as TextView
                        val price = tvRole as TextView
                        val textBadgeCount = tvChannelName as TextView
                        val statusIcon = rvProducts as ImageView
                        val badgeContainer = ivChannelIcon as FrameLayout
                        val colorStatus = this.statusIcon as FrameLayout
                        // Both markers are hidden on every bind so a recycled tile drops its
                        // previous item's markers; only a product row can show them again.
                        rvListPaket.visibility = GONE
                        typeIcon.visibility = GONE

                        val type = data.type
                        if (type == "product") {
                            // The paket marker appears only for a non-empty paket list; a null
                            // product or list keeps it hidden.
                            if (data.product?.paket?.isNotEmpty() == true){
                                rvListPaket.visibility = VISIBLE
                            }
                            // A null discount counts as 0, so the discount marker needs a value
                            // strictly above zero.
                            if ((data.product?.discount?.value ?: 0.0f) > 0.0f){
                                typeIcon.visibility = VISIBLE
                            }
                            // Listener codes in this branch: 0 on a product's name, 1 on its price
                            // once ordered, 2 on the price of the applied discount and 3 on a
                            // discount's name; the code is the only thing that differs between
                            // them.
                            name.setOnClickListener(
                                ItemActionListener(
                                    adapter,
                                    data,
                                    0
                                )
                            )

                            name.text = data.product?.name
                            price.text = PosHelper.formatCurrency(null, data.product?.price)
                            // Only the four variant keys set a background; any other value, null
                            // included, leaves the colour as it was.
                            itemView.context.let { context ->
                                when (data.product?.color) {
                                    "color_variant1" -> colorStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.var1))
                                    "color_variant2"-> colorStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.var2))
                                    "color_variant3" -> colorStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.var3))
                                    "color_variant4" -> colorStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.var4))
                                    else -> {}
                                }
                            }
                            // Adds up quantities of every order line with this product id; lines
                            // of quantity 2 and 3 give 5, a null quantity adds 0 and a null
                            // products list gives 0.
                            val orderListCount = (adapter.products as List<Product>?)
                                ?.filter { it.productId == data.product?.id }
                                ?.sumOf { it.quantity ?: 0 } ?: 0
                            // The badge and check icon are updated while the listener is chosen;
                            // code 1 is attached only when the product is already ordered, and
                            // passing null removes a listener left from an earlier bind.
                            price.setOnClickListener(
                                if (orderListCount > 0) {
                                    badgeContainer.visibility= VISIBLE
                                    textBadgeCount.text = orderListCount.toString()
                                    statusIcon.visibility= VISIBLE
                                    ItemActionListener(
                                        adapter,
                                        data,
                                        1
                                    )
                                } else {
                                    badgeContainer.visibility= GONE
                                    statusIcon.visibility= GONE
                                    null
                                }
                            )
                        }else if (type == "discount"){
                            // Percent units get a "%" after the formatted value, others show the
                            // amount alone; the !! is reached only when unit equals "Percent",
                            // which already means discount is non-null.
                            val discountPrice = if (data.discount?.unit == "Percent") PosHelper.formatCurrency(null, data.discount!!.value) + "%" else PosHelper.formatCurrency(null, data.discount?.value)
                            // In discount tiles the views swap meaning: the name view shows the
                            // value and the price view shows the discount's name.
                            name.text = discountPrice
                            price.text = data.discount?.name
                            colorStatus.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorApp))
                            // role stands for the applied discount; a tile matches by equal id, or
                            // else by equal name, unit and value together, so a discount with
                            // another id but the same three fields still counts as applied, and
                            // two null ids also match.
                            price.setOnClickListener(if (adapter.role != null && ((adapter.role as Discount?)?.id == data.discount?.id || ((adapter.role as Discount?)?.name == data.discount?.name && (adapter.role as Discount?)?.unit == data.discount?.unit && (adapter.role as Discount?)?.value == data.discount?.value))) {
                                badgeContainer.visibility= VISIBLE
                                // A matched discount always shows a badge of 1.
                                textBadgeCount.text = "1"
                                statusIcon.visibility= VISIBLE
                                ItemActionListener(
                                    adapter,
                                    data,
                                    2
                                )
                            } else {
                                badgeContainer.visibility= GONE
                                statusIcon.visibility= GONE
                                null
                            })
                            // Every discount name gets code 3, whether or not that discount is
                            // applied.
                            name.setOnClickListener(
                                ItemActionListener(
                                    adapter,
                                    data,
                                    3
                                )
                            )
                        }
                    }
                }
            }
            else -> {
                // Same steps as the viewType 1 branch, but rows are ProductAndDiscount and clicks
                // go to ProductItemClickListener with the same codes 0 to 3.
                val productViewHolder = holder as ProductViewHolder
                val selectedPosition = productViewHolder.bindingAdapterPosition
                if (selectedPosition != RecyclerView.NO_POSITION) {
                    // Each element is cast on its own, so a single entry that is not
                    // ProductAndDiscount throws only when its row is bound.
                    val data = (items as ArrayList<*>)[selectedPosition] as ProductAndDiscount
                    with(productViewHolder.binding) {
                        val rvListPaket = tvTitle as ImageView
                        val typeIcon = tvTotal as ImageView
                        val itemView = productViewHolder.itemView
                        val adapter = productViewHolder.adapter
                        val name = tvPeople as TextView
                        val price = tvRole as TextView
                        val textBadgeCount = tvChannelName as TextView
                        val statusIcon = rvProducts as ImageView
                        val badgeContainer = ivChannelIcon as FrameLayout
                        val colorStatus = this.statusIcon as FrameLayout
                        rvListPaket.visibility = GONE
                        typeIcon.visibility = GONE

                        val type = data.type
                        if (type == "product") {
                            if (data.product?.paket?.isNotEmpty() == true){
                                rvListPaket.visibility = VISIBLE
                            }
                            if ((data.product?.discount?.value ?: 0.0f) > 0.0f){
                                typeIcon.visibility = VISIBLE
                            }
                            name.setOnClickListener(
                                ProductItemClickListener(
                                    adapter,
                                    data,
                                    0
                                )
                            )
                            name.text = data.product?.name
                            price.text = PosHelper.formatCurrency(null, data.product?.price)
                            itemView.context.let { context ->
                                when (data.product?.color) {
                                    "color_variant1" -> colorStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.var1))
                                    "color_variant2"-> colorStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.var2))
                                    "color_variant3" -> colorStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.var3))
                                    "color_variant4" -> colorStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.var4))
                                    else -> {}
                                }
                            }
                            // Unlike the viewType 1 branch, products is cast to a non-null List
                            // here, so it must be set before these tiles bind or the cast throws.
                            val orderListCount = (adapter.products as List<Product>)
                                .filter { it.productId == data.product?.id }
                                .sumOf { it.quantity ?: 0 }
                            price.setOnClickListener(
                                if (orderListCount > 0) {
                                    badgeContainer.visibility= VISIBLE
                                    textBadgeCount.text = orderListCount.toString()
                                    statusIcon.visibility= VISIBLE
                                    ProductItemClickListener(
                                        adapter,
                                        data,
                                        1
                                    )
                                } else {
                                    badgeContainer.visibility= GONE
                                    statusIcon.visibility= GONE
                                    null
                                }
                            )
                        }else if (type == "discount"){
                            val discountPrice = if (data.discount?.unit == "Percent") PosHelper.formatCurrency(null, data.discount!!.value) + "%" else PosHelper.formatCurrency(null, data.discount?.value)
                            name.text = discountPrice
                            price.text = data.discount?.name
                            colorStatus.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.colorApp))
                            price.setOnClickListener(if (adapter.role != null && ((adapter.role as Discount?)?.id == data.discount?.id || ((adapter.role as Discount?)?.name == data.discount?.name && (adapter.role as Discount?)?.unit == data.discount?.unit && (adapter.role as Discount?)?.value == data.discount?.value))) {
                                badgeContainer.visibility= VISIBLE
                                textBadgeCount.text = "1"
                                statusIcon.visibility= VISIBLE
                                ProductItemClickListener(
                                    adapter,
                                    data,
                                    2
                                )
                            } else {
                                badgeContainer.visibility= GONE
                                statusIcon.visibility= GONE
                                null
                            })
                            name.setOnClickListener(
                                ProductItemClickListener(
                                    adapter,
                                    data,
                                    3
                                )
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * The holder kind is picked from this.viewType; the viewType parameter is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            0 -> {
                // Binds the order card by hand; every looked-up view is required
                val view = LayoutInflater.from(parent.context).inflate(2131558608, parent, false)
                // missingId is moved to each id before its lookup, so when a lookup fails it still
                // names that view for the exception below.
                var missingId = 2131361977
                // return@bind only leaves this run block; a full pass returns the holder from the
                // whole function, so reaching the throw means some required view was absent.
                run bind@{
                    val tvRole = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
                    missingId = 2131362354
                    // This view and the other lookups whose results are not kept are checked for
                    // presence only and are not stored in the binding.
                    ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: return@bind
                    missingId = 2131362440
                    val rvProducts = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@bind
                    missingId = 2131362458
                    val ivChannelIcon = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
                    missingId = 2131362491
                    val statusIcon = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
                    missingId = 2131362493
                    ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@bind
                    missingId = 2131362555
                    ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@bind
                    missingId = 2131363179
                    val tvChannelName = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
                    missingId = 2131363217
                    ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
                    missingId = 2131363236
                    val tvPeople = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
                    missingId = 2131363239
                    val tvTotal = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
                    missingId = 2131363272
                    val tvTimer = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
                    missingId = 2131363273
                    val tvTitle = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
                    // The binding is filled field by field rather than inflated; root has to be a
                    // CardView, and onBindViewHolder reads the context through that same cast.
                    val binding = ApplyFormBinding()
                    binding.root = view as CardView
                    binding.tvRole = tvRole
                    binding.rvProducts = rvProducts
                    binding.ivChannelIcon = ivChannelIcon
                    binding.statusIcon = statusIcon
                    binding.tvChannelName = tvChannelName
                    binding.tvPeople = tvPeople
                    binding.tvTotal = tvTotal
                    binding.tvTimer = tvTimer
                    binding.tvTitle = tvTitle
                    return OrderViewHolder(this, binding)
                }
                // getResourceName turns the stored id into its resource name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // Both tile kinds inflate through ApplyFormBinding.inflate and differ only in the
            // holder name, which aliases the same class.
            1 -> DiscountViewHolder(
                this,
                ApplyFormBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
            )
            else -> ProductViewHolder(
                this,
                ApplyFormBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
            )
        }
    }
}
