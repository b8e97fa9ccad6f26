/*
 * Builds the list of gateway payment methods for the payment settings screen from admin-defined
 * methods and the business's own qris record, then shows it in the activity's gateway adapter.
 * PaymentSettingCallback passes it to the observer of the admin list, and each call returns Unit.
 * Only qris-type admin methods are considered. With no record on the business, a method is offered
 * when it is flagged for non-activated users and lists the business currency. With a record, only
 * the admin method with the same id is shown, and only when the record has enabledByGoePos true
 * and no deletedAt.
 */
package app.settings.payment

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.transaction.GatewayPaymentMethod
import com.pos.goe.data.model.transaction.PaymentMethodAdmin
import com.pos.goe.ui.settings.paymentmethod.PaymentMethodSettingActivity
import java.util.Locale

class PaymentMethodsLoader(
    private val business: BusinessModel,
    private val activity: PaymentMethodSettingActivity
) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any {
        @Suppress("UNCHECKED_CAST")
        val paymentMethodsAdmin = arg as List<PaymentMethodAdmin>?

        val gatewayMethods = mutableListOf<GatewayPaymentMethod>()

        // Normalize business currency, falling back to IDR
        val currencyCode = business.currency
        // Blank counts as missing, so null, "" and "  " all become IDR. The code is lowercased
        // before the contains check, so business currency USD matches an admin entry "usd" but not
        // "USD".
        val currencyNormalized = if (currencyCode == null || currencyCode.isBlank()) "IDR" else currencyCode
        val currencyLower = currencyNormalized.lowercase(Locale.ROOT)

        paymentMethodsAdmin?.forEach { method ->
            if (method.category?.type == "qris") {
                val qrisData = business.qris

                if (qrisData == null) {
                    // The flag must be exactly true; null counts as false.
                    if (method.showToNotActivatedUsers == true) {
                        val currencies = method.currency
                        if (currencies != null && currencies.contains(currencyLower)) {
                            // An offered method is built from the admin entry, with false in the
                            // place where the record-based entry passes enabledByOwner.
                            gatewayMethods.add(
                                GatewayPaymentMethod(
                                    2131231136,
                                    method.id,
                                    method.name,
                                    false,
                                    method.category?.type
                                )
                            )
                        }
                    }
                } else if (qrisData.id == method.id && qrisData.enabledByGoePos == true && qrisData.deletedAt == null) {
                    gatewayMethods.add(
                        GatewayPaymentMethod(
                            2131231136,
                            qrisData.id,
                            qrisData.name,
                            qrisData.enabledByOwner,
                            qrisData.category?.type,
                            qrisData.activationStatus,
                            qrisData.activationStatusNote,
                            deletedAt = qrisData.deletedAt
                        )
                    )
                }
            }
        }

        val adapter = activity.adapterGateway
        // Every call replaces the whole list and refreshes the entire adapter.
        adapter.items = gatewayMethods
        adapter.notifyDataSetChanged()

        // Shown only while no gateway method is listed
        val headerAndList = activity.binding.contentView as ConstraintLayout
        headerAndList.setVisibility(
            if (gatewayMethods.isEmpty()) View.VISIBLE else View.GONE
        )

        return Unit
    }
}
