/*
 * Turns a click into a confirmation dialog on the detail report activity. The caseId picks the
 * title and description resource ids given to openConfirmation, and it also becomes the case of
 * the ReportActionHandler that runs once the user confirms; any caseId above 5 or below 0 just
 * leaves the screen.
 */
package ui.listener

import android.util.Log
import android.view.View
import com.pos.goe.ui.reports.detail.DetailReportActivity

class DetailReportClickListener(
    private val activity: DetailReportActivity,
    private val caseId: Int,
) : View.OnClickListener {

    /**
     * Cases 0, 1, 3 and 4 share one title and description pair, and cases 2 and 5 share another,
     * so the handler's case alone tells those actions apart.
     */
    override fun onClick(view: View) {
        when (caseId) {
            0 -> {
                val printTitle = 2131951910
                val printDesc = 2131951909
                activity.openConfirmation(printTitle, printDesc, ReportActionHandler(activity, 0))
            }
            1 -> {
                val printTitle = 2131951910
                val printDesc = 2131951909
                activity.openConfirmation(printTitle, printDesc, ReportActionHandler(activity, 1))
            }
            2 -> {
                val printTitle = 2131952436
                val printDesc = 2131952431
                activity.openConfirmation(printTitle, printDesc, ReportActionHandler(activity, 2))
            }
            3 -> {
                val printTitle = 2131951910
                val printDesc = 2131951909
                activity.openConfirmation(printTitle, printDesc, ReportActionHandler(activity, 3))
            }
            4 -> {
                val printTitle = 2131951910
                val printDesc = 2131951909
                activity.openConfirmation(printTitle, printDesc, ReportActionHandler(activity, 4))
            }
            5 -> {
                // Logs the activity's details before the dialog opens.
                Log.d("mylogg", "mylogg ${activity.details}")
                val printTitle = 2131952436
                val printDesc = 2131952431
                activity.openConfirmation(printTitle, printDesc, ReportActionHandler(activity, 5))
            }
            else -> {
                activity.onBackPressed()
            }

        }
    }
}
