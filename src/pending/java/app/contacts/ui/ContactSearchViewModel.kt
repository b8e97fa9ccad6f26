package app.contacts.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.receipt2.CombinedLiveData
import app.remote.FirestoreDataSource
import app.sync.SyncActionLambda

import com.pos.goe.data.model.base.Contact

class ContactSearchViewModel(
    val repository: FirestoreDataSource
) : ViewModel() {
    val queryInput: MutableLiveData<String> = MutableLiveData<String>()
    val typeInput: MutableLiveData<String> = MutableLiveData<String>()
    val contactInput: MutableLiveData<Contact> = MutableLiveData<Contact>()
    val combinedInput = CombinedLiveData<String, String, Contact>(queryInput, typeInput, contactInput)

    /**
     * Setting null marks each input as initialized, so loadContacts starts its mapping from null
     * rather than from nothing.
     */
    init {
        queryInput.setValue(null)
        typeInput.setValue(null)
        contactInput.setValue(null)
    }

    /**
     * A new query clears type and contact, so the combined value is (query, null, null).
     */
    fun search(query: String?) {
        queryInput.setValue(query)
        typeInput.setValue(null)
        contactInput.setValue(null)
        combinedInput.setValue(Triple(query, null, null))
    }

    /**
     * Each call builds a new LiveData; it follows queryInput until it has no active observers.
     */
    fun loadContacts(
        ownerUid: String,
        type: String?,
        contact: Contact?
    ): MediatorLiveData<Any> {
        val input = queryInput
        val result = SyncActionLambda(this, ownerUid, type, contact)
        // Maps the query: starts from the current value if one is set, then follows each update.
        val mapped = if (input.isInitialized) {
            MediatorLiveData<Any>(result.invoke(input.value))
        } else {
            MediatorLiveData<Any>()
        }
        // Every later query value is mapped again through the same lambda.
        mapped.addSource(input) { value -> mapped.setValue(result.invoke(value)) }
        return mapped
    }
}
