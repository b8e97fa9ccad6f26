/*
 * Handles the clicks on the add-product screen, with the action number given at construction
 * choosing the branch in onClick, so one class serves many buttons. Most branches show an info
 * string through d_2.f0, open another screen, or change state kept on AddProductActivity
 * (discount, listVariant, attachments, initialized). AddProductResultHandler writes some of those
 * activity fields when a launched screen returns, and action 8 reads them back to build a
 * ProductModel. Action 8 checks its inputs in a fixed order and stops at the first failure, so
 * only one error is shown at a time.
 */
package app.product.edit

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import numbers.NumberChecks as IntentUtils
import app.login.DialogClickListener
import com.bumptech.glide.d_2
import com.pos.goe.R
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.support.Slogan
import com.pos.goe.ui.category.CategoryActivity
import com.pos.goe.ui.discount.ListDiscountActivity
import com.pos.goe.ui.product.AddProductActivity
import com.pos.goe.ui.product.paket.SelectPaketActivity
import com.pos.goe.ui.product.tax.SelectTaxActivity
import com.pos.goe.ui.sliding.SlidingImageActivity
import com.google.gson.Gson
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Locale
import java.util.UUID

/**
 * Keeps no state of its own: each instance is bound to one activity and one action code, and any
 * action outside 0 to 13 falls to the tax picker branch at the end.
 */
class AddProductClickListener(
    val activity: AddProductActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                d_2.f0(activity, R.string.info_fill_name)
            }

            1 -> {
                val intent = Intent(activity, ListDiscountActivity::class.java)
                    .putExtra("discount_filter", "for-product")
                // Starts the discount list with the "for-product" filter through
                // activity.variantLauncher instead of startActivityForResult.
                activity.variantLauncher.launch(intent)
            }

            2 -> {
                // Clears the chosen discount and redraws its display, so a product saved
                // afterwards carries a null discount.
                activity.discount = null
                activity.updateDiscountDisplay()
            }

            3 -> {
                d_2.f0(activity, R.string.info_add_product)
            }

            4 -> {
                // Two onboarding pages, each a title, a description and a drawable, go to
                // SlidingImageActivity as a parcelable list, and that screen is started without
                // waiting for a result.
                val slogans = arrayListOf(
                    Slogan(
                        R.string.create_new_product_title.toInt(),
                        R.string.create_product_description.toInt(), R.drawable.onboarding_product
                    ),
                    Slogan(
                        R.string.tips_to_manage_your_stock.toInt(),
                        R.string.default_color_will_be.toInt(), R.drawable.onboarding_stock
                    )
                )
                activity.startActivity(
                    Intent(
                        view.context, SlidingImageActivity::class.java
                    ).putParcelableArrayListExtra("extra_sliding_images", slogans)
                )
            }

            5 -> {
                activity.onBackPressed()
            }

            6 -> {
                val intent = Intent(activity, CategoryActivity::class.java)
                intent.putExtra("category", activity.category)
                // Passes the current category and uses startActivityForResult with request code
                // 300, unlike the launcher-based branches, so the reply arrives in the activity's
                // onActivityResult.
                activity.startActivityForResult(
                    intent,
                    300
                )
            }

            7 -> {
                // Adds a variant from the two variant inputs. The checks run in order: empty name,
                // then empty price, unparsable price and IntentUtils.isInvalidNumber, and each
                // price failure marks the price field, focuses it and returns. Example: name
                // "Large" with price "2,5" becomes Variant(random UUID, "Large", 2.5f, false).
                with(activity.binding) {
                    val variantName = variantNameInput.text.toString()
                    // A comma is read as the decimal separator, as a dot is: "1500,5" becomes
                    // "1500.5".
                    val variantPrice = variantPriceInput.text.toString()
                        .replace(",", ".")
                    // An empty name only marks the name field, and the price is not checked in
                    // that case.
                    if (variantName.isNotEmpty()) {
                        if (variantPrice.isEmpty()) {
                            variantPriceInput.error =
                                activity.resources.getString(R.string.info_field_is_needed)
                            variantPriceInput.requestFocus()
                            return
                        } else if (variantPrice.toFloatOrNull() == null) {
                            variantPriceInput.error =
                                activity.resources.getString(R.string.info_value_is_incorrect)
                            variantPriceInput.requestFocus()
                            return
                        } else if (IntentUtils.isInvalidNumber(variantPrice)) {
                            variantPriceInput.error =
                                activity.resources.getString(R.string.info_value_invalid)
                            variantPriceInput.requestFocus()
                            return
                        } else if (variantName.isNotEmpty() && variantPrice.isNotEmpty()) {
                            // Names are compared exactly, case included, after toString, so a
                            // variant whose name is null is listed as "null".
                            val variantNameList: ArrayList<String> = ArrayList()
                            for (item in activity.listVariant) {
                                val name = item.name.toString()
                                variantNameList.add(name)
                            }
                            if (variantNameList.contains(variantName)) {

                                // A duplicate name shows a warning whose OK button uses
                                // DialogClickListener(25) and leaves both inputs as typed.
                                AlertDialog.Builder(
                                    activity
                                ).apply {
                                    setTitle(activity.resources.getString(R.string.prompt_warning))
                                    setMessage(activity.resources.getString(R.string.prompt_variant_is_already_exist))
                                    setPositiveButton(
                                        activity.getString(R.string.answer_ok),
                                        DialogClickListener(25)
                                    )
                                }.create().show()
                                return
                            } else {
                                activity.listVariant.add(
                                    Variant(
                                        UUID.randomUUID().toString(),
                                        variantName,
                                        variantPrice.toFloat(),
                                        false
                                    )
                                )
                                // notifyDataSetChanged redraws the whole variant list, and the
                                // inputs are then cleared for the next entry.
                                activity.variantAdapter.notifyDataSetChanged()
                                variantNameInput.setText("")
                                variantPriceInput.setText("")
                            }
                        } else {
                            return
                        }
                    } else {
                        variantNameInput.error =
                            activity.resources.getString(R.string.info_field_is_needed)
                    }
                    // Runs after a successful add and after an empty name, so focus goes back to
                    // the name field in both cases.
                    variantNameInput.requestFocus()
                }
            }

            8 -> {
                // Saves the product. The checks stop at the first failure in this order: name,
                // price, stock, color, then package size. Only when all of them pass is the
                // ProductModel built, the save launched, the category remembered and the screen
                // closed.
                with(activity.binding) {
                    val productId = UUID.randomUUID().toString()
                    val productName = inputName.text.toString()
                    // A typed comma becomes a dot, so toFloat can read the price. The stock input
                    // goes through the same step below.
                    val productPrice = priceInput.text.toString().replace(",", ".")
                    // Lowercased with Locale.ROOT, so the duplicate check against selectedImages
                    // ignores case whatever the device locale.
                    val colorHexCode = colorInput.text.toString().lowercase(Locale.ROOT)
                    val trackStock = trackStockSwitch.isChecked
                    val initialStockInput = stockInput.text.toString().replace(",", ".")
                    // Name and price errors always appear on their field, whether or not the extra
                    // options are shown.
                    if (productName.isEmpty()) {
                        inputName.error = activity.getString(R.string.info_field_is_needed)
                        inputName.requestFocus()
                        return
                    }
                    if (productPrice.isEmpty()) {
                        priceInput.error =
                            activity.resources.getString(R.string.info_field_is_needed)
                        priceInput.requestFocus()
                        return
                    }
                    if (productPrice.toFloatOrNull() == null) {
                        priceInput.error =
                            activity.resources.getString(R.string.info_value_is_incorrect)
                        priceInput.requestFocus()
                        return
                    }
                    if (IntentUtils.isInvalidNumber(productPrice)) {
                        priceInput.error =
                            activity.resources.getString(R.string.info_value_invalid)
                        priceInput.requestFocus()
                        return
                    }
                    // Errors are shown on the field when the extra options are visible, otherwise as a message
                    val stock = if (!initialStockInput.isBlank()) {
                        if (initialStockInput.toFloatOrNull() == null) {
                            if (moreOptionsSwitch.isChecked) {
                                stockInput.error = activity.resources.getString(R.string.info_value_is_incorrect)
                                stockInput.requestFocus()
                                return
                            } else {
                                app.coroutines.PermissionUtils.showMessage(activity, activity.resources.getString(R.string.info_value_is_incorrect))
                                return
                            }
                        } else if (IntentUtils.isInvalidNumber(initialStockInput)) {
                            if (moreOptionsSwitch.isChecked) {
                                stockInput.error = activity.resources.getString(R.string.info_value_invalid)
                                stockInput.requestFocus()
                                return
                            } else {
                                app.coroutines.PermissionUtils.showMessage(activity, activity.resources.getString(R.string.info_value_invalid))
                                return
                            }
                        } else {
                            initialStockInput.toFloat()
                        }
                    } else null
                    
                    // Sellable stock is stored as 1 or 0, while the ingredient flag stays a
                    // Boolean.
                    val isSellableStock = if (sellableStockSwitch.isChecked) 1 else 0
                    val isIngredient = ingredientSwitch.isChecked
                    // A non-blank color must be exactly three characters long: "abc" passes this
                    // check and "aabbcc" does not. As with stock, the error goes on the field only
                    // when the extra options are shown.
                    if (!colorHexCode.isBlank() && colorHexCode.length != 3) {
                        if (moreOptionsSwitch.isChecked) {
                            colorInput.error = activity.resources.getString(R.string.invalid_color_hex)
                            colorInput.requestFocus()
                            return
                        } else {
                            app.coroutines.PermissionUtils.showMessage(activity, activity.resources.getString(R.string.invalid_color_hex))
                            return
                        }
                    } else if (!colorHexCode.isBlank()) {
                        // A color already present in activity.selectedImages is refused with a
                        // dialog whose OK button uses DialogClickListener(24).
                        if (activity.selectedImages.contains(colorHexCode)) {
                            AlertDialog.Builder(activity).apply {
                                setTitle(activity.resources.getString(R.string.info_warning_message))
                                setMessage(activity.resources.getString(R.string.info_duplicate_color_detected))
                                setPositiveButton(
                                    activity.getString(R.string.answer_ok),
                                    DialogClickListener(24)
                                )
                            }.create().show()
                            return
                        }
                    }
                    // A package needs either no attached items or at least two. Exactly one shows
                    // this dialog and aborts, while an empty list is saved as null through ifEmpty
                    // below.
                    if (activity.attachments.size == 1) {
                        AlertDialog.Builder(activity).apply {
                            setIcon(R.drawable.icon_warning)
                            setTitle(R.string.invalid_package_configuration)
                            setMessage(R.string.info_package_at_least_two_item_need)
                            setPositiveButton(R.string.button_ok, null)
                            show()

                        }
                        return
                    } else {
                        // Takes the discount, tax, category, variants, channel prices and
                        // attachments from activity fields filled by the other branches and by
                        // AddProductResultHandler. The id is a fresh random UUID, so each
                        // successful save makes a new product.
                        val productModel = ProductModel(
                            productId,
                            activity.ownerUid,
                            productName,
                            productPrice.toFloat(),
                            colorHexCode,
                            activity.category,
                            activity.defaultVariantColor,
                            trackStock,
                            activity.listVariant,
                            null,
                            isIngredient,
                            0,
                            null,
                            isSellableStock,
                            moreOptionsSwitch.isChecked,
                            stock,
                            activity.attachments.ifEmpty { null },
                            activity.taxModel,
                            activity.productList,
                            activity.discount
                        )
                        // Hides the keyboard before the activity is finished.
                        app.coroutines.PermissionUtils.hideKeyboard(activity, activity.currentFocus)
                        val viewModel = activity.viewModel
                        // addProduct runs in the view model's coroutine scope and is not awaited:
                        // the result is set and the activity finishes right after the launch.
                        viewModel.viewModelScope.launch {
                            viewModel.repository.firebase.addProduct(productModel)
                        }
                        val appPreferences = activity.getSharedPreferences("sp", 0)
                        // The category is saved as JSON in shared preferences, so a later add
                        // starts with the same category.
                        val categoryJson = Gson().toJson(activity.category)
                        appPreferences.edit().putString("last_product_added_category", categoryJson).apply()
                        // Returns result code 110 to the calling screen, with the product name
                        // under "result add product".
                        val i110 = Intent().apply {
                            putExtra("result add product", productName)
                        }
                        activity.setResult(110, i110)
                        activity.finish()
                    }
                }
            }

            9 -> {
                // Toggles the option panel. Opening it shows the panel and attaches new
                // AddProductClickListener2 handlers to the four options, and closing it only hides
                // it. activity.initialized records whether the panel is open and is flipped after
                // each click.
                with(activity.binding) {
                    if (!activity.initialized) {
                        optionPanel.visibility = View.VISIBLE
                        panelOption1.setOnClickListener(AddProductClickListener2(1, this, activity))
                        panelOption2.setOnClickListener(AddProductClickListener2(2, this, activity))
                        panelOption3.setOnClickListener(AddProductClickListener2(3, this, activity))
                        panelOption4.setOnClickListener(AddProductClickListener2(4, this, activity))
                    } else {
                        optionPanel.visibility = View.GONE
                    }
                    activity.initialized = !activity.initialized
                }
            }

            10 -> {
                d_2.f0(activity, R.string.info_tax_detail)
            }

            11 -> {
                // Opens the package picker with the current attachments preselected, started
                // through activity.taxLauncher.
                activity.taxLauncher.launch(Intent(activity, SelectPaketActivity::class.java).putParcelableArrayListExtra("selected_product", activity.attachments))
            }

            12 -> {
                d_2.f0(activity, R.string.info_need_more_item)
            }
            13 -> {
                d_2.f0(activity, R.string.info_disconnect_package)
            }

            else -> {
                // Any other action opens the tax picker with the current tax preselected, started
                // through activity.photoLauncher.
                activity.photoLauncher.launch(Intent(activity, SelectTaxActivity::class.java).putExtra("selected_tax", activity.taxModel))
            }
        }
    }
}
