/*
 * Holds a row's header binding and the owning PosListAdapter, and builds a PreferencesManager from
 * the given context when the holder is created.
 */
package app.receipt4

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PosListAdapter
import app.ui.binding.ItemHeaderBinding
import app.receipt2.PreferencesManager

class BusinessViewHolder(
    val owner: PosListAdapter, val binding: ItemHeaderBinding, context: Context
) : RecyclerView.ViewHolder(binding.root) {
    val contextHelper = PreferencesManager(context)

}
