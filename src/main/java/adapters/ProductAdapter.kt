package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.receipt2.PosHelper
import app.refund.ui.ProductViewHolder
import app.ui.binding.AccountBinding
import com.pos.goe.ui.refund.RefundActivity
import com.google.android.material.checkbox.MaterialCheckBox
import com.pos.goe.data.model.support.TaxInTransaction
import com.pos.goe.data.model.transaction.Product
import ui.listener.ActionClickListener

/**
 * The product lines of a refund. Mode 0 (the refund page) gives each line a check box that adds it
 * to or takes it out of the refund (ActionClickListener, product refund); mode 1 (the confirmation
 * page) only lists the lines.
 */
class ProductAdapter(val list: List<Product>, val context: Context, val mode: Int = 0) :
    RecyclerView.Adapter<ProductViewHolder>() {

    /** Set by the refund page; a line's check box reaches the page through it. */
    var onItemClickCallback: Any? = null

    /** The lines' taxes (the confirmation page). */
    var items: List<TaxInTransaction>? = null

    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder =
        ProductViewHolder(this, AccountBinding.inflateRefundRow(LayoutInflater.from(parent.context), parent), parent.context)

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = list[position]
        (holder.binding.nameText as TextView).text = product.name
        (holder.binding.priceText as TextView).text =
            PosHelper.formatCurrency(holder.loader.getPreferredCurrency(), product.totalPrice)
        val checkBox = holder.binding.checkBox as MaterialCheckBox
        checkBox.visibility = if (mode == 0) View.VISIBLE else View.GONE
        // Ticked while this line (not an equal copy of it) is in the refund page's refund, so a
        // rebound row keeps its tick.
        checkBox.isChecked = mode == 0 && (context as RefundActivity).items.any { it === product }
        checkBox.setOnClickListener(ActionClickListener(this, product, holder.binding, 25))
    }
}
