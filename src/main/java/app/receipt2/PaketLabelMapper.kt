/*
 * Turns a package line into a label: its quantity, converted to a float and run through
 * PosHelper.formatCurrency, then a space, then the trimmed name.
 */
package app.receipt2

import com.pos.goe.data.model.base.ReportProductModel
import util.StringJoiner

object PaketLabelMapper : (ReportProductModel.ReportPaketModel) -> String {
    override fun invoke(model: ReportProductModel.ReportPaketModel): String {
        return StringJoiner.join(
            PosHelper.formatCurrency(null, model.quantity?.toFloat()),
            " ",
            model.name?.trim()
        )
    }
}
