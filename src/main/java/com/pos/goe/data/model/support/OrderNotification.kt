/*
 * Holds two optional order timestamps: an updated order time and a ready time.
 */
package com.pos.goe.data.model.support

import com.google.firebase.Timestamp

data class OrderNotification(
	val updatedOrderTime: Timestamp? = null,
	val orderReadyTime: Timestamp? = null
)
