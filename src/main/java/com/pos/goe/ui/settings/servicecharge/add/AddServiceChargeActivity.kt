/*
 * Creates a service charge from a form with a name, a value and three type toggles. Each toggle
 * tap goes through display(), which clears all toggles with setChecked(), checks one and switches
 * between percentLayout and amountLayout. No toggle is checked in code when the screen opens.
 * save() checks the fields, turns the checked toggle into a type string and builds a
 * ServiceChargeModel. It then passes that model to addServiceCharge, whose callbacks drive the
 * loading indicator, close the screen on success or show the error.
 */
package com.pos.goe.ui.settings.servicecharge.add

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.currency.RepositoryViewModel
import com.pos.goe.R
import com.pos.goe.data.model.base.ServiceChargeModel
import app.ui.binding.ServiceChargeFormBinding as ApplyFormBinding
import di.AppContainer
import util.format

import extensions.loaded
import extensions.loading
import extensions.vipToast
class AddServiceChargeActivity: BaseActivity() {

    private lateinit var binding: ApplyFormBinding
    private lateinit var viewModel: RepositoryViewModel

    /**
     * POSITION_REF is used by the amount toggle, POSITION_PER by percent and POSITION_FIX by the
     * currency toggle. The values only need to be distinct for display().
     */
    companion object {
        private const val POSITION_REF = 0
        private const val POSITION_PER = 1
        private const val POSITION_FIX = 2

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ApplyFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this, AppContainer.from(this))[RepositoryViewModel::class.java]

        val item = binding.item
        item.currencyButton.text = currentSession().currency.format
        item.percentButton.setOnClickListener { display(position = POSITION_PER) }
        item.currencyButton.setOnClickListener { display(position = POSITION_FIX) }
        item.amountButton.setOnClickListener { display(position = POSITION_REF) }
        binding.backButton.setOnClickListener {  finish() }
        binding.saveButton.setOnClickListener {  save() }

    }

    /**
     * Clearing all toggles first leaves exactly one checked. Percent and the fixed currency both
     * show percentLayout, and only POSITION_REF shows amountLayout. Any other position changes
     * nothing.
     */
    private fun display(position: Int) {
        binding.apply {
            when(position){
                POSITION_PER ->{
                    setChecked()
                    item.percentButton.isChecked = true
                    percentLayout.visibility = View.VISIBLE
                    amountLayout.visibility = View.GONE
                }
                POSITION_REF ->{
                    setChecked()
                    item.amountButton.isChecked = true
                    amountLayout.visibility = View.VISIBLE
                    percentLayout.visibility = View.GONE
                }
                POSITION_FIX ->{
                    setChecked()
                    item.currencyButton.isChecked = true
                    percentLayout.visibility = View.VISIBLE
                    amountLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Unchecks all three toggles, and display() calls it before checking the chosen one.
     */
    private fun setChecked(){
        binding.apply {
            item.percentButton.isChecked = false
            item.currencyButton.isChecked = false
            item.amountButton.isChecked = false
        }
    }

    private fun save() {

        // Validation failures and the view model's error message share this 2-second toast.
        fun showWarning(msg: String) {
            vipToast(hint = msg, timeMillis = 2000L)
        }

        binding.apply {
            // Name is checked before value, and each tap shows at most one warning. isNullOrEmpty
            // lets a name made only of spaces through.
            if (nameInput.text.isNullOrEmpty()){
                showWarning(getString(R.string.error_input_name))
                return
            }
            if (valueInput.text.isNullOrEmpty()){
                showWarning(getString(R.string.error_input_value))
                return
            }

            var type = ""
            // Percent is "Percent" and the currency toggle a fixed "Amount"; the open-amount toggle
            // leaves the type empty, so the amount is typed in the cart (KeyboardActivity).
            when {
                item.percentButton.isChecked -> type = "Percent"
                item.currencyButton.isChecked -> type = "Amount"
            }

            val tax = ServiceChargeModel().apply {
                this.type = type
                // Text that does not parse, such as "." or "1.2.3", is stored as 0f rather than
                // rejected, while "12.5" becomes 12.5f.
                this.value = valueInput.text.toString().toFloatOrNull() ?: 0f
                this.name = nameInput.text.toString()
            }

            // The screen closes only in onSuccess. On error the form stays filled, so the user can
            // tap save again.
            viewModel.addServiceCharge(
                ownerUid = currentSession().user.ownerUid.toString(),
                serviceCharge = tax,
                onLoading = { isLoading -> if (isLoading) loading() else loaded() },
                onSuccess = {  finish() },
                onError = { msg: String ->
                    showWarning(msg = msg)
                }
            )
        }
    }

}
