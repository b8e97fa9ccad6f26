/*
 * Records a completed store purchase for one business in Firestore, and is invoked as a
 * two-argument function with the store transaction and the customer's info. When there is a
 * transaction, an order id and an active entitlement for the first purchased product, it looks up
 * that product's limits, builds a SubscriptionModel and writes three documents in one batch: the
 * month's usage entry, the subscription keyed by order id, and the business's current
 * subscriptionId. An exception thrown before the commit is caught and printed, and nothing is
 * written. Whatever happened, an analytics event is logged and the callback is told the purchase
 * finished.
 */
package billing

import app.analytics.FirebaseAnalyticsHolder
import app.sync.FirestoreRepository
import com.google.firebase.firestore.SetOptions
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.config.SubscriptionLimit
import com.pos.goe.data.model.transaction.DateCreated
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.models.googleProduct
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Lambda

/**
 * Stores a finished subscription purchase for the business in one Firestore batch
 * and then notifies the callback.
 */
class SubscriptionPurchaseHandler(
    val callback: ClickListenerAdapter?,
    val dataSource: FirestoreRepository,
    val businessId: String,
    val storeProduct: StoreProduct,
    val subscriptionLimit: SubscriptionLimit?

    ) : Lambda<Unit>(2), (StoreTransaction?, CustomerInfo) -> Unit {
    /**
     * A missing transaction or order id skips all writes, but control still reaches the analytics
     * event and the callback at the end.
     */
    override operator fun invoke(transaction: StoreTransaction?, customerInfo: CustomerInfo) {
        if (transaction != null) {
            val firestore = dataSource.firestore
            val orderId = transaction.orderId

            if (orderId != null) {
                try {
                    val batch = firestore.batch()
                    // Three formatters split the current time into a two-digit day, a two-digit
                    // month and a four-digit year, using the default time zone.
                    val dateFormatter =
                        SimpleDateFormat("dd", Locale.getDefault())
                    val monthYear1 =
                        SimpleDateFormat("MM", Locale.getDefault())
                    val monthYear2 =
                        SimpleDateFormat("yyyy", Locale.getDefault())
                    val date = Date()

                    val date1 = dateFormatter.format(date)
                    val month1 = monthYear1.format(date)
                    val year1 = monthYear2.format(date)

                    val dateCreated = DateCreated(
                        date1,
                        month1,
                        year1
                    )

                    // The monthly document key is the four-digit year, a hyphen and the two-digit
                    // month, so the keys sort in calendar order as plain strings.
                    val docId = dateCreated.year + "-" + dateCreated.month
                    val businessRef = firestore.collection("businesses").document(businessId)
                    val monthUsageRef = businessRef.collection("monthly-use").document(docId)
                    val subscriptionRef = businessRef.collection("subscriptions").document(orderId)

                    // This map is merged into the month's usage document; the merge touches only
                    // these three fields and keeps any others already there.
                    val initialSub = hashMapOf(
                        "id" to docId,
                        "date" to docId,
                        "subscriptionTransactions" to 0
                    )

                    // Only the first product id is matched; an empty list throws here, and the
                    // exception is handled by the catch.
                    val productId = transaction.productIds[0]

                    // Active entitlement whose product is the purchased one
                    val subscriptionCheck: Map.Entry<String, EntitlementInfo>? = customerInfo
                        .entitlements.active.entries.firstOrNull { it.value.productIdentifier == productId }

                    // Without a matching active entitlement, no batch is built or committed.
                    if(subscriptionCheck != null) {
                        // Product, staff and transaction limits of each plan
                        val pair1 = Triple(
                            subscriptionLimit?.productBasic!!,
                            subscriptionLimit.staffBasic,
                            subscriptionLimit.transactionBasic
                        )
                        val pair2 = Triple(
                            subscriptionLimit.productBasicTahunan,
                            subscriptionLimit.staffBasicTahunan,
                            subscriptionLimit.transactionBasicTahunan
                        )
                        val pair3 = Triple(
                            subscriptionLimit.productStandard,
                            subscriptionLimit.staffStandard,
                            subscriptionLimit.transactionStandard
                        )
                        val pair4 = Triple(
                            subscriptionLimit.productStandardTahunan,
                            subscriptionLimit.staffStandardTahunan,
                            subscriptionLimit.transactionStandardTahunan
                        )
                        val pair5 = Triple(
                            subscriptionLimit.productPremium,
                            subscriptionLimit.staffPremium,
                            subscriptionLimit.transactionPremium
                        )
                        val pair6 = Triple(
                            subscriptionLimit.productPremiumTahunan,
                            subscriptionLimit.staffPremiumTahunan,
                            subscriptionLimit.transactionPremiumTahunan
                        )

                        // Keys are store product identifiers; for example, goepos_1y_standard
                        // selects pair4, which holds its product, staff and transaction limits. An
                        // identifier missing from this map throws below and is handled by the
                        // catch.
                        val pricingTierMap = mapOf(
                            "goepos_1m_basic" to pair1,
                            "goepos_1y_basic" to pair2,
                            "goepos_1m_standard" to pair3,
                            "goepos_1y_standard" to pair4,
                            "goepos_1m_premium" to pair5,
                            "goepos_1y_premium" to pair6
                        )

                        // Limits of the entitled product
                        val productLimit = pricingTierMap[subscriptionCheck.value.productIdentifier]
                            ?: throw IllegalArgumentException("Invalid SKU")

                        val product = productLimit.first
                        val staff = productLimit.second
                        val transaction = productLimit.third

                        // The start and end dates are millisecond timestamps taken from the
                        // entitlement's original purchase and its expiration; the period unit
                        // comes from the store product.
                        val subscriptionData = SubscriptionModel(
                            id = orderId,
                            subscriptionId = subscriptionCheck.value.productIdentifier,
                            googlePlayId = storeProduct.googleProduct?.productDetails?.productId,
                            name = subscriptionCheck.value.identifier,
                            subPeriod = storeProduct.period?.unit?.name,
                            price = transaction,
                            product = product,
                            staff = staff,
                            startDate = subscriptionCheck?.value?.originalPurchaseDate?.time,
                            endDate = subscriptionCheck?.value?.expirationDate?.time,
                            status = "Active",
                            verification = "Good"
                        )

                        // The three writes commit together or not at all; update requires the
                        // business document to exist, so a missing one fails the whole batch.
                        batch.set(monthUsageRef, initialSub, SetOptions.merge())
                        batch.set(subscriptionRef, subscriptionData, SetOptions.merge())
                        batch.update(businessRef, mapOf("subscriptionId" to orderId))
                        // commit returns a Task at once, so the analytics event and the callback
                        // below can run before the writes reach the server.
                        batch.commit().addOnSuccessListener {
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // This line is reached on every path, including after a caught exception.
        FirebaseAnalyticsHolder.getAnalytics().logEvent("berhasil_beli")
        callback?.onPurchaseFinished()
    }
}
