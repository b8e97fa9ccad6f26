/*
 * Holds one service-charge row. At construction it reads preferred_currency from the "sp"
 * preferences, with "IDR" as the default, and it carries an autoSelect flag, false by default,
 * that the adapter checks while binding.
 */
package app.cart

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import app.ui.binding.ServiceChargeItemBinding

class ServiceChargeViewHolder(
    val adapter: ServiceChargeAdapter,
    val binding: ServiceChargeItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    var autoSelect = false

    val currency: String

    init {
        val sp = adapter.context.getSharedPreferences("sp", Context.MODE_PRIVATE)
        Gson()
        currency = sp.getString("preferred_currency", "IDR")!!
    }
}
