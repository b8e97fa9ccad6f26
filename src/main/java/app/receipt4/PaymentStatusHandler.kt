/*
 * Handles payment status results for the transaction detail screen. Only SuccessResult does
 * anything. It reformats the returned status, shows it in statusText, writes it into the
 * transaction's Firestore receipt document and shows a Snackbar.
 */
package app.receipt4

import app.remote.ErrorResult
import app.remote.FailureResult
import app.remote.LoadingResult
import app.remote.Result
import app.remote.SuccessResult
import app.ui.binding.TransactionDetailBinding
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.data.model.transaction.PaymentStatusResponse
import java.util.Locale

class PaymentStatusHandler(
    private val binding: TransactionDetailBinding,
    private val viewModel: ReceiptDetailFragment
) : Function1<Result, Unit> {

    override fun invoke(result: Result) {
        // Loading, error and failure results leave the screen and Firestore unchanged.
        when (result) {
            is LoadingResult -> { }
            is ErrorResult -> { }
            is FailureResult -> { }
            is SuccessResult -> {
                // The cast throws ClassCastException if the success data is not a
                // PaymentStatusResponse.
                val paymentStatusResponse = result.data as PaymentStatusResponse
                // First letter upper case, the rest lower case
                val newStatus = paymentStatusResponse.data?.status?.let { status ->
                    if (status.isNotEmpty()) {
                        // The first character uses the default locale and the rest uses
                        // Locale.ROOT, so "PENDING" becomes "Pending". An empty status stays
                        // empty. A null status or null data turns into the text "null" through
                        // toString.
                        status.substring(0, 1).uppercase(Locale.getDefault()) +
                            status.substring(1).lowercase(Locale.ROOT)
                    } else {
                        status
                    }
                }.toString()
                // The same string is written to both transaction.status and
                // transaction.payment.status of the receipts document named by the transaction id.
                // The Snackbar is shown at once, without waiting for that update to finish.
                binding.statusText.text = newStatus

                // 1. Update Firestore
                val transactionId = viewModel.transaction.id.toString()
                (viewModel.viewModel.repository.firebase.firestore as FirebaseFirestore)
                    .collection("receipts")
                    .document(transactionId)
                    .update(
                        mapOf(
                            "transaction.status" to newStatus,
                            "transaction.payment.status" to newStatus
                        ),
                    )
                // 2. Show feedback (Snackbar)
                Snackbar.make(viewModel.binding.root, 2131952407, Snackbar.LENGTH_LONG).show()
            }
        }
    }
}
