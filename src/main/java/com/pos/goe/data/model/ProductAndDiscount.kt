/*
 * Pairs an optional ProductModel with an optional DiscountModel and quantity, tagged by id and
 * type.
 */
package com.pos.goe.data.model

import android.os.Parcelable
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.base.ProductModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductAndDiscount(
    val id: String? = null,
    val type: String? =null,
    val product: ProductModel? = null,
    val discount: DiscountModel? = null,
    val quantity: Int? = null
) : Parcelable
