/*
 * Edits a single cart line. The line comes from the "item" intent extra, and its variants are
 * parsed from a JSON string with Gson. onCreate fills the title, quantity and note, builds a
 * Discount from the item's discount fields, and then refreshes the discount label. Listener
 * objects tagged by number read and change the shared discount and variants fields. When the line
 * has a product id, the product is also loaded through ProductStockViewModel.
 */
package com.pos.goe.ui.orders.cart

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.lifecycle.ViewModelProvider
import app.dispatch.CallbackDispatcher
import app.goe.ui.TaggedHandler
import app.order.dialogs.CartDetailClickListener
import app.order.dialogs.CartQuantityClickListener
import app.login.FieldTextWatcher
import app.printer.CartItem
import app.product.edit.ProductStockViewModel
import app.receipt2.PosHelper
import app.ui.binding.FormScreenBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pos.goe.R
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.base.array.Variant
import di.AppContainer
import app.base.BaseActivity

class CartOngoingDetailItemActivity : BaseActivity() {

    companion object
    internal lateinit var binding: FormScreenBinding
    lateinit var item: CartItem

    var discount: Discount? = null
    var variants: ArrayList<Variant>? = null

    /** The line's variants under the name the variant check callback (MultiCallback 8) uses. */
    val selectedVariants: ArrayList<Variant>? get() = variants

    /**
     * This is registered as a field initializer because registerForActivityResult has to be called
     * before the activity reaches STARTED.
     */
    val resultLauncher = registerForActivityResult(
        StartActivityForResult(), CallbackDispatcher(this, 27)
    )

    /**
     * A discount is shown only when both value and unit are non-null. For example, unit "Percent"
     * with value 10 gives the label, a space, the formatted 10 and "%". Any other unit omits the
     * "%". The cover image follows the same condition.
     */
    fun updateDiscountLabel() {
        val hasDiscount = discount?.value != null

        (binding.captionText as TextView).setText(
            if (hasDiscount) {
                if (discount?.unit != null) {
                    buildString {
                        append(getString(R.string.label_discounted_item))
                        append(" ")
                        if (discount?.unit == "Percent") {
                            append(PosHelper.formatCurrency(null, discount?.value))
                            append("%")
                        } else append(PosHelper.formatCurrency(null, discount?.value))
                    }
                } else getString(R.string.hint_no_discount)
            } else {
                getString(R.string.hint_no_discount)
            }
        )

        binding.coverImage.visibility = if (hasDiscount && discount?.unit != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FormScreenBinding.inflateItemEditor(layoutInflater)
        setContentView(binding.rootView)

        // The "item" extra is required, because the cast to non-null CartItem fails when it is
        // missing.
        item = intent.getParcelableExtra<CartItem>("item") as CartItem
        // Any exception while parsing leaves variants null instead of crashing the screen.
        variants = try {
            Gson().fromJson<ArrayList<Variant>>(
                item.variants, object : TypeToken<ArrayList<Variant>?>(){}.type
            )
        } catch (e: Exception) {
            null
        }

        (binding.titleText as TextView).text = this.item.name
        binding.hintInput.setText(item.quantity.toString())
        (binding.emailInput as TextView).setText(item.note)
        // let runs even when discountValue is null, so discount is always non-null after this
        // line. Whether a discount is shown depends only on its value and unit.
        discount = this.item.discountValue.let {
            Discount(
                value = it, unit = this.item.discountUnit
            )
        }
        updateDiscountLabel()


        binding.coverImage.setOnClickListener(CartDetailClickListener(this, 0))
        binding.closeButton.setOnClickListener(CartDetailClickListener(this, 1))
        binding.skipButton.setOnClickListener(CartDetailClickListener(this, 2))
        binding.optionView.setOnClickListener(CartQuantityClickListener(this, binding, 0))
        binding.toggleButton.setOnClickListener(CartQuantityClickListener(this, binding, 1))
        // The quantity field's watcher gets the binding, so typed quantities can be checked
        // against the other form views.
        binding.hintInput.addTextChangedListener(FieldTextWatcher(3, this, binding))
        binding.submitButton.setOnClickListener(CartDetailClickListener(this, 3))

        (binding.captionText as TextView).apply {
            // Removing the key listener stops keyboard editing of the caption, so a tap reaches
            // the click listener tagged 4 instead.
            setKeyListener(null)
            setOnClickListener(CartDetailClickListener(this@CartOngoingDetailItemActivity, 4))
        }

        val provider = AppContainer.getInstance(this)
        val viewModel = ViewModelProvider(this, provider)[ProductStockViewModel::class.java]

        // Lines without a product id skip the product load, so the handler tagged 4 is never
        // called for them.
        if (this.item.productId != null) {

            this.item.productId?.let { id ->
                viewModel.loadProduct(id, TaggedHandler(this, 4))
            }
        }
    }
}
