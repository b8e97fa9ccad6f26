// Stand-in for RevenueCat's Purchases SDK (com.revenuecat.purchases:purchases is not served): a
// billing stand-in with only what the app calls. Nobody has an active entitlement, every purchase
// ends unpaid, and the offerings are empty unless a test sets them.
package com.revenuecat.purchases

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.UUID

class Purchases private constructor(val configuration: PurchasesConfiguration) {

    /** The signed-in app user, or an anonymous id before logIn and after logOut. */
    var appUserID: String = anonymousId()
        private set

    /** What getOfferingsWith hands back; empty until a test sets it. */
    var offerings: Offerings = Offerings(null, emptyMap())

    /** The subscriber attributes set so far. */
    val attributes = HashMap<String, String?>()

    val isAnonymous: Boolean
        get() = appUserID.startsWith(ANONYMOUS_PREFIX)

    fun setAttributes(attributes: Map<String, String?>) {
        this.attributes.putAll(attributes)
    }

    /**
     * Here logging out an anonymous user just makes a new anonymous id, where RevenueCat reports
     * LogOutWithAnonymousUserError.
     */
    fun logOut() {
        appUserID = anonymousId()
        attributes.clear()
    }

    internal fun logIn(newAppUserID: String): Boolean {
        val created = newAppUserID != appUserID && isAnonymous
        appUserID = newAppUserID
        return created
    }

    /** A customer with no entitlement at all. */
    internal fun customerInfo() = CustomerInfo(appUserID, EntitlementInfos(emptyMap()))

    companion object {
        private const val ANONYMOUS_PREFIX = "\$RCAnonymousID:"
        private var instance: Purchases? = null

        // Both are only stored: nothing here reads them, so they change no logging.
        var debugLogsEnabled: Boolean = false
        var logLevel: LogLevel = LogLevel.INFO

        /** Configures once; a later call keeps the configured instance. */
        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases {
            instance?.let {
                Log.w("Purchases", "Purchases is already configured; the first configuration stays.")
                return it
            }
            return Purchases(configuration).also { instance = it }
        }

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException(
                "Purchases has not been configured. Call Purchases.configure first."
            )

        private fun anonymousId() = ANONYMOUS_PREFIX + UUID.randomUUID().toString().replace("-", "")

        /** Results are delivered later on the main thread, as the SDK does. */
        internal fun post(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}

/**
 * Only INFO is here, while RevenueCat's LogLevel also has VERBOSE, DEBUG, WARN and ERROR.
 */
enum class LogLevel { INFO }

class PurchasesConfiguration private constructor(val context: android.content.Context, val apiKey: String) {
    class Builder(private val context: android.content.Context, private val apiKey: String) {
        fun build() = PurchasesConfiguration(context.applicationContext ?: context, apiKey)
    }
}

enum class PurchasesErrorCode(val description: String) {
    PaymentPendingError("The payment is pending."),
}

class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String? = null) {
    val message: String
        get() = code.description

    override fun toString() = "PurchasesError(code=$code, message='$message', underlyingErrorMessage=$underlyingErrorMessage)"
}
