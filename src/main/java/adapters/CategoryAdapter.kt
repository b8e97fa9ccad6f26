/*
 * Shows stock categories as single-choice RadioButton rows whose checked state comes from
 * selectedCategory's id, not from per-row state. Row taps only report; the adapter itself never
 * changes selectedCategory, so the screen must set it (directly or through selectedItem) and call
 * refresh() to move the check mark. Once attached, a data observer turns full, insert and remove
 * notifications into onItemsChanged(hasRows).
 */
package adapters

import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.pos.goe.data.model.base.StockCategoryModel

/**
 * The stock categories of StockCategoryActivity, one radio row each. A tap reports the row, its
 * category and whether that category is now the chosen one; any change of the rows reports
 * whether some are left.
 */
class CategoryAdapter(
    private val onItemClick: (Int, Any, Boolean) -> Unit,
    private val onItemsChanged: (Boolean) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    val items = ArrayList<StockCategoryModel>()
    /**
     * Only read by the adapter; written by the screen, directly or through selectedItem.
     */
    var selectedCategory: StockCategoryModel? = null

    /** The chosen category, under the name the category dialogs use. */
    var selectedItem: Any?
        get() = selectedCategory
        set(value) { selectedCategory = value as StockCategoryModel? }

    class ViewHolder(val radio: RadioButton) : RecyclerView.ViewHolder(radio)

    /** Reports only once the rows are shown: the screen refreshes the adapter before it keeps it. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = onItemsChanged(items.isNotEmpty())
            // Inserts and removes are sent through onChanged so they report the same empty or
            // non-empty flag; range changes and moves are not overridden and report nothing.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
        })
    }

    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(RadioButton(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = items[position]
        holder.radio.text = category.name
        // Matched by id, so a different instance of the same category still checks the row;
        // isChecked is set on every bind because the RadioButton is recycled.
        holder.radio.isChecked = category.id == selectedCategory?.id
        holder.radio.setOnClickListener {
            // bindingAdapterPosition is read at tap time, so the reported row stays current after
            // inserts or removals; the flag is true when the tapped category is not the selected
            // one and false when it already is.
            onItemClick(holder.bindingAdapterPosition, category, category.id != selectedCategory?.id)
        }
    }
}
