package com.pos.goe.data.model.transaction

/** The answer of the checkStatusSubscription function. */
data class SubscriptionPaymentStatusResponse(
    val data: Data? = null
) {
    data class Data(
        val paymentStatus: String? = null,
        val message: String? = null
    )
}
