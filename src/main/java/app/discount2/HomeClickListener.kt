/*
 * One click listener whose item and owner slots mean different things depending on type. Type 0
 * takes a CartItem from a MultiTypeAdapter and, only when isTypeZero, runs the fragment's
 * updateCartItem on the IO dispatcher in its lifecycleScope. Type 1 calls the product adapter's
 * onItemClick, doing nothing if that is null. Any other type forwards a Product whose type is 0 to
 * the adapter's ProductClickCallback. The position is the one given at construction.
 */
package app.discount2

import app.listeners.MultiTypeAdapter
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.transaction.Product
import app.printer.CartItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.orders.PosListAdapter as ProductAdapter

class HomeClickListener(val item: Any, val position: Int, val type: Int, val owner: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val data = item as CartItem
                val multiTypeAdapter = owner as MultiTypeAdapter
                if (data.isTypeZero) {
                    // The adapter's extra must hold a CartItemClickCallback here, or the cast
                    // throws.
                    val onItemClickCallback = multiTypeAdapter.extra as CartItemClickCallback
                    val scope = onItemClickCallback.fragment.lifecycleScope
                    val dialog = onItemClickCallback.dialog
                    val fragment = onItemClickCallback.fragment
                    val cartAdapter = onItemClickCallback.adapter
                    // Because it is launched in the fragment's lifecycleScope, the update is
                    // cancelled if that lifecycle ends first.
                    scope.launch(Dispatchers.IO) {
                        fragment.updateCartItem(data, cartAdapter, position, dialog)
                    }
                }
            }

            1 -> {
                val productAdapter = item as ProductAdapter
                val product = owner as ProductModel
                productAdapter.onItemClick?.invoke(position, product)
            }

            else -> {
                val data = item as Product
                val multiTypeAdapter = owner as MultiTypeAdapter
                if (data.type == 0) {
                    // Here extra must hold a ProductClickCallback instead.
                    val onItemClickCallback = multiTypeAdapter.extra as ProductClickCallback
                    onItemClickCallback.onProductClick(data, position)
                }
            }
        }
    }

}
