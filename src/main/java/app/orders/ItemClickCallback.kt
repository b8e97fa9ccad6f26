/*
 * Single-method callback for a tapped order row. As a fun interface it can be given as a lambda,
 * and the argument's type depends on the calling list.
 */
package app.orders

/**
 * A tapped row of an order's list: the ongoing order's cart line (app.order.dialogs.ItemClickListener
 * hands the CartItem) or an order item (ui.clicks.OrderClickListener #0 hands its position).
 */
fun interface ItemClickCallback {
    fun onItemClick(item: Any?)
}
