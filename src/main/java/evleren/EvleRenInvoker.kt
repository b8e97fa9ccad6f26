/*
 * Reacts to values handed to the activation screen, chosen by mode. Mode 0 receives an
 * OnBackPressedCallback and shows the same photo dialog as EvleRenClickListener mode 0. Mode 1
 * receives the bank list and fills the dropdown. Any other mode receives the PaymentMethodAdmin
 * and fills in the title, button and statement with it. Each payload is cast to the type its mode
 * expects, so a mismatched payload throws ClassCastException.
 */
package evleren

import androidx.activity.OnBackPressedCallback
import com.pos.goe.R
import com.pos.goe.data.model.base.BankModel
import com.pos.goe.data.model.transaction.PaymentMethodAdmin
import com.pos.goe.ui.settings.paymentmethod.activation.FillEvleRenActivity
import android.widget.ArrayAdapter
import providers.DrawerLazyInit
import extensions.showDialogWithActions

class EvleRenInvoker(
    private val activity: FillEvleRenActivity,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val host = activity
        when (mode) {
            0 -> {
                val it = p1 as OnBackPressedCallback
                val readMessage = host.getString(R.string.settings_ambil_foto_kartu_identitas)
                host.showDialogWithActions(readMessage, DrawerLazyInit(host, 6))
            }
            1 -> {
                val it = p1 as List<BankModel>
                // The selection is cleared whenever a new list arrives, so a bank from an older
                // list cannot stay selected; the user must pick again.
                host.bank = null
                val banks = it.map { bank -> bank.name }
                val adapter = ArrayAdapter(host, android.R.layout.simple_spinner_dropdown_item, banks)
                host.binding.bankDropdown.setAdapter(adapter)
                host.binding.bankDropdown.setOnItemClickListener(BankItemClickListener(host, it))
            }
            else -> {
                val it = p1 as PaymentMethodAdmin
                host.paymentAdmin = it
                host.binding.titleText.text = host.getString(R.string.settings_pembayaran_terverifikasi, it.name)
                host.binding.submitButton.text = host.getString(R.string.settings_ajukan_verifikasi, it.name)
                host.binding.agreementCheckBox.isEnabled = true
                host.binding.statementText.text = it.statementText + " \"" + host.user.ownerEmail + "\""
                // The submit listener is attached after paymentAdmin is set, so a tap through this
                // listener always finds paymentAdmin filled in for submitActivationResult.
                host.binding.submitButton.setOnClickListener(EvleRenClickListener(host, 2))
            }
        }
    }
}
