/*
 * Handles results from screens that EditProductActivity launches, and kind picks the result: 0 a
 * discount, 1 a tax, 2 package products, any other kind channel prices. Each branch acts only on
 * RESULT_OK. It stores the returned value on the activity, then rewrites the matching text in the
 * activity's binding. The channel price text uses an EditProductLambda of kind 3 as its join
 * transform, which falls into that lambda's else branch and maps each ChannelPrice to its channel
 * name.
 */
package app.product.edit

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import com.pos.goe.R
import com.pos.goe.data.model.base.ChannelPrice
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.product.EditProductActivity

import app.receipt2.productDescriptor
import app.receipt2.PosHelper

class EditProductResultHandler(private val activity: EditProductActivity, private val kind: Int) : ActivityResultCallback<ActivityResult> {

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: ActivityResult) {
        val activity = activity
        when (kind) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    // Under RESULT_OK, a null intent or a missing "result discount" extra makes
                    // the !! throw, so the screen that sent the result must always put a discount
                    // in it.
                    val resultDiscount = data?.getParcelableExtra<DiscountModel>("result discount")!!

                    val id = resultDiscount.id
                    val name = resultDiscount.name
                    val value = resultDiscount.value
                    val unit = resultDiscount.unit

                    // A new Discount is built from the model's fields, with id passed by name.
                    // updateDiscountText runs after the assignment so that it reads the new
                    // discount.
                    val discount = Discount(name, value, unit, id = id)
                    activity.discount = discount
                    activity.updateDiscountText()
                }
            }
            1 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    if (data != null) {
                        // A missing extra gives a null tax. It is still stored, and the label
                        // falls back to add_tax, so a result without a tax clears the earlier
                        // choice.
                        val tax = data.getParcelableExtra<TaxModel>("selected_tax") as TaxModel?
                        activity.tax = tax
                        val binding = activity.binding
                        val text = if (tax == null) {
                            activity.getString(R.string.add_tax)
                        } else {
                            val name = tax.name
                            val value = PosHelper.formatCurrency(null, tax.value)
                            // This puts a percent sign and a comma after the formatted value, then
                            // breaks the line before the inclusive or exclusive label. A tax named
                            // PPN would show its name and value with "%," on the first line and
                            // the label on the second.
                            val s1 = "%, \n"
                            val include = if (tax.priceIncludesTax) {
                                R.string.dynamic_inc_tax
                            } else R.string.label_exc_tax
                            "$name $value$s1${activity.getString(include)}"
                        }
                        binding.taxText.setText(text)
                    }
                }
            }
            2 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    if (data != null) {
                        val arrayList = data.getParcelableArrayListExtra<Product>("selected_product")
                        // A missing list becomes an empty one, so paketProducts is never set to
                        // null and the isEmpty checks below are safe.
                        val productL = arrayList ?: ArrayList()
                        activity.paketProducts = productL
                        val binding = activity.binding
                        val text = if (productL.isNotEmpty()) {
                            productL.joinToString(", ", transform = ::productDescriptor)
                        } else ""
                        binding.paketProductsText.setText(text)
                        val binding2 = activity.binding
                        val paketProducts = activity.paketProducts
                        // The hints read activity.paketProducts, which was just set, so both hints
                        // follow the same empty or non-empty choice as the text above.
                        val hint = if (paketProducts.isEmpty()) R.string.modify_product else R.string.dynamic_item_paket
                        binding2.primaryHintInput.setHint(activity.getString(hint))
                        val binding3 = activity.binding
                        val i = if (paketProducts.isEmpty()) 2131952454 else 2131952276
                        binding3.secondaryHintInput.setHint(activity.getString(i))
                    }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = result.data
                    if (data != null) {
                        val arrayList = data.getParcelableArrayListExtra<ChannelPrice>("channel_price_set")
                        // As with package products, a missing extra stores an empty list.
                        val channelPricesL = arrayList ?: ArrayList()
                        activity.channelPrices = channelPricesL
                        val binding = activity.binding
                        val text = if (channelPricesL.isNotEmpty()) {
                            val string = activity.getString(R.string.dynamic_price_list_cetak_receipt)
                            // This joins activity.channelPrices, the list assigned just above, so
                            // it is the same data as channelPricesL.
                            val u0 = activity.channelPrices.joinToString(
                                ", ",
                                transform = EditProductLambda(activity, 3) as (ChannelPrice) -> CharSequence
                            )
                            "$string, $u0"
                        } else ""
                        // An empty list leaves the text blank. Otherwise it is the receipt label,
                        // then ", ", then the channel names separated by commas.
                        binding.channelPricesText.setText(text)
                    }
                }
            }
        }
    }
}
