/*
 * Holds the query, type and contact inputs as separate LiveData, plus a CombinedLiveData over all
 * three. search sets a new query and clears the other two inputs, and loadContacts turns each
 * query value into a paged receipt flow. The remaining members are other names for these.
 */
package app.contacts.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

import app.receipt2.CombinedLiveData
import app.remote.FirestoreDataSource
import app.sync.SyncActionLambda

import com.pos.goe.data.model.base.Contact
import com.pos.goe.data.model.base.ReceiptModel

class ContactSearchViewModel(
    val repository: FirestoreDataSource
) : ViewModel() {
    val queryInput: MutableLiveData<String> = MutableLiveData<String>()
    val typeInput: MutableLiveData<String> = MutableLiveData<String>()
    val contactInput: MutableLiveData<Contact> = MutableLiveData<Contact>()
    val combinedInput = CombinedLiveData(queryInput, typeInput, contactInput)

    init {
        // Setting null gives each input a value, so observers get an initial null dispatch instead
        // of waiting for the first real input.
        queryInput.setValue(null)
        typeInput.setValue(null)
        contactInput.setValue(null)
    }

    fun search(query: String?) {
        queryInput.setValue(query)
        typeInput.setValue(null)
        contactInput.setValue(null)
        combinedInput.setValue(Triple(query, null, null))
    }

    fun loadContacts(
        ownerUid: String,
        type: String?,
        contact: Contact?
    ): MediatorLiveData<Flow<PagingData<ReceiptModel>>> {
        // ownerUid, type and contact are fixed when the lambda is built, and only query changes
        // rerun it. For example, search("ann") invokes it with "ann", while later typeInput
        // changes are ignored.
        val input = queryInput
        val result = SyncActionLambda(this, ownerUid, type, contact)
        // Maps the query: the source delivers its current value once observed, then each update.
        val mapped = MediatorLiveData<Flow<PagingData<ReceiptModel>>>()
        // Each query value is mapped through the same lambda.
        mapped.addSource(input) { value -> mapped.setValue(result.invoke(value) as Flow<PagingData<ReceiptModel>>) }
        return mapped
    }

    // The names the customer history screen and the receipt list pages use.
    val counter get() = queryInput
    val lastUpdated get() = typeInput
    val totalOrders get() = contactInput

    fun setSearchQuery(query: String?) = search(query)

    /**
     * Each call builds a fresh MediatorLiveData, so callers never share one result.
     */
    fun loadReceipts(ownerUid: String, type: String?, contact: Contact?) = loadContacts(ownerUid, type, contact)

    fun getReports(ownerUid: String, type: String?, contact: Contact?) = loadContacts(ownerUid, type, contact)
}
