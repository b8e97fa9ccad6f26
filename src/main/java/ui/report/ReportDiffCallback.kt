/*
 * Tells the paging adapter when two list items match. Identity uses full equality and content
 * compares ids, after both items are cast to the model that mode selects; an item of another type
 * throws on the cast.
 */
package ui.report

import androidx.recyclerview.widget.DiffUtil
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.ReportModel

/**
 * Mode 1 compares receipts (the receipt lists), any other mode reports.
 */
class ReportDiffCallback<T : Any>(private val mode: Int = 0) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = when (mode) {
        1 -> (oldItem as ReceiptModel).id == (newItem as ReceiptModel).id
        else -> (oldItem as ReportModel).id == (newItem as ReportModel).id
    }
}
