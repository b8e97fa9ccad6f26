/*
 * Steps the quantity in a row's input field up or down by one, always starting from the bound
 * item's stored quantity rather than from the field's text. Action code 0 adds one, and any other
 * value subtracts one.
 */
package app.order.dialogs

import android.view.View
import android.widget.EditText
import app.printer.CartItem
import app.ui.binding.EditorBinding

/**
 * This listener never changes item. Repeated taps therefore write the same value unless
 * item.quantity is updated elsewhere.
 */
class QuantityStepListener(
    private val item: CartItem,
    private val binding: EditorBinding,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // PLUS
                val quantity = item.quantity?.plus(1)
                (binding.inputField as EditText).setText(quantity.toString())
            }
            else -> {
                // MINUS
                // only subtract if quantity > 1
                val quantity = (item.quantity ?: 1)

                // Examples: a stored quantity of 3 writes "2", while 1, 0, a negative value or
                // null leaves the field untouched, since null defaults to 1.
                if (quantity > 1) {
                    val newQuantity = quantity.minus(1)
                    (binding.inputField as EditText).setText("$newQuantity")
                }
            }
        }
    }

}
