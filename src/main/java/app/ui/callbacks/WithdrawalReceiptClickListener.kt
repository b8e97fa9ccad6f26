/*
 * Handles the button clicks on WithdrawalReceiptDetailsActivity, with the action code fixed at
 * construction choosing the behaviour. Action 0 closes the activity, and action 1 shares the
 * konten layout as a JPG named from the transaction id. Any other value prints the receipt, which
 * needs a loaded transaction and a preferred printer with a non-empty address. For each printer in
 * the activity's items that preferences mark enabled, it creates a ReceiptFormatter, records it in
 * activity.listeners, builds receipt text from that printer's config and connects it on an IO
 * coroutine.
 */
package app.ui.callbacks

import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import app.coroutines.PermissionUtils
import app.login.DialogClickListener
import app.printer.PrinterEntity
import app.printer.config.PrinterConfig
import app.receipt2.NavigationDialogClickListener
import app.receipt2.PosHelper
import app.receipt2.ReceiptFormatter
import com.pos.goe.R
import app.util2.ValueHelpers
import com.pos.goe.ui.reports.digitalpayment.withdrawal.WithdrawalReceiptDetailsActivity
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class WithdrawalReceiptClickListener(
    private val activity: WithdrawalReceiptDetailsActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // The shared image is taken from the konten view, which must be a LinearLayout for
                // this cast to succeed.
                val contentView = activity.binding.konten as LinearLayout
                // The transaction id is passed as it stands, so it is null when no transaction is
                // loaded.
                val fileName = PermissionUtils.createReceiptFileName(activity.transaction?.id)

                PermissionUtils.shareImage(activity, contentView, jpg = true, fileName)
            }
            else -> {
                // With no transaction loaded, the print action does nothing at all, not even the
                // warning dialog.
                activity.transaction?.let {tx ->
                    activity.listeners.clear()

                    val printerEntity = activity.preferences.getPreferredPrinter()
                    // The preferred printer only gates printing here; the receipt goes to every
                    // enabled entry in activity.items, not to this entity itself.
                    if (!printerEntity.address.isNullOrEmpty()) {

                        // Building and sending the receipts run on Dispatchers.IO inside the
                        // activity's lifecycleScope, so the work is cancelled when that lifecycle
                        // is destroyed.
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            (activity.items as List<PrinterEntity>?)?.let { list ->

                                list.filter { item ->
                                    activity.preferences.isEnabled(item)
                                }.forEach { entity ->

                                    val printer = ReceiptFormatter()
                                    // listeners was cleared before the launch, so it holds only
                                    // this click's formatters, one per enabled printer.
                                    activity.listeners.add(printer)

                                    // dpi, width and cpl must be set on every enabled printer; a
                                    // null one throws inside the coroutine and stops the loop
                                    // before the remaining printers.
                                    val config = PrinterConfig(
                                        dpi = entity.dpi!!,
                                        width = entity.width!!,
                                        cpl = entity.cpl!!
                                    )

                                    val disbursement = tx.disbursement
                                    // Logo images are built per printer from that printer's
                                    // config, with isPreview false for real print output.
                                    val logoPrinter = ReceiptFormatter.buildLogoImages(activity, config, isPreview = false)
                                    val title = activity.getString(R.string.receipt_withdrawal_copy)
                                    val idTrx = tx.id

                                    // Firestore timestamps are converted to milliseconds before formatting
                                    val createdDate = tx.createdAt?.let { t ->
                                        val sdf = SimpleDateFormat("dd/MM/yy-HH:mm", Locale.getDefault())
                                        // For example, seconds 1700000000 and nanoseconds
                                        // 250000000 give 1700000000250; integer division drops any
                                        // sub-millisecond remainder.
                                        ValueHelpers.formatDate(t.seconds * 1000 + t.nanoseconds / 1000000, sdf)
                                    }

                                    // Divider text takes cpl as its count, so each printer gets
                                    // dividers sized from its own config rather than a shared
                                    // width.
                                    val dashLabel1 = ReceiptFormatter.repeatText(config.cpl, "-")
                                    val labelBody = activity.getString(R.string.text_label_body)
                                    // uppercase() ignores the device locale, and a null status
                                    // stays null instead of throwing.
                                    val status = tx.status?.uppercase()
                                    val labelBankName = activity.getString(R.string.nama_bank)
                                    val bankNameOwner = disbursement?.bankNameOwner
                                    val labelNoRek = activity.getString(R.string.noo_rek)
                                    val bankAccountNoOwner = disbursement?.bankAccountNoOwner
                                    val labelAccName = activity.getString(R.string.nama_akun)
                                    val bankAccountNameOwner = disbursement?.bankAccountNameOwner
                                    val labelCompletedTime = activity.getString(R.string.transfer_time)

                                    // Same seconds-plus-nanoseconds conversion as createdDate; a
                                    // missing disbursement or completed_time leaves completedDate
                                    // null.
                                    val completedDate = disbursement?.completed_time?.let { t ->
                                        val sdf = SimpleDateFormat("dd/MM/yy-HH:mm", Locale.getDefault())
                                        ValueHelpers.formatDate(t.seconds * 1000 + t.nanoseconds / 1000000, sdf)
                                    }

                                    val dashLabel2 = ReceiptFormatter.repeatText(config.cpl, "-")
                                    val labelTotalGross = activity.getString(R.string.totalGroos)
                                    val totalGroosAmount = PosHelper.formatCurrency(null, tx.totalGroosAmount)
                                    val labelTotalFeeTrx = activity.getString(R.string.totalfeeTrx)
                                    val totalfeeTrx = PosHelper.formatCurrency(null, tx.totalfeeTrx)
                                    val labelTotalFeeTransfer = activity.getString(R.string.totalfeeTransfer)
                                    val totalfeeTransfer = PosHelper.formatCurrency(null, tx.totalfeeTransfer)
                                    val dashLabel3 = ReceiptFormatter.repeatText(config.cpl, "-")
                                    val labelBreakdown = activity.getString(R.string.label_rincian)
                                    val totalNetAmount = PosHelper.formatCurrency(null, tx.totalNetAmount)

                                    // Each line starts with a [C], [L] or [R] tag, and label/value
                                    // rows put the label after [L] and the value after [R]. Null
                                    // values such as createdDate, status or the bank fields are
                                    // appended as the text null.
                                    val text = StringBuilder("\n[C]").append(logoPrinter)
                                        .append("\n\n[C]").append("<font size='tall'>").append(title)
                                        .append("</font>").append("\n\n[C]").append("<b>").append(idTrx).append("</b>")
                                        .append("\n[C]").append(createdDate).append("\n[C]").append(dashLabel1)
                                        .append("\n[L]").append(labelBody).append("[R]").append(status)
                                        .append("\n[L]").append(labelBankName).append("[R]").append(bankNameOwner)
                                        .append("\n[L]").append(labelNoRek).append("[R]").append(bankAccountNoOwner)
                                        .append("\n[L]").append(labelAccName).append("[R]").append(bankAccountNameOwner)
                                        .append("\n[L]").append(labelCompletedTime).append("[R]").append(completedDate)
                                        .append("\n[C]").append(dashLabel2)
                                        .append("\n[L]").append(labelTotalGross).append("[R]").append(totalGroosAmount)
                                        .append("\n[L]").append(labelTotalFeeTrx).append("[R]").append(totalfeeTrx)
                                        .append("\n[L]").append(labelTotalFeeTransfer).append("[R]").append(totalfeeTransfer)
                                        .append("\n[C]").append(dashLabel3).append("\n[C]").append(labelBreakdown)
                                        .append("\n\n[C]").append("<font size='big'>").append(totalNetAmount)
                                        .append("</font>").toString()

                                    // Text is built per printer, so printers with different cpl
                                    // values receive differently laid-out receipts.
                                    printer.connect(entity, text, activity, false)
                                }
                            }
                        }

                    } else {
                        // This branch runs directly in onClick on the main thread, so the dialog
                        // is built and shown there; Cancel is handled by
                        // NavigationDialogClickListener and OK by DialogClickListener.
                        val builder = AlertDialog.Builder(activity)
                        builder.setTitle(R.string.warningLabel).setMessage(activity.getString(R.string.please_setup_printer))
                            .setIcon(R.drawable.ic_alert)
                            .setNegativeButton(activity.getString(R.string.cancel), NavigationDialogClickListener(activity, 0))
                            .setPositiveButton(activity.getString(R.string.ok), DialogClickListener(19))
                        builder.create().show()
                    }
                }
            }
        }
    }
}
