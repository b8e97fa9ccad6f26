/*
 * Edits one cart line passed in as a parcelable CartItem, copying its name, quantity, note,
 * variants and discount into the form. Two view models are used: one comes from the app container
 * factory, and the other is an OwnerViewModel whose data source listener is added in onCreate and
 * removed in onDestroy. Taps go to DetailClickListener or QuantityStepListener objects selected by
 * an integer. Results from launched activities go to resultLauncher's CallbackDispatcher.
 * bindDiscount redraws the discount field from the discount property.
 */
package com.pos.goe.ui.cart.detail

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import app.cart.detail.DetailClickListener
import app.cart.detail.DetailItemViewModel
import app.cart.detail.QuantityStepListener
import com.pos.goe.data.model.base.array.Variant
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import di.AppContainer
import app.dispatch.CallbackDispatcher
import app.owner.ui.OwnerViewModel
import app.printer.CartItem
import app.receipt2.PosHelper
import app.base.BaseActivity
import app.ui.binding.FormScreenBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pos.goe.R
import com.pos.goe.data.model.transaction.Discount

class DetailItemActivity : BaseActivity() {
    lateinit var binding: FormScreenBinding
    lateinit var viewModel: DetailItemViewModel
    /**
     * Created with the default factory, unlike viewModel below.
     */
    val detailViewModel: OwnerViewModel by viewModels()
    lateinit var item: CartItem
    var variants: ArrayList<Variant>? = null
    var discount: Discount? = null

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormScreenBinding.inflateItemEditor(layoutInflater)
        setContentView(binding.rootView)

        // Initialize ViewModels
        val appContainer = AppContainer.from(this)
        viewModel = ViewModelProvider(this, appContainer)[DetailItemViewModel::class.java]

        // Start listening to the owner's data source
        val user = session().currentUser()
        detailViewModel.initDataSource(user.ownerUid, user.uid)
        // Must stay paired with removeDisplayerListener in onDestroy.
        detailViewModel.dataSource.addDisplayerListener()

        // Get data from Intent
        @Suppress("DEPRECATION")
        item = intent.getParcelableExtra<Parcelable>("item") as CartItem

        // Variants arrive as a JSON string. If Gson cannot parse it, variants is left null instead
        // of the screen crashing.
        try {
            val type = object : TypeToken<ArrayList<Variant>>() {
            }.type
            variants = Gson().fromJson(item.variants, type)
        } catch (e: Exception) {
            variants = null
        }

        // Initialize UI
        (binding.titleText as TextView).text = item.name
        binding.hintInput.setText(item.quantity.toString())
        binding.noteInput.setText(item.note)

        // Built even when both item fields are null; bindDiscount then shows the select prompt.
        discount = Discount(value = item.discountValue, unit = item.discountUnit)
        bindDiscount()

        // Click listeners
        binding.coverImage.setOnClickListener(DetailClickListener(this, 0))
        binding.closeButton.setOnClickListener(DetailClickListener(this, 1))
        binding.skipButton.setOnClickListener(DetailClickListener(this, 2))
        binding.optionView.setOnClickListener(QuantityStepListener(binding, 0))
        binding.toggleButton.setOnClickListener(QuantityStepListener(binding, 1))
        binding.submitButton.setOnClickListener(DetailClickListener(this, 3))

        // Discount field acts as a selector, so keyboard input is disabled
        (binding.captionText as EditText).keyListener = null
        binding.captionText.setOnClickListener(DetailClickListener(this, 4))

    }

    /**
     * Registered in a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    val resultLauncher = registerForActivityResult(StartActivityForResult(), CallbackDispatcher(this, 3))

    /**
     * A discount is shown only when both value and unit are set. Example: value 10 with unit
     * "Percent" gives the label, the formatted 10 and a trailing %, while any other unit gets no
     * suffix. Without a discount, the field shows the select prompt instead.
     */
    fun bindDiscount() {
        val visibility: Int
        val text: String

        if (discount?.value != null && discount?.unit != null) {
            text = "${getString(R.string.discount_label)} ${PosHelper.formatCurrency(null, discount?.value)}"
            (binding.captionText as EditText).setText(if (discount?.unit == "Percent") "$text%" else text)
            visibility = View.VISIBLE
        } else {
            (binding.captionText as EditText).setText(getString(R.string.select_discount))
            visibility = View.GONE
        }

        // coverImage is visible only while a discount is shown.
        binding.coverImage.visibility = visibility
    }


    override fun onDestroy() {
        // Removed before super.onDestroy, so the listener added in onCreate does not outlive this
        // activity.
        detailViewModel.dataSource.removeDisplayerListener()
        super.onDestroy()
    }
}
