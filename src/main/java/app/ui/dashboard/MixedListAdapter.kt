/*
 * Feeds a RecyclerView with one of four kinds of row, chosen once at construction: slogan cards,
 * cash drawer sessions, subscription slogans with sized icons, or product order history entries.
 * The same number picks the holder that onCreateViewHolder inflates and the branch
 * onBindViewHolder uses to cast that holder and the item at each position. The list must therefore
 * hold only items of the matching model type. Cash drawer and history holders receive the adapter
 * itself, and history rows build a nested adapter for their variants on every bind.
 */
package app.ui.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.ItemListAdapter
import app.cashdrawer.history.CashdrawerViewHolder
import com.pos.goe.R
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.base.ProductOrderHistoryModel
import com.pos.goe.data.model.support.Slogan
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.source.local.room.Converters
import app.ui.binding.CashdrawerListItemBinding
import app.ui.binding.MainSloganItemBinding
import app.coroutines.PermissionUtils
import app.ui.binding.ProductHistoryItemBinding as CustomerHistoryBinding
import ui.listener.ActionClickListener
import app.receipt4.ProductHistoryViewHolder
import app.receipt2.productDescriptor
import app.receipt2.PosHelper
import app.subscription2.SloganAdapterHolder
import app.util2.ValueHelpers
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * viewType is this adapter's fixed row kind: 0 to 2 are the companion constants, and any other
 * value means product history. items is read by position and never changed here.
 */
@Suppress("unused")
class MixedListAdapter(
    private val viewType: Int,
    val context: Context,
    private val items: List<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Without a row kind, the adapter shows cash drawer sessions.
     */
    constructor(context: Context, items: List<Any>) : this(CASHDRAWER, context, items)

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The RecyclerView's viewType argument is ignored and the constructor's row kind decides, so
     * every row in one adapter is of the same kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (this.viewType) {
            DASHBOARD -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.slogan_item, parent, false)

                return SloganViewHolder(v)
            }
            CASHDRAWER -> {
                val binding = CashdrawerListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                return CashdrawerViewHolder(this, binding)
            }
            SUBSCRIPTION -> {
                val binding = MainSloganItemBinding.inflate(LayoutInflater.from(context), parent, false)

                return SloganAdapterHolder(binding)
            }
            else -> {
                val binding = CustomerHistoryBinding.inflate(LayoutInflater.from(parent.context), parent,false)
                return ProductHistoryViewHolder(this, binding)
            }
        }
    }

    /**
     * Each branch casts the holder and the item to the types its row kind creates, so an item of
     * another type throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            DASHBOARD -> {
                val holder = holder as SloganViewHolder

                val slogan = items[position] as Slogan

                // Slogans hold resource ids, so text and image are resolved from resources at bind
                // time and follow the current locale.
                val titleText = context.resources.getString(slogan.titleResourceId)
                val descText = context.resources.getString(slogan.descResourceId)

                holder.titleView.text = titleText
                holder.descriptionView.text = descText
                holder.iconView.setImageResource(slogan.imageResourceId)
            }
            CASHDRAWER -> {
                val holder = holder as CashdrawerViewHolder

                val item = items[position] as CashdrawerModel

                val labelText: String
                var startLabelText: String? = null
                var endLabelText: String? = null

                val startDrawer = item.startDrawer
                if (startDrawer != null) {
                    // Converts a seconds-plus-nanoseconds timestamp to milliseconds; for example,
                    // 1 s and 500,000,000 ns give 1500 ms.
                    val time = startDrawer.seconds * 1000 + startDrawer.nanoseconds / 1000000

                    startLabelText = ValueHelpers.formatDate(time, SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault()))
                }

                // An end time is shown only when status is false; with status true the end is left
                // out even if it is set.
                if (!item.status) {
                    val endDrawer = item.endDrawer
                    if (endDrawer != null) {
                        val time = endDrawer.seconds * 1000 + endDrawer.nanoseconds / 1000000

                        endLabelText = ValueHelpers.formatDate(time, SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault()))
                    }
                }

                // With both times the label reads "start - end". With no start but an end it
                // begins with " - ", and with no end it is the start alone or empty.
                if (endLabelText != null) {
                    labelText = startLabelText.orEmpty() + " - " + endLabelText
                } else {
                    labelText = startLabelText.orEmpty()
                }

                holder.binding.secondLabel.text = labelText
                holder.binding.firstLabel.text = item.userName

                // Each bind installs a fresh listener tied to this row's item, replacing the one
                // left on a recycled row.
                val clickListener = ActionClickListener(item, holder.host, holder, 6);
                holder.itemView.setOnClickListener(clickListener)
            }
            SUBSCRIPTION -> {
                val holder = holder as SloganAdapterHolder

                val slogan = items[position] as Slogan

                holder.binding.titleView.setText(slogan.titleResourceId)
                holder.binding.descriptionView.setText(slogan.descResourceId)

                // Any exception from setting the icon is ignored so the rest of the row still
                // binds.
                try {
                    holder.binding.iconView.setImageResource(slogan.imageResourceId)
                } catch (e: Exception) {
                    //Ignore
                }

                // Width and height come from the slogan in dp converted to pixels, or fall back to
                // WRAP_CONTENT when unset; a null width keeps the icon at its natural width.
                val ivWidth = slogan.widthInDp?.toFloat()?.let { PermissionUtils.dpToPx(context, it) } ?: FrameLayout.LayoutParams.WRAP_CONTENT
                val ivHeight = slogan.heightInDp?.toFloat()?.let { PermissionUtils.dpToPx(context, it) } ?: FrameLayout.LayoutParams.WRAP_CONTENT

                // The icon sits horizontally centred at the bottom of its RelativeLayout parent.
                val iconParams = RelativeLayout.LayoutParams(ivWidth, ivHeight)
                iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

                holder.binding.iconView.layoutParams = iconParams

                // A zero height plus a weight gives the container a share of the parent's
                // remaining height; weights of 2 and 1 on siblings would split it two thirds to
                // one third.
                val containerParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                containerParams.weight = slogan.rlImageWeight.toFloat()

                holder.binding.container.layoutParams = containerParams
            }
            else -> {
                val item = items[position] as ProductOrderHistoryModel

                val p = item.product
                // The paket entries are copied into a new list, which is empty when the product or
                // its paket is null.
                val ext = item.product?.paket
                val variants: ArrayList<Product> =
                    ext?.let { ArrayList(it) } ?: ArrayList()

                val holder = holder as ProductHistoryViewHolder

                with(holder.binding) {
                    // Variants
                    variantsLabel.text = if (variants.isEmpty()) ""
                    else variants.joinToString(", ", transform = ::productDescriptor)

                    variantsLabel.visibility = if (variants.isNotEmpty()) View.VISIBLE else View.GONE

                    // Name
                    nameLabel.text = p?.name

                    // Quantity
                    val quantityText: String
                    // Canceled rows show the localized label before the raw change. Otherwise a
                    // positive change gets a plus sign, so 3 shows "+3" and -2 shows "-2".
                    if (item.canceled == true) {
                        val label = context.resources.getString(R.string.receipt_canceled)
                        val quantity = item.quantityChange
                        quantityText = "($label) $quantity"
                    } else {
                        val quantity = item.quantityChange ?: 0
                        quantityText = if (quantity > 0) "+" + item.quantityChange else item.quantityChange.toString()
                    }

                    quantityLabel.text = quantityText

                    // Note
                    val itemNote = p?.note
                    // Visibility is set in both branches because a recycled holder keeps the state
                    // of its previous item.
                    val noteIsNullOrEmpty = itemNote == null || itemNote.isEmpty()

                    with(noteLabel) {
                        if (noteIsNullOrEmpty) {
                            this.visibility = View.GONE
                        } else {
                            this.visibility = View.VISIBLE
                            this.text = p?.note
                        }
                    }

                    // Discount
                    val discount = p?.discountValue
                    val discountUnit = p?.discountUnit

                    with (discountLabel) {
                        // The label appears only when product, value and unit are all present.
                        // Amount shows the value, Percent appends "%", and any other unit is
                        // appended after a space.
                        if (p != null && discount != null && discountUnit != null) {
                            this.visibility = View.VISIBLE
                            val discountString = when (discountUnit) {
                                "Amount" -> this.context.getString(R.string.discount_value) +
                                    " " +
                                    PosHelper.formatCurrency(null, p.discountValue)
                                "Percent" -> this.context.getString(R.string.discount_value) +
                                    " " +
                                    PosHelper.formatCurrency(null, p.discountValue) +
                                    "%"
                                else -> this.context.getString(R.string.discount_value) +
                                    " " +
                                    PosHelper.formatCurrency(null, p.discountValue) +
                                    " " +
                                    p.discountUnit
                            }
                            text = discountString
                        } else this.visibility = View.GONE
                    }

                    // Variant List
                    val variantsSerialized = try {
                        Converters().fromStringVariant(p?.variants)
                    } catch (e: Exception) {
                        null
                    }

                    val shouldShowVariants = !variantsSerialized.isNullOrEmpty()

                    with(variantList) {
                        if (shouldShowVariants) {
                            // A new ItemListAdapter on each bind shows the parsed variants in a
                            // vertical list.
                            val variantItemListAdapter =
                                ItemListAdapter(0, variantsSerialized as ArrayList<Any?>, false)

                            this.adapter = variantItemListAdapter
                            this.layoutManager = LinearLayoutManager(this.context)

                            this.visibility = View.VISIBLE
                        } else {
                            this.visibility = View.GONE
                            // Clearing the adapter stops a recycled row from showing the previous
                            // item's variants.
                            this.adapter = null
                        }
                    }
                }
            }
        }
    }

    /**
     * These are the row kinds for the primary constructor; any other value selects product
     * history.
     */
    companion object {
        private const val DASHBOARD = 0
        private const val CASHDRAWER = 1
        private const val SUBSCRIPTION = 2
    }
}
