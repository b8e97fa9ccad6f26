/*
 * One observer class serves seven sources, and each instance is fixed to one kind when it is
 * built. It writes the value into the fragment's state and refreshes the views that depend on it.
 */
package app.cart

import app.channel.ChannelNameResolver
import app.printer.CartItem
import app.printer.DiscountInfo
import app.printer.OrderInfo
import com.pos.goe.R
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.DiscountModel

/**
 * Observer of the cart screen's sources; kind picks the source: 0 the cart discount, 1 the order
 * info (customer, table, channel), 2 the products and discounts for sale, 3 the cart lines,
 * 4 the selected line, 5 the open cash drawer, 6 the owner's discounts (buy-get rules).
 */
class CartObserver(private val fragment: CartFragment, private val kind: Int) : (Any?) -> Unit {
    /**
     * Each cast assumes the kind matches its source's value type; a mismatch throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        with(fragment) {
            when (kind) {
                0 -> {
                    // A new discount changes the totals, so they are recomputed at once;
                    // CartTotalObserver ignores its argument.
                    discountInfo = value as DiscountInfo?
                    CartTotalObserver(this)(null)
                }
                1 -> {
                    orderInfo = value as OrderInfo?
                    // Without a channel on the order, the channel chosen last is used.
                    channel = orderInfo?.channelId?.let { ChannelModel(it, orderInfo?.channelName, orderInfo?.channelIcon) }
                        ?: preferences().getActiveChannel()
                    binding.confirmButton.text = ChannelNameResolver.getChannelName(requireContext(), channel)
                    // With no order info or no customer name, the card shows the customer_details
                    // placeholder.
                    binding.cardSixth.text = orderInfo?.customerName ?: getString(R.string.customer_details)
                }
                2 -> selectedItems = (value as List<Any>?) ?: emptyList()
                3 -> {
                    val items = (value as List<CartItem>?) ?: emptyList()
                    setContentVisible(items.isEmpty())
                    setProgressVisible(items.isNotEmpty())
                    showCartItems(items)
                }
                4 -> {
                    // The value is a line id; an id not found among the lines leaves the scroll
                    // position as it is.
                    val index = products.indexOfFirst { it.id == value }
                    if (index != -1) binding.listProducts.scrollToPosition(index)
                }
                // A null drawer clears the id.
                5 -> cashdrawerId = (value as CashdrawerModel?)?.id
                else -> {
                    // Kind 6 and any unknown kind land here, and the current lines are redrawn so
                    // the new discounts show on them.
                    appliedItems = value as List<DiscountModel>?
                    showCartItems(products)
                }
            }
        }
    }
}
