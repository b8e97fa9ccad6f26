/*
 * Lists service charges, one checkbox row each, with the currency taken from the holder that
 * ServiceChargeViewHolder creates. The item's type string picks the label text and style. "Amount"
 * and "Percent" rows get fixed text in the default colour, while every other type is shown in blue
 * and becomes clickable. The checkbox is then set from enable, or forced on when the holder's
 * autoSelect is true. In that case a copy of the item carrying the checked state is sent to
 * listener. The default label colours are captured from the first row that is inflated and then
 * shared by all rows.
 */
package app.cart

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.receipt2.PosHelper
import util.StringJoiner
import app.ui.binding.ServiceChargeItemBinding
import ui.listener.ActionClickListener
import com.pos.goe.data.model.base.ServiceChargeModel

class ServiceChargeAdapter(val items: ArrayList<ServiceChargeModel>, val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ServiceChargeItemBinding.inflateServiceChargeRow(LayoutInflater.from(parent.context), parent, false)
        // The colours are captured only once and kept for the adapter's lifetime. They are needed
        // to undo the blue that a recycled holder may carry from an earlier row.
        if (defaultLabelColors == null) defaultLabelColors = binding.label.textColors
        return ServiceChargeViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ServiceChargeViewHolder.
        with(holder as ServiceChargeViewHolder) {
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                val item = items[bindingAdapterPosition]
                // An exact, case-sensitive match against "Amount". Any other spelling falls
                // through to the Percent check or the clickable branch.
                val i = item.type == "Amount"
                with(binding) {
                    // An Amount row's label is the name, two spaces, and the value formatted with
                    // the holder's currency. A Percent row instead passes a null currency and
                    // appends "%".
                    if (i) {
                        //SET LABEL
                        label.text = StringBuilder(
                            StringJoiner.join(
                                item.name,
                                "  ",
                                PosHelper.formatCurrency(currency, item.value)
                            )
                        )
                        checkBox.isChecked = item.enable
                        defaultLabelColors?.let { label.setTextColor(it) }
                        // A recycled holder may still hold the action 10 listener from another
                        // row, so it is cleared here.
                        itemView.setOnClickListener(null)
                    } else if (item.type == "Percent") {
                        label.text = "${item.name} ${PosHelper.formatCurrency(null, item.value)}%"
                        checkBox.isChecked = item.enable
                        defaultLabelColors?.let { label.setTextColor(it) }
                        itemView.setOnClickListener(null)
                    } else {
                        checkBox.isChecked = item.enable
                        // A zero value shows only the name. Any other value is shown like an
                        // Amount row, as name, two spaces, formatted value.
                        if (item.value != 0f) label.text = StringBuilder(
                            StringJoiner.join(
                                item.name,
                                "  ",
                                PosHelper.formatCurrency(currency, item.value)
                            )
                        ) else label.text = item.name
                        // Types other than Amount and Percent are drawn blue and made clickable
                        // with action 10. Amount and Percent rows restore the default colour and
                        // clear that listener.
                        label.setTextColor(Color.BLUE)
                        itemView.setOnClickListener(ActionClickListener(adapter, item, holder, 10))
                    }
                    // This check runs after every type branch and decides the final checkbox
                    // state.
                    val ui = item.enable
                    if (ui) {
                        checkBox.isChecked = true
                    } else if (autoSelect) {
                        checkBox.isChecked = true
                        // The seventh constructor argument takes checkBox.isChecked, which is true
                        // at this point, in place of the item's enable.
                        val poe =
                            ServiceChargeModel(
                                item.id,
                                item.ownerUid,
                                item.name,
                                item.value,
                                item.type,
                                item.status,
                                checkBox.isChecked,
                                item.createdAt
                            )
                        // With no listener set, the safe call drops the update.
                        adapter.listener?.onServiceChargeUpdated(poe)
                    }
                    // The checkbox listener is replaced on every bind with action 11. Its argument
                    // order (item, holder, adapter) differs from the row listener's.
                    checkBox.setOnClickListener(ActionClickListener(item, this, adapter, 11))
                }
            }
        }

    }

    /**
     * Set by the caller. It is used only in the autoSelect branch of onBindViewHolder.
     */
    var listener: CallbackContract? = null

    /**
     * Stays null until the first onCreateViewHolder call.
     */
    private var defaultLabelColors: ColorStateList? = null

}
