/*
 * One call for each change to a selection, carrying the variant and whether it was added.
 */
package catalog

import com.pos.goe.data.model.base.array.Variant

/** Told when a variant is added to or removed from a selection (the paket variant picker). */
interface VariantSelectCallback {
    fun updateCartTotal(updatedVariant: Variant, added: Boolean)
}
