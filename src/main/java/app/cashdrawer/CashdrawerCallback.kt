/*
 * Handles a cash-drawer record in one of two modes chosen by index. Index 0 builds the activity's
 * pager from the record. Any other index acts only on a record whose status is false: it either
 * offers printer settings or starts CashdrawerLoadCoroutine to print on the IO dispatcher.
 */
package app.cashdrawer

import android.app.AlertDialog
import app.login.DialogClickListener
import app.receipt2.NavigationDialogClickListener
import androidx.lifecycle.lifecycleScope
import com.pos.goe.R
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.ui.settings.cashdrawer.CashdrawerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CashdrawerCallback(private val index:Int, private val activity:CashdrawerActivity):((CashdrawerModel?)->Unit) {
    override fun invoke(data: CashdrawerModel?) {
        when(index) {
            0-> {
                try {
                    // A null record still yields a pager, built from a default CashdrawerModel.
                    // Any exception from setupPager is caught and ignored.
                    activity.setupPager(data ?: CashdrawerModel())
                } catch (e: Exception) {
                }
            }
            else->if(data != null && !data.status) {
                try {
                    // Clears the earlier disposables before the coroutine registers new
                    // ReceiptFormatter instances in the same container.
                    activity.disposables.clear()

                    // Holds the preferred printer's name; the check below treats null and empty
                    // alike.
                    val outletId = activity.preferences.getPreferredPrinter().name
                    // Without a preferred printer nothing is printed and a dialog offers the printer
                    // settings instead.
                    if (outletId == null || outletId.isEmpty()) {
                        AlertDialog.Builder(activity)
                            .setTitle(R.string.connect_printer)
                            .setMessage(activity.getString(R.string.add_printer_message))
                            .setIcon(R.drawable.printer_primary)
                            .setNegativeButton(
                                activity.getString(R.string.back),
                                NavigationDialogClickListener(activity, 0))
                            .setPositiveButton(
                                activity.getString(R.string.ok),
                                DialogClickListener(19)).create().show()
                    } else {
                        // Launched in the activity's lifecycleScope, so the printing coroutine is
                        // cancelled when the activity is destroyed.
                        activity.lifecycleScope.launch(Dispatchers.IO, block = CashdrawerLoadCoroutine(activity, data))
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}
