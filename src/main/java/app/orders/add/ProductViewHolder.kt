/*
 * Holds one row of a RecyclerView list: the binding's root becomes the item view, and the
 * presenter and binding stay public for the code that binds the row.
 */
package app.orders.add

import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import app.listeners.MultiTypeAdapter
import app.ui.binding.AccountBinding
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson as JsonParser

class ProductViewHolder(
    val presenter: MultiTypeAdapter,
    val binding: AccountBinding
) :
    BaseViewHolder(binding.root) {
    init {
        val context = binding.root.context
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences("sp", Context.MODE_PRIVATE)
        val gson = JsonParser()
        // Because the default is non-null, this read returns "IDR" when the key is absent from the
        // "sp" preferences.
        sharedPreferences.getString("preferred_currency", "IDR")!!
    }
}
