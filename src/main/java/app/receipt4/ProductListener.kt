/*
 * A fun interface, so a lambda taking the picked Product can implement it.
 */
package app.receipt4

import com.pos.goe.data.model.transaction.Product

/** Told when a product line of a PosListAdapter list is picked (D7.ActionClickListener 27, the adapter's `listener`). */
fun interface ProductListener {
    fun onProductSelected(product: Product)
}
