/*
 * A function object for the add-product screen that takes an untyped value and treats it by
 * actionId. Id 0 adds each product code in a list to the activity's selectedImages, id 1 only
 * casts its value, and any other id returns the display name of a channel price's channel.
 */
package app.product.edit

import app.channel.ChannelNameResolver
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ChannelPrice
import com.pos.goe.ui.product.AddProductActivity

class DiscountApplier(private val activity: AddProductActivity, private val actionId: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (actionId) {
            0 -> {
                (value as ArrayList<ProductAndDiscount>).forEach {
                    it.product?.let { product ->
                        val id = product.code.toString().lowercase()
                        activity.selectedImages.add(id)
                    }
                }
                Unit
            }
            1 -> {
                // The cast throws when the value is not a BusinessModel, and otherwise nothing
                // else happens.
                value as BusinessModel
                Unit
            }
            else -> {
                val channel = value as ChannelPrice
                ChannelNameResolver.getChannelName(activity, channel.channelModel)
                    .toString()
            }
        }
    }
}
