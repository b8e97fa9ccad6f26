/*
 * Routes a click on the credit receipt screen to one action, chosen by the integer fixed at
 * construction, so one listener class serves several buttons. It keeps no state of its own: every
 * branch reads or acts on the owning fragment, including its session, business, subscription,
 * count, user and view model. Printing work runs on Dispatchers.IO inside the fragment's
 * lifecycleScope, so it is cancelled together with that scope.
 */
package app.receipt4

import com.google.android.material.dialog.MaterialAlertDialogBuilder as a_2
import android.app.AlertDialog
import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.login.DialogClickListener
import app.receipt2.NavigationDialogClickListener
import app.itemupdate.FunctionObserver
import app.coroutines.PermissionUtils
import kotlinx.coroutines.Dispatchers
import com.pos.goe.R
import kotlinx.coroutines.launch

class DashboardClickListener(
    val owner: CreditReceiptFragment,
    // Selects which of the screen's buttons this listener handles
    val onNavigationListener: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Codes 0 to 5 and 7 have their own branches; 6 and any other value fall to the else
        // branch and print the receipt text.
        when (onNavigationListener) {
            0 -> {
                val help = a_2(owner.requireContext())
                help.setMessage(R.string.dialog_confirm_layout)
                // With a null listener, the positive button only dismisses the dialog.
                help.setPositiveButton(R.string.btn_positive, null)
                help.show()
            }
            1 -> {
                owner.requireActivity().finish()
            }
            2 -> {
                // The owner's subscriptions are emptied before the printer check, whichever way
                // that check goes.
                owner.subscriptions.clear()
                val cloudPrinters = owner.session().getPreferredPrinter()
                // With no stored printer address, the user is offered printer setup instead of
                // printing; a null address and an empty one are treated alike.
                if (cloudPrinters.address.isNullOrEmpty()) {
                    val context: Context = owner.requireContext()
                    AlertDialog.Builder(context).setTitle(R.string.dialog_install_title)
                        .setMessage(context.getString(R.string.install_printer_message))
                        .setIcon(R.drawable.cloud_print)
                        .setNegativeButton(context.getString(R.string.action_cancel), NavigationDialogClickListener(context, 0))
                        .setPositiveButton(context.getString(R.string.action_open_cloud_print), DialogClickListener(19))
                        .create().show()
                } else {
                    owner.lifecycleScope.launch(Dispatchers.IO) {
                        ItemPrintCoroutine(owner).run()
                    }
                }
            }
            3 -> {
                // The action runs only through checkAccess; business must be set or the !! throws,
                // and a null user passes the string "null" as the role.
                PermissionUtils.checkAccess(
                    owner.binding.root,
                    owner.business!!,
                    owner.subscription,
                    owner.count,
                    owner.user?.role.toString()
                ) {
                    owner.launchIntent("refund")
                }
            }
            4 -> {
                PermissionUtils.checkAccess(
                    owner.binding.root,
                    owner.business!!,
                    owner.subscription,
                    owner.count,
                    owner.user?.role.toString()
                ) {
                    owner.launchIntent("void")
                }
            }
            // Nothing happens when the receipt has no transaction id; otherwise the stored receipt
            // is observed for the lifetime of the fragment's view and handed to a
            // ReceiptScreenHandler with code 6.
            5 -> owner.receipt.transactionId?.let { transaction ->
                owner.viewModel.repository.getReceipt(
                    transaction
                ).observe(owner.viewLifecycleOwner, FunctionObserver(17, ReceiptScreenHandler(owner, 6)))
            }
            // The pay bar's Pay: the credit's remaining products are paid, behind the same check.
            7 -> PermissionUtils.checkAccess(
                owner.binding.root,
                owner.business!!,
                owner.subscription,
                owner.count,
                owner.user?.role.toString()
            ) {
                owner.launchIntent("pay")
            }
            else -> {
                // Like the ItemPrintCoroutine branch, printing the text runs on the IO dispatcher
                // within the fragment's lifecycle scope.
                owner.lifecycleScope.launch(Dispatchers.IO) {
                    owner.printReceiptText()
                }
            }
        }
    }
}
