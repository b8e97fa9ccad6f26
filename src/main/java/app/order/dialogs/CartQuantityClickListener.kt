/*
 * Steps the quantity shown in the cart item editor's hint input up or down by one, and writes the
 * result back into that field. The action code chooses the direction: 0 adds one, and any other
 * value subtracts one. Only the field changes here; nothing is saved until the save tap in
 * CartDetailClickListener reads the field.
 */
package app.order.dialogs

import android.view.View
import app.ui.binding.FormScreenBinding
import com.pos.goe.ui.orders.cart.CartOngoingDetailItemActivity

class CartQuantityClickListener(
    private val activity: CartOngoingDetailItemActivity,
    private val binding: FormScreenBinding,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // PLUS
                val original = activity.item
                // The step starts from the field, falling back to the item's stored quantity, so
                // repeated taps accumulate.
                val quantity = (binding.hintInput.text.toString().toIntOrNull() ?: original.quantity)?.plus(1)
                binding.hintInput.setText(quantity.toString())
            }
            else -> {
                // MINUS
                val original = activity.item
                // The starting value comes from the field, then from the item's stored quantity,
                // then defaults to 1, so the value is never null here.
                val quantity = (binding.hintInput.text.toString().toIntOrNull() ?: original.quantity ?: 1)

                // Quantity never goes below 1. For example, field "3" becomes "2", while "1", "0"
                // or a negative number is left unchanged.
                if (quantity > 1) {
                    val newQuantity = quantity.minus(1)
                    binding.hintInput.setText("$newQuantity")
                }
            }
        }
    }

}
