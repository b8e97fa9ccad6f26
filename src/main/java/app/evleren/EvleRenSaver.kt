package evleren

import com.pos.goe.ui.settings.paymentmethod.activation.FillEvleRenActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends the activation request through the activity's view model repository
 * and hands the result to [ActivationResultHandler] on the main dispatcher.
 */
class EvleRenSaver(
    private val activity: FillEvleRenActivity,
    private val paymentMethod: String,
    private val label: String
) {
    /**
     * The repository call suspends off the main thread; only the result handling is moved back to
     * Main, because it touches the activity's views.
     */
    suspend operator fun invoke() {
        val result = activity.viewModel.repository.submitActivation(activity.user.ownerUid, activity.user.ownerEmail, activity.bank?.name, activity.binding.formInput.text.toString(), activity.bank?.shortName, paymentMethod)
        // The label and payment method are passed through so the handler can report which method
        // the result belongs to.
        withContext(Dispatchers.Main) { ActivationResultHandler(result, activity, label, paymentMethod).invoke() }
    }
}
