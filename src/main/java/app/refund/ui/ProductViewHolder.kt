/*
 * Holds one row's binding, the ProductAdapter passed in and a PreferencesManager built from the
 * given context, once per holder.
 */
package app.refund.ui

import android.content.Context
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import app.receipt2.PreferencesManager
import app.ui.binding.AccountBinding
import adapters.ProductAdapter

class ProductViewHolder(
    val adapter: ProductAdapter,
    val binding: AccountBinding,
    context: Context
) : BaseViewHolder(binding.root) {
    val loader = PreferencesManager(context)
}
