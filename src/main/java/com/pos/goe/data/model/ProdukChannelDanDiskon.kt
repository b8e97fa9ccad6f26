/*
 * Same shape as ProductAndDiscount, but it holds a ProdukHargaChannel.
 */
package com.pos.goe.data.model

import android.os.Parcelable
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.base.ProdukHargaChannel
import kotlinx.parcelize.Parcelize

/**
 * Only product is var, so it can be replaced after creation; all else is read-only.
 */
@Parcelize
data class ProdukChannelDanDiskon(
    val id: String? = null,
    val type: String? =null,
    var product: ProdukHargaChannel? = null,
    val discount: DiscountModel? = null,
    val quantity: Int? = null
) : Parcelable
