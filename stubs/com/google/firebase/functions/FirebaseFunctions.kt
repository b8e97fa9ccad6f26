// Stand-in for Cloud Functions for Firebase (firebase-functions is not served). Every callable the
// app uses is a payment or subscription call, so this is a billing stand-in: it opens payments
// and subscription checkouts and reports their state, but no payment is ever made, so a status
// is pending (or cancelled, or expired once its time is up) and never paid. A bank account sent
// for registration is taken (status 200), but the activation it asks for is never verified: the
// method stays "verifying". Each result's data is the function's JSON text.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit

class FirebaseFunctions private constructor(val region: String) {
    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(this, name, 70_000L)

    internal fun run(name: String, data: Any?): Any? {
        // Data that is not a map is dropped here, so a call given a list or a single value sees no
        // arguments and fails the first required-argument check; the real client serializes any
        // such value.
        val args = (data as? Map<*, *>) ?: emptyMap<String, Any?>()
        return Billing.call(name, args)
    }

    companion object {
        private val instances = HashMap<String, FirebaseFunctions>()

        @JvmStatic
        fun getInstance(): FirebaseFunctions = getInstance("us-central1")

        @JvmStatic
        fun getInstance(region: String): FirebaseFunctions = synchronized(instances) { instances.getOrPut(region) { FirebaseFunctions(region) } }

        /**
         * The app is ignored here, so instances are keyed by region alone; Firebase keeps a
         * separate instance for each app and region.
         */
        @JvmStatic
        fun getInstance(app: FirebaseApp, region: String): FirebaseFunctions = getInstance(region)
    }
}

/** A callable function by name. */
class HttpsCallableReference internal constructor(
    private val functions: FirebaseFunctions,
    val name: String,
    val timeout: Long
) {
    /**
     * The timeout is kept but never applied. Calls here complete at once, so none fails with
     * DEADLINE_EXCEEDED, as a call to the service can.
     */
    fun withTimeout(timeout: Long, units: TimeUnit): HttpsCallableReference =
        HttpsCallableReference(functions, name, units.toMillis(timeout))

    /**
     * Unlike the real client, which calls the service over the network and completes its task
     * later, this runs the function on the calling thread and gives a task that is already
     * complete.
     */
    fun call(data: Any?): Task<HttpsCallableResult> = try {
        Tasks.forResult(HttpsCallableResult(functions.run(name, data)))
    } catch (e: FirebaseFunctionsException) {
        Tasks.forException(e)
    }

    fun call(): Task<HttpsCallableResult> = call(null)
}

/** What a function returned. */
class HttpsCallableResult internal constructor(val data: Any?)

/** A failed call, with the service's code. */
class FirebaseFunctionsException(message: String, val code: Code, val details: Any?) : FirebaseException(message) {
    enum class Code {
        OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS,
        PERMISSION_DENIED, RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE,
        UNIMPLEMENTED, INTERNAL, UNAVAILABLE, DATA_LOSS, UNAUTHENTICATED
    }
}

/** The payments and subscription checkouts opened in this process; none is ever paid. */
private object Billing {
    private class Open(val expiresAt: Long, var cancelled: Boolean = false)

    private val payments = HashMap<String, Open>()
    private val subscriptions = HashMap<String, Open>()
    private val gson = Gson()

    private fun iso(time: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(time))

    private fun json(data: Map<String, Any?>): String = gson.toJson(mapOf("data" to data))

    private fun text(args: Map<*, *>, key: String): String? = args[key]?.toString()

    private fun require(args: Map<*, *>, vararg keys: String) {
        for (k in keys) if (args[k] == null) {
            throw FirebaseFunctionsException("Missing argument: $k", FirebaseFunctionsException.Code.INVALID_ARGUMENT, null)
        }
    }

    fun call(name: String, args: Map<*, *>): Any? = synchronized(this) {
        val now = System.currentTimeMillis()
        when (name) {
            "checkoutPayment" -> {
                require(args, "ownerUID", "amount")
                val reference = UUID.randomUUID().toString()
                val minutes = (args["expirationTime"] as? Number)?.toLong() ?: 15L
                val expires = now + TimeUnit.MINUTES.toMillis(minutes)
                payments[reference] = Open(expires)
                json(mapOf(
                    "id" to text(args, "paymentId"), "referenceId" to reference, "type" to "QRIS",
                    "amount" to args["amount"], "qrData" to "QRIS:$reference:${args["amount"]}",
                    "createdAt" to iso(now), "expiredAt" to iso(expires), "message" to "Waiting for payment"
                ))
            }
            "checkStatusPayment" -> {
                require(args, "referenceId")
                val reference = text(args, "referenceId")!!
                val open = payments[reference]
                    ?: throw FirebaseFunctionsException("Payment not found", FirebaseFunctionsException.Code.NOT_FOUND, null)
                val status = when {
                    open.cancelled -> "CANCELLED"
                    now > open.expiresAt -> "EXPIRED"
                    else -> "PROCESSING"
                }
                json(mapOf("referenceId" to reference, "status" to status, "type" to "QRIS"))
            }
            "cancelPayment" -> {
                require(args, "referenceId")
                val reference = text(args, "referenceId")!!
                val open = payments[reference]
                    ?: throw FirebaseFunctionsException("Payment not found", FirebaseFunctionsException.Code.NOT_FOUND, null)
                open.cancelled = true
                json(mapOf("referenceId" to reference, "status" to "CANCELLED"))
            }
            "registerPayment" -> {
                require(args, "ownerUID", "bankNumber")
                json(mapOf("bankNumber" to text(args, "bankNumber"), "statusCode" to 200,
                    "message" to "The bank account is registered and waits for verification"))
            }
            "createPaymentSubscription" -> {
                require(args, "ownerUID", "id")
                val order = UUID.randomUUID().toString()
                val hours = (args["paymentExpired"] as? Number)?.toLong() ?: 1L
                subscriptions[order] = Open(now + TimeUnit.HOURS.toMillis(hours))
                json(mapOf("order_id" to order, "payment_url" to "https://billing.invalid/pay/$order"))
            }
            "checkStatusSubscription" -> {
                require(args, "subscriptionId")
                val open = subscriptions[text(args, "subscriptionId")!!]
                val status = when {
                    open == null -> "failure"
                    open.cancelled -> "cancel"
                    now > open.expiresAt -> "expire"
                    else -> "pending"
                }
                json(mapOf("paymentStatus" to status, "message" to if (open == null) "Subscription payment not found" else "Waiting for payment"))
            }
            "checkExpiredSubscription" -> {
                require(args, "ownerUid")
                json(mapOf("ownerUid" to text(args, "ownerUid"), "expired" to true, "message" to "No paid subscription"))
            }
            else -> throw FirebaseFunctionsException("Function not found: $name", FirebaseFunctionsException.Code.NOT_FOUND, null)
        }
    }
}
