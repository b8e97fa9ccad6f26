/*
 * A one-argument callable used as the callback for several asynchronous results. Kinds 0–2 set an
 * updated-at field for credit, refund or transaction and save the last update time. Kind 3
 * rebuilds two lists and posts them. Kinds 4 and 5 request the download URL after an upload, and
 * kind 6 saves a promo receipt with an image URI. Any other kind runs a contact search. A stored
 * value of the wrong type throws ClassCastException only when the callable is invoked.
 */
package app.sync

import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.contacts.ui.ContactSearchViewModel as ContactViewModel
import app.remote.IngredientQueryCallback as LoadCallback
import app.goe.ui.TaggedHandler
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.pos.goe.data.model.base.Contact
import com.pos.goe.data.model.base.CreditModel
import com.pos.goe.data.model.base.PromoReceiptModel
import com.pos.goe.data.model.base.RefundModel
import com.pos.goe.data.model.base.TransactionModel

/**
 * Callbacks for sync results, image uploads and contact search, merged into one class; [kind] picks the branch.
 */
class SyncActionLambda private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val target: Any?,
    private val detail: Any?,
    private val label: Any?
) : (Any?) -> Any? {

    /**
     * This constructor stores the repository as owner, and the next one stores its values in
     * order; both take kind from the caller. The contact constructor always uses kind 7, which
     * reaches the else branch.
     */
    constructor(target: Any?, repository: FirestoreRepository, label: String, detail: Any?, kind: Int) :
        this(kind, repository, target, detail, label)

    constructor(owner: Any?, target: Any?, detail: Any?, label: Any?, kind: Int) :
        this(kind, owner, target, detail, label)

    constructor(viewModel: ContactViewModel, ownerUid: String, filter: String?, contact: Contact?) :
        this(7, viewModel, filter, contact, ownerUid)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val result = input as Void?
                val ownerUid = (target as CreditModel).ownerUid.toString()
                (owner as FirestoreRepository).setUpdatedAtField(ownerUid, "credit", detail as DocumentReference, label as String)
                TaggedHandler.myPrefs.saveLastUpdateTime()
                val text = "sukses sync kredit $result"
                Log.d("mylogg", "mylogg $text")
                Unit
            }
            1 -> {
                input as Void?
                val ownerUid = (target as RefundModel).ownerUid.toString()
                (owner as FirestoreRepository).setUpdatedAtField(ownerUid, "refund", detail as DocumentReference, label as String)
                TaggedHandler.myPrefs.saveLastUpdateTime()
                Log.d("mylogg", "mylogg sukses refund bos")
                Unit
            }
            2 -> {
                val result = input as Void?
                val ownerUid = (target as TransactionModel).ownerUid.toString()
                (owner as FirestoreRepository).setUpdatedAtField(ownerUid, "transaction", detail as DocumentReference, label as String)
                TaggedHandler.myPrefs.saveLastUpdateTime()
                val text = "sukses sync transaksi $result"
                Log.d("mylogg", "mylogg $text")
                Unit
            }
            // Clearing both lists first stops entries from an earlier call from repeating. For
            // example, detail [a, b] and input [c] leave usulan as [c] and notUsulan as [a, b, c],
            // and that notUsulan list is posted.
            3 -> {
                val items = input as ArrayList<Any?>
                val notUsulan = owner as ArrayList<Any?>
                notUsulan.clear()
                val usulan = target as ArrayList<Any?>
                usulan.clear()
                usulan.addAll(items)
                notUsulan.addAll(detail as ArrayList<Any?>)
                notUsulan.addAll(usulan)
                (label as MutableLiveData<Any?>).postValue(notUsulan)
                Unit
            }
            4 -> {
                // The download URL is requested from the stored reference. On success, it passes
                // through SuccessCallbackAdapter to an ActionHandler built from the repository,
                // label and LiveData.
                input as UploadTask.TaskSnapshot
                val task = (target as StorageReference).downloadUrl
                val liveData = detail as MutableLiveData<*>
                task.addOnSuccessListener(
                    SuccessCallbackAdapter(ActionHandler(owner as FirestoreRepository, label as String, liveData, 1), 9)
                )
                Unit
            }
            5 -> {
                input as UploadTask.TaskSnapshot
                val task = (target as StorageReference).downloadUrl
                val callback = detail as LoadCallback
                task.addOnSuccessListener(
                    SuccessCallbackAdapter(DisplayImageUpdater(owner as FirestoreRepository, label as String, callback, 0), 11)
                ).addOnFailureListener(ListenerFailureHandler(callback, 14))
                Unit
            }
            6 -> {
                val name = (input as Uri).toString()
                val promoReceipt = target as PromoReceiptModel
                // The URI's string form replaces the receipt's image before the save, so the saved
                // receipt carries the new link.
                promoReceipt.image = name
                (owner as FirestoreRepository).savePromoReceipt(label as String, promoReceipt, detail as LoadCallback)
                Unit
            }
            else -> {
                // The paging flow from getContacts is cached in the view model's scope, so
                // collectors share one load that lives as long as that scope.
                val query = input as String?
                val viewModel = owner as ContactViewModel
                val contacts = viewModel.repository.getContacts(label as String, target as String?, query, detail as Contact?)
                contacts.cachedIn(viewModel.viewModelScope)
            }
        }
    }
}
