/*
 * Runs with the Uri of an uploaded image and stores that URL as the image path of a new
 * BankAccountSubmission. It writes the submission into a fresh Firestore batch and commits it.
 * Success goes to SuccessCallbackAdapter2 wrapping ResultLambda(listener, 2). Failure goes to
 * ListenerFailureHandler kind 1, which calls listener.onError(exception, false).
 */
package app.sync

import android.net.Uri
import app.hub.FirestoreHolder
import app.remote.IngredientQueryCallback as ViewModelProvider
import com.google.firebase.firestore.FirebaseFirestore

internal class BankSubmissionUpload(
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
        // value must be a Uri, or the cast throws ClassCastException before anything is written.
        val photoUrl = (value as Uri).toString()
        val submission = BankAccountSubmission(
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
            photoUrl,
            bankAccountName,
            categoryName,
        )
        // A new batch is made on each call, so repeated invocations never share writes.
        val registry = (firebase.extra as FirebaseFirestore).batch()
        submission.writeSubmission(registry)
        // A failed write reaches the listener as an error, as a failed upload does.
        registry.commit().addOnSuccessListener(
            SuccessCallbackAdapter2(ResultLambda(listener, 2), 7),
        ).addOnFailureListener(ListenerFailureHandler(listener, 1))
    }
}
