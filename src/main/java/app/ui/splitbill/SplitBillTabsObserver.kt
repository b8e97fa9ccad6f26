/*
 * Reacts to any observed value according to the type fixed at construction. For MAP_UNPAID it
 * walks the tabs in order, adds the paid icon to paid splits, and selects the first unpaid split
 * that has items. When no such split exists, it shows the receipt of the selected split. Every
 * other type confirms exit.
 */
package app.ui.splitbill

import com.google.android.material.textview.MaterialTextView
import com.pos.goe.R
import com.pos.goe.ui.splitbill.SplitBillActivity

class SplitBillTabsObserver(private val activity: SplitBillActivity, private val type: Int): ((Any?) -> Unit) {

    override fun invoke(value: Any?) {
        when (type) {
            Companion.MAP_UNPAID -> {
                var unpaid = false
                for (i in 0 until activity.binding.tabLayout.tabCount) {
                    val tab = activity.binding.tabLayout.getTabAt(i)
                    val splitNo = activity.getSplitNoAt(i)
                    val paid = activity.splitBillViewModel.isPaid(splitNo)
                    // After the first unpaid split with items is found, later unpaid tabs are
                    // skipped, but paid tabs still get the icon.
                    if (!paid && !unpaid) {
                        val itemsInSplit = activity.splitBillViewModel.items.value?.filter { it.splitNo == splitNo }?.size ?: 0
                        if (itemsInSplit > 0) {
                            try {
                                // If ready is set, the pass only clears it and leaves the
                                // selection alone. Otherwise selectingTab is set just before the
                                // tab is selected.
                                if (activity.ready) activity.ready = false else {
                                    activity.selectingTab = true
                                    tab?.select()
                                }
                            } catch (e: Exception) { e.printStackTrace() }
                            unpaid = true
                        }
                    } else if (paid) tab?.customView?.findViewById<MaterialTextView?>(R.id.tabItemText)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_split_bill_paid, 0)
                }
                if (!unpaid) activity.showSplitReceipt(activity.getSplitNoAt(activity.binding.tabLayout.selectedTabPosition), false)
            }
            else -> activity.confirmExit()
        }
    }

    companion object {
        const val MAP_UNPAID = 0
    }
}
