package app.cashdrawer

import android.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.dialog.IndexedDialogListener
import app.helper.ActivityDialogListener
import com.pos.goe.R
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.ui.settings.cashdrawer.CashdrawerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Index 0 shows the drawer, substituting an empty CashdrawerModel for null; any other index
 * prints, only for a non-null drawer whose status is false.
 */
class CashdrawerCallback(private val index:Int, private val activity:CashdrawerActivity):((CashdrawerModel?)->Unit) {
    override fun invoke(data: CashdrawerModel?) {
        when(index) {
            0-> {
                // Exceptions from showing the drawer are swallowed, so the callback never crashes
                // its caller.
                try {
                    activity.showCashdrawer(data ?: CashdrawerModel())
                } catch (e: Exception) {
                }
            }
            else->if(data != null && !data.status) {
                try {
                    // Cleared first so jobs from an earlier print run are not kept alongside the
                    // new ones.
                    activity.printerJobs.clear()

                    val outletId = activity.preferences().currentOutlet().id
                    // A null or empty outlet id stops printing and shows a dialog instead.
                    if (outletId == null || outletId.isEmpty()) {
                        AlertDialog.Builder(activity)
                            .setTitle(R.string.no_outlet)
                            .setMessage(activity.getString(R.string.no_outlet_message))
                            .setIcon(R.drawable.ic_store)
                            .setNegativeButton(
                                activity.getString(R.string.back),
                                ActivityDialogListener(activity, 0))
                            .setPositiveButton(
                                activity.getString(R.string.ok),
                                IndexedDialogListener(19)).create().show()
                    } else {
                        // Tied to the activity lifecycle, so printing is cancelled if the activity
                        // is destroyed.
                        activity.lifecycleScope.launch(Dispatchers.IO, block = CashdrawerLoadCoroutine(activity, data))
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}
