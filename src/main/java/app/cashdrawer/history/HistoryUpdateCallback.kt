/*
 * Receives results for the history detail screen: kind 0 stores a printer list on the activity,
 * and any other kind binds sales and totals and shows the closing cash amount.
 */
package app.cashdrawer.history

import app.printer.PrinterEntity
import app.receipt2.PosHelper
import com.pos.goe.data.model.support.ExpenseAndIncomeTotal
import com.pos.goe.data.model.support.Sales
import com.pos.goe.ui.settings.cashdrawer.historydrawers.HistoryDetailActivity
import kotlin.jvm.internal.Lambda

class HistoryUpdateCallback(val activity: HistoryDetailActivity, val kind: Int) : Lambda<Unit>(1),
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0    -> activity.drawerList = p1 as MutableList<PrinterEntity>?
            else -> {
                val pair = p1 as Pair<*, *>
                val sales = pair.first as Sales?
                val totals = pair.second as ExpenseAndIncomeTotal?
                activity.bindSales(sales)
                activity.bindExpenseAndIncomeTotals(totals)
                // Missing values count as zero; for example, a starting amount of 100, income of
                // 20, expense of 5 and sales cash of 50 give 100 + 20 - 5 + 50 = 165.
                val value =
                    (activity.cashdrawer?.cashStarting ?: 0f) + (totals?.incomeTotal ?: 0f) - (totals?.expenseTotal
                        ?: 0f) + (sales?.cash ?: 0f)
                activity.binding.closeTotal.text = PosHelper.formatCurrency(activity.currency, value)
            }
        }
    }

}
