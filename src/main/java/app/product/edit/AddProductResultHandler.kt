/*
 * Receives activity results for the add-product screen, with the action number given at
 * construction choosing which kind of result onActivityResult expects. Each branch ignores results
 * whose code is not RESULT_OK, and branches 1, 2 and the else branch also ignore a null intent.
 * Each branch stores what came back in a field of AddProductActivity (discount, taxModel,
 * attachments, productList), and AddProductClickListener action 8 later reads these fields to
 * build the product. Each branch then updates the matching input or display.
 */
package app.product.edit

import android.app.Activity
import app.receipt2.productDescriptor
import app.receipt2.PosHelper
import com.pos.goe.R
import com.pos.goe.data.model.base.ChannelPrice
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.product.AddProductActivity
import androidx.activity.result.ActivityResult as a_2
import androidx.activity.result.ActivityResultCallback as b_2
import java.util.ArrayList

class AddProductResultHandler(
    val activity: AddProductActivity,
    val action: Int
) : b_2<a_2> {

    override fun onActivityResult(result: a_2) {
        when (action) {
            0 -> {
                result as a_2
                if (result.resultCode == Activity.RESULT_OK) {
                    // An OK result must carry a "result discount" extra, because discountModel!!
                    // throws without one. Only the name, value, unit and id are copied into the
                    // transaction Discount.
                    val discountModel = result.data?.getParcelableExtra<DiscountModel>("result discount")
                    activity.discount = Discount(
                        discountModel!!.name,
                        discountModel.value, discountModel.unit,
                        id = discountModel.id
                    )
                    activity.updateDiscountDisplay()
                }
            }
            1 -> {
                result as a_2
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let { intent ->
                        val tax = intent.getParcelableExtra<TaxModel>("selected_tax")
                        activity.taxModel = tax

                        // A missing tax extra is stored as null and shown as the no_tax text.
                        // Otherwise the text is the name, then the value formatted by
                        // PosHelper.formatCurrency with a percent sign, a line break, and whether
                        // the price includes tax.
                        val taxDisplay = tax?.let {
                            "${it.name} ${PosHelper.formatCurrency(null, it.value)}%, \n" +
                                    activity.getString(
                                        if (it.priceIncludesTax) R.string.price_includes_tax else R.string.price_excludes_tax
                                    )
                        } ?: activity.getString(R.string.no_tax)
                        activity.binding.taxInput.setText(taxDisplay)
                    }
                }
            }
            2 -> {
                result as a_2
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let { intent ->
                        val products = intent.getParcelableArrayListExtra<Product>("selected_product") ?: ArrayList()
                        activity.attachments = products

                        val productsText = if (products.isNotEmpty()) {
                            products.joinToString(", ", transform = ::productDescriptor)
                        } else {
                            ""
                        }

                        activity.binding.packageInput.setText(productsText)
                        activity.binding.manageStockLayout.setHint(activity.getString(if (activity.attachments.isEmpty()) R.string.managed_stock else R.string.managed_stock_attached))
                        activity.binding.initialStockLayout.setHint(activity.getString(if (activity.attachments.isEmpty()) R.string.initial_stock else R.string.initial_stock_attached))
                    }
                }
            }
            else -> {
                result as a_2
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.let { intent ->
                        val productChannelList = intent.getParcelableArrayListExtra<ChannelPrice>("channel_price_set") ?: ArrayList()
                        activity.productList = productChannelList

                        // Each channel price is turned into text by DiscountApplier(activity, 2),
                        // and the results are joined after the products_code_title string. An
                        // empty list clears the field.
                        val productCodeText = if (productChannelList.isNotEmpty()) {
                            "${activity.getString(R.string.products_code_title)}, ${activity.productList.joinToString(", ") { DiscountApplier(activity, 2).invoke(it).toString() }}"
                        } else {
                            ""
                        }

                        activity.binding.channelPriceInput.setText(productCodeText)
                    }
                }
            }
        }
    }
}
