/*
 * Draws each variant as its name followed by its formatted price: a plain TextView when read-only,
 * a CheckBox otherwise. Ticks are remembered by position inside the adapter and forwarded to
 * selectionListener, which keeps the caller's list of chosen variants.
 */
package app.discount2

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.receipt2.PosHelper
import com.pos.goe.data.model.base.array.Variant

/**
 * A product's variants with their prices: read-only on a cart line, or check boxes that report
 * each choice to selectionListener in the variant dialog. kind is the caller's row style.
 */
class VariantAdapter(val kind: Int, val items: List<Variant>, private val readOnly: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var selectionListener: VariantSelectionListener? = null
    /**
     * Positions ticked so far. Recycled check boxes take their state from here, not from the view.
     */
    private val checkedPositions = HashSet<Int>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(if (readOnly) TextView(parent.context) else CheckBox(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val variant = items[position]
        val view = holder.itemView as TextView
        view.text = "${variant.name} ${PosHelper.formatCurrency(null, variant.price)}"
        if (view is CheckBox) {
            // Cleared before setting isChecked, so restoring a recycled box does not report a
            // change the user never made.
            view.setOnCheckedChangeListener(null)
            view.isChecked = position in checkedPositions
            view.setOnCheckedChangeListener { _, checked ->
                if (checked) checkedPositions.add(position) else checkedPositions.remove(position)
                // With no listener set, ticks are still kept in checkedPositions but reported to
                // no one.
                selectionListener?.invoke(variant, checked)
            }
        }
    }
}

/** Keeps the variants checked in the variant dialog. */
class VariantSelectionListener(private val selected: ArrayList<Variant>) : (Variant, Boolean) -> Unit {
    override fun invoke(variant: Variant, checked: Boolean) {
        // A tick appends the variant and a clear removes the first equal entry, so the list
        // follows the boxes in tick order.
        if (checked) selected.add(variant) else selected.remove(variant)
    }
}
