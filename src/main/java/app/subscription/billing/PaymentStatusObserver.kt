/*
 * Reacts to each payment status answer while the payment page is open. Error, failure, "pending"
 * and "created" answers call pollCheckoutStatus again, so the flow keeps asking until an outcome
 * arrives. "paid" and "settlement" close the activity with RESULT_OK. "cancel", "expire" and
 * "failure" clear the view model's stored checkout and show the error state.
 */
package app.subscription.billing

import android.app.Activity.RESULT_OK
import app.remote.ErrorResult
import app.remote.FailureResult
import app.remote.LoadingResult
import app.remote.Result
import app.remote.SuccessResult
import com.pos.goe.R
import com.pos.goe.data.model.transaction.SubscriptionPaymentStatusResponse
import com.pos.goe.ui.settings.subscription.otherbilling.SubscribeUsingOtherBillingActivity

class PaymentStatusObserver(val activity: SubscribeUsingOtherBillingActivity):(Result) -> Unit{
    override fun invoke(value: Result) {
        val result = value
        when(result){
            is LoadingResult -> {}
            is ErrorResult -> {
                // A transport error does not end the flow; the status is simply asked for again.
                SubscribeUsingOtherBillingActivity.pollCheckoutStatus(activity)
            }
            is SuccessResult -> {
                val responseData = result.data as SubscriptionPaymentStatusResponse
                val status = responseData.data

                // Lowercasing makes the match case-insensitive, so "PAID" matches "paid". A null
                // data block, a null status or any unlisted value matches no branch, so no further
                // poll is scheduled and the screen stays as it is.
                when(status?.paymentStatus?.lowercase()){
                    "cancel" -> {
                        val messageText = activity.getString(R.string.otsub_payment_cancelled)
                        activity.viewModel.checkoutResponse = null
                        activity.showErrorState(messageText,true)
                    }

                    "failure" -> {
                        // Unlike cancel and expire, a failure shows the server's own message
                        // rather than a string resource.
                        val messageText = status?.message.toString()
                        val buttonText = SubscribeUsingOtherBillingActivity.DEFAULT_CODE
                        activity.viewModel.checkoutResponse = null
                        activity.showErrorState(messageText,true)
                    }
                    "pending" -> {
                        SubscribeUsingOtherBillingActivity.pollCheckoutStatus(activity)
                    }
                    "expire" ->{
                        // An expired payment is shown with the same cancelled message as a cancel.
                        val messageText = activity.getString(R.string.otsub_payment_cancelled)
                        activity.viewModel.checkoutResponse = null
                        activity.showErrorState(messageText,true)
                    }
                    "paid" ->{
                        // Return to previous activity with a success result
                        activity.setResult(RESULT_OK)
                        activity.finish()
                    }

                    "settlement"->{
                        // Return to previous activity with a success result
                        activity.setResult(RESULT_OK)
                        activity.finish()
                    }

                    "created"->{
                        SubscribeUsingOtherBillingActivity.pollCheckoutStatus(activity)
                    }
                }
            }

            is FailureResult -> {
                // Failure results are handled like errors and lead to another status check.
                SubscribeUsingOtherBillingActivity.pollCheckoutStatus(activity)
            }


            else->{}
        }
    }
}
