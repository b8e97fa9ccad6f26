/*
 * Edits or deletes the service charge passed as a Parcelable under "extra_service_charge".
 * onCreate fills the name, the value and the toggles from that charge, then wires the same toggle
 * logic as the add screen. save() and delete() each call a view model function that returns
 * LiveData and observe it on this activity. Each emitted state switches the loading indicator,
 * closes the screen on success or shows the error body in a toast. Both use serviceCharge!!.id, so
 * they need the extra to have been present.
 */
package com.pos.goe.ui.settings.servicecharge.edit

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.currency.RepositoryViewModel
import com.pos.goe.R
import com.pos.goe.data.model.base.ServiceChargeModel
import app.ui.binding.ServiceChargeFormBinding as ApplyFormBinding
import di.AppContainer
import pricing.realPrice
import util.format

import extensions.loaded
import extensions.loading
import extensions.showToast
import extensions.vipToast
class EditServiceChargeActvity: BaseActivity() {

    private lateinit var binding: ApplyFormBinding
    /**
     * viewModel and ownerUid are both assigned in onCreate, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: RepositoryViewModel

    private var serviceCharge: ServiceChargeModel? = null

    /** The service charge edited, under the name the delete dialog (DialogClickListener 8) reads. */
    val srcServicecharge: ServiceChargeModel? get() = serviceCharge
    lateinit var ownerUid: String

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

        // With no extra, serviceCharge stays null. The name field then shows the text "null" from
        // toString, the amount toggle is chosen, and save or delete throw at the !! on the id.
        serviceCharge = intent.getParcelableExtra("extra_service_charge")
        ownerUid = currentSession().user.ownerUid.toString()
        binding.titleText.text = getString(R.string.edit_service_charge)
        binding.nameInput.setText(serviceCharge?.name.toString())
        // Every dot in realPrice's text is removed. For example, if it returned "12.50", the field
        // would show "1250".
        binding.valueInput.setText(realPrice(null, serviceCharge?.value).replace(".", ""))

        val item = binding.item
        item.currencyButton.text = currentSession().currency.format

        // "Percent" checks percent, and "Amount" checks the currency toggle with percentLayout.
        // Any other type, empty included, checks the open amount toggle with amountLayout, the
        // reverse of how save() writes the type.
        val isPercent = serviceCharge?.type == "Percent"
        if (isPercent){
            item.percentButton.isChecked = true
            item.currencyButton.isChecked = false
            item.amountButton.isChecked = false
            binding.percentLayout.visibility = View.VISIBLE
            binding.amountLayout.visibility = View.GONE
        } else {

            val isAmount = serviceCharge?.type == "Amount"
            item.percentButton.isChecked = false

            if (isAmount){
                item.currencyButton.isChecked = true
                item.amountButton.isChecked = false
                binding.percentLayout.visibility = View.VISIBLE
                binding.amountLayout.visibility = View.GONE
            } else {
                item.currencyButton.isChecked = false
                item.amountButton.isChecked = true
                binding.percentLayout.visibility = View.GONE
                binding.amountLayout.visibility = View.VISIBLE
            }
        }

        // Only this screen shows the delete button, and the add screen never changes its
        // visibility.
        binding.deleteButton.visibility = View.VISIBLE
        item.percentButton.setOnClickListener { display(position = POSITION_PER) }
        item.currencyButton.setOnClickListener { display(position = POSITION_FIX) }
        item.amountButton.setOnClickListener { display(position = POSITION_REF) }
        binding.backButton.setOnClickListener {  finish() }
        binding.saveButton.setOnClickListener  {  save() }
        binding.deleteButton.setOnClickListener { delete() }

    }

    /**
     * Uses the same rules as the add screen: one toggle checked, percentLayout for percent and
     * currency, and amountLayout for the open amount.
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

    private fun setChecked(){
        binding.apply {
            item.percentButton.isChecked = false
            item.currencyButton.isChecked = false
            item.amountButton.isChecked = false
        }
    }

    private fun save() {

        fun showWarning(msg: String) {
            vipToast(hint = msg, timeMillis = 2000L)
        }

        binding.apply {
            if (nameInput.text.isNullOrEmpty()){
                showWarning(getString(R.string.error_input_name))
                return
            }
            if (valueInput.text.isNullOrEmpty()){
                showWarning(getString(R.string.error_input_value))
                return
            }

            // Percent is "Percent" and currency a fixed "Amount"; the open-amount toggle, like none,
            // leaves the type empty.
            var type = ""
            when {
                item.percentButton.isChecked -> type = "Percent"
                item.currencyButton.isChecked -> type = "Amount"
            }

            viewModel.updateServiceChargeFun(
                userId = ownerUid,
                id = serviceCharge!!.id,
                name = nameInput.text.toString(),
                value = valueInput.text.toString().toDoubleOrNull(),
                type = type
            ).observe(this@EditServiceChargeActvity){
                // A state that is neither success nor failure only updates the loading indicator.
                // Failure keeps the screen open with the entered values.
                if (it.isLoading())loading() else loaded()
                if (it.isSuccessful())finish()
                else if(it.isFailure())showToast(msg = it.getErrorBody())
            }
        }
    }

    /**
     * Runs directly from the delete button's click and deletes by the id of the charge from the
     * extra, with the same loading, success and failure handling as save().
     */
    private fun delete() {
        viewModel.deleteServiceChargeFun(
            ownerUid = ownerUid,
            servicechargeId = serviceCharge!!.id
        ).observe(this){
            if (it.isLoading())loading() else loaded()
            if (it.isSuccessful())finish()
            else if(it.isFailure())showToast(msg = it.getErrorBody())
        }
    }

}
