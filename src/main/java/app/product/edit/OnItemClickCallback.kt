/*
 * Lets the variant list hand edit and delete taps back to the product form, with one method for
 * each.
 */
package app.product.edit

import com.pos.goe.data.model.base.array.Variant

/**
 * Told when a variant row of the product form is tapped (edit) or its option control is (delete).
 */
interface OnItemClickCallback {
    fun onEditVariant(variant: Variant)

    fun onDeleteVariant(variant: Variant)
}
