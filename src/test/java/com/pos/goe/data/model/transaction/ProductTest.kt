/*
 * Checks the price rules of a sold line as these tests expect them. Variant prices join the unit
 * price before it is multiplied by the quantity. A percent discount comes off the subtotal, while
 * an amount discount comes off each unit. Tax is either taken out of a tax-inclusive price or
 * added on the discounted total. The setters must recompute the line, and unreadable variants or
 * an unknown discount unit must fail softly.
 */
package com.pos.goe.data.model.transaction

import com.pos.goe.data.model.base.TaxModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The line-price rule a sold product carries: variants, discounts and tax. */
@RunWith(RobolectricTestRunner::class)
class ProductTest {
    /**
     * Two variants adding 1500 and 2500 to the unit price; the tests below reuse them.
     */
    private val variants = """[{"id":"v1","name":"Large","price":1500},{"id":"v2","name":"Extra shot","price":2500}]"""

    @Test
    fun variantsAddToTheUnitPriceBeforeTheQuantity() {
        // (10000 + 1500 + 2500) × 2 = 28000; with no discount or tax the total equals the
        // subtotal.
        val line = Product(price = 10000f, quantity = 2, variants = variants)
        assertEquals(4000f, line.additionalPrice)
        assertEquals(28000f, line.subtotal)
        assertEquals(28000f, line.totalPrice)
    }

    @Test
    fun percentDiscountIsTakenOfTheSubtotalAndAmountDiscountPerUnit() {
        // 10% of the 28000 subtotal is 2800, leaving 25200.
        val percent = Product(price = 10000f, quantity = 2, variants = variants, discountValue = 10f, discountUnit = "Percent")
        assertEquals(2800f, percent.discountPrice)
        assertEquals(25200f, percent.totalPrice)

        // The amount discount counts per unit: 2000 × 3 = 6000 off a 30000 subtotal.
        val amount = Product(price = 10000f, quantity = 3, discountValue = 2000f, discountUnit = "Amount")
        assertEquals(6000f, amount.discountPrice)
        assertEquals(24000f, amount.totalPrice)
    }

    @Test
    fun taxIsExtractedWhenIncludedAndAddedOtherwise() {
        val included = Product(price = 11000f, quantity = 1, tax = TaxModel(value = 10f, priceIncludesTax = true))
        // An inclusive 11000 holds 11000 × 10 / 110 = 1000 of tax.
        assertEquals(1000f, included.taxPrice!!, 0.01f)

        // 20000 less 5000 × 2 is 10000, and 10% of that is 1000, so tax follows the discount.
        val added = Product(price = 10000f, quantity = 2, discountValue = 5000f, discountUnit = "Amount",
            tax = TaxModel(value = 10f, priceIncludesTax = false))
        assertEquals(1000f, added.taxPrice!!, 0.01f)
    }

    @Test
    fun quantityAndPriceChangesRecomputeTheLine() {
        val line = Product(price = 5000f, quantity = 1, discountValue = 1000f, discountUnit = "Amount")
        line.setQuantityAndUpdateInfo(4)
        assertEquals(16000f, line.totalPrice)
        // (6000 − 1000) × 4 = 20000, with the amount discount still per unit; this tax, built
        // without priceIncludesTax, is expected to be added as 10% of 20000.
        line.setPriceAndTax(6000f, TaxModel(value = 10f))
        assertEquals(20000f, line.totalPrice)
        assertEquals(2000f, line.taxPrice!!, 0.01f)
    }

    @Test
    fun unparseableVariantsCountAsNoneAndAnUnknownDiscountUnitLeavesNoTotal() {
        // Variants that are not JSON are expected to add nothing, so the line stays 5000 × 2 =
        // 10000.
        val line = Product(price = 5000f, quantity = 2, variants = "not json")
        assertEquals(0f, line.additionalPrice)
        assertEquals(10000f, line.totalPrice)

        // The unit "Other" matches neither "Percent" nor "Amount", and the total is expected to be
        // null rather than the undiscounted 10000.
        assertNull(Product(price = 5000f, quantity = 2, discountValue = 3f, discountUnit = "Other").totalPrice)
    }
}
