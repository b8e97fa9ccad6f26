/*
 * Shows payment methods as RecyclerView rows, each with an icon, a toggle switch and a title,
 * filled from the items list. onCreateViewHolder inflates a row and looks up its child views by
 * resource id. Binding then fills the row from the method at the holder's adapter position and
 * wires the row view to an ActionClickListener built with this adapter and that method. The entry
 * whose category is default and whose id is Cash has its switch and row disabled, so they take no
 * input.
 */
package app.settings.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.settings.payment.action.MethodRowClickListener
import app.ui.binding.PaymentMethodRowBinding as DialogBinding
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import androidx.recyclerview.widget.RecyclerView.Adapter as VariantAdapter
import util.ViewFinder
import com.google.android.material.switchmaterial.SwitchMaterial
import com.pos.goe.data.model.transaction.PaymentMethod
import ui.listener.ActionClickListener

class PaymentMethodAdapter(
    val showDefaults: Boolean,
    val onToggleChanged: (PaymentMethod) -> Any?
) : VariantAdapter<BaseViewHolder>() {

    /**
     * Callers replace the whole list and then notify the adapter. getItemCount reads its size.
     */
    var items: List<PaymentMethod> = emptyList()

    // Never assigned, so rows do not get a click listener of their own
    val onRowClick: ((PaymentMethod) -> Any?)? = null
    var hasPaidSubscription: Boolean = false

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(2131558502, parent, false)
        // missingId holds the id currently being looked up, so the exception below can name the
        // first child view that was absent. Each successful lookup moves it on to the next id.
        var missingId = 2131362471
        val iconView = ViewFinder.findChildViewById(itemView, 2131362471) as ImageView?
        if (iconView != null) {
            missingId = 2131362934
            val toggleSwitch = ViewFinder.findChildViewById(itemView, 2131362934) as SwitchMaterial?
            if (toggleSwitch != null) {
                missingId = 2131363109
                val titleText = ViewFinder.findChildViewById(itemView, 2131363109) as TextView?
                if (titleText != null) {
                    missingId = 2131363330
                    val rowView = ViewFinder.findChildViewById(itemView, 2131363330)
                    if (rowView != null) {
                        // The inflated root is cast to LinearLayout, so the layout's root must be
                        // a LinearLayout or the cast throws.
                        val binding = DialogBinding(
                            itemView as LinearLayout, iconView, toggleSwitch, titleText, rowView, 7
                        )
                        return PaymentMethodViewHolder(binding)
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. The message turns that id into its
        // resource name.
        throw NullPointerException(
            "Missing required view with ID: " + itemView.resources.getResourceName(missingId)
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewHolder = holder as PaymentMethodViewHolder
        // The position is read back from the holder, and a holder with no position (-1) is left
        // unbound.
        val index = viewHolder.getAdapterPosition()
        if (index != -1) {
            // A null enabled value shows the switch as on, and a null icon falls back to a fixed
            // drawable.
            val method = items[index]
            val b = viewHolder.binding
            (b.toggleSwitch as SwitchMaterial).setChecked(method.enabled ?: true)
            (b.titleText as TextView).setText(method.name)
            (b.contentView as ImageView).setImageResource(method.icon ?: 2131230983)

            // Clicks on the row view go to ActionClickListener with this adapter, the method and
            // the holder.
            val rowView = b.rowView as View
            rowView.setOnClickListener(
                ActionClickListener(this, method, viewHolder, 12)
            )

            if (onRowClick != null) {
                val rootView = b.rootView as LinearLayout
                rootView.isClickable = true
                rootView.setOnClickListener(
                    MethodRowClickListener(method)
                )
            }

            // Both conditions must match. A Cash entry with any other category stays editable.
            val isCash = method.category == "default" && method.id == "Cash"
            (b.toggleSwitch as SwitchMaterial).setEnabled(!isCash)
            rowView.setEnabled(!isCash)
        }
    }
}
