/*
 * Works as one function object whose job is picked by kind, and each branch casts the argument
 * without a check, so the argument must match the kind. Kind 0 takes a list of ProductAndDiscount
 * and adds the lowercased code of each product to the activity's selectedItems. Kind 2 sets the
 * activity's isSaving flag from a BusinessModel. Kind 1 and every other kind turn a ChannelPrice
 * into the text of its channel name.
 */
package app.product.edit

import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ChannelPrice
import com.pos.goe.ui.product.EditProductActivity

import java.util.ArrayList
import java.util.Locale

import app.channel.ChannelNameResolver

class EditProductLambda(private val activity: EditProductActivity, private val kind: Int) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        val activity = activity
        return when (kind) {
            0 -> {
                // Entries whose product is null are skipped. Nothing is cleared first, so codes
                // add to whatever selectedItems already holds.
                for (productAndDiscount in arg as ArrayList<ProductAndDiscount>) {
                    val product = productAndDiscount.product
                    if (product != null) {
                        val selectedItems = activity.selectedItems
                        // Lowercasing with Locale.ROOT keeps the result the same whatever the
                        // device language is.
                        val lowercase = "${product.code}".lowercase(Locale.ROOT)
                        selectedItems.add(lowercase)
                    }
                }
                Unit
            }
            1 -> {
                val channelPrice = arg as ChannelPrice
                val channelModel = channelPrice.channelModel
                "${ChannelNameResolver.getChannelName(activity, channelModel)}"
            }
            2 -> {
                val subscriptionProducts = (arg as BusinessModel).subscriptionProducts
                // The flag is true when subscriptionProducts is null, zero or negative. For
                // example, 0 gives true and 3 gives false.
                val z = subscriptionProducts == null || subscriptionProducts <= 0
                activity.isSaving = z
                Unit
            }
            else -> {
                val channelPrice = arg as ChannelPrice
                val channelModel = channelPrice.channelModel
                "${ChannelNameResolver.getChannelName(activity, channelModel)}"
            }
        }
    }
}
