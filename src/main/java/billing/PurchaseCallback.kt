/*
 * The two ways a purchase flow reports back: success with no data, or an error with a message that
 * may be null plus whether the user cancelled.
 */
package billing

/** Told how a subscription purchase ended: stored (onPurchaseFinished) or refused by the store (onPurchaseError). */
interface PurchaseCallback {
    fun onPurchaseFinished()

    fun onPurchaseError(message: String?, userCancelled: Boolean)
}

/** The purchase callback under the name SubscriptionPurchaseHandler takes it by. */
typealias ClickListenerAdapter = PurchaseCallback
