/*
 * Handles the receipt screen's buttons, and the action code given at construction picks the
 * behaviour: going to the dashboard with or without the "extra host" extra, printing the receipt,
 * closing the screen, or sharing a rendered image of the receipt. The share path builds the
 * receipt text and its view on the IO dispatcher. It switches to Main only to name and share the
 * image.
 */
package app.receipt3

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.printer.exceptions.PrinterException
import app.printer.config.PrinterConfig
import app.printer.config.ReceiptViewBuilder
import app.receipt2.ReceiptFormatter
import app.coroutines.PermissionUtils
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ReceiptPaymentClickListener(private val activity: ReceiptPaymentActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val intent = Intent(activity, DashboardActivity::class.java)
                activity.startActivity(intent)
                activity.finish()
            }
            1 -> {
                activity.printReceipt()
            }
            2 -> {
                val intent = Intent(activity, DashboardActivity::class.java)
                // Same as action 0, but the dashboard receives "extra host" set to 1.
                intent.putExtra("extra host", 1)
                activity.startActivity(intent)
                activity.finish()
            }
            3 -> {
                // Render the receipt preview off the main thread, then show it on the main thread
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    val s = activity.businessModel?.promoReceiptModel?.printerPaperSize
                    // 58 mm paper gets 32 characters per line, anything else 48
                    val cpl = if(s == "58") 32 else 48
                    // The preview always uses 203 dpi and width 90, and only the characters per
                    // line follow the paper size.
                    val config = PrinterConfig(203, 90f, cpl)
                    val builder = ReceiptFormatter()
                    val receiptText = builder.buildReceipt(
                        activity.transaction,
                        activity.businessModel,
                        activity,
                        config,
                        activity.discounts,
                        true,
                    )
                    // If building the view throws PrinterException, an empty View is shared
                    // instead, so the share still happens.
                    val view = try {
                        ReceiptViewBuilder(null, config.dpi, config.width, config.cpl).buildView(
                            activity,
                            receiptText,
                            14f
                        )
                    } catch (e: PrinterException) {
                        e.printStackTrace()
                        View(activity)
                    }
                    withContext(Dispatchers.Main) {
                        // The image file name is derived from the transaction id.
                        val code = PermissionUtils.createReceiptFileName(activity.transaction.id)
                        PermissionUtils.shareImage(activity, view, true, code)
                    }
                }
            }
            else -> {
                // Any other action code just closes the screen.
                activity.finish()
            }
        }
    }
}
