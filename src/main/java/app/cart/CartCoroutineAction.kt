package app.cart

import app.discount2.toDisplayItems
import com.pos.goe.data.model.ProdukChannelDanDiskon
import kotlinx.coroutines.CoroutineScope

/** Re-prices the cart lines for the cart's channel (the given products, or those for sale). */
@Suppress("FunctionName")
fun CartCoroutineAction(fragment: CartFragment, items: ArrayList<ProdukChannelDanDiskon>?): suspend CoroutineScope.() -> Unit = {
    applyChannelDiscount(fragment, items ?: fragment.channel?.id.toDisplayItems(fragment.selectedItems))
}
