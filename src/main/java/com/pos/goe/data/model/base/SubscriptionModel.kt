package com.pos.goe.data.model.base

/**
 * The business's current plan (Firestore). status is "Active" or "Expired"; payment is "Good",
 * "Paused" or "Cancelled"; expiration is epoch milliseconds.
 */
data class SubscriptionModel(
    val id: String? = null,
    val subscriptionId: String? = null,
    val googlePlayId: String? = null,
    val name: String? = null,
    val subPeriod: String? = null,
    val price: Int? = null,
    val product: Int? = null,
    val staff: Int? = null,
    val startDate: Long? = null,
    val endDate: Long? = null,
    val status: String? = null,
    val verification: String? = null,
    val payment: String? = null,
    val expiration: String? = null,
    val sku: String? = null,
    val payment_gateway: String? = null,
    val limitTransaction: Int? = null,
    val limitProduct: Int? = null,
    val limitStaff: Int? = null
)
