/*
 * Sends a test receipt to this printer through the activity's loading dialog, and does nothing
 * when that dialog is null.
 */
package printer.settings

import com.pos.goe.data.source.local.entity.PrinterEntity
import com.pos.goe.ui.settings.printer.PrinterActivity
import app.printer.config.PrinterConfig

suspend fun PrinterEntity.printReceiptCoroutine(activity: PrinterActivity) {
    activity.loadingDialog?.apply {
        try {
            // A null dpi, width or cpl throws inside the try, so connect is skipped.
            connect(this@printReceiptCoroutine, printTestReceipt(activity.businessModel?.promoReceiptModel, activity.businessModel, activity,
                PrinterConfig(this@printReceiptCoroutine.dpi!!, this@printReceiptCoroutine.width!!, this@printReceiptCoroutine.cpl!!)), activity, false)
        } catch (e: Exception) {}
    }
}
