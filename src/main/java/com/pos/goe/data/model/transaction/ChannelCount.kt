/*
 * Pairs an optional channel with a mutable product count starting at zero.
 */
package com.pos.goe.data.model.transaction

import com.pos.goe.data.model.base.ChannelModel

data class ChannelCount(
    val channel: ChannelModel?,
    var productCount: Int = 0
)
