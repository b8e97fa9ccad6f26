package ui.report

import androidx.recyclerview.widget.DiffUtil
import com.pos.goe.data.model.base.ReportModel

class ReportDiffCallback : DiffUtil.ItemCallback<ReportModel>() {
    /**
     * Identity here is whole-object equality and content is id equality, the reverse of the usual
     * split.
     */
    override fun areItemsTheSame(oldItem: ReportModel, newItem: ReportModel): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ReportModel, newItem: ReportModel): Boolean {
        return oldItem.id == newItem.id
    }
}
