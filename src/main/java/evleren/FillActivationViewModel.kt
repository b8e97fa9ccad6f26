/*
 * Serves the activation screens. loadPayment starts a Firestore listener and stores each method it
 * delivers in payment. activateStatusRequest uploads the identity picture and, only after the
 * upload succeeds, hands the upload snapshot to StorageUploadHandler together with the bank and
 * method details.
 */
package evleren

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.hub.FirestoreHolder
import app.remote.IngredientQueryCallback
import app.sync.QueryResultHandler
import app.sync.StorageUploadHandler
import com.google.firebase.storage.FirebaseStorage
import com.pos.goe.data.model.base.BankModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.transaction.PaymentMethodAdmin

/**
 * The activation of a digital payment method (PaymentMethodActivationActivity, FillEvleRenActivity):
 * the offered method (Firestore "payment-methods"/{id}) and, in [repository], Firestore with the
 * payment Cloud Functions.
 */
class FillActivationViewModel : ViewModel() {
    val repository = FirestoreHolder(1)

    /** The same holder under the name the submission's upload reads (evleren.submitActivationResult). */
    val dataSource get() = repository

    /** The payment method loaded last (loadPayment). */
    private var payment: PaymentMethodAdmin? = null

    /** The payment method [paymentId], kept up to date. */
    fun loadPayment(paymentId: String?): LiveData<PaymentMethodAdmin> {
        val result = MutableLiveData<PaymentMethodAdmin>()
        repository.firestore.collection("payment-methods").document(paymentId.orEmpty())
            .addSnapshotListener(QueryResultHandler(result, 4))
        // observeForever keeps payment current even when no screen is observing.
        // activateStatusRequest reads payment, so before the first delivery the method name,
        // category type and category name are sent empty.
        result.observeForever { payment = it }
        return result
    }

    /**
     * Sends the owner's request to activate payment method [paymentId] (FillEvleRenActivity's
     * submit): the identity card picture goes to Storage (assets_users/{owner}/business/cardId_{time}.jpg),
     * then the submission is written for verification (bankAccounts/{owner}/submission and the
     * business's method marked "verifying"), as app.sync.StorageUploadHandler does it.
     */
    fun activateStatusRequest(paymentId: String, user: UserModel, bank: BankModel?, identityFile: Uri) {
        // A null ownerUid becomes the text "null", both in the storage path and in the submission.
        val ownerUid = user.ownerUid.toString()
        val method = payment
        // The current time in the file name gives each upload its own object, so a new upload does
        // not overwrite the last picture.
        val reference = FirebaseStorage.getInstance().reference
            .child("assets_users/$ownerUid/business/cardId_${System.currentTimeMillis()}.jpg")
        val submitted = StorageUploadHandler(
            reference, repository, ownerUid, "", user.ownerEmail.orEmpty(), bank?.name.orEmpty(), "",
            bank?.shortName.orEmpty(), paymentId, method?.name.orEmpty(), method?.category?.type.orEmpty(), "",
            method?.category?.name.orEmpty(),
            object : IngredientQueryCallback {
                override fun onError(error: Exception?, result: Any?) {}
            }
        )
        // Only a successful upload leads to the submission, and the callback given to
        // StorageUploadHandler does nothing with what it reports.
        reference.putFile(identityFile).addOnSuccessListener { submitted(it) }
    }
}
