/*
 * Pairs an OrderModel with the integer value nomorPesanan.
 */
package com.pos.goe.data.model.support

import com.pos.goe.data.model.base.OrderModel

data class OrderNumber(
	val order: OrderModel,
	val nomorPesanan: Int
)
