/*
 * Turns a tapped home tile into a DiscountItemClickListener click. Items that are not tiles are
 * ignored.
 */
package app.discount2

import com.pos.goe.data.model.ProdukChannelDanDiskon

/**
 * Click on a home tile, with the tile's item and its adapter: a product tile adds the product
 * (kind 0 of DiscountItemClickListener), a discount tile applies the discount (its last kind).
 */
class ProductClickHandler(val target: HomeFragment, private val kind: Int) : (Any?, Any?) -> Unit {
    override fun invoke(item: Any?, adapter: Any?) {
        // The category filter also reports here, with its query and whether a tile matched.
        val tile = item as? ProdukChannelDanDiskon ?: return
        // Any type other than "product" is treated as a discount tile (kind 3). No view is passed
        // to onClick.
        DiscountItemClickListener(adapter as DiscountItemAdapter, tile, if (tile.type == "product") 0 else 3).onClick(null)
    }
}
