/*
 * Handles each payment-status poll result. Error results schedule another poll, failures are
 * ignored, and a success is dispatched on its normalized status. Processing keeps polling, and
 * Cancelled or Expired drop the stored checkout response and show a message. Paid records the
 * payment on the transaction, saves it and returns it to the caller. Any other status, including
 * none, ends polling with no action.
 */
package app.payment

import android.content.Intent
import com.google.firebase.Timestamp
import com.pos.goe.data.model.transaction.Payment
import com.pos.goe.data.model.transaction.PaymentStatusResponse
import app.remote.ErrorResult
import app.remote.FailureResult
import app.remote.LoadingResult as Loading
import app.remote.Result
import app.remote.SuccessResult
import app.coroutines.PermissionUtils
import java.util.Date
import java.util.Locale

internal class PaymentStatusHandler(private val owner: BasePaymentActivity) : (Result) -> Unit {

    override fun invoke(result: Result) {
        if (result !is Loading) {
            if (result is ErrorResult) {
                owner.pollCheckStatus()
            } else if (result !is FailureResult && result is SuccessResult) {
                val response = result.data as PaymentStatusResponse
                val statusData = response.data
                var status: String? = statusData?.status
                // Normalizes case so the match below ignores it: "PAID" or "paid" becomes "Paid".
                // A null or empty status stays as it is and matches no branch.
                if (status != null && status.length != 0) {
                    val first: String = status.substring(0, 1)
                    val locale = Locale.getDefault()
                    status = first.uppercase(locale).plus(status.substring(1).lowercase())
                }

                when (status) {
                    "Processing" -> {
                        owner.pollCheckStatus()
                    }

                    "Cancelled",
                    "Expired" -> {
                        owner.paymentViewModel.checkoutResponse = null
                        owner.showMessage(owner.getString(2131952408), true)
                    }

                    "Paid" -> {
                        // Built from the normalized status, the selected payment method and the
                        // current time. The reference id comes from the stored checkout response
                        // and is null if that response was cleared.
                        val payment = Payment(
                            status.toString(),
                            owner.paymentMethod.name,
                            Timestamp(Date()),
                            null,
                            null,
                            null,
                            owner.paymentMethod.category?.type,
                            owner.paymentMethod.id,
                            owner.paymentViewModel.checkoutResponse?.data?.referenceId
                        )
                        owner.transactionData.payment = payment
                        owner.transactionData.status = payment.status
                        owner.viewModel.repository.saveTransaction(
                            app.util.DeviceId.getDeviceId(owner),
                            owner.checkoutViewModel.dataSource,
                            null,
                            owner.user.uid,
                            owner.user.displayName,
                            owner.transactionData,
                            owner.parentBillId
                        )
                        val intent = Intent()
                        val transaction = owner.transactionData
                        val resultIntent = intent.putExtra("new_transaction_data", transaction)
                        // -1 is Activity.RESULT_OK; the intent carries the saved transaction back
                        // under "new_transaction_data".
                        owner.setResult(-1, resultIntent)
                        owner.finish()
                    }
                }
            }
        }
    }
}
