/*
 * Handles three clicks on the activation form, chosen by mode. Mode 0 shows a dialog with the
 * settings_ambil_foto_kartu_identitas text. Mode 1 checks the camera and storage permissions
 * before opening the camera. Any other mode validates the form and starts the bank account check.
 * Validation runs in a fixed order and stops at the first problem, so each tap shows at most one
 * message. The submit path disables the button and shows the spinner before launching the work;
 * submitActivationResult undoes this on every outcome except a started upload.
 */
package evleren

import androidx.lifecycle.lifecycleScope
import com.pos.goe.R
import com.pos.goe.ui.settings.paymentmethod.activation.FillEvleRenActivity
import providers.DrawerLazyInit
import extensions.showDialogWithActions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EvleRenClickListener(
    private val activity: FillEvleRenActivity,
    private val mode: Int
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        val host = activity
        when (mode) {
            0 -> {
                val readMessage = host.getString(R.string.settings_ambil_foto_kartu_identitas)
                host.showDialogWithActions(readMessage, DrawerLazyInit(host, 6))
            }
            1 -> {
                val permissions = java.util.ArrayList<String>()
                // WRITE_EXTERNAL_STORAGE is asked for only below Android 10 (Q); from Q on, only
                // CAMERA can be missing.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                    if (!app.coroutines.PermissionUtils.hasPermission(host, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE")
                    }
                }
                if (!app.coroutines.PermissionUtils.hasPermission(host, "android.permission.CAMERA")) {
                    permissions.add("android.permission.CAMERA")
                }
                // If any permission is missing, the whole list goes to filePickerLauncher in one
                // request; with nothing missing, the camera opens at once.
                if (permissions.size > 0) {
                    host.filePickerLauncher.launch(permissions.toTypedArray())
                } else {
                    host.launchCamera()
                }
            }
            else -> {
                // All four fields are trimmed, so an input of only spaces counts as empty.
                val nameBank = host.binding.nameBankInput.text.toString().trim()
                val bankNumber = host.binding.bankNumberInput.text.toString().trim()
                val owner = host.binding.ownerInput.text.toString().trim()
                val confirmBankNumber = host.binding.confirmBankNumberInput.text.toString().trim()
                // Network availability is checked first, so an offline tap reports the connection
                // problem even when the form is incomplete.
                if (!app.coroutines.PermissionUtils.isNetworkAvailable(host)) {
                    com.bumptech.glide.d_2.f0(host, R.string.others_koneksi_error)
                } else if (nameBank.isEmpty() || bankNumber.isEmpty() || owner.isEmpty() || confirmBankNumber.isEmpty() || host.imageUri == null || host.bank == null) {
                    com.bumptech.glide.d_2.f0(host, R.string.others_tidak_lengkap)
                } else if (!bankNumber.equals(confirmBankNumber, ignoreCase = true)) {
                    com.bumptech.glide.d_2.f0(host, R.string.settings_nama_tidak_sesuai)
                } else if (!host.binding.agreementCheckBox.isChecked) {
                    com.bumptech.glide.d_2.f0(host, R.string.settings_maaf_ceklis)
                } else {
                    // Disabling the button before launching keeps a second tap from starting a
                    // second check while one is running.
                    host.binding.submitButton.isEnabled = false
                    host.binding.progressBar.visibility = android.view.View.VISIBLE
                    // The bank account check runs off the main thread; EvleRenSaver hands its result
                    // to submitActivationResult on the main thread.
                    host.lifecycleScope.launch(Dispatchers.IO) {
                        EvleRenSaver(host, bankNumber, nameBank).invoke()
                    }
                }
            }
        }
    }
}
