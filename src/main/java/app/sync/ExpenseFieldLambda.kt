/*
 * One callable class with three shared instances in its companion. The first two instances return
 * an expense's category name or update time and serve as sort keys; the third logs each element of
 * a list. The integer passed at construction fixes which branch every call runs.
 */
package app.sync

import android.util.Log
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.StockOverviewModel

/**
 * Sort keys for expenses and a logger for material lists, merged into one class; [kind] picks the branch.
 */
class ExpenseFieldLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val expense = input as ExpenseModel
                expense.category?.name
            }
            1 -> {
                val expense = input as ExpenseModel
                expense.updatedAt
            }
            else -> {
                // Any kind other than 0 or 1 lands here. A null list logs nothing, an element that
                // is not a StockOverviewModel throws ClassCastException, and the branch returns
                // Unit.
                val arrayList = input as ArrayList<*>?
                arrayList?.forEach {
                    val text = "Material: " + (it as StockOverviewModel)
                    Log.d("mylogg", "mylogg $text")
                }
                Unit
            }
        }
    }

    companion object {
        val categoryName = ExpenseFieldLambda(0)
        val updatedAt = ExpenseFieldLambda(1)
        val logMaterials = ExpenseFieldLambda(2)
    }
}
