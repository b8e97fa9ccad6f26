/*
 * Asks the repository to check out a subscription, then hands the answer to the view model's
 * resultState on the main thread.
 */
package app.subscription.billing

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkoutCoroutine(
    viewModel: SubscriptionViewModel,
    orderId: String,
    planId: String,
    couponCode: String
){
    val checkoutResponse = viewModel.repository.checkoutSubscription(orderId, planId, couponCode)
    withContext(Dispatchers.Main){
        viewModel.resultState.value = checkoutResponse
    }
}
