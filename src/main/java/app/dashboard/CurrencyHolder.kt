/*
 * A list row holder that reads the preferred currency code from shared preferences once, when it
 * is built, and uses "IDR" when none is stored.
 */
package app.dashboard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import app.adapter.PosListAdapter
import app.ui.binding.BusinessFormBinding
import com.google.gson.Gson

class CurrencyHolder(val adapter: PosListAdapter, val binding: BusinessFormBinding): RecyclerView.ViewHolder(binding.rootView as View) {

    val currency: String

    init {
        // The adapter's extra must be a Context, or this cast throws.
        val preferences = (adapter.extra as Context).getSharedPreferences("sp", Context.MODE_PRIVATE)
        Gson()
        currency = preferences.getString("preferred_currency", "IDR")!!
    }
}
