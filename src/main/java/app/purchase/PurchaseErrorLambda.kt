/*
 * Passes a failed purchase's message and its cancelled flag to the callback. When there is no
 * callback, the error is dropped.
 */
package app.purchase

import billing.PurchaseCallback
import com.revenuecat.purchases.PurchasesError

/** A purchase the store did not complete (kind 7: a subscription plan): tells [callback]. */
class PurchaseErrorLambda(val callback: PurchaseCallback?, val kind: Int) : (PurchasesError, Boolean) -> Unit {
    override fun invoke(error: PurchasesError, userCancelled: Boolean) {
        callback?.onPurchaseError(error.message, userCancelled)
    }
}
