/*
 * Holds an account row binding for a RecyclerView together with the MultiTypeAdapter that created
 * it, so click handling can reach the adapter through the holder.
 */
package app.discount2

import app.listeners.MultiTypeAdapter
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.AccountBinding
import com.google.gson.Gson

class ItemViewHolder(val adapter: MultiTypeAdapter, val binding: AccountBinding) : RecyclerView.ViewHolder((binding.root)) {

    init {
        val prefs: SharedPreferences =  binding.root.context.getSharedPreferences("sp", AppCompatActivity.MODE_PRIVATE)
        Gson()
        prefs.getString("preferred_currency", "IDR")!!
    }

}
