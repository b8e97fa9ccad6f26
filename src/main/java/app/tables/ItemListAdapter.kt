/*
 * Backs a RecyclerView with one untyped item list and picks the row layout, binding and click
 * target by a variant fixed by the constructor used. Passing a TableListUpdater gives variant 0,
 * which shows table cards whose taps go through the view holder's callback. Passing an
 * IngredientCallback gives variant 1, which shows ingredient cards with a title and subtitle whose
 * taps are reported with this adapter. Callers fill items and then notify the adapter, and the
 * casts made while binding require every element to match the variant's model type.
 */
package app.tables

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ingredientlist.IngredientViewHolder
import app.goe.ui.ActionHandler as IngredientCallback
import D7.ActionClickListener
import app.ui.binding.ServiceChargeItemBinding
import app.ui.binding.TableItemBinding
import com.google.android.material.card.MaterialCardView
import com.pos.goe.R
import com.pos.goe.data.model.base.IngredientModel
import com.pos.goe.data.model.base.TableModel
import java.util.Locale

/** RecyclerView adapter listing tables (variant 0) or ingredients (variant 1). */
class ItemListAdapter private constructor(
    private val variant: Int,
    val onItemClick: Function1<Any?, Any?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Elements are cast to TableModel in variant 0 and to IngredientModel in variant 1, so an
     * element of the other type throws a ClassCastException when its row is bound.
     */
    val items = ArrayList<Any?>()

    /**
     * Selects variant 0, so rows inflate list_item_table and a tap reaches the updater through
     * TableViewHolder's callback.
     */
    constructor(onItemClick: TableListUpdater) : this(0, onItemClick)

    /**
     * Selects variant 1, so rows inflate list_item_sc and show each ingredient's name and unit.
     */
    constructor(onItemClick: IngredientCallback) : this(1, onItemClick)

    /**
     * Both variants report the full size of items; there is no header or footer row.
     */
    public override fun getItemCount(): Int {
        return when (variant) {
            0 -> this.items.size
            else -> this.items.size
        }
    }

    public override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (variant) {
            0 -> {
                val tableViewHolder = viewHolder as TableViewHolder;
                val bindingAdapterPosition = tableViewHolder.bindingAdapterPosition;
                // -1 is RecyclerView.NO_POSITION, which the holder reports when it is not tied to
                // this adapter's data. In that case the row keeps its previous text and listener.
                if (bindingAdapterPosition != -1) {
                    val tableModel = this.items[bindingAdapterPosition] as TableModel;
                    val customReceiptPreviewBinding = tableViewHolder.binding;
                    // The listener is rebuilt on every bind, so a recycled card always reports the
                    // table it currently shows.
                    customReceiptPreviewBinding.card.setOnClickListener(ActionClickListener(7, tableViewHolder.callback, tableModel));
                    customReceiptPreviewBinding.label.setText(tableModel.name)
                }
            }
            else -> {
                val ingredientViewHolder = viewHolder as IngredientViewHolder;
                // Unlike variant 0, this branch indexes items by the position argument directly.
                val ingredientModel = this.items[position] as IngredientModel;
                val serviceChargeItemBinding = ingredientViewHolder.binding;
                val nameView = serviceChargeItemBinding.title;
                val name = ingredientModel.name;
                val empty = "";
                // The first character is uppercased with the default locale and the rest is
                // lowercased with Locale.ROOT, so "tOMATO sauce" becomes "Tomato sauce". An empty
                // name stays empty, and a null name shows as an empty string.
                val displayName = if (name != null) {
                    if (name.length != 0) {
                        var sb = StringBuilder();
                        val first = name.substring(0, 1);
                        val locale = Locale.getDefault();
                        sb.append(first.uppercase(locale));
                        val rest = name.substring(1);
                        sb.append(rest.lowercase(Locale.ROOT));
                        sb.toString();
                    } else {
                        name
                    }
                } else {
                    empty
                };
                nameView.setText(displayName);
                val unitView = serviceChargeItemBinding.subtitle;
                val unit = ingredientModel.unit;
                // The unit gets the same casing rule as the name, so "KG" becomes "Kg" and a null
                // unit shows as empty.
                val displayUnit = if (unit != null) {
                    if (unit.length != 0) {
                        var sb = StringBuilder();
                        val first = unit.substring(0, 1);
                        val locale = Locale.getDefault();
                        sb.append(first.uppercase(locale));
                        val rest = unit.substring(1);
                        sb.append(rest.lowercase(Locale.ROOT));
                        sb.toString();
                    } else {
                        unit
                    }
                } else {
                    empty
                };
                unitView.setText(displayUnit);
                // The listener gets this adapter and the ingredient just bound, so a tap reports
                // the model of that row.
                serviceChargeItemBinding.card.setOnClickListener(ActionClickListener(20, this, ingredientModel))
            }
        }
    }

    public override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (variant) {
            0 -> {
                // Inflating with attachToRoot false lets RecyclerView attach the row itself. The
                // layout's root must be a MaterialCardView or the cast below fails.
                val view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_table, viewGroup, false);
                val materialCardView = view as MaterialCardView;
                // A missing table_info view throws a NullPointerException that names the resource,
                // instead of failing later when the label is set.
                val tableInfo = view.findViewById<TextView>(R.id.table_info)
                    ?: throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.table_info));
                var customReceiptPreviewBinding = TableItemBinding(materialCardView, tableInfo)
                return TableViewHolder(this, customReceiptPreviewBinding)
            }
            else -> {
                val view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_sc, viewGroup, false);
                val nameView = view.findViewById<TextView>(R.id.sc_name)
                    ?: throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.sc_name));
                val infoView = view.findViewById<TextView>(R.id.sc_info)
                    ?: throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.sc_info));
                val card = view as MaterialCardView;
                var serviceChargeItemBinding = ServiceChargeItemBinding(card, nameView, infoView, 16)
                return IngredientViewHolder(serviceChargeItemBinding)
            }
        }
    }
}
