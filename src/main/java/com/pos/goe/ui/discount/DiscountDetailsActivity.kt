/*
 * Builds the screen that creates or edits a discount. onCreate inflates the form and gets the
 * DiscountViewModel through the AppContainer factory. It then attaches click, text and toggle
 * listeners, each set apart by an integer index, before fillData loads any DiscountModel passed in
 * the intent. The activity and its binding are handed to those listener objects, so the binding,
 * viewModel, discountId and isEditing fields are the state they share. Because listeners are
 * attached before fillData runs, the checked states that fillData sets also reach the toggle
 * listeners.
 */
package com.pos.goe.ui.discount

import app.base.BaseActivity
import com.pos.goe.R
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.DiscountFormBinding as FormBinding
import di.AppContainer
import app.discount.DiscountClickListener
import app.discount.DiscountToggleListener
import app.discount.DiscountViewModel
import app.discount.InputTextWatcher
import app.discount.ProductNameBinder
import app.discount.ProductPickerResultListener
import app.receipt2.PosHelper
import app.listeners.ClickHandler
import app.currency.FunctionObserverAdapter

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ToggleButton

import com.google.android.material.button.MaterialButton
import com.pos.goe.data.model.base.DiscountModel

import java.util.UUID

class DiscountDetailsActivity : BaseActivity() {

    lateinit var binding: FormBinding
    lateinit var viewModel: DiscountViewModel
    lateinit var ownerUid: String
    /**
     * Assigned only in fillData, in both branches, so reading it before onCreate has finished
     * throws UninitializedPropertyAccessException.
     */
    lateinit var discountId: String
    /**
     * Becomes true only when the intent carried a DiscountModel to edit.
     */
    var isEditing = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormBinding.inflate(layoutInflater)

        setContentView(binding.root)


        val appContainer = AppContainer.getInstance(this)
        // The AppContainer instance acts as the ViewModelProvider factory, so the
        // DiscountViewModel is scoped to this activity and kept across configuration changes.
        viewModel = ViewModelProvider(this, appContainer).get(DiscountViewModel::class.java)
        ownerUid = getSession().getUser().ownerUid.toString()

        // radioOption9 is shown only when the caller sets this extra; otherwise it keeps its
        // layout visibility. fillData still checks it for a non-fixed discount.
        if (intent.getBooleanExtra("from_manage_discount", false)) {
            binding.radioOption9.visibility = View.VISIBLE
        }
        val items = listOf(getString(R.string.discount_item_discount), getString(R.string.auto_discount))
        val discountAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            items
        )

        // The order matters: listeners must exist before fillData, because setting isChecked or
        // text in code fires them just as a user change would.
        setupClickListeners()
        setupDiscountButton()
        setupTextWatchers()
        setupToggleListeners()
        setupInputClickListeners()
        fillData()
    }

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener(DiscountClickListener(this, 1))

        binding.resetButton.setOnClickListener(DiscountClickListener(this, 0))
        binding.cancelButton.setOnClickListener(ClickHandler(binding, 18))


    }
    private fun setupDiscountButton() {
        // The amount buttons read the currency code, e.g. IDR.
        (binding.firstDropdown.amountButton as MaterialButton).text = getSession().getCurrency()
        (binding.secondDropdown.amountButton as MaterialButton).text = getSession().getCurrency()
    }


    private fun setupTextWatchers() {
        binding.countryInput.addTextChangedListener(InputTextWatcher(binding, 0))
        binding.noteInput.addTextChangedListener(InputTextWatcher(binding, 1))

    }

    private fun setupToggleListeners() {
        // The index passed to each DiscountToggleListener tells the shared listener class which
        // control changed, numbered 0 to 7 in the order attached here.
        binding.agreeCheckBox.setOnCheckedChangeListener(DiscountToggleListener(this,binding, 0))
        binding.radioOption2.setOnCheckedChangeListener(DiscountToggleListener(this,binding, 1))
        binding.radioOption6.setOnCheckedChangeListener(DiscountToggleListener(this,binding, 2))
        binding.radioOption7.setOnCheckedChangeListener(DiscountToggleListener(this,binding, 3))
        binding.radioOption8.setOnCheckedChangeListener(DiscountToggleListener(this,binding, 4))
        binding.radioOption10.setOnCheckedChangeListener(DiscountToggleListener(this,binding, 5))
        binding.radioOption9.setOnCheckedChangeListener(DiscountToggleListener(this,binding, 6))
        binding.optionYes.setOnCheckedChangeListener(DiscountToggleListener(this,binding, 7))
    }

    private fun setupInputClickListeners() {
        // Clearing keyListener stops keyboard input while keeping the field clickable, so a tap
        // reaches the click listener set below instead of editing the text.
        binding.secondSearchInput.apply {
            keyListener = null
        }
        binding.searchInput.apply {
            keyListener = null
        }

        binding.searchInput.setOnClickListener(DiscountClickListener(this, 2))

        binding.secondSearchInput.setOnClickListener(DiscountClickListener(this, 3))

        binding.phoneInput.setOnClickListener(DiscountClickListener(this, 4))

        binding.addressInput.setOnClickListener(DiscountClickListener(this, 5))

        binding.zipInput.setOnClickListener(DiscountClickListener(this, 6))

        binding.stateInput.setOnClickListener(DiscountClickListener(this, 7))
    }

    /**
     * Registered in a property initializer, which runs at construction and so before the activity
     * is started, as registerForActivityResult requires. Index 0 and index 1 set the two
     * launchers' result handlers apart.
     */
    val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ProductPickerResultListener(this, 0))



    val secondActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ProductPickerResultListener(this, 1))

    private fun fillData() {
        // A null result means a new discount. A non-null result switches the form into edit mode
        // and fills it from the model.
        val discount = intent.getParcelableExtra<DiscountModel>("extra edit discount")
        if (discount == null) {
            // A new discount gets a fresh id
            discountId = UUID.randomUUID().toString()
        }

        if (discount != null) {

            isEditing = true
            discountId = discount.id.toString()
            binding.errorText.text = getString(R.string.edit_discount_item)
            binding.countryInput.setText(discount.name)
            binding.confirmButton.visibility = View.VISIBLE
            binding.confirmButton.setOnClickListener ( DiscountClickListener(this, 8))

            // A null advance flag counts as false.
            binding.agreeCheckBox.isChecked = discount.advance ?: false

            // Set for Item Discounts
            if (discount.type.isNullOrEmpty() || discount.type == "fixed") {
                // Item Discount
                binding.radioOption10.isChecked = true
                // Every dot is removed from the formatted value. For example, a formatted "10.000"
                // is written into the field as "10000".
                binding.noteInput.setText(PosHelper.formatCurrency(null, discount.value).replace(".", ""))

                // Only "Percent" and "Amount" select a button. Any other unit, or null, leaves
                // both unit buttons as they were.
                when (discount.unit) {
                    "Percent" -> (binding.firstDropdown.percentButton as MaterialButton).isChecked = true
                    "Amount" -> (binding.firstDropdown.amountButton as MaterialButton).isChecked = true
                }

            } else {
                // Buy-Get
                binding.radioOption9.isChecked = true
                val buyGet = discount.buyGet

                // These values are set before the observers at the end of fillData are added.
                // LiveData still hands the latest value to an observer once the activity is
                // started, so the product names appear.
                viewModel.discounts.value = buyGet?.buyProduct
                viewModel.selectedDiscount.value = buyGet?.getProduct

                binding.nameInput.setText(buyGet?.buyProductQty.toString())
                binding.cityInput.setText(buyGet?.getProductQty.toString())

                // Only the exact string "free" selects optionNo. Any other value, null included,
                // selects optionYes and fills in the discount value and unit.
                if (buyGet?.getAs == "free") {
                    binding.optionNo.isChecked = true
                } else {
                    binding.optionYes.isChecked = true
                    val discountValue = buyGet?.getAsDiscountValue
                    binding.codeInput.setText(PosHelper.formatCurrency(null, discountValue).replace(".", ""))

                    when (buyGet?.getAsDiscountUnit) {
                        "Percent" -> (binding.secondDropdown.percentButton as MaterialButton).isChecked = true
                        "Amount" -> (binding.secondDropdown.amountButton as MaterialButton).isChecked = true
                    }
                }
            }

            // The promo code, date, hour and day sections are filled only when advance is exactly
            // true. Otherwise their radio buttons keep their layout defaults.
            if (discount.advance == true) {
                if (discount.usePromoCode == true) {
                    binding.radioOption2.isChecked = true
                    binding.emailInput.setText(discount.promoCode)
                } else {
                    binding.radioOption1.isChecked = true
                }

                // Each section follows the same rule: a null field checks the "none" option, while
                // a present field checks the limited option and copies its start and end values.
                if (discount.activeDate == null) {
                    binding.radioOption3.isChecked = true
                } else {
                    binding.radioOption6.isChecked = true
                    binding.phoneInput.setText(discount.activeDate?.startDate)
                    binding.addressInput.setText(discount.activeDate?.endDate)
                }

                if (discount.activeHour == null) {
                    binding.radioOption5.isChecked = true
                } else {
                    binding.radioOption8.isChecked = true
                    binding.zipInput.setText(discount.activeHour?.startHour)
                    binding.stateInput.setText(discount.activeHour?.endHour)
                }

                if (discount.days == null) {
                    binding.radioOption4.isChecked = true
                } else {
                    binding.radioOption7.isChecked = true

                    // The !! follows the null check just above.
                    for (day in discount.days!!) {
                        // Day numbers 1 to 7 map to dayToggle1 to dayToggle7. Any other number is
                        // skipped, and a day listed twice just sets the same toggle again.
                        when (day.toInt()) {
                            1 -> (binding.header.dayToggle1 as ToggleButton).isChecked = true
                            2 -> (binding.header.dayToggle2 as ToggleButton).isChecked = true
                            3 -> (binding.header.dayToggle3 as ToggleButton).isChecked = true
                            4 -> (binding.header.dayToggle4 as ToggleButton).isChecked = true
                            5 -> (binding.header.dayToggle5 as ToggleButton).isChecked = true
                            6 -> (binding.header.dayToggle6 as ToggleButton).isChecked = true
                            7 -> (binding.header.dayToggle7 as ToggleButton).isChecked = true
                        }
                    }
                }
            }
        }

        // The results of ProductNameBinder index 0 and index 1 are cast to a function type and
        // wrapped so that they can serve as LiveData observers tied to this activity's lifecycle.
        viewModel.discounts.observe(this, FunctionObserverAdapter(2, ProductNameBinder(this, 0) as (Any?) -> Unit))

        viewModel.selectedDiscount.observe(this, FunctionObserverAdapter(2, ProductNameBinder(this, 1) as (Any?) -> Unit))
    }
    companion object {

        /**
         * GONE is used instead of INVISIBLE, so a hidden view also gives up its space in the
         * layout.
         */
        fun setVisible(view: View, visible: Boolean) {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
