package com.pos.goe.ui.product.tax

import android.content.Context
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import app.receipt2.PosHelper
import com.pos.goe.data.model.base.TaxModel

/**
 * The owner's taxes in the tax picker, one radio row each ("VAT 11%"). The row whose id is
 * selectedItem starts checked; a tap makes that tax the selection, a tap on the selected row clears it.
 */
class TaxSelectAdapter(
    private val list: List<TaxModel>,
    selectedItem: String?,
    private val context: Context
) : RecyclerView.Adapter<TaxSelectAdapter.ViewHolder>() {

    var selection: TaxModel? = list.firstOrNull { it.id != null && it.id == selectedItem }

    class ViewHolder(val radio: RadioButton) : RecyclerView.ViewHolder(radio)

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(RadioButton(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tax = list[position]
        holder.radio.text = "${tax.name} ${PosHelper.formatCurrency(null, tax.value)}%"
        holder.radio.isChecked = tax.id == selection?.id
        holder.radio.setOnClickListener {
            selection = if (tax.id == selection?.id) null else tax
            notifyDataSetChanged()
        }
    }
}
