// Stand-in for RevenueCat's store product models (see ../Purchases.kt).
package com.revenuecat.purchases.models

import com.android.billingclient.api.ProductDetails

interface StoreProduct {
    val id: String
    val title: String
    val description: String
    val price: Price
    val period: Period?
    val purchasingData: PurchasingData
}

interface PurchasingData {
    val productId: String
}

class Price(val formatted: String, val amountMicros: Long, val currencyCode: String)

class Period(val value: Int, val unit: Unit, val iso8601: String) {
    enum class Unit { DAY, WEEK, MONTH, YEAR, UNKNOWN }
}

/** A Play Store subscription product. */
class GoogleStoreProduct(
    val productDetails: ProductDetails,
    override val price: Price,
    override val period: Period?,
) : StoreProduct, PurchasingData {
    override val id: String get() = productDetails.productId
    override val productId: String get() = productDetails.productId
    override val title: String get() = productDetails.title
    override val description: String get() = productDetails.description
    /**
     * Here the product is its own purchasing data, where RevenueCat hands back a separate
     * GooglePurchasingData object.
     */
    override val purchasingData: PurchasingData get() = this
}

val StoreProduct.googleProduct: GoogleStoreProduct?
    get() = this as? GoogleStoreProduct

class StoreTransaction(val orderId: String?, val productIds: List<String>)
