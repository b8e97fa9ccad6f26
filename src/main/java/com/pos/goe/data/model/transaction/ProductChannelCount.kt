/*
 * Groups a product with a mutable quantity and its per-channel counts.
 */
package com.pos.goe.data.model.transaction

import java.util.ArrayList

data class ProductChannelCount(
    val product: Product?,
    var qty: Int = 0,
    val channelCountList: ArrayList<ChannelCount> = arrayListOf()
)
