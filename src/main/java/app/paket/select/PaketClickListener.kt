/*
 * Dispatches clicks on the paket selection screen's buttons by kind. Kind 0 confirms the selection
 * and kind 1 closes the activity. Kind 2 asks for confirmation, then empties the selection and
 * refreshes the list and total. Any other kind asks for confirmation, then empties the selection
 * and confirms it as empty.
 */
package app.paket.select

import android.view.View
import app.receipt2.PosHelper
import com.pos.goe.R
import com.pos.goe.ui.product.paket.SelectPaketActivity

internal class PaketClickListener(
    private val activity: SelectPaketActivity,   // parent instance
    private val kind: Int               // 0, 1, 2, or 3
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {

            0 -> {
                activity.confirmSelection()
            }

            1 -> {
                activity.finish()
            }

            2 -> {
                val message = activity.getString(R.string.confirm_clear_all)
                PosHelper.showDialogWithActions(activity, message) {
                    activity.selectedProducts.clear()
                    // The list is cleared in place, so its reference is reassigned to items.value
                    // to make observers redraw. The total is recomputed after that.
                    activity.viewModel.items.value = activity.selectedProducts
                    activity.updateTotal()
                }
            }

            else -> {
                val message = activity.getString(R.string.choose_none)
                PosHelper.showDialogWithActions(activity, message) {
                    activity.selectedProducts.clear()
                    activity.confirmSelection()
                }
            }
        }
    }

}
