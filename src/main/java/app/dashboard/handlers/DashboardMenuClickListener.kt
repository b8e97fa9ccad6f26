/*
 * Handles taps on dashboard menu items, and the constructor's mode picks the action. Mode 0 asks
 * for confirmation of Google sign-out, mode 1 opens the support contact page, and mode 2 shows a
 * help dialog with the last sync time. Mode 3 shows a printer list for the pending result, and any
 * other mode opens the product and discount screen. The sign-out itself only runs when the
 * dialog's OK button hands off to DashboardDialogClickListener in mode 0.
 */
package app.dashboard.handlers

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PosListAdapter
import android.app.AlertDialog.Builder as DialogBuilder
import app.login.DialogClickListener
import app.goe.ui.TaggedHandler as RegisterPreferenceUtils
import app.sync.ActionHandler
import ui.listener.DismissDialogListener
import app.coroutines.PermissionUtils
import com.pos.goe.R
import app.ui.binding.DialogReceiptPrinterSetupBinding
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.product.AllProductAndDiscountActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DashboardMenuClickListener(
    private val activity: DashboardActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View): Unit = with(activity) {
        when (mode) {
            0 -> {
                // signout Google
                val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                builder.setTitle(getString(R.string.text_sign_out_google_title))
                builder.setMessage(getString(R.string.text_sign_out_google))
                // OK runs the full sign-out path. Cancel gets DialogClickListener with mode 10.
                builder.setPositiveButton(getString(R.string.ok), DashboardDialogClickListener(this, 0))
                builder.setNegativeButton(getString(R.string.cancel), DialogClickListener(10))
                val dialog: android.app.AlertDialog = builder.create()
                dialog.show()
            }
            1 -> {
                // Starting a view intent throws when no app can handle the link. Any exception
                // here is caught, and its message, if present, is shown to the user.
                try {
                    val contactIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/contact"))
                    startActivity(contactIntent)
                } catch (e: Exception) {
                    e.message?.let { PermissionUtils.showMessage(this, it) }
                }
            }
            2 -> {
                // The help text differs depending on the activity's isOnline flag.
                val message = (if (activity.isOnline) getString(R.string.text_msg_help) else getString(R.string.text_msg_help2))
                // The stored last_update_time string is read as epoch milliseconds and formatted
                // in the device locale. A missing or non-numeric value falls back to "-".
                val lastSyncTime = RegisterPreferenceUtils.myPrefs.getString("last_update_time")?.toLongOrNull()?.let {
                    val sdf = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault())
                    val date = Date(it)
                    sdf.format(date)
                } ?: "-"

                DialogBuilder(this)
                    .setMessage("$message\n\n${this.getString(R.string.text_sync_sync_for_merhcant, lastSyncTime)}")
                    .setPositiveButton(R.string.text_help_ok, null)
                    .show()
            }

            3 -> {
                // Nothing is shown when pendingResult or its value is null, so the tap is silently
                // ignored.
                val item = viewModel.pendingResult?.value

                item?.let {
                    val dialogBinding = DialogReceiptPrinterSetupBinding.inflate(layoutInflater)
                    val viewPrinter = dialogBinding.root
                    val dialog = Dialog(activity)
                    dialog.setContentView(viewPrinter)

                    // Both the close and cancel buttons get DismissDialogListener on the same
                    // dialog, with modes 14 and 15.
                    dialogBinding.btnCloseCard.setOnClickListener(DismissDialogListener(dialog, 14))
                    dialogBinding.btnCancel.setOnClickListener(DismissDialogListener(dialog, 15))

                    dialogBinding.rvPrinterList.layoutManager = LinearLayoutManager(dialogBinding.rvPrinterList.context)
                    dialogBinding.rvPrinterList.apply {
                        val currency = appPreferences().getCurrency()
                        // The handler receives the activity, the dialog and this RecyclerView with
                        // mode 3. The adapter receives the stored currency, the pending item and
                        // that handler.
                        val handler = ActionHandler(activity, dialog, this@apply, 3)
                        adapter = PosListAdapter(currency, it, handler)
                    }
                    dialog.show()
                }
            }
            else -> {
                // start All Product and Discount Activity
                val intent = Intent(this, AllProductAndDiscountActivity::class.java)
                // This branch is reached by any mode other than 0 to 3.
                activity.startActivity(intent)
            }
        }
    }
}
