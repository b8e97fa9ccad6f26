/*
 * Shows an editable form for one product passed in the launching Intent. It fills the inputs from
 * that product's fields and hands this activity to a set of listener and handler objects that read
 * and change its public fields. Variants, bundle ("paket") items, channel prices, tax and discount
 * are copied into those fields. The four result launchers and the legacy onActivityResult path
 * bring results back from other screens. The repository's business and product LiveData are
 * observed for as long as the activity lives.
 */
package com.pos.goe.ui.product

import app.listeners.MultiTypeAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import com.pos.goe.R
import com.pos.goe.data.model.base.ChannelPrice
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.base.map.Category
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product
import app.ui.binding.AddProductBinding
import di.AppContainer
import app.goe.ui.TaggedHandler
import app.product.edit.CheckedLabelListener
import app.product.edit.EditProductClickListener
import app.product.edit.EditProductLambda
import app.product.edit.EditProductResultHandler
import app.product.edit.MirrorTextWatcher
import app.product.edit.ProductOptionClickListener
import app.product.edit.ProductStockViewModel
import app.product.edit.VisibilityToggleListener
import app.receipt2.productDescriptor
import app.receipt2.PosHelper
import app.product.edit.*
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar

class EditProductActivity : BaseActivity() {
    lateinit var binding: AddProductBinding
    lateinit var category: Category
    lateinit var product: ProductModel
    lateinit var viewModel: ProductStockViewModel
    lateinit var ownerUid: String
    lateinit var variants: ArrayList<Variant>
    /**
     * Returns the same list object as variants, not a copy, so changes made through either name
     * are seen by the adapter.
     */
    val listVariant get() = variants
    lateinit var variantAdapter: MultiTypeAdapter
    /**
     * Only a default: onCreate overwrites it with product.color, which may be null.
     */
    var color: String? = "color_variant1"
    val selectedItems = ArrayList<Any>()
    /**
     * Stays an empty list unless product.paket is non-null, in which case onCreate replaces it
     * with a copy so edits never touch the product's own list.
     */
    var paketProducts = ArrayList<Product>()
    val paketProductList get() = paketProducts
    var tax: TaxModel? = null
    var channelPrices = ArrayList<ChannelPrice>()
    val channelPrice get() = channelPrices
    var discount: Discount? = null
    var changed: Boolean = false
    var isSaving: Boolean = false

    /**
     * Launchers are registered while the activity is being constructed, as the Activity Result API
     * requires registration before the activity is started. All four share
     * EditProductResultHandler and differ only by the index passed to it.
     */
    val launcherOne = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EditProductResultHandler(this, 0))

    val launcherTwo = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EditProductResultHandler(this, 1))

    val launcherThree = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EditProductResultHandler(this, 2))

    val launcherFour = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EditProductResultHandler(this, 3))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddProductBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.headerText.text = StringBuilder(getString(R.string.save))
        // The ViewModel is scoped to this activity and built through the AppContainer factory, so
        // it survives configuration changes.
        viewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(ProductStockViewModel::class.java)
        remoteConfigHolder.getPreferredCurrency()
        ownerUid = remoteConfigHolder.getUser().ownerUid.toString()

        // The !! throws if the Intent has no ProductModel under "product", so callers must always
        // supply one.
        product = intent.extras?.getParcelable<ProductModel>("product")!!
        // When the product has variants, this field, product.variants and the adapter below all
        // share one list; otherwise a fresh empty list is used and the product is not updated.
        variants = product.variants ?: ArrayList()
        category = product.category ?: Category()
        // The cast to ArrayList<Any> is unchecked and succeeds because of type erasure; the
        // adapter holds the same list instance as variants.
        variantAdapter = MultiTypeAdapter(11, variants as ArrayList<Any>)
        binding.itemList.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = variantAdapter
        }
        variantAdapter.extra = TaggedHandler(this, 19)

        // Each emission builds a new EditProductLambda with the activity and an index (2 for
        // business, 0 for products) and invokes it with the value.
        viewModel.repository
            .getBusiness(ownerUid)
            .observe(this) { EditProductLambda(this, 2).invoke(it) }
        viewModel.repository.getProducts(ownerUid)
            .observe(this) { EditProductLambda(this, 0).invoke(it) }
        binding.run {
            firstCard.setOnClickListener(EditProductClickListener(this@EditProductActivity, 0))
            firstIcon.setOnClickListener(EditProductClickListener(this@EditProductActivity, 1))

            this@EditProductActivity.color = product.color
            // The when has no else branch, so a null or unrecognised color leaves the background
            // at its layout default.
            product.color.let { color ->
                when (color) {
                    "color_variant1" -> contentFrame.setBackgroundColor(
                        ContextCompat.getColor(
                            this@EditProductActivity,
                            R.color.color_variant1
                        )
                    )

                    "color_variant2" -> contentFrame.setBackgroundColor(
                        ContextCompat.getColor(this@EditProductActivity, R.color.color_variant2)
                    )

                    "color_variant3" -> contentFrame.setBackgroundColor(
                        ContextCompat.getColor(this@EditProductActivity, R.color.color_variant3)
                    )

                    "color_variant4" -> contentFrame.setBackgroundColor(
                        ContextCompat.getColor(this@EditProductActivity, R.color.color_variant4)
                    )
                }

            }
            // Only the exact value 1 turns the switch on; 0, any other number and null leave it
            // off.
            product.orderPrintAtBar.also { secondSwitch.isChecked = it == 1 }

            // Comparing to true treats a null flag the same as false.
            product.trackStock.also { thirdSwitch.isChecked = it == true }
            product.moreAdvance.also { enabledCheckBox.isChecked = it == true }
            product.name.also { cityInput.setText(it) }

            // Every '.' is removed from the formatted text, so a formatted value such as "12.500"
            // becomes "12500".
            zipInput.setText(
                PosHelper.formatCurrency(null, product.price).replace(".", "")
            )

            // The capital price is converted to Float before formatting and is written only when
            // present; otherwise the field keeps its layout text.
            product.capitalPrice?.also {
                addressInput.setText(
                    PosHelper.formatCurrency(
                        null, it.toFloat()
                    ).replace(".", "")
                )
            }

            // An empty code leaves the field untouched rather than writing an empty string.
            product.code?.let {
                if (it.isNotEmpty()) emailInput.setText(product.code)
            }

            // The !! throws when bookmark is null, so the checks below only ever see true or
            // false.
            firstSwitch.isChecked = product.bookmark!!

            if (product.bookmark == true)
                secondLabel.text = StringBuilder(getString(R.string.yes))
            else if (
                product.bookmark == false
            ) secondLabel.text = StringBuilder(getString(R.string.no))
            trackStockLabel.text = getString(if (product.trackStock == true) R.string.yes else R.string.no)
            thirdLabel.text = getString(if (product.orderPrintAtBar == 1) R.string.yes else R.string.no)
            // The advanced row is visible only when moreAdvance is exactly true, matching the
            // checkbox set above.
            buttonRow.visibility = if (product.moreAdvance == true) View.VISIBLE else View.GONE
            product.paket?.also { paketProducts = ArrayList(it) }
            // Both hints depend on whether the bundle list is empty. A non-empty list is shown as
            // its items formatted by productDescriptor and joined with ", ".
            paketProducts.run {
                stateInput.setText(
                    if (isEmpty()) ""
                    else joinToString(", ", transform = ::productDescriptor)
                )
                secondInputLayout.setHint(getString(if (isEmpty()) R.string.buat_paket else R.string.kelola_paket))
                firstInputLayout.setHint(
                    getString(if (isEmpty()) R.string.sub_products else R.string.non_paket)
                )
            }
            // With a tax set, the text is its name, its formatted value and "%", then on a new
            // line the include or exclude label chosen by priceIncludesTax.
            tax = product.tax
            countryInput.setText(
                if (tax == null) getString(R.string.pilih_pajak)
                else "${tax?.name} ${PosHelper.formatCurrency(null, tax?.value)}%, \n${
                    if (tax?.priceIncludesTax == true) getString(R.string.include)
                    else getString(R.string.exclude)
                }"
            )
            discount = product.discount
            // Must run after discount is assigned, because the text is built from that field.
            updateDiscountText()
            product.channels?.also {
                channelPrices = ArrayList(it)
            }
            // The text is blank for no channels. Otherwise it is the channel label followed by
            // each ChannelPrice formatted by EditProductLambda index 1 and joined with ", ".
            nameInput.setText(
                if (channelPrices.isEmpty()) ""
                else "${getString(R.string.channel)}, ${
                    channelPrices.joinToString(
                        ", ",
                        transform = EditProductLambda(this@EditProductActivity, 1) as (ChannelPrice) -> CharSequence
                    )
                }"
            )
            titleText.text = product.name
            subtitleText.text = PosHelper.formatCurrency(null, product.price).replace(".", "")
            // A category without a name, including the empty Category fallback, shows the
            // uncategorised label.
            extraInput.setText(if (category.name != null) category.name else getString(R.string.uncategorised))

            if (color == "color_variant1") contentFrame.setBackgroundColor(
                ContextCompat.getColor(
                    this@EditProductActivity,
                    R.color.color_variant1
                )
            )
            cancelButton.visibility = View.VISIBLE
            saveButton.visibility = View.VISIBLE
            saveButton.isClickable = true
            cancelButton.isClickable = true
            closeButton.setOnClickListener(EditProductClickListener(this@EditProductActivity, 3))
            // Clearing the key listener stops typing in the field, so it only reacts to the click
            // listener set on the next line.
            extraInput.keyListener = null
            extraInput.setOnClickListener(EditProductClickListener(this@EditProductActivity, 4))
            backButton.setOnClickListener(EditProductClickListener(this@EditProductActivity, 5))

            // These watchers receive the binding and an index rather than the activity.
            cityInput.addTextChangedListener(MirrorTextWatcher(this, 2))

            zipInput.addTextChangedListener(MirrorTextWatcher(this, 3))
            // Each switch listener gets its index, the binding and the activity.
            firstSwitch.setOnCheckedChangeListener(
                CheckedLabelListener(0, this, this@EditProductActivity)
            )

            thirdSwitch.setOnCheckedChangeListener(
                CheckedLabelListener(1, this, this@EditProductActivity)
            )

            secondSwitch.setOnCheckedChangeListener(
                CheckedLabelListener(2, this, this@EditProductActivity)
            )
            cancelButton.setOnClickListener(EditProductClickListener(this@EditProductActivity, 6))
            saveButton.setOnClickListener(EditProductClickListener(this@EditProductActivity, 7))
            enabledCheckBox.setOnCheckedChangeListener(VisibilityToggleListener(this, 1))
            sixthIcon.setOnClickListener(EditProductClickListener(this@EditProductActivity, 8))
            fourthIcon.setOnClickListener(EditProductClickListener(this@EditProductActivity, 9))
            thirdIcon.setOnClickListener(EditProductClickListener(this@EditProductActivity, 10))
            stateInput.keyListener = null
            stateInput.setOnClickListener(EditProductClickListener(this@EditProductActivity, 11))
            fifthIcon.setOnClickListener(EditProductClickListener(this@EditProductActivity, 12))
            countryInput.keyListener = null
            countryInput.setOnClickListener(EditProductClickListener(this@EditProductActivity, 13))
            // Like the other picker fields, the discount field takes no typing and opens its
            // picker on click.
            phoneInput.keyListener = null

            phoneInput.setOnClickListener(EditProductClickListener(this@EditProductActivity, 14))
            iconImage.setOnClickListener(EditProductClickListener(this@EditProductActivity, 15))
            nameInput.keyListener = null
            nameInput.setOnClickListener(ProductOptionClickListener(this, this@EditProductActivity))
            secondIcon.setOnClickListener(EditProductClickListener(this@EditProductActivity, 2))
        }
    }


    /**
     * Rebuilds the discount field from the discount field of this activity. Listeners can call it
     * again after changing that field. When discount or its value is null, the field shows the
     * no-discount text and iconImage is hidden. Otherwise the field shows the disc label and the
     * formatted value, with "%" appended only when unit equals "Percent" exactly, and iconImage is
     * shown.
     */
    fun updateDiscountText() {
        binding.run {
            discount?.value?.let {
                "${getString(R.string.disc)} ${PosHelper.formatCurrency(null, discount?.value)}"
                    .run { if (discount?.unit == "Percent") this + "%" else this }
                    .run { phoneInput.setText(this); iconImage.visibility = View.VISIBLE }
            } ?: run {
                phoneInput.setText(getString(R.string.no_discount))
                iconImage.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 300 answered with result code 310 is handled; every other result is
        // ignored here.
        if (requestCode == 300 && resultCode == 310) {
            val updatedCategory = data?.getParcelableExtra<Category>("result category")
            // A missing Intent or extra keeps the current category.
            updatedCategory?.let { category = updatedCategory }
            val categoryName = if (category.name != null) {
                resources.getString(R.string.has_created, category.name).also {
                    // A duration of -1 is Snackbar.LENGTH_SHORT. The message is shown only when
                    // the category has a name.
                    Snackbar.make(binding.root, it, -1).show()
                }
                category.name
            } else {
                getString(R.string.uncategorised)
            }
            binding.extraInput.setText(categoryName)
        }
    }
}
