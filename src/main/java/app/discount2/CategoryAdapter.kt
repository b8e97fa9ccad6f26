/*
 * Shows CategoryModel entries as cards in a RecyclerView, in one of three looks: an add tile, a
 * placeholder for entries with neither owner nor name, or a named tile that also gets a delete
 * icon when the adapter is selectable. Each bind attaches a CategoryClickListener: kind 0 on the
 * whole card goes to listener, and kind 1 on the delete icon goes through host. The adapter holds
 * the selected id, and setSelectedId changes it and asks the RecyclerView to rebind the rows whose
 * stroke must change. onCreateViewHolder throws unless the inflated layout has the label, the
 * delete icon and the add icon.
 */
package app.discount2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.coroutines.PermissionUtils
import app.ui.binding.ItemCategoryBinding
import app.util3.StringUtils
import com.google.android.material.card.MaterialCardView
import com.pos.goe.data.model.base.CategoryModel

/**
 * Rows are read from items by index on every bind, so any change to items must be followed by a
 * notify call. A row whose id equals selectedId is drawn with a 4dp stroke.
 */
class CategoryAdapter(val items: ArrayList<CategoryModel>, val context: Context, private var selectedId: String?, val selectable: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: CategorySelectListener? = null
    var host: CategorySelectCallback? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: CategoryViewHolder = holder as CategoryViewHolder
        // RecyclerView uses -1 (NO_POSITION) when the holder has no current adapter position, and
        // such a holder is left as it was.
        val index: Int = viewHolder.bindingAdapterPosition
        if (index != -1) {
            val category: CategoryModel = this.items[index]
            val binding: ItemCategoryBinding = viewHolder.binding
            // Holders are recycled, so the delete icon is hidden and its listener cleared first;
            // otherwise a holder that last showed a selectable named category would keep a visible
            // icon and an old click target.
            binding.deleteIcon.visibility = View.GONE
            binding.deleteIcon.setOnClickListener(null as View.OnClickListener?)
            // The add tile gets no stroke even when its id matches selectedId.
            val isAddCategory: Boolean = category.type == "add_category"
            val adapter: CategoryAdapter = viewHolder.adapter
            val addIcon: ImageView = binding.addIcon
            val card: MaterialCardView = binding.root
            val label: TextView = binding.label
            if (isAddCategory) {
                card.setCardBackgroundColor(ContextCompat.getColor(adapter.context, 2131100435))
                label.visibility = View.GONE
                addIcon.visibility = View.VISIBLE
                card.strokeWidth = 0
            } else {
                label.visibility = View.VISIBLE
                addIcon.visibility = View.GONE
                // Kotlin == is null-safe, so a category with a null id is also outlined while
                // selectedId is null.
                card.strokeWidth = if (category.id == adapter.selectedId) PermissionUtils.dpToPx(adapter.context, 4.0f) else 0
                // A category without owner and name is shown as the inactive placeholder
                if (category.ownerUid == null && category.name == null) {
                    val inactiveCategory: String = adapter.context.resources.getString(2131951679)
                    label.text = inactiveCategory
                    label.setTextColor(ContextCompat.getColor(adapter.context, 2131099682))
                    card.setCardBackgroundColor(ContextCompat.getColor(adapter.context, 2131099707))
                } else {
                    label.text = category.name
                    label.setTextColor(ContextCompat.getColor(adapter.context, 2131100465))
                    card.setCardBackgroundColor(ContextCompat.getColor(adapter.context, 2131100435))
                    // Only named categories can get the delete icon. Placeholders and the add tile
                    // never show it.
                    if (adapter.selectable) {
                        binding.deleteIcon.visibility = View.VISIBLE
                        binding.deleteIcon.setOnClickListener(CategoryClickListener(adapter, category, 1) as View.OnClickListener)
                    }
                }
            }
            // Every row, the add tile included, gets the kind 0 card click.
            viewHolder.itemView.setOnClickListener(CategoryClickListener(this, category, 0) as View.OnClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflated: View = StringUtils.inflateView(parent, "parent", 2131558589, parent, false)
        // missingId tracks the lookup in progress, so the exception names the first child that is
        // absent. For example, a missing delete icon reports the second id.
        var missingId = 2131362070
        val label: TextView? = ViewBindings.findChildViewById(inflated, 2131362070)
        if (label != null) {
            missingId = 2131362454
            val deleteIcon: ImageView? = ViewBindings.findChildViewById(inflated, 2131362454)
            if (deleteIcon != null) {
                missingId = 2131362462
                val addIcon: ImageView? = ViewBindings.findChildViewById(inflated, 2131362462)
                if (addIcon != null) {
                    // The root of the layout must be a MaterialCardView, or this cast throws.
                    val card: MaterialCardView = inflated as MaterialCardView
                    return CategoryViewHolder(this, ItemCategoryBinding(card, label, deleteIcon, addIcon))
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ".plus(inflated.resources.getResourceName(missingId)))
    }

    /**
     * Only the two-argument onBindViewHolder is overridden, so the Unit payloads still cause a
     * full rebind of each notified row.
     */
    fun setSelectedId(id: String?) {
        var foundSelected = false
        // Refresh the previously selected item, then the newly selected one
        for ((i, item) in items.withIndex()) {
            if (selectedId == item.id) {
                foundSelected = true
                selectedId = null
                notifyItemChanged(i, Unit)
                break
            }
        }
        selectedId = id
        for ((i, item) in items.withIndex()) {
            if (selectedId == item.id) {
                notifyItemChanged(i, Unit)
                break
            }
        }
        // If the old selection is not in items, a full refresh follows. For example, when
        // selectedId starts as null and no item has a null id, the new row is notified and then
        // notifyDataSetChanged rebinds every row.
        if (!foundSelected) {
            notifyDataSetChanged()
        }
    }
}
