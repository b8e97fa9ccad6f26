/*
 * Click listener for the service charge screen whose integer action picks what a click does:
 * action 0 closes the screen, and any other value opens AddServiceChargeActivity.
 */
package app.currency

import android.content.Intent
import android.view.View
import com.pos.goe.ui.settings.servicecharge.ServiceChargeActivity
import com.pos.goe.ui.settings.servicecharge.add.AddServiceChargeActivity

internal class ServiceChargeClickListener(
    private val activity: ServiceChargeActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }
            else -> {
                activity.startActivity(Intent(activity, AddServiceChargeActivity::class.java))
            }
        }
    }

}
