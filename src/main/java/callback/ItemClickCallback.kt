package callback

/**
 * Tells a row click which screen the list belongs to; the refund page's product rows reach
 * RefundActivity through it (ui.listener.ActionClickListener, product refund).
 */
class ItemClickCallback(val target: Any)
