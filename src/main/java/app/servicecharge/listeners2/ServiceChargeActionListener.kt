/*
 * Handles clicks on the service-charge edit screen: action 0 closes the activity, and any other
 * action asks for confirmation first.
 */
package app.servicecharge.listeners2

import android.app.AlertDialog
import android.view.View
import app.ui.edituser.DialogClickListener
import com.pos.goe.ui.settings.servicecharge.edit.EditServiceChargeActvity

class ServiceChargeActionListener(
   private val activity: EditServiceChargeActvity,
   private val action: Int
) : View.OnClickListener {
   override fun onClick(view: View) {
      // The negative button has no listener, so it only dismisses the dialog.
      when (action) {
         // Tombol kembali: tutup activity
         0 -> activity.finish()
         // Tampilkan dialog konfirmasi
         else -> AlertDialog.Builder(view.context)
            .setTitle(2131951824)
            .setMessage(2131951703)
            .setPositiveButton(2131952768, DialogClickListener(activity, 8))
            .setNegativeButton(2131952301, null)
            .show()
      }
   }
}
