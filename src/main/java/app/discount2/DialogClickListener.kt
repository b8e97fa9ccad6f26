/*
 * One click listener serves two different dialogs, and the constructor used decides which. The
 * fields are untyped slots whose meaning depends on type, and onClick casts them back to the types
 * that constructor stored. Type 0 hands a product's checked variants and typed note to
 * HomeFragment.loadChannelVariants. Type 1 either opens payment method activation or shows a
 * message built from payment_deactive_msg.
 */
package app.discount2

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import com.bumptech.glide.d_2
import com.pos.goe.R
import com.pos.goe.data.model.base.ProdukHargaChannel
import com.pos.goe.ui.settings.paymentmethod.activation.PaymentMethodActivationActivity
import app.ui.binding.DialogBinding
import com.pos.goe.data.model.base.array.Variant
import java.io.Serializable

class DialogClickListener : View.OnClickListener {

    /**
     * The first constructor sets 0 and the second sets 1; onClick treats any value other than 0 as
     * the payment case.
     */
    val type: Int
    val host: Any
    val target: Any
    val item: Any
    val extra: Serializable
    val enabled: Boolean
    val dialog: Dialog

    constructor(contentBinding : DialogBinding, fragment: HomeFragment, data: ProdukHargaChannel, listCheckedVariant : ArrayList<Variant>, enabled: Boolean, dialog: Dialog) {
        type = 0
        host = contentBinding
        target = fragment
        item = data
        extra = listCheckedVariant
        this.enabled = enabled
        this.dialog = dialog
    }

    constructor(dialogSubs: Dialog, isEnable: Boolean, context: Context, paymentId: String, paymentName: String, paymentType: String) {
        type = 1
        dialog = dialogSubs
        enabled = isEnable
        host = context
        target = paymentId
        item = paymentName
        extra = paymentType
    }

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // These casts hold only because each constructor fills the slots in the matching
                // layout.
                val contentBinding = host as DialogBinding
                val fragment = target as HomeFragment
                val data = item as ProdukHargaChannel
                @Suppress("UNCHECKED_CAST")
                val listCheckedVariant = extra as ArrayList<Variant>
                // The note is read when the button is clicked, so it carries whatever the user has
                // typed by then.
                fragment.loadChannelVariants(data, listCheckedVariant, contentBinding.note.text.toString(), enabled)
                dialog.dismiss()
            }

            else -> {
                val context = host as Context
                // In the payment case the dialog closes before either branch runs, so it also
                // closes when no activity starts.
                dialog.dismiss()
                val paymentName = item as String
                if (enabled) {
                    // Menuju halaman aktivasi paymentMethods
                    context.startActivity(
                        Intent(context, PaymentMethodActivationActivity::class.java)
                        .putExtra("paymentId", target as String)
                        .putExtra("paymentName", paymentName)
                        .putExtra("paymentType", extra as String))
                } else {
                    val message = context.getString(R.string.payment_deactive_msg, paymentName)
                    d_2.h0(context, message)
                }
            }
        }
    }
}
