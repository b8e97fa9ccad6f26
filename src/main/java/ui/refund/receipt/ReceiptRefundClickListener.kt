/*
 * Handles clicks on the refund receipt screen, with the behaviour fixed by the action code given
 * at construction. Codes 0, 1 and 3 open the dashboard and close this activity, and 2 reloads the
 * receipt. Any other code renders the receipt to an image on the IO dispatcher and shares it on
 * the main thread.
 */
package ui.refund.receipt

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.printer.config.PrinterConfig
import app.printer.config.ReceiptViewBuilder
import app.printer.exceptions.PrinterException
import app.receipt2.ReceiptFormatter
import app.coroutines.PermissionUtils
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.refund.receiptrefund.ReceiptRefundActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReceiptRefundClickListener(
    private val activity: ReceiptRefundActivity,
    private val action: Int,
) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val intent = Intent(activity, DashboardActivity::class.java)
                activity.startActivity(intent)
                activity.finish()
            }
            1 -> {
                val intent = Intent(activity, DashboardActivity::class.java)
                activity.startActivity(intent)
                activity.finish()
            }
            2 -> activity.loadReceipt()
            3 -> {
                val dashIntent = Intent(activity, DashboardActivity::class.java)
                // Code 3 differs from codes 0 and 1 only by passing this extra to the dashboard.
                dashIntent.putExtra("extra host", 2)
                activity.startActivity(dashIntent)
                activity.finish()
            }
            else -> activity.lifecycleScope.launch (Dispatchers.IO) {
                val preferences = activity.businessModel?.promoReceiptModel
                // "58" paper gets 32 characters per line, any other size 48
                val dashDotIndex = preferences?.printerPaperSize == "58"
                val length = if (dashDotIndex) 32 else 48
                // Dpi and width are fixed here rather than read from a printer; only cpl follows
                // the paper setting.
                val config = PrinterConfig(
                    dpi = 203,
                    width = 90f,
                    cpl = length
                )
                // Unlike the printer path, this shared receipt includes tax lines.
                val formatter = ReceiptFormatter().buildRefundReceipt(activity.refund, activity.businessModel, context = activity, config = config, showTax = true)
                // If the view builder throws a PrinterException, an empty View is shared instead,
                // so the share step still runs.
                val view = try {
                    val builder = ReceiptViewBuilder(
                        null,
                        config.dpi,
                        config.width,
                        config.cpl
                    )
                    builder.buildView(activity, formatter, 14.0f)
                }catch (e: PrinterException){
                    e.printStackTrace()
                    View(activity)
                }
                // Sharing switches back to the main thread and names the image file from the
                // refund id.
                withContext(Dispatchers.Main){
                    val receiptNo = PermissionUtils.createReceiptFileName(activity.refund.id)
                    PermissionUtils.shareImage(activity, view,true, receiptNo)
                }
            }
        }
    }
}
