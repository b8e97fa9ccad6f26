/*
 * Turns a ten-flag callback into one of six report actions on DetailReportActivity, picked by
 * service: 0 runs ReportPdfTask, 1 runs ReportLoadCoroutine, 2 runs showDetailReportSections, 3
 * runs PdfReportWriter, 4 runs SummaryLoadCoroutine, and any other value runs ItemLoadCoroutine.
 * Every branch unwraps p2 to p10 first, so a null in any of them throws before anything starts.
 * The work is launched on the activity's lifecycleScope with Dispatchers.IO, so it ends when that
 * scope is cancelled. Each branch sends the flags on in its own order, so a position's meaning
 * depends on service.
 */
package ui.listener

import android.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.pos.goe.R
import com.pos.goe.ui.reports.detail.DetailReportActivity
import app.login.DialogClickListener
import app.receipt2.NavigationDialogClickListener
import app.receipt2.PdfReportWriter
import app.receipt2.PosHelper
import app.receipt2.ReportPdfTask

// Runs one of the report actions of the activity; service selects which one.
class ReportActionHandler(
    val activity: DetailReportActivity,
    val service: Int
) : Function10<Boolean?, Boolean?, Boolean?, Boolean?, Boolean?, Boolean?, Boolean?, Boolean?, Boolean?, Boolean?, Unit> {
    // The first flag is not used by any of the actions.
    override fun invoke(
        p1: Boolean?,
        p2: Boolean?,
        p3: Boolean?,
        p4: Boolean?,
        p5: Boolean?,
        p6: Boolean?,
        p7: Boolean?,
        p8: Boolean?,
        p9: Boolean?,
        p10: Boolean?
    ) {
        // Values other than 0 to 4, negative ones included, all take the else branch.
        when (service) {
            0 -> {
                // The p!! calls throw a NullPointerException for a null flag; none of the
                // activity's data has been read yet at that point.
                val optionC = p2!!
                val optionL = p3!!
                val optionV = p4!!
                val optionX = p5!!
                val optionU = p6!!
                val optionW = p7!!
                val optionY = p8!!
                val optionD = p9!!
                val optionE = p10!!
                // The PosHelper object itself is passed on as a value.
                val posHelper = PosHelper
                val root = activity.binding.root
                val report = activity.report
                // ReportPdfTask is given as the coroutine body, so it runs on an IO thread. The
                // flags are not passed in position order: p7 goes in before p5 and p6. Each of p2,
                // p3, p4, p9 and p10 sits just before a piece of the activity's data.
                activity.lifecycleScope.launch(Dispatchers.IO, block = ReportPdfTask(
                        activity.subscriptions, report, activity.resources, posHelper, activity,
                        optionC, activity.splitTotal,
                        optionL, activity.ingredientList,
                        optionV, activity.paidSplitTotal,
                        optionW, optionX, optionU, optionY, activity.reloadJob,
                        optionD, activity.historyList,
                        optionE, activity.categoryProducts,
                        activity.reportTitle, activity.business, activity.dateRange, activity.NO_VALUE,
                        root, null
                    )
                )
            }

            // The flags go to ReportLoadCoroutine in position order, so p2 becomes selectAll and
            // p10 becomes showDiscounts.
            1 -> {
                val optionS = p2!!
                val optionR = p3!!
                val optionT = p4!!
                val optionF = p5!!
                val optionE = p6!!
                val optionY = p7!!
                val optionC = p8!!
                val optionD = p9!!
                val optionX = p10!!
                activity.lifecycleScope.launch(Dispatchers.IO, block =
                    {
                        ReportLoadCoroutine(
                            activity,
                            optionS,
                            optionR,
                            optionT,
                            optionF,
                            optionE,
                            optionY,
                            optionC,
                            optionD,
                            optionX
                        )
                    }
                )
            }

            // Prints only when a preferred printer address is set; otherwise the user is asked to
            // set one.
            2 -> {
                val optionS = p2!!
                val optionT = p3!!
                val optionR = p4!!
                val optionF = p5!!
                val optionE = p6!!
                val optionX = p7!!
                val optionC = p8!!
                val optionD = p9!!
                val optionY = p10!!
                // The list is cleared on the calling thread before the launch, so formatters from
                // an earlier run are gone before new ones are added.
                activity.formatters.clear()
                val address = activity.session().getPreferredPrinter().address
                // A null or empty address counts as no printer set. In that case nothing is
                // launched, and only the dialog below appears.
                if (address != null && address.isNotEmpty()) {
                    // The flags go to showDetailReportSections as p4, p3, p2, p5, p6, p8, p9, p10,
                    // p7, so its first argument comes from p4 and its last from p7.
                    activity.lifecycleScope.launch(Dispatchers.IO, block =
                        {
                            activity.showDetailReportSections(
                                optionR,
                                optionT,
                                optionS,
                                optionF,
                                optionE,
                                optionC,
                                optionD,
                                optionY,
                                optionX
                            )
                        }
                    )
                } else {
                    // Unlike the launched work, this dialog is built and shown on the thread that
                    // calls invoke. Cancel goes to NavigationDialogClickListener with the activity
                    // and 0, and the settings button goes to DialogClickListener with 19.
                    AlertDialog.Builder(activity).setTitle(R.string.set_printer)
                        .setMessage(activity.getString(R.string.set_printer_message))
                        .setIcon(R.drawable.ic_printer_warn)
                        .setNegativeButton(
                            activity.getString(R.string.cancel),
                            NavigationDialogClickListener(activity, 0)
                        )
                        .setPositiveButton(
                            activity.getString(R.string.setting),
                            DialogClickListener(19)
                        ).create().show()
                }
            }

            // Compared with branch 0, this writer receives resources before report, and
            // pendingItems and receiptsById where branch 0 has paidSplitTotal. The flags go in the
            // order p2, p3, p4, p7, p5, p6, p8, p9, p10.
            3 -> {
                val optionV = p2!!
                val optionF = p3!!
                val optionE = p4!!
                val optionS = p5!!
                val optionD = p6!!
                val optionR = p7!!
                val optionX = p8!!
                val optionL = p9!!
                val optionU = p10!!
                val posHelper = PosHelper
                val root = activity.binding.root
                val report = activity.report
                activity.lifecycleScope.launch(Dispatchers.IO, block =
                    PdfReportWriter(
                        activity.subscriptions, activity.resources, report, posHelper, activity,
                        optionV, activity.splitTotal,
                        optionF, activity.ingredientList,
                        optionE, activity.pendingItems, activity.receiptsById,
                        optionR, optionS, optionD, optionX, activity.reloadJob,
                        optionL, activity.historyList,
                        optionU, activity.categoryProducts,
                        activity.reportTitle, activity.business, activity.dateRange, activity.NO_VALUE,
                        root, null
                    )
                )
            }

            // The flags keep their position order here as in branch 1, so p2 becomes selectAll,
            // but SummaryLoadCoroutine exports through the map-based exporter.
            4 -> {
                val optionS = p2!!
                val optionR = p3!!
                val optionT = p4!!
                val optionF = p5!!
                val optionE = p6!!
                val optionC = p7!!
                val optionD = p8!!
                val optionX = p9!!
                val optionY = p10!!
                activity.lifecycleScope.launch(Dispatchers.IO, block =
                    {
                        SummaryLoadCoroutine(
                            activity,
                            optionS,
                            optionR,
                            optionT,
                            optionF,
                            optionE,
                            optionC,
                            optionD,
                            optionX,
                            optionY
                        )
                    }
                )
            }

            else -> {
                // Reached for every service value other than 0 to 4.
                val optionR = p2!!
                val optionT = p3!!
                val optionS = p4!!
                val optionF = p5!!
                val optionE = p6!!
                val optionY = p7!!
                val optionC = p8!!
                val optionD = p9!!
                val optionX = p10!!
                // Cleared for the same reason as in branch 2, since ItemLoadCoroutine adds one
                // formatter for each printer it uses.
                activity.formatters.clear()
                val address = activity.session().getPreferredPrinter().address
                // The same address check as in branch 2 applies. Only when it passes does the
                // per-printer run start.
                if (address != null && address.isNotEmpty()) {
                    // The flags are reordered for ItemLoadCoroutine: reportTitle gets p4, items
                    // gets p2, middleAlign gets p3, and receipts gets p7.
                    activity.lifecycleScope.launch(Dispatchers.IO, block =
                        {
                            ItemLoadCoroutine(
                                activity,
                                optionS,
                                optionR,
                                optionT,
                                optionF,
                                optionE,
                                optionC,
                                optionD,
                                optionX,
                                optionY
                            )
                        }
                    )
                } else {
                    // This is the same set-printer dialog as in branch 2, with the same button
                    // handlers.
                    AlertDialog.Builder(activity).setTitle(R.string.set_printer)
                        .setMessage(activity.getString(R.string.set_printer_message))
                        .setIcon(R.drawable.ic_printer_warn)
                        .setNegativeButton(
                            activity.getString(R.string.cancel),
                            NavigationDialogClickListener(activity, 0)
                        )
                        .setPositiveButton(
                            activity.getString(R.string.setting),
                            DialogClickListener(19)
                        ).create().show()
                }
            }
        }
    }
}
