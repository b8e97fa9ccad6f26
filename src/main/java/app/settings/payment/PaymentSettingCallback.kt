/*
 * Runs the payment settings screen's callbacks, chosen by action code. Code 0 writes a default
 * method's enabled flag to the business document in Firestore, code 1 writes the qris
 * enabledByOwner flag, and every other code fills both lists from a loaded BusinessModel. The
 * business case builds the three fixed default methods and sets the gateway adapter's subscription
 * flag. It then observes the admin payment-method list so that PaymentMethodsLoader rebuilds the
 * gateway list on each emission. Both writes go to businesses/ownerUid and attach a
 * PrefsClearListener that runs on success.
 */
package app.settings.payment

import app.sync.PrefsClearListener
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.transaction.DefaultPaymentMethod
import com.pos.goe.data.model.transaction.GatewayPaymentMethod
import com.pos.goe.ui.settings.paymentmethod.PaymentMethodSettingActivity
import app.currency.FunctionObserverAdapter as LiveDataObserver
import java.util.Locale

class PaymentSettingCallback(
    private val activity: PaymentMethodSettingActivity,
    private val action: Int
) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any {
        when (action) {
            0 -> {
                val method = arg as DefaultPaymentMethod
                val viewModel = activity.viewModel.value
                val ownerUid = activity.ownerUid
                // The field name is the lowercased method id, so the Cash entry updates the field
                // cash, which is the same field read back as businessData.cash below.
                val methodId = method.id.toString()
                val enabled = method.enabled
                (viewModel.holder.firestore as FirebaseFirestore)
                    .collection("businesses").document(ownerUid)
                    .update(methodId.lowercase(Locale.ROOT), enabled)
                    .addOnSuccessListener(PrefsClearListener(1))
                return Unit
            }
            1 -> {
                val method = arg as GatewayPaymentMethod
                val viewModel = activity.viewModel.value
                val ownerUid = activity.ownerUid
                // The dotted path updates only the nested enabledByOwner field and leaves the rest
                // of the qris map in place.
                val enabled = method.enabled
                (viewModel.holder.firestore as FirebaseFirestore)
                    .collection("businesses").document(ownerUid)
                    .update("qris.enabledByOwner", enabled)
                    .addOnSuccessListener(PrefsClearListener(0))
                return Unit
            }
            else -> {
                val businessData = arg as BusinessModel
                val self = activity

                // Default methods
                val defaultAdapter = self.adapterDefault
                // The list order, Cash then Card then Paylater, is the row order. Each entry takes
                // its switch state from the matching business field.
                val defaultItems = mutableListOf<DefaultPaymentMethod>()
                defaultItems.add(
                    DefaultPaymentMethod(
                        2131231043, "Cash",
                        self.getString(2131951763),
                        businessData.cash
                    )
                )
                defaultItems.add(
                    DefaultPaymentMethod(
                        2131231042, "Card",
                        self.getString(2131951758),
                        businessData.card
                    )
                )
                defaultItems.add(
                    DefaultPaymentMethod(
                        2131231006, "Paylater",
                        self.getString(2131952384),
                        businessData.paylater
                    )
                )
                defaultAdapter.items = defaultItems
                defaultAdapter.notifyDataSetChanged()

                // Gateway / QRIS methods
                val gatewayAdapter = self.adapterGateway
                // Any subscription id other than the free one compared here, including null,
                // counts as paid.
                gatewayAdapter.hasPaidSubscription =
                    !("goepos_free" == businessData.subscriptionId)

                val listener = self.viewModel.value.getPaymentMethodAdmins()

                // The observer is tied to the activity's lifecycle. The loader keeps this
                // businessData, so later emissions use the business as it stood at this call.
                listener.observe(
                    self,
                    LiveDataObserver(
                        15,
                        PaymentMethodsLoader(businessData, self)
                    )
                )
                return Unit
            }
        }
    }
}
