/*
 * Continues the bank submission flow after a storage upload finishes. It asks storageRef for its
 * download URL and passes that Uri to a BankSubmissionUpload built from the same fields, wrapped
 * in SuccessCallbackAdapter2 with 6. BankSubmissionUpload then writes and commits the Firestore
 * batch. If the URL lookup fails, ListenerFailureHandler kind 1 reports it through
 * listener.onError(exception, false).
 */
package app.sync

import app.hub.FirestoreHolder
import app.remote.IngredientQueryCallback as ViewModelProvider
import com.google.firebase.storage.StorageReference as f_2
import com.google.firebase.storage.UploadTask

internal class StorageUploadHandler(
    private val storageRef: f_2,
    private val firebase: FirestoreHolder,
    private val ownerUid: String,
    private val phone: String,
    private val ownerEmail: String,
    private val bankName: String,
    private val bankNumber: String,
    private val bankShortCode: String,
    private val paymentId: String,
    private val paymentName: String,
    private val paymentType: String,
    private val bankAccountName: String,
    private val categoryName: String,
    private val listener: ViewModelProvider,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // value must be an UploadTask.TaskSnapshot, or the cast throws before the URL is
        // requested.
        val taskSnapshot = value as UploadTask.TaskSnapshot
        // The URL comes from storageRef rather than from the snapshot, so storageRef must point at
        // the uploaded file.
        val task = storageRef.downloadUrl
        val callback = listener
        val upload = BankSubmissionUpload(
            firebase,
            ownerUid,
            phone,
            ownerEmail,
            bankName,
            bankNumber,
            bankShortCode,
            paymentId,
            paymentName,
            paymentType,
            bankAccountName,
            categoryName,
            callback,
        )
        // The same listener receives the later commit result, so one callback sees success or
        // failure of the whole chain.
        val result = task.addOnSuccessListener(SuccessCallbackAdapter2(upload, 6))
        // Both this failure and a failed batch commit use kind 1, so the listener cannot tell the
        // two apart by its second argument.
        result.addOnFailureListener(ListenerFailureHandler(listener, 1))
    }
}
