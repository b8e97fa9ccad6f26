/*
 * Runs when the promo code lookup answers and reads only result, cast to a DiscountModel. Any
 * exception from the dialog, the discount update or the snackbar ends in a toast instead of
 * reaching the caller.
 */
package discount

import android.app.AlertDialog
import app.coroutines.PermissionUtils
import app.order.dialogs.BusinessFragment
import app.remote.IngredientQueryCallback
import com.google.android.material.snackbar.Snackbar
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.transaction.Discount

/**
 * The promo code's result on an ongoing order (ui.listener.ActionClickListener 20 passes it to
 * CartViewModel.loadDiscount; kind 4): the order's twin of the cart's f1.MultiTypeDelegate.onError.
 * No discount shows the "not found" dialog, a "buy_get" discount is ignored, any other becomes the
 * order's discount and the totals are worked out again.
 */
class DiscountResultCallback(private val fragment: BusinessFragment, private val kind: Int) : IngredientQueryCallback {
    override fun onError(error: Exception?, result: Any?) {
        val model = result as DiscountModel?
        try {
            if (model == null) {
                AlertDialog.Builder(fragment.requireContext())
                    .setMessage(2131952467)
                    .setPositiveButton(2131952336, null)
                    .show()
            } else if (model.type != "buy_get") {
                // Every type but buy_get comes here. The fragment's earlier discount is replaced
                // outright, and updateUi runs after it so the totals use the new value; a buy_get
                // result changes nothing and shows no message.
                fragment.discount = Discount(name = model.name, value = model.value, unit = model.unit, id = model.id)
                fragment.updateUi()
                Snackbar.make(fragment.binding.root, 2131952468, 0).show()
            }
        } catch (e: Exception) {
            PermissionUtils.showToast(fragment.requireContext(), fragment.getString(2131951971))
        }
    }
}
