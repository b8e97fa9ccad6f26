/*
 * Receives the result of a report data load and stores it on the detail report activity, with
 * caseId choosing which field is filled and what is derived from it. Most cases cast the data,
 * assign it and then call removeLoading; cases 7 and 14 assign it without removing the loading
 * state. The expense and receipt cases also total amounts and write them into the binding's text
 * views, formatted in the activity's currency through PosHelper. The generic element types in the
 * casts are not checked at run time, so a wrong element type fails only when an element is read.
 */
package ui.listener

import android.util.Log
import android.view.View
import app.printer.PrinterEntity
import app.receipt2.PosHelper
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.ReportModel
import com.pos.goe.ui.reports.detail.DetailReportActivity

class ReportDataCallback(
    private val activity: DetailReportActivity,
    private val caseId: Int,
): (Any?) -> Unit {

    /**
     * Called with the loaded value; the list, map and business cases accept null and then leave
     * the field null.
     */
    override fun invoke(data: Any?) {
        when (caseId) {
            0 -> {
                // Cases 0 and 11 both fill summaries, 1 and 13 results, 5 and 17 records, 6 and 18
                // details, 10 and 20 rows, and 12 and the else branch lines.
                activity.summaries = data as ArrayList<*>?
                activity.removeLoading()
            }
            1 -> {
                activity.results = data as ArrayList<*>?
                activity.removeLoading()
            }
            // Sums each expense's totalPrice into the cost and its incomeTotalPrice into the
            // income; for example, expenses (10, null) and (5, 3) give a cost of 15 and an income
            // of 3.
            2 -> {
                var total = data as ArrayList<ExpenseModel>?
                activity.expenses = total
                var calculated = 0F
                var calculatedIncome = 0F
                if (activity.expenses != null) {
                    for (i in activity.expenses!!) {
                        // totalPrice must be non-null on every expense, while a missing income
                        // counts as 0.
                        calculated += i.totalPrice!!
                        calculatedIncome += i.incomeTotalPrice?:0F
                    }
                }

                // A null list leaves both sums at 0, and the views are still written with them.
                activity.binding.tvTotalCost.text = PosHelper.formatCurrency(activity.currency, calculated)
                activity.binding.tvTotalIncome.text = PosHelper.formatCurrency(activity.currency, calculatedIncome)
                activity.removeLoading()
            }
            3 -> {
                // Unlike the list cases, data must not be null here, because the cast is to a
                // non-null ReportModel; handleAmount runs only after reportData is set.
                activity.reportData = data as ReportModel
                activity.handleAmount()
                activity.removeLoading()
            }

            4 -> {
                activity.entries = data as ArrayList<*>?
                activity.removeLoading()
            }

            5 -> {
                activity.records = data as ArrayList<*>?
                activity.removeLoading()
            }

            6 -> {
                activity.details = data as ArrayList<*>?
                activity.removeLoading()
            }

            7 -> {
                // The QRIS print button is made visible only when a business is loaded whose QRIS
                // entry exists and has no deletedAt; this case never hides the button and does not
                // call removeLoading.
                activity.business = data as BusinessModel?
                if (activity.business != null && activity.business?.qris != null && activity.business?.qris?.deletedAt == null) {
                    activity.binding.btnPrintQris.visibility = View.VISIBLE
                }
            }

            8 -> {
                // Adds onto whatever serviceChargeTotal already holds rather than starting from
                // zero; if that value is null, it stays null because plus is called through a safe
                // call.
                activity.groupedReceipts = data as Map<String?, MutableList<ReceiptModel>>?

                // Adds the service charges of all transactions and credits to the running total
                if (activity.groupedReceipts != null) {
                    for ((_, value) in activity.groupedReceipts!!) {
                        for (i in value) {
                            // Receipts of any type other than Transaction or Credit add nothing,
                            // and a charge with a null price adds 0; so a transaction with charges
                            // 2 and null plus a credit with 3 raise the total by 5.
                            if (i.type == "Transaction") {
                                if (i.transaction?.serviceCharge != null) {
                                    for (j in i.transaction?.serviceCharge!!) {
                                        activity.serviceChargeTotal = activity.serviceChargeTotal?.plus(j.price?:0F)
                                    }
                                }
                            }
                            else if(i.type == "Credit") {
                                if (i.credit?.serviceCharge != null) {
                                    for (j in i.credit?.serviceCharge!!) {
                                        activity.serviceChargeTotal = activity.serviceChargeTotal?.plus(j.price?:0F)
                                    }
                                }
                            }

                        }
                    }

                }
                activity.binding.tvTotalDiscount.text = PosHelper.formatCurrency(activity.currency, activity.serviceChargeTotal)
                activity.removeLoading()
            }

            // Same summing as case 2, written to the same cost and income views.
            9 -> {
                var total = data as ArrayList<ExpenseModel>?
                activity.expenses = total
                var calculated = 0F
                var calculatedIncome = 0F
                if (activity.expenses != null) {
                    for (i in activity.expenses!!) {
                        calculated += i.totalPrice!!
                        calculatedIncome += i.incomeTotalPrice?:0F
                    }
                }

                activity.binding.tvTotalCost.text = PosHelper.formatCurrency(activity.currency, calculated)
                activity.binding.tvTotalIncome.text = PosHelper.formatCurrency(activity.currency, calculatedIncome)
                activity.removeLoading()
            }

            10 -> {
                activity.rows = data as ArrayList<*>?
                activity.removeLoading()
            }

            11 -> {
                activity.summaries = data as ArrayList<*>?
                activity.removeLoading()
            }

            12 -> {
                activity.lines = data as ArrayList<*>?
                activity.removeLoading()
            }

            13 -> {
                val list = data as ArrayList<*>?
                activity.results = list
                Log.d("mylogg", "mylogg $list")
                activity.removeLoading()
            }

            14 -> {
                // Only the printer list is stored, and the loading state is left as it is.
                activity.printers = data as List<PrinterEntity>?
            }

            15 -> {
                // As in case 3, a non-null ReportModel is required before handleAmount runs.
                activity.reportData = data as ReportModel
                activity.handleAmount()
                activity.removeLoading()
            }

            16 -> {
                // Same service charge summing as case 8, but over a flat receipt list, again
                // adding onto the current serviceChargeTotal.
                activity.receipts = data as ArrayList<ReceiptModel>?
                // Adds the service charges of all transactions and credits to the running total
                if (activity.receipts != null) {
                    for (item in activity.receipts!!) {
                        if (item.type == "Transaction") {
                            if (item.transaction?.serviceCharge != null) {
                                for (i in item.transaction?.serviceCharge!!) {
                                    activity.serviceChargeTotal = activity.serviceChargeTotal?.plus(i.price?:0F)
                                }
                            }
                        }
                        else if(item.type == "Credit") {
                            if (item.credit?.serviceCharge != null) {
                                for (j in item.credit?.serviceCharge!!) {
                                    activity.serviceChargeTotal = activity.serviceChargeTotal?.plus(j.price?:0F)
                                }
                            }
                        }
                    }
                }
                activity.binding.tvTotalDiscount.text = PosHelper.formatCurrency(activity.currency, activity.serviceChargeTotal)
                activity.removeLoading()
            }

            17 -> {
                activity.records = data as ArrayList<*>?
                activity.removeLoading()
            }

            18 -> {
                activity.details = data as ArrayList<*>?
                activity.removeLoading()
            }

            19 -> {
                data as ArrayList<*>?
                activity.removeLoading()
            }

            20 -> {
                activity.rows = data as ArrayList<*>?
                activity.removeLoading()
            }

            else -> {
                // Any caseId not listed, negative ones included, stores the data as lines, the
                // same as case 12.
                activity.lines = data as ArrayList<*>?
                activity.removeLoading()
            }

        }
    }

}
