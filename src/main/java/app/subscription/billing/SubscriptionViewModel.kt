/*
 * Runs the subscription checkout and payment-status requests on the IO dispatcher and publishes
 * their answers as LiveData. Both startSubscription overloads clear checkoutResponse, post
 * LoadingResult(true), cancel their own previous job and deliver the outcome through loadingState.
 * checkStatus delivers its answer through resultState. It uses the uid and email stored by the
 * plan overload, so that overload should run before any status check.
 */
package app.subscription.billing

import android.content.Context
import app.hub.FirestoreHolder as FirestoreHelper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.LoadingResult
import app.remote.Result
import com.pos.goe.data.model.transaction.CheckoutSubscriptionResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscriptionViewModel : ViewModel() {
    /**
     * One repository instance serves both checkout paths and the status check.
     */
    val repository = FirestoreHelper(1)
    /**
     * Receives LoadingResult(true) when a checkout starts, then the checkout's result, or
     * LoadingResult(false) if the coroutine throws.
     */
    val loadingState = MutableLiveData<Result>()
    /**
     * Written by checkStatus and by checkoutCoroutine.
     */
    val resultState = MutableLiveData<Result>()

    private var purchaseJob: Job ?= null
    var checkoutJob: Job ?= null
    var checkoutResponse: CheckoutSubscriptionResponse ?= null

    fun startSubscription(context: Context,orderId: String?, planId: String?,productId: String, productName: String, amount: Float, quantity: Int,durationMonths: Int, trialDays: Int){
        checkoutResponse = null
        loadingState.value = LoadingResult(true)
        purchaseJob?.cancel()
        // The handler runs off the main thread, so it uses postValue rather than assigning value.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            loadingState.postValue(LoadingResult(false))
        }
        purchaseJob = viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            viewModelInit(context,orderId, planId,productId, productName,amount, quantity, durationMonths, trialDays)
        }
    }

    // Creates the subscription on the IO dispatcher, then publishes the result on the main thread
    private suspend fun viewModelInit(context: Context,orderId: String?, planId: String?,productId: String, productName: String, amount: Float, quantity: Int,durationMonths: Int, trialDays: Int){
        val response = repository.createSubscriptionCheckout(orderId, planId, productId, productName, amount, quantity, durationMonths, trialDays)
        // LiveData's value setter must be called on the main thread, hence the switch from IO.
        withContext(Dispatchers.Main){
            loadingState.value = response
        }
    }


    /** The business owner paying, kept for the status checks. */
    private var ownerUid: String = ""
    private var ownerEmail: String = ""

    /**
     * Opens the checkout of plan [productId] for the owner [uid] with the plan's limits
     * (TaskCompleteListener 4); the answer comes in [loadingState] and is kept in [checkoutResponse].
     */
    @JvmName("startPlanSubscription")
    fun startSubscription(
        context: Context, uid: String, email: String, productId: String, productName: String, price: Float,
        transactionLimit: Int, productLimit: Int, staffLimit: Int,
    ) {
        // Stored for checkStatus, which sends them with every status request.
        ownerUid = uid
        ownerEmail = email
        checkoutResponse = null
        loadingState.value = LoadingResult(true)
        // The two overloads keep separate jobs, so starting one does not cancel a request made
        // through the other.
        checkoutJob?.cancel()
        checkoutJob = viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> loadingState.postValue(LoadingResult(false)) }) {
            val response = repository.createPaymentSubscription(
                uid, email, productId, productName, price, transactionLimit, productLimit, staffLimit
            ) as app.remote.Result
            withContext(Dispatchers.Main) {
                // Only a success is kept, and it is set before loadingState changes so observers
                // already see it. The cast throws if the success carries any other type.
                if (response is app.remote.SuccessResult) checkoutResponse = response.data as CheckoutSubscriptionResponse?
                loadingState.value = response
            }
        }
    }

    /** Asks how the checkout's payment [orderId] stands (Cloud Function checkStatusSubscription); the answer comes in [resultState]. */
    fun checkStatus(orderId: String) {
        // The launch is not tracked by a job, so repeated calls run side by side. If several posts
        // land before the main thread runs, LiveData delivers only the latest one.
        viewModelScope.launch(Dispatchers.IO) {
            val status = repository.checkStatusSubscription(orderId, ownerUid, ownerEmail) as Result
            resultState.postValue(status)
        }
    }
}
