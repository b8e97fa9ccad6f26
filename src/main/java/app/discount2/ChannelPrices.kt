/*
 * Extension on a nullable channel id that turns a mixed list into sale tiles priced for that
 * channel. Items that are already ProdukChannelDanDiskon pass through unchanged,
 * ProductAndDiscount items are rebuilt, and anything else is dropped.
 */
package app.discount2

import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.ProdukChannelDanDiskon
import com.pos.goe.data.model.base.ProdukHargaChannel

/**
 * The products and discounts for sale as sold on the channel with this id: a product takes the
 * price and tax it has on that channel, or its own when it has none there.
 */
fun String?.toDisplayItems(items: List<Any?>): ArrayList<ProdukChannelDanDiskon> = items.mapNotNullTo(ArrayList()) { item ->
    when (item) {
        is ProdukChannelDanDiskon -> item
        is ProductAndDiscount -> {
            // Only the first channel entry with this id counts. For a product priced 10000 that
            // costs 12000 on this channel, the tile shows 12000; a matching entry whose price is
            // null falls back to 10000.
            val channel = item.product?.channels?.firstOrNull { it.channelModel?.id == this }
            val product = item.product?.run {
                ProdukHargaChannel(
                    id, ownerUid, name, channel?.price ?: price, code, category, color, bookmark, variants, createdAt, trackStock,
                    currentStock, showStockAlert, orderPrintAtBar, moreAdvance, capitalPrice, paket, channel?.taxModel ?: tax, discount
                )
            }
            // A null product gives a tile with a null product; id, type, discount and quantity are
            // copied as they are.
            ProdukChannelDanDiskon(item.id, item.type, product, item.discount, item.quantity)
        }
        else -> null
    }
}
