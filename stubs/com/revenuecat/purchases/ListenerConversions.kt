// Stand-in for RevenueCat's Kotlin callback helpers (see Purchases.kt).
package com.revenuecat.purchases

import com.revenuecat.purchases.models.StoreTransaction

/** Signs in appUserID; the customer it hands back has no entitlement. */
fun Purchases.logInWith(
    appUserID: String,
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (CustomerInfo, Boolean) -> Unit,
) {
    // Unlike RevenueCat, neither this nor getOfferingsWith ever calls onError or contacts a
    // backend.
    val created = logIn(appUserID)
    val info = customerInfo()
    Purchases.post { onSuccess(info, created) }
}

fun Purchases.getOfferingsWith(
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (Offerings) -> Unit,
) {
    val current = offerings
    Purchases.post { onSuccess(current) }
}

/** No payment goes through here: the purchase ends unpaid, as an error the user did not cancel. */
fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (PurchasesError, Boolean) -> Unit = { _, _ -> },
    onSuccess: (StoreTransaction?, CustomerInfo) -> Unit,
) {
    Purchases.post { onError(PurchasesError(PurchasesErrorCode.PaymentPendingError), false) }
}
