/*
 * Handles the buttons of a DetailRefundActivity according to action: 0 renders the refund receipt
 * and shares it as an image, 1 closes the screen, 2 prints through the preferred printer or warns
 * that none is set, and any other value opens the receipt the refund came from. The image path
 * builds off the main thread and shares on it. The last path passes the fetched receipt to
 * DetailRefundCallback.
 */
package app.receipt4

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pos.goe.R
import com.pos.goe.ui.receipts.detail.DetailRefundActivity
import app.login.DialogClickListener
import app.coroutines.PermissionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.itemupdate.FunctionObserver
import app.printer.config.PrinterConfig
import app.printer.exceptions.PrinterException
import app.printer.config.ReceiptViewBuilder
import app.receipt2.NavigationDialogClickListener
import app.receipt2.ReceiptFormatter

class DetailRefundClickListener(
    private val activity: DetailRefundActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // 58 mm paper fits 32 characters per line, wider paper 48
                    val textSize = if (activity.business?.promoReceiptModel?.printerPaperSize == "58") 32 else 48
                    // The arguments are the dpi, paper width in millimetres and characters per
                    // line that ReceiptViewBuilder reads back below.
                    val config = PrinterConfig(203, 90f, textSize)
                    val receiptHelper = ReceiptFormatter()
                    val text = receiptHelper.buildRefundReceipt(activity.refund, activity.business, activity, config, true)
                    // If the view cannot be built, a blank View is shared instead, so the share
                    // step still runs.
                    val preview = try {
                        ReceiptViewBuilder(null, config.dpi, config.widthMm, config.charsPerLine)
                            .buildView(activity, text, 14f)
                    } catch (e: PrinterException) {
                        e.printStackTrace()
                        View(activity)
                    }
                    // Sharing touches the UI, so it switches back to the main thread.
                    withContext(Dispatchers.Main) {
                        PermissionUtils.shareImage(activity, preview, true, PermissionUtils.createReceiptFileName(activity.refund.id))
                    }
                }
            }
            1 -> activity.finish()
            2 -> {
                // Drops earlier print subscriptions before a new print starts.
                activity.subscriptions.clear()
                val url = activity.session().getPreferredPrinter().address
                // A null or empty printer address shows a warning dialog instead of printing.
                if (!url.isNullOrEmpty()) {
                    activity.lifecycleScope.launch(Dispatchers.IO) { activity.loadRefundItems() }
                } else {
                    val builder = AlertDialog.Builder(activity).setTitle(R.string.kitchen_printer)
                        .setMessage(activity.getString(R.string.config_back_fall_warning))
                        .setIcon(R.drawable.transaction_drawcash)
                        .setNegativeButton(activity.getString(R.string.yes), NavigationDialogClickListener(activity, 0))
                        .setPositiveButton(activity.getString(R.string.cancel), DialogClickListener(19))
                    builder.create().show()
                }
            }
            else -> {
                // The note "Refund Credit" selects the credit lookup by creditId; otherwise
                // transactionId is used, and either id being null throws.
                if (activity.receipt.note == "Refund Credit") {
                    activity.viewModel.repository
                        .getReceipt(activity.receipt.creditId!!)
                        .observe(activity, FunctionObserver(18, DetailRefundCallback(activity, 2)))
                } else {
                    activity.viewModel.repository
                        .getReceipt(activity.receipt.transactionId!!)
                        .observe(activity, FunctionObserver(18, DetailRefundCallback(activity, 3)))
                }
            }
        }
    }
}
