/*
 * Drives one RecyclerView adapter through eleven row modes: the integer given at construction
 * decides which layout onCreateViewHolder inflates, which list type onBindViewHolder casts `items`
 * to, and how getItemCount reads it. Creation checks each required child view by resource id and
 * throws a NullPointerException naming the first absent one. Otherwise it wraps the views in a
 * binding and a holder. Binding fills text, visibility and colours from the row's model and gives
 * clicks to listener objects that carry the model, a small integer code and usually the adapter.
 * `extra` holds per-mode side data read during binding, so it must hold the type that mode expects
 * before rows are bound.
 */
package app.listeners

import app.ui.adapter.StocksHistoryAdapter as CartVariantAdapter
import app.channel.ChannelNameResolver
import app.channel.price.ChannelAdapterViewHolder
import app.discount2.HomeClickListener
import app.discount2.OrderedItemViewHolder
import app.discount2.VariantCheckViewHolder
import D7.ActionClickListener
import app.owner.ui.OwnerViewHolder
import app.printer.CartItem
import app.printer.PrinterEntity
import printer.settings.PrinterItemClickListener
import app.printer.settings.PrinterItemViewHolder
import app.product.edit.ItemClickListener
import app.product.edit.VariantItemViewHolder
import app.receipt2.productDescriptor
import app.receipt2.PosHelper as NumberFormatter
import app.settings.printer.PrinterViewHolder
import app.settings.tax.TaxViewHolder
import app.stock.StockViewHolder
import app.ui.binding.CartItemRowBinding
import app.ui.binding.OrderItemBinding
import app.ui.binding.StockRowBinding
import app.ui.binding.TitleCardBinding
import app.ui.common.ActionRowBinding
import app.ui.edituser.CheckedChangeListener
import app.ui.staff.RadioItemBinding
import app.ui.widget.SimpleItemBinding
import app.ui.adapter.StocksHistoryAdapter as VariantListAdapter
import com.pos.goe.R
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.IngredientModel
import com.pos.goe.data.model.base.StaffModel
import com.pos.goe.data.model.base.StockOverviewModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.support.TaxInTransaction
import com.pos.goe.data.model.transaction.CartItemRdb
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.source.local.room.Converters
import com.google.gson.Gson
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import java.util.Locale
import com.github.ybq.android.spinkit.SpinKitView

/**
 * Each instance uses one mode for every row, so getItemViewType keeps its default and the
 * view-type argument of onCreateViewHolder is not read. The constructors store the caller's list
 * reference rather than a copy. Callers can therefore change that list, or replace `items`, and
 * then call the usual notify methods.
 */
class MultiTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mode selector, fixed for the adapter's life: 1 and 2 printers, 3 channels, 4 staff, 5 cart
     * items, 6 taxes, 7 CartItem orders, 8 checkable variants, 9 ingredients with stock, 10
     * products, and any other value Variant rows with an action button.
     */
    @JvmField
    val viewType: Int

    /**
     * Holds the mode's list. Each branch casts it to the type it expects, so the constructor used
     * must match the mode. (The paging load-state footer, once mode 0, is LoadStateFooterAdapter.)
     */
    @JvmField
    var items: Any? = null

    /**
     * Mode-specific side data: the selected StaffModel in mode 4, the
     * List<TaxInTransaction> in mode 5 and the ingredient-id-to-StockOverviewModel map in mode 9.
     */
    @JvmField
    var extra: Any? = null

    /** Mode 8: told when a variant's check box changes (an app.discount2.PermissionCallback). */
    @JvmField
    var onCheckedChange: Any? = null

    /** Mode 8: the variant check box callback as a function (AddItemActivity's variant dialog). */
    var onVariantClick: ((Variant, Boolean) -> Unit)? = null
        set(value) {
            // Setting null clears both this property and onCheckedChange. Setting onCheckedChange
            // directly afterwards replaces the wrapper, while this property still returns the old
            // function.
            field = value
            // Each assignment builds a fresh PermissionCallback that passes the variant and its
            // checked state to the stored function unchanged.
            onCheckedChange = value?.let { f ->
                object : app.discount2.PermissionCallback {
                    override fun onPermissionChanged(variant: Variant, isChecked: Boolean) = f(variant, isChecked)
                }
            }
        }

    /** Registers [callback] to hear of the list's changes (the customer display's cart list). */
    fun setCallback(callback: RecyclerView.AdapterDataObserver) = registerAdapterDataObserver(callback)

    /** Mode 1: the printer rows' tap target (= extra, a callback.ActivityCallback of PrinterActivity). */
    var onItemClickCallback: Any?
        get() = extra
        set(value) { extra = value }

    /** Mode 10: the product rows' tap target (= extra, an app.discount2.ProductClickCallback). */
    var clickHandler: Any?
        get() = extra
        set(value) { extra = value }

    /**
     * Starts with an empty mutable list, so getItemCount returns 0 until items is filled or
     * replaced. Mode 9 also gets an empty map because binding casts extra to Map and looks up each
     * ingredient id. With an empty map every lookup misses and the in and out amounts show 0.
     */
    constructor(viewType: Int) {
        this.viewType = viewType
        items = ArrayList<Any>()
        if (viewType == 9) extra = emptyMap<Any, Any>()
    }

    /**
     * Stores the caller's ArrayList object itself, so later additions to it appear after a notify
     * call without reassigning items.
     */
    constructor(viewType: Int, listItem: ArrayList<Any>) {
        this.viewType = viewType
        items = listItem
    }

    /**
     * The list may be null. Only mode 2's count and bind accept a null items value; every other
     * mode fails on its cast when a null list is sized or bound.
     */
    constructor(viewType: Int, list: ArrayList<Any>?, flag: Boolean) {
        this.viewType = viewType
        items = list
    }

    /**
     * Fixes mode 1. Any List works here, matching the List casts mode 1 uses in binding and
     * counting.
     */
    constructor(context: Context, listData: List<Any>) {
        this.viewType = 1
        items = listData
    }

    /**
     * Fixes mode 2 and accepts a null list, which getItemCount reports as 0 rows.
     */
    constructor(listItem: ArrayList<Any>?, context: Context) {
        viewType = 2
        items = listItem
    }

    /**
     * Fixes mode 3, the channel rows. Any List works because mode 3 casts to List rather than
     * ArrayList.
     */
    constructor(list: List<Any>) {
        viewType = 3
        items = list
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. Branches
     * check children with ViewBindings.findChildViewById in a fixed order and update missingId
     * before each lookup. Views that are only checked and not kept are still required for the
     * layout to be accepted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, v: Int): RecyclerView.ViewHolder {
        // Branches on the adapter-wide mode, not on the v argument, which is the base value 0
        // because getItemViewType is not changed.
        when (viewType) {
            // Printer row needing a text action view, two image views, a subtitle and a title. The
            // two image views are looked up only to confirm that they exist.
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558618, parent, false)
                // Example: if the action text and first image are found but the second image is
                // not, missingId already holds that image's id, so the exception names that image.
                var missingId = 2131362050
                val actionView = ViewBindings.findChildViewById<TextView>(view, 2131362050)
                if (actionView != null) {
                    missingId = 2131362357
                    if (ViewBindings.findChildViewById<ImageView>(view, 2131362357) != null) {
                        missingId = 2131362484
                        if (ViewBindings.findChildViewById<ImageView>(view, 2131362484) != null) {
                            missingId = 2131363241
                            val subtitleView = ViewBindings.findChildViewById<TextView>(view, 2131363241)
                            if (subtitleView != null) {
                                missingId = 2131363242
                                val titleView = ViewBindings.findChildViewById<TextView>(view, 2131363242)
                                if (titleView != null) {
                                    // Reaching here means all five children exist. The root is
                                    // then cast to CardView, which throws ClassCastException if
                                    // the layout's root is another view type.
                                    val card = view as CardView
                                    return PrinterItemViewHolder(
                                        this,
                                        TitleCardBinding(card, actionView, subtitleView, titleView)
                                    )
                                }
                            }
                        }
                    }
                }
                // getResourceName turns the stored id into its package, type and entry name for
                // the message. Only one view is named, even if several are absent.
                throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
                )
            }

            // Same checks as mode 1 without the second image, built into a PrinterViewHolder
            // instead.
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558586, parent, false)
                var missingId = 2131361998
                val actionView = ViewBindings.findChildViewById<TextView>(view, 2131361998)
                if (actionView != null) {
                    missingId = 2131362357
                    if (ViewBindings.findChildViewById<ImageView>(view, 2131362357) != null) {
                        missingId = 2131363241
                        val subtitleView = ViewBindings.findChildViewById<TextView>(view, 2131363241)
                        if (subtitleView != null) {
                            missingId = 2131363242
                            val titleView = ViewBindings.findChildViewById<TextView>(view, 2131363242)
                            if (titleView != null) {
                                val card = view as CardView
                                return PrinterViewHolder(
                                    this,
                                    TitleCardBinding(card, actionView, subtitleView, titleView)
                                )
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
                )
            }

            // Channel row: one image and one text view inside a MaterialCardView root, handed to
            // SimpleItemBinding with the image first and the text second.
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558591, parent, false)
                var missingId = 2131362372
                val channelImage = ViewBindings.findChildViewById<ImageView>(view, 2131362372)
                if (channelImage != null) {
                    missingId = 2131363179
                    val channelText = ViewBindings.findChildViewById<TextView>(view, 2131363179)
                    if (channelText != null) {
                        val card = view as MaterialCardView
                        return ChannelAdapterViewHolder(SimpleItemBinding(card, channelImage, channelText, 14))
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
                )
            }

            // The inflated root is itself the RadioButton, so the same view is passed as the
            // binding's root and as its radio button; there are no children to check.
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558642, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                val button = view as RadioButton
                return OwnerViewHolder(this, RadioItemBinding(9, button, button))
            }

            // Cart item row with eight required children, including a nested RecyclerView for
            // variants. They are passed to CartItemRowBinding positionally, so the argument order
            // must stay matched to its parameters when lookups change.
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558594, parent, false)
                var missingId = 2131362424
                val view1 = ViewBindings.findChildViewById<TextView>(view, 2131362424)
                if (view1 != null) {
                    missingId = 2131362433
                    val view2 = ViewBindings.findChildViewById<TextView>(view, 2131362433)
                    if (view2 != null) {
                        missingId = 2131362850
                        val recycler = ViewBindings.findChildViewById<RecyclerView>(view, 2131362850)
                        if (recycler != null) {
                            missingId = 2131363085
                            val view4 = ViewBindings.findChildViewById<TextView>(view, 2131363085)
                            if (view4 != null) {
                                missingId = 2131363225
                                val view5 = ViewBindings.findChildViewById<TextView>(view, 2131363225)
                                if (view5 != null) {
                                    missingId = 2131363243
                                    val view6 = ViewBindings.findChildViewById<TextView>(view, 2131363243)
                                    if (view6 != null) {
                                        missingId = 2131363244
                                        val view7 = ViewBindings.findChildViewById<TextView>(view, 2131363244)
                                        if (view7 != null) {
                                            missingId = 2131363245
                                            val view8 = ViewBindings.findChildViewById<TextView>(view, 2131363245)
                                            if (view8 != null) {
                                                val layout = view as LinearLayout
                                                return CartItemViewHolder(
                                                    this,
                                                    CartItemRowBinding(
                                                        layout, view1, view2, recycler, view4, view5,
                                                        view6, view7, view8
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
                )
            }

            // Tax row: icon, label and value views in a LinearLayout root, wrapped in
            // ActionRowBinding. The default branch also uses ActionRowBinding, with a
            // ConstraintLayout root and an ImageButton.
            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558641, parent, false)
                var missingId = 2131362000
                val iconView = ViewBindings.findChildViewById<ImageView>(view, 2131362000)
                if (iconView != null) {
                    missingId = 2131363123
                    val labelView = ViewBindings.findChildViewById<TextView>(view, 2131363123)
                    if (labelView != null) {
                        missingId = 2131363139
                        val valueView = ViewBindings.findChildViewById<TextView>(view, 2131363139)
                        if (valueView != null) {
                            val layout = view as LinearLayout
                            return TaxViewHolder(this, ActionRowBinding(layout, iconView, labelView, valueView))
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
                )
            }

            // Modes 7 and 10 inflate the same layout through OrderItemBinding.inflateItem. They
            // differ only in holder class and in how rows are bound.
            7 -> return OrderedItemViewHolder(
                this, OrderItemBinding.inflateItem(
                    LayoutInflater.from(parent.context), parent
                )
            )

            // Checkable variant row from OrderItemBinding's variant inflater. Binding later casts
            // its markerView to MaterialCheckBox, so that view must be one.
            8 -> return VariantCheckViewHolder(
                this,
                OrderItemBinding.inflateVariant(LayoutInflater.from(parent.context), parent)
            )

            // Stock row: three images and a LinearLayout are required but not kept, and the four
            // text views go into StockRowBinding. StockViewHolder gets no adapter reference
            // because mode 9 rows set no click listeners.
            9 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558604, parent, false)
                var missingId = 2131362363
                if (ViewBindings.findChildViewById<ImageView>(view, 2131362363) != null) {
                    missingId = 2131362364
                    if (ViewBindings.findChildViewById<ImageView>(view, 2131362364) != null) {
                        missingId = 2131362410
                        if (ViewBindings.findChildViewById<ImageView>(view, 2131362410) != null) {
                            missingId = 2131362562
                            if (ViewBindings.findChildViewById<LinearLayout>(view, 2131362562) != null) {
                                missingId = 2131363109
                                val view1 = ViewBindings.findChildViewById<TextView>(view, 2131363109)
                                if (view1 != null) {
                                    missingId = 2131363247
                                    val view2 = ViewBindings.findChildViewById<TextView>(view, 2131363247)
                                    if (view2 != null) {
                                        missingId = 2131363260
                                        val view3 = ViewBindings.findChildViewById<TextView>(view, 2131363260)
                                        if (view3 != null) {
                                            missingId = 2131363261
                                            val view4 = ViewBindings.findChildViewById<TextView>(view, 2131363261)
                                            if (view4 != null) {
                                                val layout = view as ConstraintLayout
                                                return StockViewHolder(
                                                    StockRowBinding(layout, view1, view2, view3, view4, 13)
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
                )
            }

            // Product row with the same layout as mode 7, held in a ProductViewHolder.
            10 -> return ProductViewHolder(
                this, OrderItemBinding.inflateItem(
                    LayoutInflater.from((parent.context)), parent
                )
            )

            else -> {
                // Default for every viewType outside 1 to 10, including 0 and negatives: a Variant
                // row with an image button and two text views in a ConstraintLayout root.
                val view = LayoutInflater.from(parent.context).inflate(2131558648, parent, false)
                var missingId = 2131362000
                val deleteButton = ViewBindings.findChildViewById<ImageButton>(view, 2131362000)
                if (deleteButton != null) {
                    missingId = 2131363220
                    val labelView = ViewBindings.findChildViewById<TextView>(view, 2131363220)
                    if (labelView != null) {
                        missingId = 2131363239
                        val valueView = ViewBindings.findChildViewById<TextView>(view, 2131363239)
                        if (valueView != null) {
                            val layout = view as ConstraintLayout
                            return VariantItemViewHolder(
                                this,
                                ActionRowBinding(layout, deleteButton, labelView, valueView)
                            )
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
                )
            }
        }
    }

    /**
     * Each branch casts `items` to the mode's element type and indexes it. Because generics are
     * erased, a list of the wrong type fails only when an element is used. Some branches use
     * bindingAdapterPosition and return on -1 (RecyclerView.NO_POSITION, a holder no longer tied
     * to this adapter); others use the position argument. Optional views are hidden explicitly
     * because holders are recycled and would otherwise keep an earlier row's content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            1 -> {
                val intrinsicHolder = holder as PrinterItemViewHolder
                // Uses the position argument directly. The list must hold PrinterEntity objects.
                val printerEntity = (items as List<PrinterEntity>)[position]

                val binding = intrinsicHolder.binding
                binding.titleView.text = printerEntity.name
                binding.subtitleView.text = printerEntity.address

                val adapter = intrinsicHolder.adapter
                // Two listeners share the same PrinterEntity. The action button's gets the
                // holder's adapter and 1, the whole row's gets this adapter and 0; that last
                // argument is the only difference between them.
                binding.actionButton.setOnClickListener(
                    PrinterItemClickListener(
                        adapter, printerEntity,
                        1
                    )
                )
                intrinsicHolder.itemView.setOnClickListener(
                    PrinterItemClickListener(this, printerEntity, 0)
                )
            }

            2 -> {
                val printerHolder = holder as PrinterViewHolder
                // The ?. call makes a null list leave the row unbound instead of throwing. A
                // non-null list with a valid position returns its element.
                val printer = (items as ArrayList<PrinterEntity>?)?.get(position)
                if (printer == null) return

                val printerBinder = printerHolder.binding
                printerBinder.titleView.text = printer.name
                printerBinder.subtitleView.text = printer.address

                val presenter = printerHolder.adapter
                // Only the action button reacts in mode 2; the row itself gets no click listener
                // here.
                printerBinder.actionButton.setOnClickListener(
                    ActionClickListener(9, presenter, printer)
                )
            }

            3 -> {
                val channelHolder = holder as ChannelAdapterViewHolder
                val channel = (items as List<ChannelModel>)[position]

                val channelBinder = channelHolder.binding

                val channelText = channelBinder.endView as TextView
                // The channel's display name and icon both come from ChannelNameResolver. The name
                // lookup takes the text view's Context for resources.
                channelText.text = ChannelNameResolver.getChannelName(channelText.context, channel)

                val channelImage = channelBinder.startView as ImageView
                ChannelNameResolver.loadChannelIcon(channelImage, channel)

                // A row tap builds an ActionClickListener with code 10, this adapter and the
                // channel.
                channelHolder.itemView.setOnClickListener(
                    ActionClickListener(
                        10,
                        this, channel
                    )
                )
            }

            4 -> {
                val seatHolder = holder as OwnerViewHolder
                // Uses bindingAdapterPosition, so a holder detached from the adapter (-1) is left
                // unbound.
                val seat = seatHolder.bindingAdapterPosition
                if (seat == -1) return

                val staff = (items as ArrayList<StaffModel>)[seat]

                val personalHolder = seatHolder.binding
                val context = (personalHolder.root as RadioButton).context
                val role = staff.role

                val seatDispatchButton = personalHolder.radioButton as RadioButton
                // Roles match exactly and case-sensitively. Four roles show their own string
                // followed by the staff name in parentheses; "Owner" shows only the switch title
                // string with no name. A null or other role sets no text here.
                if (role != null) {
                    when (role) {
                        "Cashier" -> seatDispatchButton.text = StringBuilder(
                            "${context.getString(R.string.add_cart_to_cashier)} (${staff.name})"
                        )

                        "Waiter" -> seatDispatchButton.text = StringBuilder(
                            "${context.getString(R.string.send_order_to_waiter)} (${staff.name})"
                        )

                        "Display" -> seatDispatchButton.text = StringBuilder(
                            "${context.getString(R.string.send_order_to_display)} (${staff.name})"
                        )

                        "Owner" -> seatDispatchButton.text =
                            StringBuilder(context.getString(R.string.switch_title))

                        "Cooker" -> seatDispatchButton.text = StringBuilder(
                            "${context.getString(R.string.send_order_to_cooker)} (${staff.name})"
                        )
                    }
                }

                val ownerAdapter = seatHolder.adapter
                // extra holds the selected StaffModel. A row is checked when its staff equals it
                // by equals(), so a null extra leaves every row unchecked. A non-null extra of
                // another type throws ClassCastException on this cast.
                seatDispatchButton.isChecked = staff == ownerAdapter.extra as StaffModel?
                seatDispatchButton.setOnClickListener(
                    ActionClickListener(
                        16, ownerAdapter,
                        staff
                    )
                )
            }

            5 -> {
                val orderHolder = holder as CartItemViewHolder
                val orderPosition = orderHolder.bindingAdapterPosition
                val order = (items as ArrayList<CartItemRdb>)[orderPosition]

                val detailsBinder = orderHolder.binding
                val context = detailsBinder.root.context
                // Tax initial of the matching tax entry, compared by the serialized tax model
                val defaultTaxItem = orderHolder.adapter.extra as List<TaxInTransaction>?
                val defaultTax = defaultTaxItem?.firstOrNull {
                    // A new Gson serializes order.tax once for each entry tried. Matching is exact
                    // string equality with the stored text. If order.tax is null, the right side
                    // is null and an entry with a null taxModelString matches. With no match, or a
                    // null extra list, the initial is an empty string.
                    it.taxModelString == order.tax?.let { tax -> Gson().toJson(tax) }
                }?.initial ?: ""
                detailsBinder.initialView.text = defaultTax
                detailsBinder.nameView.text = order.name

                val orderTotal = detailsBinder.totalView
                // NumberFormatter is the import alias of PosHelper. Every amount in this adapter
                // goes through its format(null, value) call.
                val totalCurrency = order.totalPrice.let {
                    NumberFormatter.format(null, it)
                }
                orderTotal.text = totalCurrency

                val amountView = detailsBinder.quantityView
                // The quantity is converted to Float before formatting and then prefixed with x. A
                // quantity of 3 shows as x followed by the formatted 3.
                val amountCurrencyText = NumberFormatter.format(null, order.quantity?.toFloat())
                "x$amountCurrencyText".let { amountView.text = it }

                // Copies the bundled products into a new list, and a null paket gives an empty
                // one. Each product is rendered by productDescriptor and joined with a comma and
                // space; the subtitle is hidden when there are none.
                val itemList: ArrayList<Product> = order.paket?.let { ArrayList(it) } ?: ArrayList()
                val itemString = if (itemList.isNotEmpty()) {
                    itemList.joinToString(", ", transform = ::productDescriptor)
                } else ""

                val itemText = detailsBinder.subtitleView
                itemText.text = itemString
                val textVisibility =
                    if (itemList.isEmpty()) View.GONE else View.VISIBLE
                itemText.visibility = textVisibility

                val orderNote = order.note
                val noteView = detailsBinder.noteView
                // A null or empty note hides the view. The text is replaced only when there is a
                // note.
                if (orderNote.isNullOrEmpty()) noteView.visibility = View.GONE else {
                    noteView.visibility = View.VISIBLE
                    noteView.text = order.note
                }

                val orderDiscount = order.discountValue
                val discountView = detailsBinder.discountView
                // A discount shows only when both the value and the unit are present. "Amount"
                // gives the discount label and the formatted value, and "Percent" adds a % sign.
                // Any other unit is appended after the value, separated by a space.
                if (orderDiscount == null || order.discountUnit == null) {
                    discountView.visibility = View.GONE
                } else {
                    discountView.visibility = View.VISIBLE
                    val discText = when (order.discountUnit) {
                        "Amount" -> {
                            val fmtCurrency = NumberFormatter.format(null, order.discountValue)
                            "${context.getString(R.string.discount)} $fmtCurrency"
                        }

                        "Percent" -> {
                            val fmtCur = NumberFormatter.format(null, order.discountValue)
                            "${context.getString(R.string.discount)} $fmtCur%"
                        }

                        else -> {
                            val fmtCur = NumberFormatter.format(null, order.discountValue)
                            "${context.getString(R.string.discount)} $fmtCur ${order.discountUnit}"
                        }
                    }
                    discountView.text = StringBuilder(discText)
                }

                // Parsing failures are swallowed and leave variants null, which the next step
                // handles like an empty list.
                var variants: ArrayList<Variant>? = null
                try {
                    variants = Converters().fromStringVariant(order.variants)
                } catch (e: Exception) {
                }

                val itemRecycler = detailsBinder.recycler
                // Clearing the adapter, not only hiding the list, drops an earlier row's variant
                // adapter from a recycled holder.
                if (variants.isNullOrEmpty()) {
                    itemRecycler.visibility = View.GONE
                    itemRecycler.adapter = null
                } else {
                    // CartVariantAdapter and VariantListAdapter are both import aliases of
                    // StocksHistoryAdapter, and a new one is created on each bind. Orientation 1
                    // is LinearLayoutManager.VERTICAL, not reversed.
                    itemRecycler.adapter = CartVariantAdapter(variants)
                    itemRecycler.layoutManager = LinearLayoutManager(context, 1, false)
                    itemRecycler.visibility = View.VISIBLE
                }
            }

            6 -> {
                val taxHolder = holder as TaxViewHolder
                val taxPosition = taxHolder.bindingAdapterPosition
                if (taxPosition == -1) return

                val tax = (items as ArrayList<TaxModel>)[taxPosition]
                val detailsBinder = taxHolder.binding

                // The title is the tax name and its formatted value with a percent sign, and it
                // ends with a trailing comma and space.
                val taxTitle = detailsBinder.valueView as TextView
                val taxName = tax.name
                val percentAmount = tax.value
                "$taxName ${NumberFormatter.format(null, percentAmount)}%, ".also {
                    taxTitle.text = it
                }

                val context = detailsBinder.root.context
                // priceIncludesTax picks between the two wording resources shown in the label
                // view.
                val includeInResId: Int = if (tax.priceIncludesTax) {
                    R.string.price_includes_tax
                } else R.string.price_does_not_includes_tax
                val includeInText = context.getString(includeInResId)
                (detailsBinder.labelView as TextView).text = includeInText

                val taxActionBtn = detailsBinder.actionView as ImageView
                // Only the action image reacts, with code 17, the holder's adapter and the tax.
                taxActionBtn.setOnClickListener(
                    ActionClickListener(
                        17, taxHolder.adapter,
                        tax
                    )
                )
            }

            7 -> {
                val orderedHolder = holder as OrderedItemViewHolder
                val orderedPosition = orderedHolder.bindingAdapterPosition
                // Rows without a position are skipped. The same index goes to HomeClickListener
                // later, so the listener keeps the position as of this bind.
                if (orderedPosition == -1) return

                val item = (items as ArrayList<CartItem>)[orderedPosition]
                val detailsBinder = orderedHolder.binding

                val itemQuantity = detailsBinder.quantityView as TextView
                itemQuantity.text = item.quantity.toString()
                (detailsBinder.nameView as TextView).text = item.name

                val itemTotalPrice = detailsBinder.priceView as TextView
                val totalPrice = item.totalPrice
                NumberFormatter.format(null, totalPrice).let {
                    itemTotalPrice.text = it
                }

                val itemNote = item.note
                val itemNoteView = detailsBinder.detailView as TextView
                if (itemNote.isNullOrEmpty()) itemNoteView.visibility = View.GONE
                else {
                    itemNoteView.text = itemNote
                    itemNoteView.visibility = View.VISIBLE
                }

                val itemDiscount = item.discountValue
                val itemDiscountView = detailsBinder.discountView as TextView
                // Only the value's presence decides visibility here, while mode 5 also requires a
                // unit. Amount, Percent and other units are formatted as in mode 5.
                if (itemDiscount != null) {
                    val context = itemDiscountView.context

                    when (item.discountUnit) {
                        "Amount" -> {
                            val itemDiscountStr = NumberFormatter.format(null, itemDiscount)
                            itemDiscountView.text =
                                StringBuilder("${context.getString(R.string.discount)} $itemDiscountStr")
                        }

                        "Percent" -> {
                            val itemDiscountStr = NumberFormatter.format(null, itemDiscount)
                            itemDiscountView.text =
                                StringBuilder("${context.getString(R.string.discount)} $itemDiscountStr%")
                        }

                        else -> {
                            val itemDiscountStr = NumberFormatter.format(null, itemDiscount)
                            itemDiscountView.text = StringBuilder(
                                "${context.getString(R.string.discount)} $itemDiscountStr ${item.discountUnit}"
                            )
                        }
                    }

                    itemDiscountView.visibility = View.VISIBLE
                } else itemDiscountView.visibility = View.GONE

                val itemVariants = item.variants
                // try is used as an expression, so a parsing exception yields null and the variant
                // list is hidden.
                val variants = try {
                    Converters().fromStringVariant(itemVariants)
                } catch (e: Exception) {
                    null
                }

                val variantsRecycler = detailsBinder.bodyView as RecyclerView
                if (variants == null || variants.isEmpty()) {
                    variantsRecycler.visibility = View.GONE
                    variantsRecycler.adapter = null
                } else {
                    variantsRecycler.adapter = VariantListAdapter(variants)
                    // LinearLayoutManager(context) is vertical by default, the same orientation
                    // modes 5 and 10 set explicitly.
                    variantsRecycler.layoutManager = LinearLayoutManager(variantsRecycler.context)
                    variantsRecycler.visibility = View.VISIBLE
                }

                val presenter = orderedHolder.adapter
                val root = detailsBinder.root
                // HomeClickListener gets the item, its position, 0 and the holder's adapter; mode
                // 10 passes 2 with a Product.
                root.setOnClickListener(
                    HomeClickListener(
                        item,
                        orderedPosition, 0, presenter
                    )
                )

                // Items that are not normal get the alternate background and the error-colored
                // marker, so both stay in step with isTypeZero (type 0 = normal).
                val backgroundColor =
                    if (item.isTypeZero) R.color.white else R.color.padding_vertical_large
                root.setBackgroundColor(ContextCompat.getColor(root.context, backgroundColor))

                // SRC_IN tints the marker image with the chosen colour while keeping the image's
                // own transparency.
                val iconResId =
                    if (item.isTypeZero) R.color.red_main else R.color.red_error
                (detailsBinder.markerView as ImageView).setColorFilter(
                    ContextCompat.getColor(root.context, iconResId), PorterDuff.Mode.SRC_IN
                )
            }

            8 -> {
                val variantHolder = holder as VariantCheckViewHolder
                val variantPosition = variantHolder.bindingAdapterPosition
                if (variantPosition == -1) return

                // The List cast lets mode 8 accept any List of Variant, matching getItemCount's
                // List cast for this mode.
                val variant = (items as List<Variant>)[variantPosition]
                val variantBinding = variantHolder.binding

                val variantTitle = variantBinding.detailView as TextView
                variantTitle.text = variant.name

                (variantBinding.bodyView as TextView).text = variant.price.let {
                    NumberFormatter.format(null, it)
                }

                // A null selected flag counts as unchecked.
                val isChecked = variant.selected == true
                val variantCheckbox = variantBinding.markerView as MaterialCheckBox
                // The old listener is removed before isChecked is set. Otherwise the listener left
                // from this holder's earlier variant would report a change the user never made.
                variantCheckbox.setOnCheckedChangeListener(null)
                variantCheckbox.isChecked = isChecked

                val presenter = variantHolder.adapter
                // CheckedChangeListener gets 2, the holder's adapter and this row's variant, and
                // it is attached only after the state is restored.
                variantCheckbox.setOnCheckedChangeListener(
                    CheckedChangeListener(
                        2,
                        presenter, variant
                    )
                )
            }

            9 -> {
                val stockHolder = holder as StockViewHolder
                // Uses the position argument and the whole list cast as an ArrayList of
                // IngredientModel.
                val ingredientList = items as ArrayList<IngredientModel>
                val ingredient = ingredientList[position]

                val resources = stockHolder.binding.root.context.resources

                // extra must be a Map keyed by ingredient id. A missing entry leaves stocksReport
                // null.
                val stockReportMap = extra as Map<*, *>
                val stocksReport = stockReportMap[ingredient.id] as StockOverviewModel?

                val ingredientName = ingredient.name?.let { name ->
                    val sanitizedName = name.takeIf { it.isNotEmpty() } ?: return@let name
                    // The first character is uppercased with the default locale and the rest
                    // lowercased with ROOT, so sUGAR becomes Sugar. An empty name is returned
                    // unchanged, and a null name leaves the text null.
                    val firstChar = sanitizedName.substring(0, 1).uppercase(Locale.getDefault())
                    val restChars = sanitizedName.substring(1).lowercase(Locale.ROOT)
                    firstChar + restChars
                }
                (stockHolder.binding.nameView as TextView).text = ingredientName

                val stockRemaining = ingredient.currentStock

                val stockUnit = ingredient.unit?.let { unit ->
                    val sanitizedUnit = unit.takeIf { it.isNotEmpty() } ?: return@let unit
                    // The unit gets the same capitalisation, so a current stock of 5 with unit kg
                    // shows as 5 Kg.
                    val firstChar = sanitizedUnit.substring(0, 1).uppercase(Locale.getDefault())
                    val restChars = sanitizedUnit.substring(1).lowercase(Locale.ROOT)
                    firstChar + restChars
                }

                stockRemaining.toString().let {
                    (stockHolder.binding.stockView as TextView).text = "$it $stockUnit"
                }

                val inResStr = resources.getString(R.string.input)
                // A missing report or a null amount shows 0. Each line is the resource label, a
                // spaced colon, then the amount.
                val stockIn = stocksReport?.inAmount ?: 0L
                (stockHolder.binding.inView as TextView).text = "$inResStr : $stockIn"

                val outResStr = resources.getString(R.string.output)
                val stockOut = stocksReport?.outAmount ?: 0L
                (stockHolder.binding.outView as TextView).text = "$outResStr : $stockOut"
            }

            10 -> {
                val itemHolder = holder as ProductViewHolder
                val itemPosition = itemHolder.bindingAdapterPosition
                if (itemPosition == -1) return

                val item = (items as ArrayList<Product>)[itemPosition]

                val itemBinding = itemHolder.binding
                val itemQtyString = item.quantity.toString()
                (itemBinding.quantityView as TextView).text = itemQtyString

                (itemBinding.nameView as TextView).text = item.name

                val itemTotalPrice = item.totalPrice
                NumberFormatter.format(null, itemTotalPrice).let {
                    (itemBinding.priceView as TextView).text = it
                }

                val note = item.note
                val noteBinding = itemBinding.detailView as TextView
                if (note.isNullOrEmpty()) noteBinding.visibility = View.GONE else {
                    noteBinding.text = item.note
                    noteBinding.visibility = View.VISIBLE
                }

                // As in mode 7, only a non-null value is needed to show the discount, and the unit
                // picks the format.
                val discount = item.discountValue
                val discountBinding = itemBinding.discountView as TextView
                if (discount != null) {
                    val context = discountBinding.context

                    when (item.discountUnit) {
                        "Amount" -> {
                            val amount = NumberFormatter.format(null, item.discountValue)
                            discountBinding.text =
                                StringBuilder("${context.getString(R.string.discount)} $amount")
                        }

                        "Percent" -> {
                            val percent = NumberFormatter.format(null, item.discountValue)
                            discountBinding.text =
                                StringBuilder("${context.getString(R.string.discount)} $percent%")
                        }

                        else -> {
                            val discountValue = NumberFormatter.format(null, item.discountValue)
                            discountBinding.text = StringBuilder(
                                "${context.getString(R.string.discount)} $discountValue ${item.discountUnit}"
                            )
                        }
                    }

                    discountBinding.visibility = View.VISIBLE
                } else discountBinding.visibility = View.GONE

                val variantStr = item.variants
                var variants: ArrayList<Variant>? = null
                try {
                    variants = Converters().fromStringVariant(variantStr)
                } catch (e: Exception) {
                }

                val variantsRecyclerView = itemBinding.bodyView as RecyclerView
                // Same hide-and-clear handling as the cart rows, so a recycled holder drops its
                // earlier variant adapter.
                if (variants.isNullOrEmpty()) {
                    variantsRecyclerView.visibility = View.GONE
                    variantsRecyclerView.adapter = null
                } else {
                    variantsRecyclerView.adapter = VariantListAdapter(variants)
                    variantsRecyclerView.layoutManager =
                        LinearLayoutManager(variantsRecyclerView.context, 1, false)
                    variantsRecyclerView.visibility = View.VISIBLE
                }

                val presenter = itemHolder.adapter
                val root = itemBinding.root
                // Product rows pass 2 where mode 7 passes 0, along with the item, its position and
                // the holder's adapter.
                root.setOnClickListener(
                    HomeClickListener(
                        item,
                        itemPosition, 2, presenter
                    )
                )

                // isNormalType() plays the part isTypeZero has in mode 7. Normal rows get white
                // and red_main; others get the alternate background and red_error.
                val backgroundColor =
                    if (item.isNormalType()) R.color.white else R.color.padding_vertical_large
                root.setBackgroundColor(ContextCompat.getColor(root.context, backgroundColor))

                val iconResId =
                    if (item.isNormalType()) R.color.red_main else R.color.red_error
                (itemBinding.markerView as ImageView).setColorFilter(
                    ContextCompat.getColor(root.context, iconResId), PorterDuff.Mode.SRC_IN
                )
            }

            else -> {
                // Default rows use the position argument and an ArrayList of Variant.
                val itemVariant = holder as VariantItemViewHolder
                val variant = (items as ArrayList<Variant>)[position]

                val itemBinding = itemVariant.binding
                (itemBinding.labelView as TextView).text = variant.name

                val itemPrice = variant.price
                NumberFormatter.format(null, itemPrice).let {
                    (itemBinding.valueView as TextView).text = it
                }

                // The action button and the row tap both build ItemClickListener with the variant.
                // They differ in where the adapter comes from and in the final argument: 1 for the
                // button and 0 for the row.
                val adapterLol = itemVariant.adapter
                (itemBinding.actionView as ImageButton).setOnClickListener(
                    ItemClickListener(
                        adapterLol,
                        variant, 1
                    )
                )
                itemVariant.itemView.setOnClickListener(
                    ItemClickListener(
                        this, variant, 0
                    )
                )
            }
        }
    }

    /**
     * Returns the base value 0 for every position, so RecyclerView pools all holders as one type.
     * One instance cannot mix row layouts.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * The casts mirror the binding branches. Modes 1, 3 and 8 accept any List, mode 2 accepts null
     * and reports 0, and the rest need a non-null ArrayList.
     */
    override fun getItemCount(): Int {
        return when (viewType) {
            1 -> (items as List<Any>).size
            2 -> (items as ArrayList<Any>?)?.size ?: 0
            3 -> (items as List<Any>).size
            8 -> (items as List<Any>).size
            else -> (items as ArrayList<Any>).size
        }
    }
}
