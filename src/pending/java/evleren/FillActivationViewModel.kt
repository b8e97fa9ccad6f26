package evleren

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.hub.FirestoreHolder
import app.sync.QueryResultHandler
import com.pos.goe.data.model.transaction.PaymentMethodAdmin

/**
 * The activation of a digital payment method (PaymentMethodActivationActivity, FillEvleRenActivity):
 * the offered method (Firestore "payment-methods"/{id}) and, in [repository], Firestore with the
 * payment Cloud Functions.
 */
class FillActivationViewModel : ViewModel() {
    val repository = FirestoreHolder(1)

    /** The payment method [paymentId], kept up to date. */
    fun loadPayment(paymentId: String?): LiveData<PaymentMethodAdmin> {
        val result = MutableLiveData<PaymentMethodAdmin>()
        repository.firestore.collection("payment-methods").document(paymentId.orEmpty())
            .addSnapshotListener(QueryResultHandler(result, 4))
        return result
    }
}
