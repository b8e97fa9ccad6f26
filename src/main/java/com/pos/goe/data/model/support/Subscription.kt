/*
 * Plain holder for a subscription plan: resource ids, billing text, price, and optional limits
 * that default to 0.
 */
package com.pos.goe.data.model.support

data class Subscription(
    val titleResourceId: Int,
    val descResourceId: Int,
    val constraintResourceId: Int,
    val colorResourceId: Int,
    val billed: String,
    val price: Float,
    val transactions: Int? = 0,
    val users: Int? = 0,
    val products: Int? = 0
)
