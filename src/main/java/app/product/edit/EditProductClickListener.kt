/*
 * Handles clicks on the product edit screen, and the action code given at construction picks what
 * a click does. It can toggle the colour sheet, open intro slides or a picker for category,
 * package, tax or discount, confirm deletion, clear the discount, or validate and add a variant or
 * save the product. It reads and writes the activity's state directly: binding, the changed flag,
 * listVariant and its adapter, paketProductList, tax, discount and channelPrice. Saving builds a
 * ProductModel, starts the update in the view model's coroutine scope, then sets result 110 and
 * finishes without waiting for the update.
 */
package app.product.edit

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.d_2
import com.pos.goe.R
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.support.Slogan
import com.pos.goe.ui.category.CategoryActivity
import com.pos.goe.ui.discount.ListDiscountActivity
import com.pos.goe.ui.product.EditProductActivity
import com.pos.goe.ui.product.paket.SelectPaketActivity
import com.pos.goe.ui.product.tax.SelectTaxActivity
import com.pos.goe.ui.sliding.SlidingImageActivity
import numbers.NumberChecks as NumberUtils
import confirm.ConfirmDialogClickListener
import app.login.DialogClickListener
import app.coroutines.PermissionUtils
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * One instance serves one action; an action value that no case names falls through to the
 * discount-clearing branch.
 */
class EditProductClickListener(private val activity: EditProductActivity, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val binding = activity.binding
                // changed is false while the sheet is closed, so the first click opens it and the
                // next one closes it.
                if (!activity.changed) {
                    binding.productOptionBottomSheet.visibility = View.VISIBLE
                    // The colour listeners are bound again on every opening; options 1 to 4 map to
                    // colour variants 1 to 4 in ProductOptionClickListener.
                    binding.RiTextView1.setOnClickListener(ProductOptionClickListener(1, binding, activity))
                    binding.RiTextView2.setOnClickListener(ProductOptionClickListener(2, binding, activity))
                    binding.RiTextView3.setOnClickListener(ProductOptionClickListener(3, binding, activity))
                    binding.RiTextView4.setOnClickListener(ProductOptionClickListener(4, binding, activity))
                } else {
                    binding.productOptionBottomSheet.visibility = View.GONE
                }
                // ProductOptionClickListener flips the same flag when it hides the sheet after a
                // colour pick, which keeps the flag matched to what is shown.
                activity.changed = !activity.changed
            }

            1 -> {
                // Two slides, each built from a title string, a description string and a drawable,
                // are sent as a parcelable list under extra_sliding_images.
                val sliderImage = arrayListOf(
                    Slogan(
                        R.string.add_product,
                        R.string.intro_add_product,
                        R.drawable.video_add_product
                    ),
                    Slogan(
                        R.string.add_category,
                        R.string.intro_add_category,
                        R.drawable.video_add_category
                    )
                )
                activity.startActivity(
                    Intent(
                        view.context,
                        SlidingImageActivity::class.java
                    )
                        .putParcelableArrayListExtra("extra_sliding_images", sliderImage)
                )
            }

            2 -> {
                d_2.f0(activity, R.string.product_add_display_picture)
            }

            3 -> {
                activity.onBackPressed()
            }

            4 -> {
                // The current category goes along, and request code 300 marks the reply when the
                // category screen returns.
                val intent = Intent(activity, CategoryActivity::class.java)
                intent.putExtra("category", activity.category)
                activity.startActivityForResult(intent, 300)
            }

            5 -> {
                val binding = activity.binding
                val name = binding.editTextProductNameVariant.text.toString()
                // A comma or a dot is the decimal separator
                val price = binding.editTextVariantPrice.text.toString()
                    .replace(",", ".")

                // An empty name only sets an error on the name field, and focus then moves there
                // at the end.
                if (name.isNotEmpty()) {
                    // The first check that fails sets the error. For example, "1,5" becomes "1.5",
                    // parses and is not negative, so no error is set, while "abc" fails the parse
                    // check.
                    val priceError = when {
                        price.isEmpty() -> R.string.product_name_empty
                        price.toBigDecimalOrNull() == null -> R.string.product_price_isNaN
                        NumberUtils.isNegativeValue(price) -> R.string.product_price_isNegative
                        else -> null
                    }
                    if (priceError != null) {
                        binding.editTextVariantPrice.error = activity.resources.getString(priceError)
                        binding.editTextVariantPrice.requestFocus()
                        return
                    }
                    if (name.isEmpty() || price.isEmpty()) return
                    // Names are compared exactly, so "Red" and "red" count as different variants.
                    val nameList = ArrayList<String>()
                    activity.listVariant.forEach {
                        nameList.add(it.name.toString())
                    }
                    if (name in nameList) {
                        AlertDialog.Builder(activity)
                            .setTitle(activity.resources.getString(R.string.variant_already_exist))
                            .setMessage(activity.resources.getString(R.string.variant_already_exist_description))
                            .setPositiveButton(activity.getString(R.string.okay), DialogClickListener(29))
                            .create()
                            .show()
                        return
                    }
                    // The new variant gets a random UUID as its id and the price as a Float, so
                    // "1.5" is stored as 1.5f.
                    val variant = Variant(
                        UUID.randomUUID().toString(),
                        name,
                        price.toFloat(),
                        false
                    )
                    activity.listVariant.add(variant)
                    // The adapter is refreshed after the list changes and the inputs are cleared,
                    // ready for the next variant.
                    activity.variantAdapter.notifyDataSetChanged()
                    binding.editTextProductNameVariant.setText("")
                    binding.editTextVariantPrice.setText("")
                } else {
                    binding.editTextProductNameVariant.error =
                        activity.resources.getString(R.string.product_name_empty)
                }
                // Reached after a successful add or an empty name; a price error or a duplicate
                // name returns earlier and keeps focus where it was set.
                binding.editTextProductNameVariant.requestFocus()
            }

            6 -> {
                val binding = activity.binding
                val name = binding.editTextProductName.text.toString()
                val price = binding.editTextProductPrice.text.toString().replace(",", ".")
                val codeRaw = binding.editTextProductCode.text.toString()
                // The code is lowercased before it is checked and saved, so "AbC" is stored as
                // "abc" and the duplicate check ignores case.
                val code = codeRaw.lowercase()
                val isStock = binding.switchShowStock.isChecked
                val priceSupplierRaw = binding.editTextProductPriceSupplier.text.toString()
                val priceSupplier = priceSupplierRaw.replace(",", ".")

                // The checks run in order, and only the first failure marks its field. The name
                // comes first, then an empty, unparsable or negative price.
                when {
                    name.isEmpty() -> {
                        binding.editTextProductName.error = activity.getString(R.string.product_name_empty)
                        binding.editTextProductName.requestFocus()
                    }

                    price.isEmpty() -> {
                        binding.editTextProductPrice.error =
                            activity.resources.getString(R.string.product_name_empty)
                        binding.editTextProductPrice.requestFocus()
                    }

                    price.toBigDecimalOrNull() == null -> {
                        binding.editTextProductPrice.error =
                            activity.resources.getString(R.string.product_price_isNaN)
                        binding.editTextProductPrice.requestFocus()
                    }

                    NumberUtils.isNegativeValue(price) -> {
                        binding.editTextProductPrice.error =
                            activity.resources.getString(R.string.product_price_isNegative)
                        binding.editTextProductPrice.requestFocus()
                    }

                    else -> {
                        val switchShowPriceSupplier = binding.switchShowPriceSupplier
                        // The supplier price is optional: blank gives null. Any other text must
                        // parse and be non-negative, or saving stops. The supplier-price switch
                        // decides whether the error goes on the field or is shown as a message.
                        val supplierPriceFloat: Float? = if (priceSupplier.isNotBlank()) {
                            if (priceSupplier.toBigDecimalOrNull() == null) {
                                if (switchShowPriceSupplier.isChecked) {
                                    binding.editTextProductPriceSupplier.error = activity.resources.getString(R.string.product_price_isNaN)
                                    binding.editTextProductPriceSupplier.requestFocus()
                                } else {
                                    PermissionUtils.showMessage(
                                        activity,
                                        activity.resources.getString(R.string.product_price_isNaN)
                                    )
                                }
                                return
                            }
                            if (NumberUtils.isNegativeValue(priceSupplier)) {
                                if (switchShowPriceSupplier.isChecked) {
                                    binding.editTextProductPriceSupplier.error = activity.resources.getString(R.string.product_price_isNegative)
                                    binding.editTextProductPriceSupplier.requestFocus()
                                } else {
                                    PermissionUtils.showMessage(
                                        activity,
                                        activity.resources.getString(R.string.product_price_isNegative)
                                    )
                                }
                                return
                            }
                            priceSupplier.toFloat()
                        } else null

                        // The stock-value switch is stored as the Int 1 or 0, not as a Boolean.
                        val showStockValue = if (binding.switchShowStockValue.isChecked) 1 else 0
                        val hideReport = binding.switchHideProduct.isChecked

                        // A code must be blank or exactly 3 characters long. "ab" and "abcd" are
                        // rejected and "abc" passes.
                        if (code.isNotBlank() && code.length != 3) {
                            if (switchShowPriceSupplier.isChecked) {
                                binding.editTextProductCode.error =
                                    activity.resources.getString(R.string.product_code_length)
                                binding.editTextProductCode.requestFocus()
                            } else {
                                PermissionUtils.showMessage(
                                    activity,
                                    activity.resources.getString(R.string.product_code_length)
                                )
                            }
                            return
                        }

                        // A code found in selectedItems is refused unless it equals this product's
                        // own stored code. For example, a stored "ABC" lowercases to "abc", so
                        // saving "abc" again passes.
                        if (code.isNotBlank() && code in activity.selectedItems) {
                            val existingCode = activity.product.code?.lowercase()
                            if (code != existingCode) {
                                AlertDialog.Builder(activity)
                                    .setTitle(activity.resources.getString(R.string.product_code_already_exist))
                                    .setMessage(activity.resources.getString(R.string.product_code_already_exist_description))
                                    .setPositiveButton(
                                        activity.getString(R.string.okay),
                                        DialogClickListener(27)
                                    )
                                    .create()
                                    .show()
                                return
                            }
                        }

                        // Exactly one package item blocks saving with an alert. Zero items or two
                        // or more items are allowed.
                        if (activity.paketProductList.size == 1) {
                            AlertDialog.Builder(activity)
                                .setIcon(R.drawable.ic_alert_black)
                                .setTitle(R.string.paket_cannot_save_dialog_title)
                                .setMessage(R.string.paket_cannot_save_dialog_description)
                                .setPositiveButton(R.string.ok, null)
                                .show()
                        } else {
                            // Fields not edited here, such as id, createdAt and showStockAlert,
                            // are copied from the loaded product. An empty package list is passed
                            // as null.
                            val product = ProductModel(
                                activity.product.id,
                                activity.ownerUid,
                                name,
                                price.toFloat(),
                                code,
                                activity.category,
                                activity.color,
                                isStock,
                                activity.listVariant,
                                activity.product.createdAt,
                                hideReport,
                                0,
                                activity.product.showStockAlert,
                                showStockValue,
                                switchShowPriceSupplier.isChecked,
                                supplierPriceFloat,
                                activity.paketProductList.takeIf { it.isNotEmpty() },
                                activity.tax,
                                activity.channelPrice,
                                activity.discount
                            )
                            PermissionUtils.hideKeyboard(activity, activity.currentFocus)
                            val viewModel = activity.viewModel
                            // The update is only launched here and is not awaited; the result and
                            // finish below follow immediately.
                            viewModel.viewModelScope.launch {
                                viewModel.repository.firebase.updateProduct(product)
                            }

                            // Result code 110 with "result edit product" set to true tells the
                            // caller that a save was requested.
                            activity.setResult(110, Intent().putExtra("result edit product", true))
                            activity.finish()
                        }
                    }
                }
            }


            7 -> {
                // Nothing is deleted here. The iya button hands over to ConfirmDialogClickListener
                // with code 17, and tidak to DialogClickListener with code 28.
                AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.app_menu_delete))
                    .setMessage(activity.getString(R.string.product_delete_description))
                    .setPositiveButton(
                        activity.getString(R.string.iya),
                        ConfirmDialogClickListener(activity, 17)
                    )
                    .setNegativeButton(activity.getString(R.string.tidak), DialogClickListener(28))
                    .create()
                    .show()
            }

            8 -> {
                d_2.f0(
                    activity,
                    R.string.product_delete_status
                )
            }

            9 -> {
                d_2.f0(activity, R.string.missing_access)
            }

            10 -> {
                d_2.f0(
                    activity,
                    R.string.missing_access_detail
                )
            }

            11 -> {
                // The current package list goes to the picker, and this product's id is sent as
                // exclude_product_id.
                activity.launcherThree.launch(
                    Intent(activity, SelectPaketActivity::class.java).putParcelableArrayListExtra(
                        "selected_product",
                        activity.paketProductList
                    ).putExtra("exclude_product_id", activity.product.id)
                )
            }

            12 -> {
                d_2.f0(
                    activity,
                    R.string.paket_info
                )
            }

            13 -> {
                // The current tax is sent so the picker can start from it; the reply comes back
                // through launcherTwo.
                activity.launcherTwo.launch(
                    Intent(activity, SelectTaxActivity::class.java)
                        .putExtra("selected_tax", activity.tax)
                )
            }

            14 -> {
                // The discount list is opened with the "for-product" filter; the reply comes back
                // through launcherOne.
                activity.launcherOne.launch(
                    Intent(
                        activity,
                        ListDiscountActivity::class.java
                    ).putExtra("discount_filter", "for-product")
                )
            }


            else -> {
                // Clearing must come before updateDiscountText so the shown text reflects that no
                // discount is set.
                activity.discount = null
                activity.updateDiscountText()
            }
        }
    }
}
