/*
 * Handles clicks on the receipt detail screen, choosing what to do from the action code it was
 * built with. Codes 0 and 4 hand work to suspend functions on the IO dispatcher, 1 shows a dialog,
 * 2 closes the activity and 3 checks access. DetailObserver attaches codes 2, 3 and 4 to the back,
 * refund and print buttons, and any code not listed falls to the print path.
 */
package app.receipt4

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.common.DrawerLazyInit
import app.login.DialogClickListener
import app.receipt2.NavigationDialogClickListener
import app.coroutines.PermissionUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder as a_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.pos.goe.R

class DetailClickListener(
    private val fragment: ReceiptDetailFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View): Unit = with(fragment) {
        // Each listener instance is fixed to one action, so every button gets its own instance
        // rather than switching on the view.
        when (action) {
            // Action 0 launches the share job in lifecycleScope, so the job is tied to the fragment's
            // lifecycle.
            0 -> lifecycleScope.launch(Dispatchers.IO) { clearCartCoroutine() }

            // Shows an info dialog whose OK button only dismisses it.
            1 -> a_2(requireContext()).apply {
                setMessage(R.string.custom_receipt)
                setPositiveButton(R.string.ok, null)
            }.show()
            2 -> {
                requireActivity().finish()
            }

            3 -> {
                // business is force-unwrapped, so this throws until DetailObserver type 3 has
                // stored a business.
                PermissionUtils.checkAccess(
                    binding.root,
                    business!!,
                    subscription,
                    retryCount,
                    user.role.toString(),
                    DrawerLazyInit(fragment, 22)
                )
            }             else -> {
                // Formatters are cleared on every print tap so each print starts from an empty
                // list.
                formatters.clear()

                // A null or empty preferred printer address means no printer is attached, so the
                // alert below is shown instead of printing.
                if (!session().getPreferredPrinter().address.isNullOrEmpty()) lifecycleScope.launch(Dispatchers.IO) {
                    loadReceiptCoroutine()
                }

                else AlertDialog.Builder(requireContext()).apply {
                    setTitle(R.string.attachedPrinterAlertTitle)
                    setMessage(getString(R.string.attachedPrinterAlertMessage)).setIcon(R.drawable.print).setNegativeButton(
                        getString(R.string.cancel), NavigationDialogClickListener(requireContext(), 0)
                    ).setPositiveButton(getString(R.string.okay), DialogClickListener(19))
                }.create().show()

            }
        }
    }
}
