/*
 * Runs one of several UI updates from a single two-argument callback, picked by the constructor's
 * mode, and casts the held target and both arguments to the types that mode expects. Modes 0, 1
 * and 5 switch the visibility of two bound views on a Boolean second argument and fill in
 * empty-state text when it is false. Mode 3 builds and shows a stock alert dialog for a product.
 * Mode 4 hands off to a static helper, and any other mode reports a purchase error. Each mode must
 * get a matching target and arguments, or the cast throws a ClassCastException.
 */
package app.discount

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import app.discount2.HomeFragment
import stock.AlertConfirmListener as StockAlertConfirmListener
import stock.StockOverviewFragment as StockAlertFragment
import billing.PurchaseCallback as BillingCallback
import com.pos.goe.R
import com.pos.goe.data.model.base.ProductModel
import app.ui.binding.StockAlertDialogLayoutBinding
import com.pos.goe.ui.discount.ListDiscountActivity
import com.pos.goe.ui.product.AllProductAndDiscountActivity
import com.pos.goe.ui.product.ListProductActivity
import com.revenuecat.purchases.PurchasesError
import ui.listener.DismissDialogListener

class ActivityUiUpdater(
    private val target: Any?,
    private val mode: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) =
        when (mode) {
            0 -> {
                val activity = target as ListDiscountActivity
                // The cast unboxes the second argument, so a null there throws instead of picking
                // a branch; the same holds for the Boolean in modes 1, 4 and 5 and the Int in mode
                // 3.
                if (p2 as Boolean) {
                    activity.binding.store.visibility = View.GONE
                    activity.binding.listeners.visibility = View.VISIBLE
                } else {
                    activity.binding.store.visibility = View.VISIBLE
                    activity.binding.callback.text = activity.getString(R.string.serial_number_empty)
                    activity.binding.listeners.visibility = View.GONE
                }
                Unit
            }
            1 -> {
                val fragment = target as HomeFragment
                if (p2 as Boolean) {
                    fragment.binding.contentView.visibility = View.GONE
                    fragment.binding.loadingView.visibility = View.VISIBLE
                } else {
                    fragment.binding.contentView.visibility = View.VISIBLE
                    fragment.binding.loadingView.visibility = View.GONE

                    // Only a role exactly equal to "Owner" gets the owner status text; any other
                    // role, including one that differs only in case, gets the staff text.
                    fragment.binding.statusText.setText(
                        (if (fragment.user.role == "Owner")
                            R.string.home_empty_status_owner
                        else
                            R.string.home_empty_status_staff)
                    )
                }
                Unit
            }
            3 -> {
                val product = p1 as ProductModel
                val keyID = p2 as Int
                val fragment = target as StockAlertFragment
                // Inflated with a null parent and attach set to false; the dialog's setContentView
                // gives the view its parent.
                val bind = StockAlertDialogLayoutBinding.inflate(
                    LayoutInflater.from(fragment.requireContext()),
                    null,
                    false
                )
                val dialog = Dialog(fragment.requireContext()).apply {
                    setContentView(bind.root)
                }
                bind.btnClose.setOnClickListener(DismissDialogListener(dialog, 24))
                // Comparing showStockAlert to true treats null as false, so a null flag gets the
                // toggle title and also hides the activate button below.
                bind.dialogTitle.text =
                    fragment.getString(
                        if (product.showStockAlert == true) R.string.staff_message_duplicate else R.string.staff_message_toggle
                    )
                bind.btnActivate.visibility =
                    if (product.showStockAlert == true) View.VISIBLE else View.GONE
                bind.btnActivate.setOnClickListener(
                    StockAlertConfirmListener(
                        product,
                        fragment,
                        keyID,
                        dialog
                    )
                )
                dialog.show()
            }
            4 -> {
                AllProductAndDiscountActivity.updateListVisibility(
                    target as AllProductAndDiscountActivity,
                    p2 as Boolean
                )
                Unit
            }
            5 -> {
                val activity = target as ListProductActivity
                if (p2 as Boolean) {
                    activity.binding.store.visibility = View.GONE
                    activity.binding.listeners.visibility = View.VISIBLE
                } else {
                    activity.binding.store.visibility = View.VISIBLE
                    activity.binding.callback.text = activity.getString(R.string.product_list_empty)
                    activity.binding.listeners.visibility = View.GONE
                }
                Unit
            }
            else -> {
                // Mode 2 and every other unlisted mode land here; the error is reported only when
                // the second argument is false, and a null target skips the report through the
                // safe call.
                val error = p1 as PurchasesError
                if (!(p2 as Boolean)) {
                    (target as BillingCallback?)?.onPurchaseError(error.message, false)
                }
                Unit
            }
        }
}
