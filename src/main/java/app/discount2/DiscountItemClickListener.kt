/*
 * Handles taps on DiscountItemAdapter rows, with kind choosing the action. 0 opens variant choice
 * or loads the product with no variants, 1 lowers a cart quantity, 2 clears the stored discounts
 * in the background, and any other value runs a discount check on the IO dispatcher. Every branch
 * reaches the screen through onItemSelected cast to ProductClickHandler and its target. Kind 0
 * calls target methods directly, and the other kinds also cast target to HomeFragment. Kinds 1 and
 * 2 do nothing unless showBadge is set.
 */
package app.discount2

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.coroutines.PermissionUtils
import app.dashboard.handlers.OrderViewModel
import app.listeners.MultiTypeAdapter
import app.receipt2.BackgroundExecutor
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.owner.ui.OwnerViewModel
import app.printer.CartItem
import app.util3.StringUtils
import com.pos.goe.data.model.ProdukChannelDanDiskon
import app.ui.binding.DialogCartLinesBinding
import ui.listener.DismissDialogListener

class DiscountItemClickListener(
    val fragment: DiscountItemAdapter,
    val item: ProdukChannelDanDiskon,
    val kind: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val data = item
                val clickListener = fragment.onItemSelected as ProductClickHandler
                // product!! throws when the row has no product.
                val variants = data.product!!.variants
                // Only a non-null empty variants list skips the dialog. A null list also goes to
                // showVariantDialog.
                if (variants != null && variants.isEmpty()) {
                    // Loads the product with an empty variant list, an empty note and false as the
                    // last argument.
                    clickListener.target.loadChannelVariants(
                        data.product!!,
                        arrayListOf(),
                        "",
                        false
                    )
                } else {
                    clickListener.target.showVariantDialog(data.product!!, false)
                }
            }

            1 -> {
                val data = item
                if (fragment.showBadge) {
                    val clickListener = fragment.onItemSelected as ProductClickHandler
                    val fragmentData = clickListener.target as HomeFragment
                    // This is null when the adapter or its variants are null.
                    val cartItems =
                        fragmentData.adapter?.variants?.filter { it.productId == data.product?.id }
                            ?.let { ArrayList(it) }
                    // singleItem is set only when exactly one cart line matches. With two lines it
                    // is null and the picker opens.
                    val singleItem = if (cartItems?.size == 1) cartItems[0] else null
                    // A single matching cart line is decremented directly; several lines open a picker dialog
                    if (singleItem == null || singleItem.isTypeZero) {
                        if (singleItem != null) {
                            val currentQuantity = singleItem.quantity
                            // A null quantity returns without any change. A quantity of 3 is saved
                            // as 2.
                            val newQuantity = currentQuantity?.minus(1)
                            if (newQuantity != null) {
                                val action = fragmentData.viewModel
                                val viewModelData =
                                    fragmentData.categoryViewModel
                                action.repository.updateCartItem(
                                    singleItem,
                                    viewModelData.dataSource,
                                    newQuantity,
                                    true
                                )
                                val viewModelData2 =
                                    fragmentData.notificationViewModel
                                // The selection is cleared after each decrement.
                                viewModelData2.selectedItemId.value = null
                            } else {
                                return
                            }
                        } else {
                            val layoutInflater = LayoutInflater.from(fragmentData.requireContext())
                            val binding = DialogCartLinesBinding.inflate(layoutInflater)
                            val context = fragmentData.requireContext()
                            val dialog = Dialog(context)
                            val root = binding.root
                            dialog.setContentView(root)
                            val window = dialog.window
                            if (window != null) {
                                StringUtils.setWindowBackgroundColor(0, window)
                            }
                            val button = binding.button
                            val onDismissListener = DismissDialogListener(dialog, 19)
                            button.setOnClickListener(onDismissListener)
                            if (cartItems != null) {
                                // The lines are copied into an ArrayList<Any> for the
                                // MultiTypeAdapter.
                                val items = ArrayList<Any>()
                                items.addAll(cartItems)
                                val adapter = MultiTypeAdapter(7, items, false)
                                // The callback gets the fragment, the adapter and the dialog.
                                val multiCallback = CartItemClickCallback(fragmentData, adapter, dialog)
                                adapter.extra = multiCallback
                                val layoutManager = LinearLayoutManager(fragmentData.requireContext())
                                val recycler = binding.recycler
                                recycler.setLayoutManager(layoutManager)
                                recycler.adapter = adapter
                            }
                            dialog.show()
                        }
                    } else {
                        val message = fragmentData.getString(2131952771)
                        PermissionUtils.showToast(fragmentData.requireContext(), message)
                    }
                }
                return
            }

            2 -> {
                if (fragment.showBadge) {
                    val clickListener = fragment.onItemSelected as ProductClickHandler
                    val action = (clickListener.target as HomeFragment).viewModel
                    // The clear runs on BackgroundExecutor, not on the click thread.
                    BackgroundExecutor.runInBackground { action.repository.localStore.dao.clearDiscounts() }
                }
                return
            }

            else -> {
                val data = item
                val clickListener = fragment.onItemSelected as ProductClickHandler
                val validDiscount = data.discount
                if (validDiscount != null) {
                    val homeFragment = clickListener.target as HomeFragment
                    // Runs only for rows that have a discount. The job runs in the fragment's
                    // lifecycleScope, so it is cancelled when that lifecycle is destroyed.
                    homeFragment.lifecycleScope.launch(Dispatchers.IO) { DiscountCountCheck(validDiscount, homeFragment)() }
                }
                return
            }
        }
    }
}
