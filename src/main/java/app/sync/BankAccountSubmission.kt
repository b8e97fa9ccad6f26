/*
 * Adds two writes for one bank account submission to a batch the caller supplies, and commits
 * nothing itself. One write creates a new document under the owner's submission subcollection in
 * bankAccounts. The other updates the field named by the payment type on the owner's businesses
 * document. The caller must commit the batch, so both writes succeed or fail together.
 */
package app.sync

import com.google.firebase.firestore.WriteBatch as AdapterRegistry
import app.hub.FirestoreHolder
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date
import java.util.UUID

/**
 * Every value is stored exactly as passed, and imagePath is written under the key "image".
 */
internal class BankAccountSubmission(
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
    private val imagePath: String,
    private val bankAccountName: String,
    private val categoryName: String,
) {

    fun writeSubmission(registry: AdapterRegistry) {
        val bankAccounts = (firebase.extra as FirebaseFirestore).collection("bankAccounts")
        // The random id names the submission document and is also stored in its "submissionId"
        // field, so the document carries its own id.
        val submissionId = UUID.randomUUID().toString()
        val submission = bankAccounts.document(ownerUid)
            .collection("submission")
            .document(submissionId)
        // The business document shares its id, ownerUid, with the bankAccounts document that holds
        // the submission.
        val business = (firebase.extra as FirebaseFirestore).collection("businesses").document(ownerUid)
        val createdAt = Timestamp(Date())
        // set replaces any document at this path, but the id is a fresh UUID, so in practice it
        // creates a document whose status starts as "verifying".
        registry.set(
            submission,
            hashMapOf(
                Pair("phone", phone),
                Pair("ownerUID", ownerUid),
                Pair("ownerEmail", ownerEmail),
                Pair("bankName", bankName),
                Pair("bankNumber", bankNumber),
                Pair("bankShortCode", bankShortCode),
                Pair("paymentId", paymentId),
                Pair("paymentName", paymentName),
                Pair("paymentType", paymentType),
                Pair("image", imagePath),
                Pair("createdAt", createdAt),
                Pair("status", "verifying"),
                Pair("bankAccountName", bankAccountName),
                Pair("submissionId", submissionId),
            ),
        )
        // category nests the category name with the same paymentType that names the field being
        // updated.
        val category = hashMapOf(Pair("name", categoryName), Pair("type", paymentType))
        // This second timestamp is taken separately, so it can differ by a few milliseconds from
        // the submission's createdAt.
        val createdAtSecond = Timestamp(Date())
        // The payment method entry on the business is keyed by its payment type.
        registry.update(
            business,
            paymentType,
            hashMapOf(
                Pair("activationStatus", "verifying"),
                Pair("activationStatusNote", "Pengajuan Anda sedang diverifikasi"),
                Pair("activeAt", null),
                Pair("category", category),
                Pair("createdAt", createdAtSecond),
                Pair("deletedAt", null),
                Pair("enabledByGoePos", true),
                Pair("enabledByOwner", false),
                Pair("id", paymentId),
                Pair("name", paymentName),
            ),
        )
    }
}
