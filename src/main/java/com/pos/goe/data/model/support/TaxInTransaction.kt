/*
 * Pairs a tax, as a TaxModel and a string, with an initial and a tax price.
 */
package com.pos.goe.data.model.support

import com.pos.goe.data.model.base.TaxModel

data class TaxInTransaction(
    val taxModel: TaxModel?,
    val taxModelString: String,
    val initial: String,
    val taxPrice: Float
)
