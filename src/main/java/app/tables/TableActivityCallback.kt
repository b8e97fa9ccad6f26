/*
 * Reacts to TableActivity's data in one of two ways, chosen by the variant. Variant 0 takes a
 * loaded table list and refills the adapter's string items, and variant 1 takes order info and
 * sets which table is highlighted.
 */
package app.tables

import f1.MultiTypeDelegate
import app.printer.OrderInfo
import com.pos.goe.data.model.base.TableModel
import com.pos.goe.ui.cart.table.TableActivity

/** Fills TableActivity's adapter with table names (1 to 100 when there are none), or marks the selected table. */
class TableActivityCallback(
    private val activity: TableActivity,
    private val variant: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // In variant 1, selectTableOnly makes the activity's own tableName the selection.
        // Otherwise the order's tableName is used, or no selection when the order info is null.
        when (variant) {
            // An empty list yields the placeholder names 1 through 100. Otherwise each table's
            // name is used, and a null name becomes "null" through toString.
            0 -> { val tables = p1 as ArrayList<TableModel>; val names = ArrayList<String>(); if (tables.isEmpty()) { for (i in 1..100) { names.add(i.toString()) } } else { val iterator = tables.iterator(); while (iterator.hasNext()) { names.add(iterator.next().name.toString()) } }; val adapter = this.activity.adapter; (adapter.extra as ArrayList<String>).clear(); (adapter.extra as ArrayList<String>).addAll(names); adapter.notifyDataSetChanged(); this.activity.adapter.onItemClickCallback = MultiTypeDelegate(this.activity) }
            else -> { val orderInfo = p1 as OrderInfo?; this.activity.optionsHolder = orderInfo; val adapter = this.activity.adapter; adapter.selection = if (this.activity.selectTableOnly) this.activity.tableName else (if (orderInfo != null) orderInfo.tableName else null); adapter.notifyDataSetChanged() }
        }
    }
}
