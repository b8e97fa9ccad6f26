/*
 * Dispatches a click on the split-bill screen by the type fixed at construction: confirm exit, ask
 * before removing the selected split, open an options popup, or add a split tab. Confirming the
 * removal hands the split number to SplitBillExitListener.
 */
package app.ui.splitbill

import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.coroutines.PermissionUtils
import app.dispatch.CallbackDispatcher
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pos.goe.R
import com.pos.goe.ui.splitbill.SplitBillActivity

class SplitBillClickListener2(private val activity: SplitBillActivity, private val type: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            Companion.BACK -> activity.confirmExit()
            Companion.TAB_TITLE_CLOSE -> {
                // The split number is read from the tab selected at click time.
                val splitNo = activity.getSplitNoAt(activity.binding.tabLayout.selectedTabPosition)
                // A paid split is removed too: its items leave the cart, which is emptied once every
                // split with items is paid (SplitBillActivity.removeSplitItems).
                MaterialAlertDialogBuilder(activity).apply {
                    setTitle(R.string.delete_split)
                    setMessage(activity.getString(R.string.remove_split_bill_message, splitNo.toString()))
                    setNegativeButton(R.string.cancel, null)
                    setPositiveButton(R.string.remove, SplitBillExitListener(activity, splitNo))
                }.show()
            }
            Companion.TAB_TITLE_OPTION -> {
                // The view is asserted non-null here, so a null view throws.
                val context = view!!.context
                val popup = PopupMenu(context, view)
                popup.menuInflater.inflate(R.menu.cart_menu_employee, popup.menu)
                popup.setOnMenuItemClickListener(CallbackDispatcher(activity, 17))
                popup.show()
            }
            else -> {
                val paidSplits = activity.countPaidSplits()
                // Adding is refused only when some split is paid and every split with items is
                // paid: 2 paid of 2 non-empty shows the toast, while 1 of 2, or 0 of 0, adds a
                // tab.
                if (paidSplits > 0 && paidSplits == activity.countNonEmptySplits()) {
                    PermissionUtils.showToast(activity, activity.getString(R.string.all_split_bill_has_been_paid))
                } else activity.addSplitTab()
            }
        }
    }

    companion object {
        const val BACK = 0
        const val TAB_TITLE_CLOSE = 1
        const val TAB_TITLE_OPTION = 2
        const val ADD = 3
    }

}
