/*
 * Handles activity results in three modes, and ignores any result that is not RESULT_OK. Modes 0
 * and 1 finish a paid split in the same order: if the order is ongoing they call onOrderPaid in
 * the repository, then mark the split paid in the order view model, refresh the bill on the main
 * thread, re-emit billedItems, and open the receipt screen. The two differ in how they read the
 * transaction and in that only mode 1 reports a missing one. The last mode writes an edited
 * service charge value back into the host's list.
 */
package app.ui.splitbill

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity
import com.pos.goe.ui.splitbill.SplitBillActivity
import app.intent.IntentUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.coroutines.PermissionUtils as VenuePermissionUtils

class SplitBillResultListener(private val host: SplitBillFragment, private val mode: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                if (result.resultCode == android.app.Activity.RESULT_OK) {
                    result.data?.let { data ->
                        val trx = IntentUtils.getParcelableExtraCompat(data, "new_transaction_data", TransactionModel::class.java)
                        trx?.let {
                            // onOrderPaid runs only for ongoing orders whose id is known.
                            if ((host.requireActivity() as SplitBillActivity).isOngoingOrder()) {
                                host.getOrderViewModel().order.value?.id?.let { id ->
                                    host.viewModel.repository.onOrderPaid(id)
                                }
                            }
                            // The split number is recorded against the new transaction's id before
                            // the receipt totals are read below.
                            host.getOrderViewModel().markSplitPaid(host.splitNo, it.id)
                            // refreshBill draws views, so it runs on the main thread in the fragment's lifecycle
                            // scope, so it is cancelled if the fragment is destroyed.
                            host.lifecycleScope.launch(Dispatchers.Main) {
                                host.refreshBill()
                            }
                            // Re-emit the current value so observers refresh
                            host.getOrderViewModel().billedItems.value = host.getOrderViewModel().billedItems.value
                            // Both split totals are read from the activity at this moment, so they
                            // reflect the markSplitPaid call above.
                            val intent = android.content.Intent(host.requireContext(), ReceiptPaymentActivity::class.java)
                                .putExtra("transaction", it)
                                .putExtra("is_split_bill_trx", true)
                                .putExtra("paid_split_total", (host.activity as SplitBillActivity).getPaidSplitTotal())
                                .putExtra("split_total", (host.activity as SplitBillActivity).getSplitTotal())
                            host.startActivity(intent)
                        }
                    }
                }
            }
            1 -> {
                if (result.resultCode == android.app.Activity.RESULT_OK) {
                    // This mode reads the transaction with getParcelableExtra directly instead of
                    // the compat helper used by mode 0.
                    val trx = result.data?.getParcelableExtra<TransactionModel>("transaction")
                    if (trx != null) {
                        if ((host.requireActivity() as SplitBillActivity).isOngoingOrder()) {
                            host.getOrderViewModel().order.value?.id?.let { id ->
                                host.viewModel.repository.onOrderPaid(id)
                            }
                        }
                        host.getOrderViewModel().markSplitPaid(host.splitNo, trx.id)
                        host.lifecycleScope.launch(Dispatchers.Main) {
                            host.refreshBill()
                        }
                        // Re-emit the current value so observers refresh
                        host.getOrderViewModel().billedItems.value = host.getOrderViewModel().billedItems.value
                        val intent = android.content.Intent(host.requireContext(), ReceiptPaymentActivity::class.java)
                            .putExtra("transaction", trx)
                            .putExtra("is_split_bill_trx", true)
                            .putExtra("paid_split_total", (host.activity as SplitBillActivity).getPaidSplitTotal())
                            .putExtra("split_total", (host.activity as SplitBillActivity).getSplitTotal())
                        host.startActivity(intent)
                    } else {
                        // A successful result that carries no transaction only shows a message
                        // from a string resource.
                        VenuePermissionUtils.showMessage(host.requireContext(), host.getString(2131951962))
                    }
                }
            }
            else -> {
                if (result.resultCode == android.app.Activity.RESULT_OK) {
                    val data = result.data
                    val chargeId = data?.getStringExtra("service_charge_id")
                    // The value defaults to 0 when the extra is absent, and it is null when the
                    // result has no data intent.
                    val newValue = data?.getFloatExtra("result_key", 0F)
                    val index = host.serviceCharges.indexOfFirst { it.id == chargeId }
                    // A charge id that matches no entry leaves the list and the adapter untouched.
                    if (index != -1) {
                        val old = host.serviceCharges[index]
                        // The replacement keeps the old name, type, status, enable flag and
                        // creation time, takes its id from the result and its owner from
                        // host.ownerUid, and carries the new value.
                        val updated = ServiceChargeModel(chargeId, host.ownerUid, old.name, newValue, old.type, old.status, old.enable, old.createdAt)
                        host.serviceCharges[index] = updated
                        // The adapter is told that all of its data changed, so it redraws every
                        // row.
                        host.serviceChargeAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
