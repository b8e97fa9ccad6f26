/*
 * Runs the screen for entering a new product. onCreate inflates the binding, gets the view model
 * through the AppContainer factory and picks the category from the launching intent or from
 * preferences. It then builds the variant list, observes business and product data for the owner,
 * and attaches numbered listener objects to the widgets. Results come back in two ways: the four
 * launchers registered as properties, and the older onActivityResult path, which only handles the
 * category result. The listener and handler objects receive the activity itself, so they can read
 * and change its public fields and call updateDiscountDisplay.
 */
package com.pos.goe.ui.product

import app.listeners.MultiTypeAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import com.pos.goe.R
import com.pos.goe.data.model.base.ChannelPrice
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.base.map.Category
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product
import app.ui.binding.AddProductBinding
import di.AppContainer
import app.dispatch2.MultiHandler
import app.itemupdate.FunctionObserver
import app.product.edit.*
import app.product.edit.AddProductClickListener2 as AddProductBindingClickListener
import app.product.edit.AddProductCheckedListener
import app.product.edit.AddProductClickListener
import app.product.edit.AddProductResultHandler
import app.product.edit.ProductStockViewModel as EditProductViewModel
import app.product.edit.MirrorTextWatcher
import app.product.edit.DiscountApplier as ProductCodeMapper
import app.product.edit.VisibilityToggleListener
import com.google.android.material.snackbar.Snackbar
import app.receipt2.PosHelper
import androidx.lifecycle.ViewModelProvider

/**
 * Most state is public and mutable so that the helper listener and handler classes built in
 * onCreate can read and change it.
 */
class AddProductActivity: BaseActivity() {

    lateinit var category: Category
    lateinit var ownerUid: String

    val selectedImages: ArrayList<Any> = ArrayList()
    lateinit var binding: AddProductBinding
    lateinit var viewModel: EditProductViewModel

    var attachments: ArrayList<Product> = ArrayList()

    var productList: ArrayList<ChannelPrice> = ArrayList()
    var initialized =  false
    var taxModel: TaxModel? = null
    var discount: Discount? = null

    /**
     * Starts out as "color_variant1" and is a plain var, so code outside this class can change it.
     */
    var defaultVariantColor = "color_variant1"

    /**
     * Assigned in onCreate before the adapter is built, and the adapter is given this same list
     * instance.
     */
    lateinit var listVariant: ArrayList<Variant>
    lateinit var variantAdapter: MultiTypeAdapter

    /**
     * The four launchers are registered as property initializers, so registration happens while
     * the activity is being constructed, before it is started, as the Activity Result API
     * requires. They share one handler class, and the integer 0 to 3 tells each instance which
     * result it is handling.
     */
    val variantLauncher = registerForActivityResult(StartActivityForResult(), AddProductResultHandler(this, 0))

    val photoLauncher = registerForActivityResult(StartActivityForResult(), AddProductResultHandler(this, 1))

    val taxLauncher = registerForActivityResult(StartActivityForResult(), AddProductResultHandler(this, 2))

    val discountLauncher = registerForActivityResult(StartActivityForResult(), AddProductResultHandler(this, 3))

    /**
     * Shows the discount image and a label with the value only when discount has a value;
     * otherwise it shows the "none" label and hides the image. For a discount whose unit is
     * "Percent", a "%" is added after the currency-formatted value. Any other unit gets no suffix.
     */
    fun updateDiscountDisplay() {
        val value = discount?.value
        binding.imageDiscount.visibility = if (value != null) {
            // setText runs as a side effect inside the if expression, and the expression's result
            // sets the image visibility.
            binding.inputDiscountValue.setText("${getString(R.string.label_discount)} ${PosHelper.formatCurrency(null, discount?.value)}".let {
                if (discount?.unit == "Percent") "$it%" else it
            })

            View.VISIBLE
        } else {
            binding.inputDiscountValue.setText(getString(R.string.label_none))
            View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AddProductBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The AppContainer instance is passed as the ViewModelProvider factory. The ViewModel is
        // scoped to this activity, so it survives configuration changes.
        val factory = AppContainer.getInstance(this)
        viewModel = ViewModelProvider(this, factory).get(EditProductViewModel::class.java)

        preferencesManager().getPreferredCurrency()
        ownerUid = preferencesManager().getPreferredUser().ownerUid.toString()

        listVariant = ArrayList(0)

        // Get category from extra, if null get from shared preference
        category = intent.getParcelableExtra("extra_category") ?: Category(null, null)
        if (category.name == null) {
            category = preferencesManager().getLastSelectedCategoryAdded()
        }

        // Init multi-type adapter, layout manager and recyclerview
        variantAdapter = MultiTypeAdapter(11, listVariant as ArrayList<Any>)
        val lm = LinearLayoutManager(this)
        binding.recyclerVariant.run {
            layoutManager = lm
            setHasFixedSize(true)
            adapter = variantAdapter
        }

        variantAdapter.extra = MultiHandler(this, 15)
        // Both observers are bound to this activity's lifecycle. Each emission builds a new mapper
        // with mode 1 for business data or 0 for products, passing it this activity, and invokes
        // it with the value.
        viewModel.repository.getBusiness(ownerUid).observe(this, FunctionObserver(10) { ProductCodeMapper(this, 1).invoke(it) })

        viewModel.repository.getProducts(ownerUid).observe(this, FunctionObserver(10) { ProductCodeMapper(this, 0).invoke(it) })

        binding.buttonAddCategory.setOnClickListener(AddProductClickListener(this, 9))
        binding.buttonSupplier.setOnClickListener(AddProductClickListener(this, 4))
        binding.buttonAttachment.setOnClickListener(AddProductClickListener(this, 5))

        // Clearing the key listener stops keyboard input, but the field still takes clicks, so it
        // acts as a picker. The same pattern is used for markup, discount, discount value and tax.
        binding.inputCategory.keyListener = null
        binding.inputCategory.setOnClickListener(AddProductClickListener(this, 6))
        binding.inputCategory.setText(if (category.name != null) category.name else getString(R.string.label_select))

        binding.buttonAddVariant.setOnClickListener(AddProductClickListener(this, 7))

        binding.inputName.addTextChangedListener(MirrorTextWatcher(binding, 0))

        binding.inputCost.addTextChangedListener(MirrorTextWatcher(binding, 1))

        binding.switchVariant.setOnCheckedChangeListener(AddProductCheckedListener(0, binding, this))

        binding.switchColorVariant.setOnCheckedChangeListener(AddProductCheckedListener(1, binding, this))

        binding.switchStock.setOnCheckedChangeListener(AddProductCheckedListener(2, binding, this))

        binding.buttonPhoto.setOnClickListener(AddProductClickListener(this, 8))

        binding.switchDetails.setOnCheckedChangeListener(VisibilityToggleListener(binding, 0))

        binding.buttonUnit.setOnClickListener(AddProductClickListener(this, 10))

        binding.inputMarkup.keyListener = null
        binding.inputMarkup.setOnClickListener(AddProductClickListener(this, 11))

        binding.buttonTax.setOnClickListener(AddProductClickListener(this, 12))
        binding.buttonEditTax.setOnClickListener(AddProductClickListener(this, 13))

        binding.inputDiscount.keyListener = null
        binding.inputDiscount.setOnClickListener(AddProductClickListener(this, 14))

        binding.buttonEditDiscount.setOnClickListener(AddProductClickListener(this, 0))

        binding.inputDiscountValue.keyListener = null
        binding.inputDiscountValue.setOnClickListener(AddProductClickListener(this, 1))

        binding.imageDiscount.setOnClickListener(AddProductClickListener(this, 2))

        binding.inputTax.keyListener = null
        // Unlike the other fields, tax uses a listener that is given the binding as well as the
        // activity.
        binding.inputTax.setOnClickListener(AddProductBindingClickListener(binding, this))

        binding.buttonRemoveDiscount.setOnClickListener(AddProductClickListener(this, 3))

    }

    /**
     * Reacts only to request code 300 with result code 310, and leaves every other combination
     * untouched. If the intent has no "result category" extra, the current category is kept.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 300 && resultCode == 310) {
            if (data != null) {
                // update selected category
                category = data.getParcelableExtra("result category") ?: category

            }
            (if (category.name != null) {
                resources.getString(R.string.label_item_added, category.name)
                    .also {
                        // Duration -1 is Snackbar.LENGTH_SHORT. The message is shown only when the
                        // category has a name; a category without a name just resets the field to
                        // the "select" label.
                        Snackbar.make(binding.root, it, -1).show()
                    }
                category.name
            } else {
                getString(R.string.label_select)
            }).let {
                binding.inputCategory.setText(it)
            }
        }
    }
}
