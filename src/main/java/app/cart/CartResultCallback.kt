/*
 * Handles results from activities started by the cart screen; the constructor integer chooses the
 * handler: 0 for the channel picker, 1 for a screen that returns a new transaction, and any other
 * value for a service charge value edit. Each branch acts only when the result code is -1, which
 * is Activity.RESULT_OK, so a cancelled result leaves the cart untouched. Results are written back
 * into the shared CartFragment's view model, preferences, service charge list and dialog adapter.
 */
package app.cart

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.printer.OrderInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.discount2.toDisplayItems
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.receipt2.BackgroundExecutor
import app.receipt2.PosHelper
import app.sync2.DbClearTask
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity

/** Activity result handler of the cart screen; [kind] selects which result is handled. */
class CartResultCallback(
    val cartFragment: CartFragment,
    val kind: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                val activityResult = result
                val fragment = cartFragment
                // Null result data also leaves everything unchanged.
                if (activityResult.resultCode == -1) {
                    val resultData = activityResult.data
                    resultData?.let { intent ->
                        val channel = intent.getParcelableExtra<ChannelModel>("selected_channel")
                        val prefs = fragment.preferences()
                        // The channel is stored as JSON and written synchronously with commit; a
                        // null channel puts null, which removes the active_channel_key entry.
                        prefs.preferences.edit()
                            .putString("active_channel_key", channel?.let { Gson().toJson(it) })
                            .commit()

                        val info = fragment.orderInfo
                        // With no order info yet, a new OrderInfo holding only the channel and the
                        // current time is submitted; otherwise the existing fields are kept, the
                        // channel and time are replaced, and the result is updated.
                        if (info == null) {
                            val orderInfo = OrderInfo(
                                customerName = null,
                                customerAddress = null,
                                customerPhone = null,
                                tableName = null,
                                addedTime = PosHelper.getCurrentTimestamp(),
                                channelId = channel?.id,
                                channelName = channel?.name,
                                channelIcon = channel?.icon
                            )
                            fragment.cartViewModel.submitOrder(orderInfo)
                        } else {
                            // Positional arguments; the leading "1" is passed as it stands on
                            // every update.
                            val orderInfo = OrderInfo(
                                "1",
                                info.tableNo,
                                info.customerName,
                                info.customerAddress,
                                info.customerPhone,
                                PosHelper.getCurrentTimestamp(),
                                info.peopleNo,
                                info.tableName,
                                channel?.id,
                                channel?.name,
                                channel?.icon,
                                info.email
                            )
                            fragment.cartViewModel.updateOrder(orderInfo)
                        }

                        // The selected items are filtered by the channel id, which is null when no
                        // channel came back, and handed to CartCoroutineAction on Dispatchers.IO.
                        val filteredItems = channel?.id.toDisplayItems(fragment.selectedItems)
                        fragment.lifecycleScope.launch(Dispatchers.IO, block = CartCoroutineAction(fragment, filteredItems))
                    }
                }
            }

            1 -> {
                val activityResult = result
                val fragment = cartFragment
                if (activityResult.resultCode == -1) {
                    val resultData = activityResult.data
                    resultData?.let { intent ->
                        val transaction = intent.getParcelableExtra<TransactionModel>("new_transaction_data")
                        transaction?.let { tx ->
                            fragment.cartViewModel.repository.clearCart(fragment.getOrderEditViewModel().dataSource)
                            fragment.cartViewModel.repository.clearLocalData()

                            fragment.preferences().clearServiceCharges()

                            fragment.startActivity(
                                Intent(
                                    fragment.requireContext(),
                                    ReceiptPaymentActivity::class.java
                                )
                                    .putExtra("transaction", tx)
                            )
                            fragment.requireActivity().finish()
                        }
                    }
                }
            }

            else        -> {
                val activityResult = result
                val fragment = cartFragment
                if (activityResult.resultCode == -1) {
                    val resultData = activityResult.data
                    // service_charge_id names the charge to edit, and result_key is its new value,
                    // which is 0.0 when the extra is absent.
                    val chargeId = resultData?.getStringExtra("service_charge_id")
                    val newValue = resultData?.getFloatExtra("result_key", 0.0f)

                    // A null or unknown id gives index -1, and then nothing changes.
                    val index = fragment.serviceCharges.indexOfFirst {
                        it.id == chargeId
                    }
                    if (index != -1) {
                        val existing = fragment.serviceCharges[index]
                        // The replacement keeps name, type, status, enable and createdAt from the
                        // old entry, takes the new value, and sets ownerUid from the fragment.
                        val updated = ServiceChargeModel(
                            id = chargeId,
                            ownerUid = fragment.ownerUid,
                            name = existing.name,
                            value = newValue,
                            type = existing.type,
                            status = existing.status,
                            enable = existing.enable,
                            createdAt = existing.createdAt
                        )
                        fragment.serviceCharges[index] = updated
                        // The whole adapter list is redrawn, not just the one row at index.
                        fragment.dialogAdapterLazy.value.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
