/*
 * Shows one of two row kinds, chosen once by the constructor's type. Type 0 inflates
 * TwoLabelBinding into VariantRowHolder and binds each item as a nullable Variant. It shows the
 * name, plus the formatted price when flag is true. Any other type inflates LabelRowBinding into
 * TaxRowHolder and binds each item as a TaxInTransaction, showing its initial, the tax name with
 * its rate, and the tax amount. Holders read flag back through their adapter reference during
 * binding.
 */
package app.cart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.receipt2.PosHelper
import app.ui.binding.LabelRowBinding
import app.ui.binding.TwoLabelBinding
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.support.TaxInTransaction

// type 0 lists variants, any other type lists taxes
class ItemListAdapter(val type: Int, items: ArrayList<Any?>, val flag: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The caller's ArrayList is stored by reference under a read-only List type, so the caller can
     * still change its contents from outside.
     */
    val items: List<Any?> = items

    /**
     * Both branches return the same size, so type never changes the row count.
     */
    override fun getItemCount(): Int {
        return when (type) {
            0 -> {
                items.size
            }
            else -> {
                items.size
            }
        }
    }


    /**
     * viewType is ignored, so every row in one adapter uses the same layout and holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (type) {
            0 -> {
                val binding = TwoLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VariantRowHolder(this, binding)
            }
            else -> {
                val binding = LabelRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TaxRowHolder(this, binding)
            }
        }
    }

    /**
     * The holder casts below hold because type is a val and onCreateViewHolder built the matching
     * holder class for it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                with((holder as VariantRowHolder)) {
                    // bindingAdapterPosition is read instead of the position argument, and a row
                    // with NO_POSITION is left untouched.
                    if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        // A null entry is skipped, so no label is set for that row.
                        val item = items[bindingAdapterPosition] as Variant?
                        if (item != null) {
                            with(binding) {
                                //SET LABEL
                                firstLabel.text = item.name
                                // When flag is false, the second label is hidden with GONE, so it
                                // takes no space in the row.
                                if (adapter.flag) {
                                    secondLabel.visibility = View.VISIBLE
                                    secondLabel.text = PosHelper.formatCurrency(null, item.price)
                                } else {
                                    secondLabel.visibility = View.GONE
                                }
                            }


                        }
                    }
                }
            }
            else -> {
                with((holder as TaxRowHolder)) {
                    if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        val item = items[bindingAdapterPosition] as TaxInTransaction
                        val tax = item.taxModel
                        // When flag is true the amount gets a "- " prefix, giving "- X" where X is
                        // the formatted tax price.
                        val taxPrice = "${if (adapter.flag) "- " else ""}${PosHelper.formatCurrency(null, item.taxPrice)}"
                        with(binding) {
                            //SET LABEL
                            firstLabel.text = "${item.initial}."
                            // The rate goes through formatCurrency before "%" is appended. If
                            // taxModel is null, the string template writes "null" in place of the
                            // name.
                            secondLabel.text = "${tax?.name} ${PosHelper.formatCurrency(null, tax?.value)}" + "%"
                            // A tax already included in the price is shown in parentheses, e.g.
                            // "(- X)" when flag is true.
                            thirdLabel.text = if (tax?.priceIncludesTax == true) "($taxPrice)" else taxPrice
                        }
                    }
                }
            }
        }

    }

}
