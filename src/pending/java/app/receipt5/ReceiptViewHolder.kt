package app.receipt5

import android.content.Context
import app.ui.binding.ItemHeaderBinding
import recyclerview.BaseViewHolder

class ReceiptViewHolder(val adapter: ReceiptAdapter, val binding: ItemHeaderBinding): BaseViewHolder(binding.root) {
    /**
     * Currency is read once per holder from preferences, falling back to "IDR" when unset.
     */
    val currency = adapter.context.getSharedPreferences("sp", Context.MODE_PRIVATE).let {
        z5.k_2()
        it.getString("preferred_currency", "IDR")!!
    }
}
