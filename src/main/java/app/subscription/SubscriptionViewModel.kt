/*
 * Loads a business and its subscription for an owner uid, and runs store purchases and the hourly
 * expiry check. setOwnerUid feeds a chain of switchMaps: the uid loads the business, each business
 * value loads its subscription, and subscriptionResult exposes both together. purchase needs
 * setOwnerUid to have run first, because it reads the uid with a non-null assertion.
 */
package app.subscription

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import app.hub.FirestoreHolder
import app.purchase.PurchaseErrorLambda
import app.receipt2.CombinedLiveData
import app.remote.FirestoreDataSource
import billing.PurchaseCallback
import billing.SubscriptionPurchaseHandler
import com.pos.goe.data.model.config.SubscriptionLimit
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.models.GoogleReplacementMode
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.purchaseWith
import kotlinx.coroutines.Job

class SubscriptionViewModel(private val repository: FirestoreDataSource) : ViewModel() {
    var job: Job? = null
    private val ownerUidData = MutableLiveData<String>()
    /**
     * switchMap drops the previous query when the uid changes, so only the latest owner's business
     * is followed.
     */
    private val businessResult = ownerUidData.switchMap {
        repository.getBusiness(it)
    }
    private val subscriptionLookup = businessResult.switchMap {
        // Same value as the lambda's argument; a null business or field becomes the text "null"
        // through toString.
        val business = businessResult.value
        repository.getSubscription(
            business?.ownerUid.toString(), business?.subscriptionId.toString()
        )
    }
    val subscriptionResult = CombinedLiveData(businessResult, subscriptionLookup) as androidx.lifecycle.LiveData<Pair<com.pos.goe.data.model.base.BusinessModel?, com.pos.goe.data.model.base.SubscriptionModel?>>
    private val _purchaseStatus = MutableLiveData<SubscriptionLimit?>()
    val purchaseStatus = _purchaseStatus


    val jobScope = FirestoreHolder(1)
    fun setOwnerUid(ownerUid: String) {
        // Skipping an unchanged uid keeps the switchMaps from reloading; LiveData.value must be
        // set on the main thread.
        if (ownerUid == ownerUidData.value) return
        ownerUidData.value = ownerUid

    }

    fun purchase(
        activity: Activity,
        newProduct: StoreProduct,
        oldProductId: String?,
        purchaseCallback: PurchaseCallback?
    ) {
        // A snapshot of the current limit, handed to SubscriptionPurchaseHandler together with the
        // uid and the product.
        val limit = _purchaseStatus.value
        val ownerUid = ownerUidData.value!!
        val revenueCatRepository = repository.firebase

        val purchaseParamsBuilder = PurchaseParams.Builder(activity, newProduct)
        // A real previous plan is replaced at full price; a null id or the free plan id makes a
        // plain new purchase.
        if (oldProductId != null && oldProductId != "goepos_free") {
            purchaseParamsBuilder.oldProductId(oldProductId).googleReplacementMode(
                GoogleReplacementMode.CHARGE_FULL_PRICE
            )
        }

        val params = purchaseParamsBuilder.build()

        Purchases.sharedInstance.purchaseWith(
            params, PurchaseErrorLambda(purchaseCallback, 7), SubscriptionPurchaseHandler(
                purchaseCallback, revenueCatRepository, ownerUid, newProduct, limit
            )

        )
    }

    /** The running hourly subscription check (DashboardActivity), the same job as [job]. */
    var checkJob: Job?
        get() = job
        set(value) { job = value }

    /**
     * The hourly subscription check: asks the server to expire the business's subscription when
     * its time is over (Cloud Function checkExpiredSubscription), then notes when it last ran.
     */
    suspend fun checkSubscription(ownerUid: String, session: app.receipt2.PreferencesManager) {
        // The timestamp is written only after the check returns, so a check that throws leaves the
        // last time unchanged.
        jobScope.checkExpiredSubscription(ownerUid)
        session.sharedPreferences.edit()
            .putLong("preferred_last_time_check_subscription", System.currentTimeMillis()).apply()
    }
}
