/*
 * Binds one of three lists to a RecyclerView: categories, expense entries or stock categories.
 * Which one is fixed by the constructor, through variant. onCreateViewHolder and onBindViewHolder
 * both switch on variant, so each row gets the holder type the bind step casts to. Category and
 * stock rows mark the current choice with a radio, and expense rows show their status through
 * colour and strike-through.
 */
package app.ui2

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import app.dashboard.ExpenseViewHolder
import app.goe.ui.ActionHandler
import app.goe.ui.ClickListener
import app.goe.ui.StockCategoryViewHolder
import app.goe.ui.TaggedHandler
import app.receipt2.PosHelper
import app.ui.binding.ItemHeaderBinding
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.StockCategoryModel
import com.pos.goe.data.model.base.array.ExpenseItem
import D7.ActionClickListener
import app.ui.binding.CategoryItemBinding as ActivityBinding
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import androidx.recyclerview.widget.RecyclerView.Adapter as VariantAdapter
import java.util.Locale
import app.ui.binding.StockCategoryItemBinding as ServiceChargeItemBinding

class CategoryAdapter : VariantAdapter<BaseViewHolder> {
    // Which list this adapter serves: 0 categories, 1 expenses, 2 stock categories.
    val variant: Int
    /**
     * Holds a Context for variants 0 and 1, which cast it to read strings and colours; variant 2
     * stores its TaggedHandler here.
     */
    val context: Any
    /**
     * Carries the ActionHandler for variant 2 and the ExpenseModel for variant 1; variant 0 leaves
     * it null, and no bind step reads it.
     */
    var payload: Any? = null
    // The selected category, or the selected date for the expense list.
    var selectedItem: Any? = null
    /**
     * Variants 0 and 1 keep the caller's list object itself; variant 2 starts with its own empty
     * list.
     */
    val items: MutableList<Any?>
    // The screen a category row reports to (a CategoryItemCallback).
    var onItemClickCallback: Any? = null

    constructor(list: ArrayList<Any?>, context: Context) : super() {
        this.variant = 0
        this.items = list
        this.context = context
    }

    constructor(taggedHandler: TaggedHandler, actionHandler: ActionHandler) : super() {
        this.variant = 2
        this.items = ArrayList()
        this.context = taggedHandler
        this.payload = actionHandler
    }

    /**
     * Expense list (variant 1): selectedDate lands in selectedItem, which this variant's bind step
     * does not read.
     */
    constructor(list: MutableList<Any?>, expenseModel: ExpenseModel?, selectedDate: String, context: Context) : super() {
        this.variant = 1
        this.items = list
        this.payload = expenseModel
        this.selectedItem = selectedDate
        this.context = context
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Casts the holder to the type onCreateViewHolder made for the same variant; any other type
     * would throw ClassCastException.
     */
    override fun onBindViewHolder(baseViewHolder: BaseViewHolder, i: Int) {
        val itemModel: StockCategoryModel
        when (variant) {
            0 -> {
                baseViewHolder as CategoryViewHolder
                // Category rows read the holder's current position instead of the passed i, and
                // stop at -1, RecyclerView's value for an unbound holder.
                val i = baseViewHolder.bindingAdapterPosition
                if (i == -1) {
                    return
                }
                val categoryModel = items.get(i) as CategoryModel
                val z: Boolean
                val itemName = categoryModel.name
                val activityBinding = baseViewHolder.binding
                val categoryAdapter = baseViewHolder.adapter
                // A nameless category shows a fixed string resource and hides the button as
                // INVISIBLE (4), keeping its space, and it also stops being clickable.
                if (itemName == null) {
                    val context = categoryAdapter.context as Context
                    activityBinding.titleView.setText(context.getString(2131952316))
                    activityBinding.button.setVisibility(4)
                    z = false
                } else {
                    activityBinding.titleView.setText(categoryModel.name)
                    activityBinding.button.setVisibility(0)
                    z = true
                }
                activityBinding.button.setClickable(z)
                // The button, the radio and the whole row each get a listener with this model and
                // modes 1, 2 and 0; only the row's listener receives this adapter directly.
                activityBinding.button.setOnClickListener(CategoryItemClickListener(categoryAdapter, categoryModel, 1))
                val itemName2 = categoryModel.name
                // Lowercasing both names under Locale.ROOT makes "Drinks" match "drinks". A null
                // row name with no category selected gives null == null, so that radio is checked.
                val lowerCase = if (itemName2 != null) itemName2.lowercase(Locale.ROOT) else null
                val selectedItem = categoryAdapter.selectedItem as CategoryModel?
                activityBinding.radio.setChecked(
                    lowerCase == selectedItem?.name?.lowercase(Locale.ROOT)
                )
                activityBinding.radio.setOnClickListener(CategoryItemClickListener(categoryAdapter, categoryModel, 2))
                baseViewHolder.itemView.setOnClickListener(CategoryItemClickListener(this, categoryModel, 0))
            }
            1 -> {
                baseViewHolder as ExpenseViewHolder
                // Expense rows index items with i directly, without the position check that
                // category rows make.
                val item = items.get(i) as ExpenseItem
                val itemHeaderBinding = baseViewHolder.binding
                itemHeaderBinding.subtitleView.text = item.note
                itemHeaderBinding.footerView.text = item.time
                // When isPemasukan() is true the amount gets the prefix "(+) ", otherwise "(-) ",
                // and PosHelper.formatCurrency renders the price with a null first argument.
                itemHeaderBinding.valueView.text =
                    ((if ((item.isPemasukan())) "(+) " else "(-) ") + PosHelper.formatCurrency(
                        null,
                        item.price
                    ))
                val status = item.status
                val expenseAdapter = baseViewHolder.adapter
                // Only the three exact status strings restyle the row; a null or any other status
                // leaves the footer colour and both paint flags as they were.
                if (status != null) {
                    when (status) {
                        "Created" -> {
                            itemHeaderBinding.footerView.setTextColor((expenseAdapter.context as Context).getColor(2131100454))
                            // ANDing with the inverted flag clears only the strike-through bit and
                            // keeps the other paint flags.
                            itemHeaderBinding.subtitleView.setPaintFlags(itemHeaderBinding.subtitleView.getPaintFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv())
                            itemHeaderBinding.valueView.setPaintFlags(itemHeaderBinding.valueView.getPaintFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv())
                        }

                        "Updated" -> {
                            itemHeaderBinding.footerView.setTextColor((expenseAdapter.context as Context).getColor(2131100464))
                            itemHeaderBinding.subtitleView.setPaintFlags(itemHeaderBinding.subtitleView.getPaintFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv())
                            itemHeaderBinding.valueView.setPaintFlags(itemHeaderBinding.valueView.getPaintFlags() and Paint.STRIKE_THRU_TEXT_FLAG.inv())
                        }

                        "Deleted" -> {
                            itemHeaderBinding.footerView.setTextColor((expenseAdapter.context as Context).getColor(2131099682))
                            itemHeaderBinding.subtitleView.setPaintFlags(itemHeaderBinding.subtitleView.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                            itemHeaderBinding.valueView.setPaintFlags(itemHeaderBinding.valueView.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                        }
                    }
                }
                baseViewHolder.itemView.setOnClickListener(ActionClickListener(18, expenseAdapter, item))
            }
            else -> {
                baseViewHolder as StockCategoryViewHolder
                itemModel = items.get(i) as StockCategoryModel
                val serviceChargeItemBinding = baseViewHolder.binding
                val radioButton = serviceChargeItemBinding.radioButton
                var itemName3 = itemModel.name
                // The first character is uppercased in the default locale and the rest is
                // lowercased, so "sOFT DRINK" becomes "Soft drink"; null or empty names pass
                // through unchanged.
                if (itemName3 != null && itemName3.length != 0) {
                    val substring = itemName3.substring(0, 1)
                    val locale = Locale.getDefault()
                    val upperCase = substring.uppercase(locale)
                    val substring2 = itemName3.substring(1)
                    val lowerCase2 = substring2.lowercase()
                    itemName3 = upperCase + lowerCase2
                }
                radioButton.text = itemName3
                val stockCategoryAdapter = baseViewHolder.adapter
                serviceChargeItemBinding.imageView.setOnClickListener(
                    ClickListener(
                        stockCategoryAdapter,
                        itemModel,
                        0
                    )
                )
                // Unlike category rows, this radio is checked by equals against the selected
                // model, not by name.
                val stockCategoryModel = stockCategoryAdapter.selectedItem as StockCategoryModel?
                serviceChargeItemBinding.radioButton.setChecked(
                    itemModel == stockCategoryModel
                )
                serviceChargeItemBinding.radioButton.setOnClickListener(
                    ClickListener(
                        stockCategoryAdapter,
                        itemModel,
                        1
                    )
                )
            }
        }
    }

    /**
     * Builds the holder that matches variant and passes it this adapter; expense rows use the
     * two-argument inflate.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder {
        when (variant) {
            0 -> return CategoryViewHolder(
                this,
                ActivityBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false)
            )

            1 -> return ExpenseViewHolder(
                this,
                ItemHeaderBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup)
            )

            else -> return StockCategoryViewHolder(
                this,
                ServiceChargeItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false)
            )
        }
    }
}
