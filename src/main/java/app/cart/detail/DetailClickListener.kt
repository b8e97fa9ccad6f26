/*
 * Handles the buttons of the cart item detail screen. Each instance acts on the action code it was
 * built with: 0 clears the chosen discount, 1 closes the screen, 2 saves the edited item, 3
 * deletes it, and every other value opens the discount list. Saving and deleting both queue a
 * DbUpdateTask on BackgroundExecutor against the repository's local store and then change the
 * detail view model's cart data source. A single click therefore updates both the stored copy and
 * the in-memory cart.
 */
package app.cart.detail

import android.content.Intent
import android.view.View
import android.widget.EditText
import app.printer.CartItem
import app.receipt2.BackgroundExecutor
import app.receipt2.PosHelper
import app.sync2.DbUpdateTask
import com.google.gson.Gson
import com.google.android.material.textfield.TextInputEditText
import com.pos.goe.ui.cart.detail.DetailItemActivity
import com.pos.goe.ui.discount.ListDiscountActivity

class DetailClickListener(
    private val activity: DetailItemActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val self = activity
        when (action) {
            0 -> {
                // This branch writes nothing to the cart or the store. The cleared discount takes
                // effect only if a save follows, because the save reads self.discount.
                self.discount = null
                self.bindDiscount()
            }
            1 -> {
                self.finish()
                return
            }
            2 -> {
                val binding = self.binding

                // The note text comes from the binding field named emailInput.
                val note = (binding.emailInput as TextInputEditText).text.toString()
                // Returns without saving when the quantity field is empty or not a whole
                // number.
                val qty = (binding.hintInput as EditText).text.toString().toIntOrNull() ?: return

                val item = self.item
                val basePrice = item.price
                val discount = self.discount
                // With no discount chosen, both the value and the unit stay null in the saved
                // item.
                val discountValue = discount?.value
                val discountUnit = discount?.unit

                val variantsList = self.variants
                // Any exception while sorting or serialising gives null variants rather than
                // aborting the save.
                val variantsJson = try {
                    // Variants are sorted by id in place on the activity's own list before
                    // serialising. The same set of variants therefore gives the same JSON whatever
                    // their order in the list. Lists of zero or one entry skip the sort.
                    if (variantsList != null && variantsList.size > 1) {
                        variantsList.sortWith(compareBy { it.id })
                    }
                    Gson().toJson(variantsList)
                } catch (ignored: Exception) {
                    null
                }

                // addedTime is set to the current time on every save, not kept from the original
                // item.
                val timestamp = PosHelper.getCurrentTimestamp()

                // Parameters left out keep the constructor defaults
                val updatedItem = CartItem(
                    id = item.id,
                    productId = item.productId,
                    name = item.name,
                    price = basePrice,
                    quantity = qty,
                    discountValue = discountValue,
                    discountUnit = discountUnit,
                    variants = variantsJson,
                    note = note,
                    addedTime = timestamp,
                    trackStock = item.trackStock,
                    orderPrintAtBar = item.orderPrintAtBar,
                    type = item.type,
                    capitalPrice = item.capitalPrice,
                    paket = item.paket,
                    categoryName = item.categoryName,
                    tax = item.tax,
                    categoryId = item.categoryId
                )

                // A quantity of zero or below, such as a typed 0 or -2, turns the save into a
                // removal. The rebuilt item is passed to DbUpdateTask with 0, the cart entry is
                // removed by its id, and the screen stays open.
                if (qty <= 0) {
                    val viewModel = self.viewModel
                    val cart = self.detailViewModel.dataSource
                    BackgroundExecutor.runInBackground(DbUpdateTask(viewModel.repository.localStore, updatedItem, 0))
                    cart.removeCartItem(item.id)
                } else {
                    val viewModel = self.viewModel
                    val cart = self.detailViewModel.dataSource
                    // A positive quantity is passed to the store with 2 and replaces the cart
                    // entry through saveCartItem before the screen closes.
                    BackgroundExecutor.runInBackground(DbUpdateTask(viewModel.repository.localStore, updatedItem, 2))
                    cart.saveCartItem(updatedItem)
                    self.finish()
                }
            }
            3 -> {
                val viewModel = self.viewModel
                val cart = self.detailViewModel.dataSource
                val item = self.item
                // Delete passes the item as originally loaded rather than a rebuilt copy, using
                // the same 0 as a zero-quantity save.
                BackgroundExecutor.runInBackground(DbUpdateTask(viewModel.repository.localStore, item, 0))
                cart.removeCartItem(item.id)
                self.finish()
            }
            else -> {
                // The discount list is started through resultLauncher, so its result is delivered
                // to the activity's launcher callback and not to this listener.
                val intent = Intent(self, ListDiscountActivity::class.java)
                self.resultLauncher.launch(intent)
            }
        }
    }
}
