/*
 * Opens a screen chosen by which, fixed when the listener is made; the clicked button index i
 * plays no part. Modes 0 and 2 also cancel the dialog, mode 1 opens printer settings without
 * cancelling, and any other value opens this app's system details page.
 */
package app.receipt2

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.pos.goe.ui.settings.printer.PrinterActivity
import com.pos.goe.ui.sliding.SlidingImageSubscriptionActivity

class NavigationDialogClickListener(private val context: Context, private val which: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        when (which) {
            0 -> {
                context.startActivity(Intent(context, PrinterActivity::class.java))
                di.cancel()
            }

            1 -> context.startActivity(Intent(context, PrinterActivity::class.java))
            2 -> {
                context.startActivity(Intent(context, SlidingImageSubscriptionActivity::class.java))
                di.cancel()
            }

            else -> {
                // The package URI built from the running context's package name points the system
                // settings page at this app.
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data = Uri.fromParts("package", context.packageName, null as String?)
                context.startActivity(intent)
            }
        }

    }
}
