/*
 * Each gateway call launches on Dispatchers.IO in viewModelScope, so it is cancelled when the
 * ViewModel is cleared, and its result reaches the UI through postValue. checkout records the
 * owner uid and email that checkStatus and cancel send later, so those two depend on an earlier
 * checkout. checkout answers on loadingState, checkStatus answers on statusResult, and cancel
 * posts nothing.
 */
package app.payment

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.hub.FirestoreHolder
import app.remote.FirestoreDataSource
import app.remote.Result
import app.remote.SuccessResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.transaction.CheckoutPaymentResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the Firestore data source, and for an external (QRIS) payment the gateway calls: the
 * checkout, the status checks and the cancel, each posting its result.
 */
class PaymentViewModel(
    val repository: FirestoreDataSource,
) : ViewModel() {
    val firestoreHolder = FirestoreHolder(1)
    /**
     * Only a successful checkout sets this, and nothing here clears it. The activity reads it to
     * skip a second checkout and to ask before exiting.
     */
    var checkoutResponse: CheckoutPaymentResponse? = null
    val loadingState = MutableLiveData<Result>()
    val statusResult = MutableLiveData<Result>()
    private var ownerUid = ""
    private var ownerEmail = ""

    // The payment expires after "payment_timeout" minutes (Remote Config), 120 when unset.
    fun checkout(ownerUid: String, ownerEmail: String, userId: String, userName: String,
                 transaction: TransactionModel, paymentId: String, context: Context) {
        this.ownerUid = ownerUid
        this.ownerEmail = ownerEmail
        val timeout = FirebaseRemoteConfig.getInstance().getString("payment_timeout").toIntOrNull() ?: 120
        viewModelScope.launch(Dispatchers.IO) {
            val result = firestoreHolder.checkoutPayment(ownerUid, ownerEmail, userId, userName, transaction, paymentId, timeout) as Result
            // The response is stored before the result is posted, so a loadingState observer
            // already sees it.
            if (result is SuccessResult) checkoutResponse = result.data as CheckoutPaymentResponse
            loadingState.postValue(result)
        }
    }

    fun checkStatus(referenceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            statusResult.postValue(firestoreHolder.checkStatusPayment(ownerUid, ownerEmail, referenceId) as Result)
        }
    }

    fun cancel() {
        // Without a successful checkout there is nothing to cancel, and the call returns.
        val referenceId = checkoutResponse?.data?.referenceId ?: return
        viewModelScope.launch(Dispatchers.IO) {
            firestoreHolder.cancelPayment(referenceId, ownerUid, ownerEmail)
        }
    }
}
