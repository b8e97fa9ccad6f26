package com.pos.goe.ui.cart.detail

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import app.callbacks.ProductLoadCallback
import di.AppContainer
import app.dispatch.CallbackDispatcher
import app.owner.ui.OwnerViewModel
import app.printer.CartItem
import app.product.edit.ProductStockViewModel
import app.receipt2.PosHelper
import app.base.BaseActivity
import app.ui.binding.FormScreenBinding
import app.util.JsonParser
import com.google.gson.reflect.TypeToken
import com.pos.goe.R
import com.pos.goe.data.model.transaction.Discount

/**
 * Edit screen for one cart line: quantity, note, variants and discount. The Intent must carry a
 * CartItem under "item".
 */
class DetailItemActivity : BaseActivity() {
    lateinit var binding: FormScreenBinding
    lateinit var viewModel: DetailItemViewModel
    val detailViewModel: OwnerViewModel by viewModels()
    lateinit var item: CartItem
    var variants: ArrayList<Any>? = null
    var discount: Discount? = null

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormScreenBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        // Initialize ViewModels
        val appContainer = AppContainer.from(this)
        viewModel = ViewModelProvider(this, appContainer)[DetailItemViewModel::class.java]

        // Start listening to the owner's data source
        val user = session().currentUser()
        detailViewModel.initDataSource(user.ownerUid, user.uid)
        // Starts listening to the owner's data; onDestroy stops it. Keep the two calls paired, or
        // the listener outlives the screen.
        detailViewModel.dataSource.startListening()

        // Get data from Intent
        @Suppress("DEPRECATION")
        item = intent.getParcelableExtra<Parcelable>("item") as CartItem

        // Variants arrive as JSON text. Any parse failure leaves variants null rather than
        // crashing the screen.
        try {
            val type = object : TypeToken<ArrayList<Any>>() {
            }.type
            variants = JsonParser().fromJson(item.variants, type)
        } catch (e: Exception) {
            variants = null
        }

        // Initialize UI
        binding.titleText.text = item.name
        binding.hintInput.setText(item.quantity.toString())
        binding.noteInput.setText(item.note)

        // Either part may be null; bindDiscount treats the discount as set only when both value
        // and unit exist.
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
        binding.emailInput.keyListener = null
        binding.emailInput.setOnClickListener(DetailClickListener(this, 4))

        // Load the product, if the item refers to one
        val productStockViewModel = ViewModelProvider(this, appContainer)[ProductStockViewModel::class.java]
        val productId = item.productId
        // Cart items without a productId skip the product lookup entirely.
        if (productId != null) {
            productStockViewModel.loadProduct(productId, ProductLoadCallback(this, 13))
        }
    }

    /**
     * Registered as a property initializer so the registration happens before the activity is
     * started, which the activity result API requires.
     */
    val resultLauncher = registerForActivityResult(AppIntentStarter(4), CallbackDispatcher(this, 3))

    /**
     * Shows the discount text and toggles coverImage with it. For example, value 10 and unit
     * "Percent" give the label plus the formatted 10 followed by "%", with coverImage visible. A
     * missing value or unit shows the select prompt and hides coverImage.
     */
    fun bindDiscount() {
        val visibility: Int
        val text: String

        if (discount?.value != null && discount?.unit != null) {
            text = "${getString(R.string.discount_label)} ${PosHelper.formatCurrency(null, discount?.value)}"
            binding.emailInput.setText(if (discount?.unit == "Percent") "$text%" else text)
            visibility = View.VISIBLE
        } else {
            binding.emailInput.setText(getString(R.string.select_discount))
            visibility = View.GONE
        }

        binding.coverImage.visibility = visibility
    }


    override fun onDestroy() {
        detailViewModel.dataSource.stopListening()
        super.onDestroy()
    }
}
