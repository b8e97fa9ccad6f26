/*
 * Updates form controls as text is edited, with kind deciding what target and extra are cast to in
 * each callback. Kind 0 enables a Button and swaps its background while the text is non-empty,
 * using a SignInFragment's resources. Kind 1 does the same for a receipt preview's action button
 * once there are at least four characters, and also changes its text colour. In afterTextChanged,
 * kind 2 parses a cart item's quantity, recalculates and shows its price, and reloads the host
 * screen for items already in the cart. Any other kind sets the quantity of a
 * CartOngoingDetailItemActivity's item. A target or extra of the wrong type throws
 * ClassCastException.
 */
package app.login

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import app.adapter.PosListAdapter
import app.order.dialogs.CartItemNavigator
import app.order.dialogs.ItemQuantityViewHolder
import app.printer.CartItem
import app.receipt2.PosHelper
import app.ui.binding.FormScreenBinding
import binding.CustomReceiptPreviewBinding
import com.pos.goe.R
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.orders.cart.CartOngoingDetailItemActivity

/**
 * TextWatcher
 */

class FieldTextWatcher(private val kind: Int, private val target: Any, private val extra : Any?) :
    TextWatcher {
    /**
     * No kind reacts before a change.
     */
    override fun beforeTextChanged(p: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            0 -> {}
            1 -> {}
            2 -> {}
            else -> {}
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        when (kind) {
            0 -> {
                val text = s!!.length
                val b = target as Button
                // The bare cast smart-casts extra for the rest of the branch, so extra.resources
                // below needs no further cast.
                extra as SignInFragment
                if(text > 0){
                    b.isEnabled = true
                    val tick =  extra.resources.getDrawable(R.drawable.button_background)
                    b.background = tick
                }else{
                    b.isEnabled = false
                    val tick =  extra.resources.getDrawable(R.drawable.button_background_offline)
                    b.background = tick
                }

             }
            1 -> {
                val btn = target as CustomReceiptPreviewBinding
                extra as DashboardActivity
                // The threshold is four characters: for example, "123" leaves the button disabled
                // and grey, while "1234" enables it.
                if(s != null && s.length >= 4){
                    btn.actionButton.isEnabled = true
                    btn.actionButton.setTextColor(extra.resources.getColor(R.color.white, null))
                    val tick =  extra.resources.getDrawable(R.drawable.button_background, null)
                    btn.actionButton.background = tick
                }else{
                    btn.actionButton.isEnabled = false
                    btn.actionButton.setTextColor(extra.resources.getColor(R.color.text_no_click, null))
                    val tick =  extra.resources.getDrawable(R.drawable.button_background_offline, null)
                    btn.actionButton.background = tick
                }

            }
            else -> {}
        }


    }

    override fun afterTextChanged(s: Editable?) {

        when (kind) {
            0 -> {}
            1 -> {}
            2 -> {
                val detail = target as ItemQuantityViewHolder


                // Blank text, including text of only spaces, takes the reset path below instead of
                // parsing.
                if (s!= null && !s.isBlank()){

                    val item = detail.item
                    //select items
                    item?.let {

                        // Non-digit or out-of-range text keeps the current quantity; zero or a
                        // negative number becomes 1, e.g. "0" gives 1.
                        it.quantity = s.toString().toIntOrNull()?.let { if(it > 0 ) it else 1 } ?: it.quantity
                        it.calculate()

                        val price = PosHelper.formatCurrency(null, it.totalPrice)
                        detail.binding.priceText.text = price

                        // The adapter's click callback must be a CartItemNavigator, whose host
                        // holds the sub-menu state and the view model.
                        val parent = extra as PosListAdapter
                        val selection = parent.onItemClickCallback as CartItemNavigator
                        // Items not yet in the cart update only their own row's price; items
                        // already in the cart also clear the host's sub-menu items and modifiers
                        // and reload its view model.
                        if(it.isInCart()){
                            selection.host.apply {
                                resetSubMenuItems()
                                resetSubModifiers()
                                viewModel.reload()
                            }
                        }
                    }
                  }else{
                      // setText fires this watcher again with non-blank text, so the quantity path
                      // then runs with 1, and the cursor is moved to the end.
                      detail.binding.quantityEdit.setText("1")
                      detail.binding.quantityEdit.setSelection(detail.binding.quantityEdit.text.length)
                 }
            }
            else -> {
                val ongoing = target as CartOngoingDetailItemActivity

                if (s!= null && !s.isBlank()){

                    // Unparsable text is ignored, leaving the quantity unchanged; for example,
                    // "-3" parses and becomes 1.
                    s.toString().toIntOrNull()?.let {

                        val qty = if(it > 0) it else 1
                        ongoing.item.quantity = qty
                        ongoing.item.calculate()

                    }
                }else{
                    // For blank text, extra's quantity field is reset to "1", and the cursor is
                    // placed using the length of ongoing's quantityInput text.
                    val quantity = extra as FormScreenBinding
                    quantity.quantityInput.setText("1")
                    quantity.quantityInput.setSelection(ongoing.binding.quantityInput.text.length )
                }
            }
        }
    }

}
