/*
 * Binds paged report rows into three-label item views: the total sales amount in the holder's
 * currency, a line of sale, credit and return counts, and a date heading whose format depends on
 * reportType. Each holder is created with this adapter so that it can reach the context and read
 * preferences.
 */
package ui.report

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import app.receipt2.PosHelper
import app.ui.binding.ThreeLabelBinding
import com.pos.goe.R
import com.pos.goe.data.model.base.ReportModel
import java.text.SimpleDateFormat
import java.util.Locale
import ui.listener.ActionClickListener

class ReportAdapter(
    val context: Context,
    val reportType: String
) : PagingDataAdapter<ReportModel, SummaryViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: SummaryViewHolder, position: Int) {
        // getItem returns null for placeholder rows, and such a row keeps whatever the recycled
        // view showed before.
        getItem(position)?.let { report ->
            holder.binding.thirdLabel.text = PosHelper.formatCurrency(holder.currency, report.totalSales)
            holder.binding.secondLabel.text = context.resources.getString(
                R.string.sales,
                report.numSales,
                report.numCredit,
                report.numReturn
            )

            // Report ids are parsed as dates in the device locale. Daily ids in yyyy-MM-dd become
            // weekday, day, month name and year, and monthly ids in yyyy-MM become month name and
            // year. A null id, or one that does not match its pattern, throws. Any other
            // reportType leaves firstLabel unchanged.
            if (reportType == "daily") {
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .parse(report.id!!)
                val formatted = SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault())
                    .format(date!!)
                holder.binding.firstLabel.text = formatted
            } else if (reportType == "monthly") {
                val date = SimpleDateFormat("yyyy-MM", Locale.getDefault())
                    .parse(report.id!!)
                val formatted = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                    .format(date!!)
                holder.binding.firstLabel.text = formatted
            }

            holder.itemView.setOnClickListener(
                ActionClickListener(this, report, holder, 1)
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SummaryViewHolder {
        val itemBinding = ThreeLabelBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return SummaryViewHolder(this, itemBinding)
    }

    companion object {
        private val diffCallback = ReportDiffCallback<ReportModel>()
    }
}
