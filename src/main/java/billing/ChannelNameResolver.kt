/*
 * Builds an explicit intent for SubscribeUsingOtherBillingActivity that carries the business,
 * product id, product name and price as extras. The extras use fixed keys that the activity must
 * read back with the same names. createOtherBillingIntent only forwards to createIntent, so both
 * return the same intent.
 */
package billing

import android.content.Context
import android.content.Intent
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.ui.settings.subscription.otherbilling.SubscribeUsingOtherBillingActivity

/** Builds the checkout of a plan outside the store (SubscribeUsingOtherBillingActivity). */
object ChannelNameResolver {
    fun createIntent(context: Context, business: BusinessModel?, productId: String, productName: String?, price: Float): Intent =
        Intent(context, SubscribeUsingOtherBillingActivity::class.java)
            .putExtra("business", business)
            .putExtra("productId", productId)
            .putExtra("productName", productName)
            .putExtra("price", price)

    /** The same checkout (the yearly plan tab's name for it). */
    fun createOtherBillingIntent(context: Context, business: BusinessModel?, productId: String, productName: String?, price: Float): Intent =
        createIntent(context, business, productId, productName, price)
}
