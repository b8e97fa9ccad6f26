/*
 * Handles the taps on the cart item detail screen, where the action code given at construction
 * picks the branch: 0 clears the discount, 1 closes, 2 saves the edited item, 3 removes it, and
 * any other value opens the discount list. The listener keeps no state of its own. Each tap reads
 * and writes the activity's item, discount, variants, binding and result launcher as they stand at
 * that moment. Both the save and remove branches hand a CartItem back under the "result item
 * updated" extra, so the caller tells them apart by the "result item removed" flag.
 */
package app.order.dialogs

import android.app.Activity
import android.content.Intent
import android.view.View
import app.printer.CartItem
import app.receipt2.PosHelper
import app.receipt2.SortComparator as ComparatorImpl
import android.widget.TextView
import com.google.gson.Gson as JsonParser
import com.pos.goe.ui.discount.ListDiscountActivity
import com.pos.goe.ui.orders.cart.CartOngoingDetailItemActivity

class CartDetailClickListener(
    private val activity: CartOngoingDetailItemActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // CLICK - CLEAR DISCOUNT
                activity.discount = null
                // The discount is nulled before the label refresh so the label is redrawn without
                // it. A later save then stores null for both the discount value and the discount
                // unit.
                activity.updateDiscountLabel()
            }
            1 -> {
                // CLICK - CLOSE SCREEN
                activity.finish()
            }
            2 -> {
                // CLICK - ADD / UPDATE CART ITEM
                val binding = activity.binding

                // The free-text note is read from the emailInput field and saved as typed,
                // including an empty string.
                val note = (binding.emailInput as TextView).text.toString()
                // An empty or non-numeric quantity field is rejected and nothing is saved.
                val quantity = binding.hintInput.text.toString().toIntOrNull() ?: return

                // original data
                val originalData = activity.item

                // Price is always copied from the original item. The discount is not applied to it
                // here and is only stored beside it as value and unit.
                val price = originalData.price

                // Both fields are null when no discount is chosen, for example after branch 0 has
                // cleared it.
                val discountValue = activity.discount?.value
                val discountUnit = activity.discount?.unit

                // modifiers
                val modifiers = activity.variants

                // The variants are saved as a JSON string. If sorting or serializing throws, the
                // item is saved with null variants instead of failing the whole save.
                val mod_string =
                    try {
                        // Sorting is skipped for a null list or one with fewer than two entries. A
                        // longer list is reordered in place, so the activity's own variants list
                        // also changes order.
                        if (modifiers != null && modifiers.size > 1) {
                            modifiers.sortWith(ComparatorImpl(4))
                        }

                        val jo = JsonParser()
                        jo.toJson(modifiers)
                    } catch (e: Exception) {
                        null
                    }

                // addedTime is set to the moment of saving rather than copied from the original
                // item, so every update gives the item a new time.
                val timestamp = PosHelper.getCurrentTimestamp()

                // new data
                val new_data = CartItem(
                    id = originalData.id,
                    name = originalData.name,
                    productId = originalData.productId,
                    price = price,
                    quantity = quantity,
                    discountValue = discountValue,
                    discountUnit = discountUnit,
                    variants = mod_string,
                    note = note,
                    addedTime = timestamp,
                    orderPrintAtBar = originalData.orderPrintAtBar,
                    trackStock = originalData.trackStock,
                    type = originalData.type,
                    capitalPrice = originalData.capitalPrice,
                    paket = originalData.paket,
                    categoryId = originalData.categoryId,
                    categoryName = originalData.categoryName,
                    tax = originalData.tax,
                )

                val data = Intent().putExtra("result item updated", new_data)

                // Sending RESULT_OK before finish ensures the calling screen receives the new item
                // when this screen closes.
                activity.setResult(Activity.RESULT_OK, data)
                activity.finish()
            }
            3 -> {
                // CLICK - REMOVE ITEM
                val data = Intent()
                // The unchanged original item is sent with the removal flag, so the receiver can
                // identify which entry to drop.
                data.putExtra("result item removed", true)
                data.putExtra("result item updated", activity.item)

                activity.setResult(Activity.RESULT_OK, data)
                activity.finish()
            }
            else -> {
                // CHOOSE DISCOUNT
                val discountIntent = Intent(activity, ListDiscountActivity::class.java)
                // Any action code outside 0 to 3 lands here. The chosen discount comes back
                // through the activity's resultLauncher, not through this listener.
                activity.resultLauncher.launch(discountIntent)
            }
        }
    }

}
