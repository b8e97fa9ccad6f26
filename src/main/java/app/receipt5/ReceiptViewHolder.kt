/*
 * Row holder exposing the item views and a currency code, read once from the private preference
 * "preferred_currency" with "IDR" as default.
 */
package app.receipt5

import android.content.Context
import app.ui.binding.ItemHeaderBinding
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import com.google.gson.Gson

class ReceiptViewHolder(val adapter: ReceiptAdapter, val binding: ItemHeaderBinding): BaseViewHolder(binding.root) {
    val currency = adapter.context.getSharedPreferences("sp", Context.MODE_PRIVATE).let {
        Gson()
        it.getString("preferred_currency", "IDR")!!
    }
}
