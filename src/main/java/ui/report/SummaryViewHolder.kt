/*
 * Holds one three-label report row and reads the preferred currency code from private preferences
 * once, when the holder is created, using IDR when no value is stored.
 */
package ui.report

import android.content.Context
import android.content.SharedPreferences
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson as JsonParser
import app.ui.binding.ThreeLabelBinding

class SummaryViewHolder(
    val adapter: ReportAdapter,
    val binding: ThreeLabelBinding
) : RecyclerView.ViewHolder(binding.root) {

    val currency: String

    init {
        val sharedPreferences: SharedPreferences = adapter.context
            .getSharedPreferences("sp", Context.MODE_PRIVATE)
        JsonParser()
        currency = sharedPreferences.getString("preferred_currency", "IDR")!!
    }
}
