package app.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pos.goe.R
import app.ui.binding.ItemGeneralNameBinding
import com.pos.goe.data.model.base.array.Variant

/**
 * The list of variant names under a cart/order line (kind 0). Its stock-history mode (kind 1)
 * is left out: the stock history page it served (StocksHistoryFragment) exists in no file and
 * nothing opens it.
 */
class StocksHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val source: Any?
    val kind: Int

    private constructor(
        kind: Int,
        opt: Any?
    ) : super() {
        this.kind = kind
        source = opt
    }

    constructor(list: ArrayList<Variant>) : this(0, list) {
    }

    override fun getItemCount(): Int {
        return (source as ArrayList<Variant>).size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val variantHolder = holder as VariantViewHolder
        val bindPo = variantHolder.bindingAdapterPosition
        // Binding uses bindingAdapterPosition and skips holders with no position. A null
        // entry leaves the previous text in place.
        if (bindPo != RecyclerView.NO_POSITION) {
            val data = (source as ArrayList<Variant?>)[bindPo]
            if (data != null) variantHolder.binding.textName.text = data.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_general_name, parent, false)
            .run { ItemGeneralNameBinding.bind(this).let(::VariantViewHolder) }
    }

}
