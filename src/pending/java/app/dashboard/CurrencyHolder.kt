package app.dashboard

import C0.p0_2
import android.content.Context
import app.adapter.PosListAdapter
import app.ui.binding.BusinessFormBinding
import z5.k_2

class CurrencyHolder(val adapter: PosListAdapter, val binding: BusinessFormBinding): p0_2(binding.root) {

    val currency: String

    init {
        // adapter.extra must be a Context, otherwise the cast throws.
        val preferences = (adapter.extra as Context).getSharedPreferences("sp", Context.MODE_PRIVATE)
        k_2()
        // Falls back to IDR when no currency is stored.
        currency = preferences.getString("preferred_currency", "IDR")!!
    }
}
