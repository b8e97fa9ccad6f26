package app.cart

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import app.ui.binding.ItemCartBinding

class CartItemViewHolder(val adapter: CartAdapter, val binding: ItemCartBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        // Reads the preferred currency; the value is not kept
        val sharedPreferences = adapter.context.getSharedPreferences("sp", 0)
        Gson()
        sharedPreferences.getString("preferred_currency", "IDR")!!
    }
}
