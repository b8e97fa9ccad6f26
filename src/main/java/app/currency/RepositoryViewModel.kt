/*
 * Reads and writes an owner's service charges in Firestore under
 * `businesses/{ownerUid}/servicecharge`, and every method builds that path through
 * `serviceCharges`. The live list comes back as `LiveData` fed by a snapshot listener. Adding
 * reports progress through callbacks, while updating and deleting return `LiveData` that starts at
 * loading and moves to success or failure when the Firestore task ends.
 */
package app.currency

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.remote.FirestoreDataSource
import app.settings.servicecharge.RequestState
import com.pos.goe.data.model.base.ServiceChargeModel

class RepositoryViewModel(val repository: FirestoreDataSource) : ViewModel() {

    /** The owner's service charges (businesses/{ownerUid}/servicecharge), kept up to date. */
    fun getSnapshotListenerFun(ownerUid: String): LiveData<List<ServiceChargeModel>> {
        val result = MutableLiveData<List<ServiceChargeModel>>()
        serviceCharges(ownerUid).addSnapshotListener { snapshot, error ->
            if (error == null && snapshot != null) {
                result.postValue(snapshot.documents.mapNotNull { it.toObject(ServiceChargeModel::class.java) })
            }
        }
        return result
    }

    /** Saves a new service charge of [ownerUid] under a new id. */
    fun addServiceCharge(
        ownerUid: String,
        serviceCharge: ServiceChargeModel,
        onLoading: (Boolean) -> Unit,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
    ) {
        // `document()` with no path makes a new auto-id reference locally, so the id is known
        // before anything is written.
        val document = serviceCharges(ownerUid).document()
        // The stored model carries its own document id and owner, whatever the caller put in those
        // fields.
        val model = serviceCharge.copy(id = document.id, ownerUid = ownerUid)
        // Loading is switched on before the write and switched off in both the success and failure
        // listeners, always before the matching result callback.
        onLoading(true)
        document.set(model)
            .addOnSuccessListener { onLoading(false); onSuccess() }
            .addOnFailureListener { onLoading(false); onError(it.message.orEmpty()) }
    }

    /** Changes the name, value and type of a service charge. */
    fun updateServiceChargeFun(userId: String, id: String?, name: String, value: Double?, type: String): LiveData<RequestState> {
        val state = MutableLiveData(RequestState.loading())
        // `value` is stored as a Float, and a null value writes a null field; only these three
        // fields change.
        serviceCharges(userId).document(id.toString())
            .update(mapOf("name" to name, "value" to value?.toFloat(), "type" to type))
            .addOnSuccessListener { state.postValue(RequestState.success()) }
            .addOnFailureListener { state.postValue(RequestState.failure(it.message)) }
        return state
    }

    /** Deletes a service charge. */
    fun deleteServiceChargeFun(ownerUid: String, servicechargeId: String?): LiveData<RequestState> {
        val state = MutableLiveData(RequestState.loading())
        serviceCharges(ownerUid).document(servicechargeId.toString()).delete()
            .addOnSuccessListener { state.postValue(RequestState.success()) }
            .addOnFailureListener { state.postValue(RequestState.failure(it.message)) }
        return state
    }

    private fun serviceCharges(ownerUid: String) =
        repository.firebase.firestore.collection("businesses").document(ownerUid).collection("servicecharge")
}
