package app.currency

import android.content.Context
import android.widget.LinearLayout
import app.adapter.PosListAdapter
import app.json.JsonParser
import app.recycler.ActivityBinding
import app.recycler.BaseViewHolder

class CurrencyHolder(val parent: PosListAdapter<CurrencyHolder>, val binding: ActivityBinding) : BaseViewHolder(binding.root as LinearLayout) {
    val preferredCurrency: String
    init {
        // `parent.extra` must be a `Context`; anything else throws here.
        val context = parent.extra as Context
        val sharedPreferences = context.getSharedPreferences("sp", Context.MODE_PRIVATE)
        JsonParser()
        // This gives "IDR" when the "sp" preferences have no "preferred_currency" entry.
        preferredCurrency = sharedPreferences.getString("preferred_currency", "IDR")!!
    }
}
