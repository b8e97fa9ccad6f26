/*
 * Turns the result of the bank account check into screen updates and, when the check passes,
 * starts the identity card upload. submitActivationResult reads everything it needs from the
 * FillEvleRenActivity host: binding, imageUri, user, bank, paymentAdmin, paymentId and viewModel.
 * Those fields must therefore be set before the check's result arrives. Every path except a
 * loading result or a started upload re-enables submitButton and hides progressBar, so the form
 * can be submitted again. Once the upload starts, the listeners on the upload task take over.
 * ActivationResultHandler only binds the four arguments so that the call can run later through
 * invoke.
 */
package evleren

import callback.ActivityCallback
import com.pos.goe.R
import com.pos.goe.data.model.transaction.BankAccountCheckResponse
import com.pos.goe.ui.settings.paymentmethod.activation.FillEvleRenActivity
import app.remote.ErrorResult
import app.remote.FailureResult
import app.remote.LoadingResult
import app.remote.Result
import app.remote.SuccessResult
import app.sync.ListenerFailureHandler
import app.sync.StorageUploadHandler
import app.sync.SuccessCallbackAdapter as SuccessListenerAdapter

/**
 * Handles the bank account check result; on success uploads the identity card photo to storage.
 */
internal suspend fun submitActivationResult(result: Result, host: FillEvleRenActivity, nameBank: String, bankNumber: String) {
    // LoadingResult changes nothing, so the disabled button and visible spinner set at submit stay
    // as they are until a final result arrives.
    when (result) {
        is LoadingResult -> {
        }
        is ErrorResult -> {
            host.binding.submitButton.isEnabled = true
            host.binding.progressBar.visibility = android.view.View.GONE
            com.bumptech.glide.d_2.h0(host, result.errorMessage.toString())
        }
        is FailureResult -> {
            host.binding.submitButton.isEnabled = true
            host.binding.progressBar.visibility = android.view.View.GONE
            com.bumptech.glide.d_2.h0(host, result.message.toString())
        }
        is SuccessResult -> {
            // The cast assumes a SuccessResult here always carries a BankAccountCheckResponse; any
            // other payload throws ClassCastException.
            val dataResponse = (result.data as BankAccountCheckResponse).data
            // A check passes only when its inner statusCode is exactly 200. A null data, a null
            // code or any other code, such as 404, falls to the last else branch.
            if (dataResponse != null && dataResponse.statusCode != null && dataResponse.statusCode == 200) {
                // imageUri is the cropped card photo stored by FillEvleRenCallback's crop branch.
                // Without it the user gets others_foto_kartu_identitas_belum and can submit again.
                val uri = host.imageUri
                if (uri != null) {
                    // With no connection submit is re-enabled and the spinner hidden so the user can retry.
                    if (app.coroutines.PermissionUtils.isNetworkAvailable(host)) {
                        // Nullable host fields are read once here. Each is turned into an empty
                        // string with orEmpty() when passed on, so a missing bank or payment admin
                        // reaches the upload handler as "" rather than null.
                        val viewModel = host.viewModel
                        val ownerUid = host.user.ownerUid
                        val accountEmail = host.user.ownerEmail
                        val bankName = host.bank?.name
                        // The account number stored with the upload comes from the check response,
                        // while the number typed into the form travels separately as bankNumber.
                        val bankAccountNumber = dataResponse.bankNumber
                        val bankCode = host.bank?.shortName
                        val paymentId = host.paymentId
                        val paymentAdminName = host.paymentAdmin?.name
                        val typePaymentAdmin = host.paymentAdmin?.category?.type
                        val paymentCategoryName = host.paymentAdmin?.category?.name

                        val taskCompletionHandler = ActivityCallback(host, 9)
                        val firestore = viewModel.dataSource
                        // The object path groups files under the owner's uid, and the millisecond
                        // timestamp keeps names apart, as in
                        // assets_users/<uid>/business/cardId_<millis>.jpg.
                        val fileReference = com.google.firebase.storage.FirebaseStorage.getInstance()
                            .getReference("assets_users/" + ownerUid + "/business/cardId_" + System.currentTimeMillis() + ".jpg")
                        // putFile starts the upload at once; Firebase task listeners added
                        // afterwards are still called when it finishes.
                        val uploadTask = fileReference.putFile(uri)

                        // StorageUploadHandler receives the storage reference, the data source,
                        // every form and payment value, and taskCompletionHandler. It runs through
                        // SuccessListenerAdapter only when the upload succeeds.
                        val uploadHandler = StorageUploadHandler(fileReference, firestore, ownerUid.orEmpty(), nameBank, accountEmail.orEmpty(), bankName.orEmpty(), bankAccountNumber.orEmpty(), bankCode.orEmpty(), paymentId, paymentAdminName.orEmpty(), typePaymentAdmin.orEmpty(), bankNumber, paymentCategoryName.orEmpty(), taskCompletionHandler)
                        val successListener = SuccessListenerAdapter(uploadHandler, 5)
                        uploadTask.addOnSuccessListener(successListener)

                        // The failure listener wraps the same taskCompletionHandler, so both
                        // outcomes end up with one ActivityCallback bound to the host.
                        val failureListener = ListenerFailureHandler(taskCompletionHandler, 0)
                        uploadTask.addOnFailureListener(failureListener)
                    } else {
                        host.binding.submitButton.isEnabled = true
                        host.binding.progressBar.visibility = android.view.View.GONE
                        com.bumptech.glide.d_2.f0(host, R.string.others_koneksi_error)
                    }
                } else {
                    host.binding.submitButton.isEnabled = true
                    host.binding.progressBar.visibility = android.view.View.GONE
                    com.bumptech.glide.d_2.f0(host, R.string.others_foto_kartu_identitas_belum)
                }
            } else {
                // Reached when the check returns no usable status or a status other than 200; the
                // message text comes from settings_email_kami_tidak_bisa through getString.
                host.binding.submitButton.isEnabled = true
                host.binding.progressBar.visibility = android.view.View.GONE
                com.bumptech.glide.d_2.h0(host, host.getString(R.string.settings_email_kami_tidak_bisa))
            }
        }
    }
}

/** EvleRenSaver's name for the step after the bank account check: submitActivationResult for the account's holder and number. */
internal class ActivationResultHandler(
    private val result: Result, private val host: FillEvleRenActivity, private val nameBank: String, private val bankNumber: String
) {
    /**
     * Suspends for as long as submitActivationResult does; the handler keeps no state beyond its
     * four constructor values.
     */
    suspend fun invoke() = submitActivationResult(result, host, nameBank, bankNumber)
}
