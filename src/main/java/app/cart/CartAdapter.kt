/*
 * Shows the cart's items in a RecyclerView, one ItemCartBinding row per CartItem. Each bind fills
 * the row's labels from the item (tax initial, name, price, package names, note, discount and
 * variants) and wires its controls to QuantityClickListener. Typed quantity editing is switched on
 * only for items where isTypeZero is true. The watchers map remembers which text watcher sits on
 * each input field, so a recycled row loses its old watcher before new text is set. The taxes and
 * listener fields must be set from outside: taxes feeds the tax label, and listener is needed
 * before any click changes a quantity.
 */
package app.cart

import android.content.Context
import android.graphics.PorterDuff
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.discount2.CartUpdateListener
import app.discount2.VariantAdapter
import com.pos.goe.data.model.support.TaxInTransaction
import com.pos.goe.data.source.local.room.Converters
import app.ui.binding.ItemCartBinding
import app.printer.CartItem
import kotlinx.coroutines.Job
import app.receipt2.PosHelper

/**
 * items is kept as passed and read by position on every bind, so any change to that list must be
 * followed by a notify call for rows to match.
 */
class CartAdapter(
    val items: List<CartItem>,
    val host: CartUpdateListener?,
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: CartItemClickCallback? = null
    var job: Job? = null
    var taxes: List<TaxInTransaction>? = null
    /**
     * Keyed by the row's input field, so each field has at most one entry, replaced on every bind
     * of an isTypeZero item.
     */
    private val watchers = HashMap<TextView, TextWatcher>()
    override fun getItemCount() = items.size

    override fun onBindViewHolder(view: RecyclerView.ViewHolder, position: Int) {
        val holder = view as CartItemViewHolder
        // The holder's current adapter position is used rather than the position argument; -1
        // means the holder is not attached to a position, and then nothing is bound.
        val binding = holder.bindingAdapterPosition
        if (binding != -1) {
            val cartItem = items[binding]
            val binding1 = holder.binding
            val adapter = holder.adapter

            val taxes = adapter.taxes
            binding1.labelOne.text = if (taxes != null) {
                // Takes the first tax whose taxModelString equals the item's tax. For example, an
                // item taxed "A" with a matching entry of initial "T" shows "T". With no match, or
                // taxes still null, the label is empty.
                taxes.firstOrNull { it.taxModelString == cartItem.tax }?.initial ?: ""
            } else {
                ""
            }
            binding1.labelTwo.text = cartItem.name
            binding1.labelThree.text = PosHelper.formatCurrency(null, cartItem.price)
            // Dropping the previous watcher before setText matters because setText fires any
            // attached TextWatcher. Without it, the new row's text would be handed to the old
            // item's watcher as a typed quantity.
            watchers.remove(binding1.inputField)?.let { binding1.inputField.removeTextChangedListener(it) }
            binding1.inputField.setText(cartItem.quantity.toString())

            val obj = Converters().fromStringPaket(cartItem.paket)

            // The same non-empty test on the parsed package list drives both the joined text and
            // the visibility value. For example, packages named A and B give "A, B".
            binding1.labelFour.text = if (obj != null && obj.isNotEmpty()) {
                obj.joinToString(", ", transform = { it.name.toString() })
            } else {
                ""
            }
            binding1.labelFour.visibility = if (obj != null && obj.isNotEmpty()) {
                0
            } else {
                8
            }
            val note = cartItem.note
            if (note != null && note.length != 0) {
                binding1.labelSix.setText(note)
                binding1.labelSix.setVisibility(0)
            } else {
                binding1.labelSix.setVisibility(8)
            }
            val discount = cartItem.discountValue
            val discountView = binding1.labelFive
            val discountVisibility: Int
            if (discount != null) {
                val type = cartItem.discountUnit
                if (type == "Percent") {
                    // The discount text is a string resource, a space, the formatted value, then a
                    // suffix by unit. "Percent" appends "%", "Amount" appends nothing, and any
                    // other unit appends a space and the unit.
                    discountView.setText(StringBuilder(discountView.getContext().getString(2131951896) + " " + PosHelper.formatCurrency(null, discount) + "%"))
                } else if (type != "Amount") {
                    discountView.setText(StringBuilder(discountView.getContext().getString(2131951896) + " " + PosHelper.formatCurrency(null, discount) + " " + type))
                } else {
                    discountView.setText(StringBuilder(discountView.getContext().getString(2131951896) + " " + PosHelper.formatCurrency(null, discount)))
                }
                discountVisibility = 0
            } else {
                discountVisibility = 8
            }
            discountView.setVisibility(discountVisibility)
            val obj2 = Converters().fromStringVariant(cartItem.variants)

            if (obj2 != null && obj2.isNotEmpty()) {
                binding1.listView.setAdapter(VariantAdapter(0, obj2, true))
                binding1.listView.setLayoutManager(LinearLayoutManager(binding1.listView.getContext()))
                binding1.listView.setVisibility(0)
            } else {
                binding1.listView.setVisibility(8)
                // Clearing the adapter keeps a recycled row from showing the variants of the item
                // it last held.
                binding1.listView.setAdapter(null)
            }
            // Each control gets a fresh listener for this item. The kind number picks the action
            // in QuantityClickListener: labels and buttonOne open the item, buttonThree raises the
            // quantity and buttonTwo lowers it.
            binding1.labelTwo.setOnClickListener(QuantityClickListener(adapter, cartItem, binding, 0))
            binding1.labelThree.setOnClickListener(QuantityClickListener(adapter, cartItem, binding, 1))
            binding1.buttonOne.setOnClickListener(QuantityClickListener(adapter, cartItem, binding, 2))
            binding1.buttonThree.setOnClickListener(QuantityClickListener(adapter, cartItem, binding, 3))
            binding1.buttonTwo.setOnClickListener(QuantityClickListener(adapter, cartItem, binding, 4))
            val context = adapter.context
            // The plus and minus buttons share one colour chosen by isTypeZero. buttonOne uses a
            // different colour for isTypeZero items but the same one otherwise.
            val color = ContextCompat.getColor(
                context, if (cartItem.isTypeZero) {
                    2131100435
                } else {
                    2131099768
                }
            )
            binding1.buttonThree.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            binding1.buttonTwo.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            binding1.buttonOne.setColorFilter(
                ContextCompat.getColor(
                    context,
                    if (cartItem.isTypeZero) {
                        2131099682
                    } else {
                        2131099768
                    }
                ), PorterDuff.Mode.SRC_IN
            )
            // For items that are not isTypeZero no new watcher is attached, and the one removed
            // above stays gone.
            binding1.inputField.setEnabled(cartItem.isTypeZero)
            if (cartItem.isTypeZero) {
                // A listener is added on every bind; the one from the previous bind is removed
                // first, so a recycled field keeps a single watcher.
                val watcher = ClickListenerAdapter(adapter, cartItem, binding)
                binding1.inputField.addTextChangedListener(watcher)
                watchers[binding1.inputField] = watcher
                binding1.inputField.setOnEditorActionListener(QuantityEditorListener(adapter))
            }
        }
    }

    /**
     * The holder keeps this adapter, so holder.adapter in onBindViewHolder is this same instance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CartItemViewHolder(
            this,
            ItemCartBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
