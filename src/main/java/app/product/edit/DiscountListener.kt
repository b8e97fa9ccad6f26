/*
 * Lets a DiscountAdapter report taps to its screen without knowing that screen, with one method
 * for each row type.
 */
package app.product.edit

import com.pos.goe.data.model.ProductAndDiscount

/**
 * Told when a row of a DiscountAdapter is tapped: a product row or a discount row.
 */
interface DiscountListener {
    fun onProductClick(item: ProductAndDiscount)

    fun onDiscountClick(item: ProductAndDiscount)
}
