// Stand-in for RevenueCat's customer, entitlement and offering types (see Purchases.kt).
package com.revenuecat.purchases

import com.revenuecat.purchases.models.StoreProduct

class CustomerInfo(val originalAppUserId: String, val entitlements: EntitlementInfos)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo>
        get() = all.filterValues { it.isActive }
}

class EntitlementInfo(
    val identifier: String,
    val isActive: Boolean,
    val productIdentifier: String,
    val originalPurchaseDate: java.util.Date = java.util.Date(0),
    val expirationDate: java.util.Date? = null,
)

class Offerings(val current: Offering?, val all: Map<String, Offering>) {
    operator fun get(identifier: String): Offering? = all[identifier]
}

class Offering(val identifier: String, val availablePackages: List<Package>)

class Package(val identifier: String, val product: StoreProduct)

/**
 * Only CHARGE_FULL_PRICE is here, while RevenueCat's enum also has other modes such as
 * WITH_TIME_PRORATION and DEFERRED.
 */
enum class GoogleReplacementMode { CHARGE_FULL_PRICE }

class PurchaseParams private constructor(
    val activity: android.app.Activity,
    val storeProduct: StoreProduct,
    val oldProductId: String?,
    val googleReplacementMode: GoogleReplacementMode?,
) {
    class Builder(private val activity: android.app.Activity, private val storeProduct: StoreProduct) {
        private var oldProductId: String? = null
        private var googleReplacementMode: GoogleReplacementMode? = null

        fun oldProductId(oldProductId: String) = apply { this.oldProductId = oldProductId }

        fun googleReplacementMode(mode: GoogleReplacementMode) = apply { googleReplacementMode = mode }

        fun build() = PurchaseParams(activity, storeProduct, oldProductId, googleReplacementMode)
    }
}
