/*
 * Predicate that matches a report row to the given model by id; both kinds compare the same way,
 * so kind does not change the result.
 */
package app.sync

import com.pos.goe.data.model.base.ReportProductModel

class ReportProductMatcher(private val value: ReportProductModel, private val kind: Int) :
    Function1<ReportProductModel, Boolean> {

    override fun invoke(p1: ReportProductModel): Boolean {

        when (kind) {
            0 -> {
                return p1.id == value.id
            }

            else -> {
                return p1.id == value.id
            }
        }
    }
}
