/*
 * Shows an order item for editing and wires its controls. Item and order come from intent extras,
 * and both must be present. The stored JSON variant list is parsed once, and the item's quantity
 * seeds the view model, which the activity then observes. Title, note and discount caption are
 * filled from the item. Click handlers are attached with indexes 0 to 5, and stock loading starts
 * only when the item has a product id.
 */
package com.pos.goe.ui.orders.detail.update

import app.dispatch.CallbackDispatcher
import app.goe.ui.ActionHandler
import app.goe.ui.TaggedHandler
import app.itemupdate.FunctionObserver
import app.itemupdate.ItemUpdateClickListener
import app.itemupdate.ItemUpdateViewModel
import app.product.edit.ProductStockViewModel
import app.receipt2.PosHelper
import app.ui.binding.FormScreenBinding
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import android.widget.TextView
import android.os.Bundle
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.reflect.TypeToken
import com.pos.goe.R
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.source.local.room.VariantListType
import java.lang.reflect.Type
import di.AppContainer
import app.base.BaseActivity
import com.google.gson.Gson as JsonParser

class UpdateItemActivity : BaseActivity() {

    lateinit var binding: FormScreenBinding
    lateinit var viewModel: ItemUpdateViewModel
    lateinit var item: Product
    lateinit var order: OrderModel
    /**
     * Holds the variants parsed in onCreate, or null when the item's JSON could not be parsed.
     */
    var variants: ArrayList<*>? = null

    /** The item's variants under the name the variant check callback (MultiCallback 14) uses. */
    @Suppress("UNCHECKED_CAST")
    val selectedVariants: ArrayList<com.pos.goe.data.model.base.array.Variant>? get() = variants as ArrayList<com.pos.goe.data.model.base.array.Variant>?

    var discount: Discount? = null

    /**
     * Created as a property initializer because AndroidX requires result callbacks to be
     * registered before the activity reaches the started state.
     */
    val resultLauncher: ActivityResultLauncher<*> =
        registerForActivityResult(StartActivityForResult(), CallbackDispatcher(this, 28))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FormScreenBinding.inflateItemEditor(layoutInflater)
        setContentView(binding.rootView)

        val app = AppContainer.getInstance(this)
        viewModel = ViewModelProvider(this, app).get(ItemUpdateViewModel::class.java)

        // The !! makes a missing extra fail at once with a NullPointerException, not later on
        // first use.
        item = intent.getParcelableExtra("extra item")!!
        order = intent.getParcelableExtra("extra order")!!

        // Variants are stored on the item as a JSON list.
        variants = try {
            val variantsType: Type = VariantListType().type
            JsonParser().fromJson(item.variants, TypeToken.get(variantsType)) as ArrayList<*>?
        } catch (e: Exception) {
            null
        }

        // A null quantity on the item throws here, before the observer is attached.
        viewModel.mutableQuantity.value = item.quantity!!
        viewModel.quantity.observe(this, FunctionObserver(0, ActionHandler(this, 7)))

        val stringName = item.name
        (binding.titleText as TextView).text = stringName

        val note: String? = item.note
        (binding.emailInput as TextView).setText(note)

        val itemDiscountValue: Float? = item.discountValue
        val itemDiscountUnit = item.discountUnit
        // The caption is set only when both value and unit are non-null. For value 10 and unit
        // "Percent" it reads the discount phrase, a space, the formatted 10, then "%". Any other
        // unit gets no suffix.
        discount = Discount(value = itemDiscountValue, unit = itemDiscountUnit)
        discount?.let {
            it.value?.let { discountValue ->
                it.unit?.let { discountUnit ->
                    val discountPhraseResId = R.string.discount_phrase
                    var discountPhrase = getString(discountPhraseResId) + " " +
                        PosHelper.formatCurrency(null, discountValue)
                    if (discountUnit == "Percent")
                        discountPhrase = discountPhrase + "%"
                    (binding.captionText as TextView).setText(discountPhrase)
                }
            }
        }

        binding.closeButton.setOnClickListener(ItemUpdateClickListener(this, 0))
        (binding.skipButton as Button).setOnClickListener(ItemUpdateClickListener(this, 1))
        (binding.toggleAddButton as CardView).setOnClickListener(ItemUpdateClickListener(this, 2))
        (binding.toggleRemoveButton as CardView).setOnClickListener(ItemUpdateClickListener(this, 3))
        (binding.submitButton as Button).setOnClickListener(ItemUpdateClickListener(this, 4))

        (binding.captionText as TextView).apply {
            // Removing the key listener keeps the caption from being typed into, so a tap reaches
            // handler 5.
            setKeyListener(null)
            setOnClickListener(ItemUpdateClickListener(this@UpdateItemActivity, 5))
        }

        val stockViewModel = ViewModelProvider(this, app).get(ProductStockViewModel::class.java)
        // With a null product id, no stock load is requested.
        item.productId?.let { productId ->
            stockViewModel.loadProduct(productId, TaggedHandler(this, 10))
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

}
