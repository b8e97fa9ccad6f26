package app.adapter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.SubscriptionModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import app.receipt2.CombinedLiveData
import app.remote.FirestoreDataSource

class BusinessProfileViewModel(val repository: FirestoreDataSource) : ViewModel() {

    // LiveData to trigger business loading
    val ownerUidLiveData = MutableLiveData<String>()

    // Business loaded based on ownerUid
    private val businessLiveData = ownerUidLiveData.switchMap {
            repository.getBusiness(it)
        }

    // Subscription loaded based on the business subscriptionId
    private val subscriptionLiveData = businessLiveData.switchMap {
            // Reads ownerUid and subscriptionId from the current business value. A null business
            // yields the text "null" for both ids.
            repository.getSubscription(businessLiveData.value?.ownerUid.toString(), businessLiveData.value?.subscriptionId.toString())
        }

    // Combine business and subscription
    val mergedLiveData = CombinedLiveData(businessLiveData, subscriptionLiveData) as LiveData<Pair<BusinessModel?, SubscriptionModel?>>

    /**
     * If no uid has been set yet, this queries with the text "null".
     */
    fun getBusiness() = repository.getBusiness(ownerUidLiveData.value.toString())

    fun setOwnerUid(ownerUid: String) {
        // Skips a repeat of the same uid so the switchMap chain does not reload business and
        // subscription when the view is recreated.
        if (ownerUid == ownerUidLiveData.value) return
        ownerUidLiveData.value = ownerUid
    }

    /** The business of the uid set last (getBusiness), read as a property. */
    @get:JvmName("businessLiveData")
    val business get() = getBusiness()

    /**
     * The business of the uid set last as a Result (ReceiptPromoSettingActivity): a
     * failure while there is none.
     */
    fun loadBusinessProfile(): LiveData<Result<BusinessModel>> = androidx.lifecycle.Transformations.map(businessLiveData) { business ->
        if (business != null) Result.success(business) else Result.failure(NoSuchElementException("No business"))
    }
}
