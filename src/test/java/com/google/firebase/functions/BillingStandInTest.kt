package com.google.firebase.functions

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** The Cloud Functions stand-in opens payments that are never paid. */
@RunWith(RobolectricTestRunner::class)
class BillingStandInTest {
    private fun call(name: String, data: Map<String, Any?>): JSONObject =
        JSONObject(FirebaseFunctions.getInstance().getHttpsCallable(name).withTimeout(30, TimeUnit.SECONDS)
            .call(data).result.data as String).getJSONObject("data")

    @Test
    fun aPaymentStaysUnpaidUntilCancelled() {
        val checkout = call("checkoutPayment", mapOf("ownerUID" to "o1", "amount" to 25000f, "expirationTime" to 15))
        val reference = checkout.getString("referenceId")
        assertEquals("PROCESSING", call("checkStatusPayment", mapOf("referenceId" to reference)).getString("status"))
        call("cancelPayment", mapOf("referenceId" to reference))
        assertEquals("CANCELLED", call("checkStatusPayment", mapOf("referenceId" to reference)).getString("status"))

        val order = call("createPaymentSubscription", mapOf("ownerUID" to "o1", "id" to "goepos_1m_basic")).getString("order_id")
        assertEquals("pending", call("checkStatusSubscription", mapOf("subscriptionId" to order)).getString("paymentStatus"))
    }
}
