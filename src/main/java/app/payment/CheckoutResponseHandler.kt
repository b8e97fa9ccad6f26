/*
 * Reacts to checkout results for the payment screen. Loading results are ignored, failures and
 * errors show a message, and a success starts status polling and hands the returned gateway data
 * to the checkout data source.
 */
package app.payment

import com.pos.goe.data.model.transaction.CheckoutPaymentResponse
import app.remote.ErrorResult
import app.remote.FailureResult
import app.remote.LoadingResult as Loading
import app.remote.Result
import app.remote.SuccessResult

internal class CheckoutResponseHandler(
    private val owner: BasePaymentActivity
) : (Result) -> Unit {

    override fun invoke(result: Result) {
        if (result !is Loading) {
            if (result is FailureResult) {
                owner.showMessage(result.message.toString(), true)
            } else if (result !is ErrorResult) {
                if (result is SuccessResult) {
                    // Polling starts first; only then is the gateway stored and the data source's
                    // action switched to display it.
                    owner.pollCheckStatus()
                    val response = result.data as CheckoutPaymentResponse
                    owner.checkoutViewModel.dataSource
                        .setPaymentGateway(response.data)
                    owner.checkoutViewModel.dataSource
                        .setAction("display_payment_gateway")
                }
            } else {
                owner.showMessage(result.errorMessage.toString(), false)
            }
        }
    }
}
