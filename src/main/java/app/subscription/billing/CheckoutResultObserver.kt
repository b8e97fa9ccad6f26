/*
 * Turns a checkout result into what the billing screen shows. Loading results are ignored, and
 * failure and error results both show the error state. A success that carries a payment URL
 * reveals the web view and image, loads that URL and starts polling the payment status.
 */
package app.subscription.billing

import android.view.View
import app.remote.ErrorResult
import app.remote.FailureResult
import app.remote.LoadingResult
import app.remote.Result
import app.remote.SuccessResult
import com.pos.goe.R
import com.pos.goe.data.model.transaction.CheckoutSubscriptionResponse
import com.pos.goe.ui.settings.subscription.otherbilling.SubscribeUsingOtherBillingActivity

class CheckoutResultObserver(val activity: SubscribeUsingOtherBillingActivity):(Result) -> Unit{
    override fun invoke(value: Result) {
        val result = value
        when(result) {
            is LoadingResult ->{}
            //On Error result
            is FailureResult -> {
                val messageText = result.message.toString()
                val buttonText = SubscribeUsingOtherBillingActivity.DEFAULT_CODE
                // Failure results pass true as the second argument and error results pass false;
                // that flag is the only difference between the two branches.
                activity.showErrorState(messageText,true)
            }

            //On Error result
            is ErrorResult -> {
                val messageText = result.errorMessage.toString()
                val buttonText = SubscribeUsingOtherBillingActivity.DEFAULT_CODE
                activity.showErrorState(messageText,false)
            }; is SuccessResult -> {
                // The cast throws ClassCastException if a success carries data of any other type.
                val responseData = result.data as CheckoutSubscriptionResponse
                val paymentData = responseData.data
                // A missing data block or payment URL leaves the screen unchanged and starts no
                // polling.
                paymentData?.paymentUrl?.let { url ->
                    activity.binding.webView.visibility = View.VISIBLE
                    activity.binding.imageView.visibility = View.VISIBLE
                    activity.binding.textView.text =
                        activity.getString(R.string.otsub_complete_the_payment)

                    activity.binding.webView.loadUrl(url)
                    // Polling is started only here, after the payment page has been loaded.
                    SubscribeUsingOtherBillingActivity.pollCheckoutStatus(activity)
                }
            }

        }
    }
}
