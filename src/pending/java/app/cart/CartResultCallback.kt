package app.cart

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.printer.OrderInfo
import app.product.edit.ChannelNameResolver
import app.receipt2.BackgroundExecutor
import app.receipt2.PosHelper
import app.sync2.DbClearTask
import app.util.IntentUtils
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity

/** Activity result handler of the cart screen; [kind] selects which result is handled. */
class CartResultCallback(
    val cartFragment: CartFragment,
    val kind: Int
) : e.b_2 {

    override fun e(result: Any?) {
        when (kind) {
            0 -> {
                val activityResult = result as e.a_2
                val fragment = cartFragment
                // -1 is the Activity.RESULT_OK value; cancelled or failed results are ignored.
                if (activityResult.a == -1) {
                    val resultData = activityResult.b
                    resultData?.let { intent ->
                        val channel = IntentUtils.getParcelableExtra(
                            intent,
                            "selected_channel",
                            ChannelModel::class.java
                        )
                        val prefs = fragment.getPreferencesManager()
                        // commit() writes synchronously, so the stored channel is in place before
                        // the order below is submitted. A null channel stores null under the key.
                        prefs.preferences.edit()
                            .putString("active_channel_key", channel?.let { prefs.gson.f(it) })
                            .commit()

                        val info = fragment.orderInfo
                        // With no order yet, a new one is created carrying only the time and
                        // channel; otherwise the existing order keeps its table, customer, number
                        // and note and gets the new channel.
                        if (info == null) {
                            val orderInfo = OrderInfo(
                                createdAt = PosHelper.currentDateTime(),
                                channelId = channel?.id,
                                channelName = channel?.name,
                                channelIcon = channel?.icon
                            )
                            fragment.cartViewModel.submitOrder(orderInfo)
                        } else {
                            val orderInfo = OrderInfo(
                                "1",
                                info.tableId,
                                info.name,
                                info.email,
                                info.phone,
                                PosHelper.currentDateTime(),
                                info.tableNumber,
                                fragment.orderInfo?.orderNumber,
                                channel?.id,
                                channel?.name,
                                channel?.icon,
                                fragment.orderInfo?.note
                            )
                            fragment.cartViewModel.updateOrder(orderInfo)
                        }

                        // Selected items are filtered against the new channel id before the
                        // coroutine runs, so items are recomputed for that channel.
                        val filteredItems = ChannelNameResolver.filterChannels(
                            channel?.id,
                            fragment.selectedItems
                        )
                        b9.E_2.u(
                            fragment.lifecycleScope,
                            b9.M.b,
                            null,
                            ChannelCoroutineAction(fragment, filteredItems, null),
                            2
                        )
                    }
                }
            }

            1 -> {
                val activityResult = result as e.a_2
                val fragment = cartFragment
                if (activityResult.a == -1) {
                    val resultData = activityResult.b
                    resultData?.let { intent ->
                        val transaction = IntentUtils.getParcelableExtra(
                            intent,
                            "new_transaction_data",
                            TransactionModel::class.java
                        )
                        // Without a transaction in the result, nothing happens and the cart is
                        // kept, so the cart is cleared only after a payment has actually been
                        // returned.
                        transaction?.let { tx ->
                            fragment.cartViewModel.repository.setActiveOrder(null)
                            fragment.cartViewModel.reload()

                            val repo = fragment.cartViewModel.repository.cartDao
                            BackgroundExecutor.execute(DbClearTask(repo, 2))

                            fragment.getPreferencesManager().clearCartData()

                            fragment.a0(
                                Intent(
                                    fragment.U(),
                                    ReceiptPaymentActivity::class.java
                                )
                                    .putExtra("transaction", tx)
                            )
                            // The cart closes after launching the payment receipt so that back
                            // does not reopen a cart that was already paid.
                            fragment.T().finish()
                        }
                    }
                }
            }

            else        -> {
                val activityResult = result as e.a_2
                val fragment = cartFragment
                if (activityResult.a == -1) {
                    val resultData = activityResult.b
                    val chargeId = resultData?.getStringExtra("service_charge_id")
                    // A missing value comes back as 0.0f, not null, when resultData exists.
                    val newValue = resultData?.getFloatExtra("result_key", 0.0f)

                    // Only the first charge with a matching id is replaced; an unknown or null id
                    // matches nothing and leaves the list unchanged.
                    val index = fragment.serviceCharges.indexOfFirst {
                        it.id == chargeId
                    }
                    if (index != -1) {
                        val existing = fragment.serviceCharges[index]
                        // The charge is rebuilt from the existing entry, so only the value and
                        // ownerUid change; name, type, status, enable and createdAt are kept.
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
                        // The dialog adapter is refreshed after the replacement so the list shows
                        // the new value.
                        fragment.dialogAdapterLazy.value.f()
                    }
                }
            }
        }
    }
}
