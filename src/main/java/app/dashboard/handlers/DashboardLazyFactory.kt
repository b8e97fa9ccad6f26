/*
 * Supplies a value for a lazy initializer on the dashboard. Mode 0 loads the custom progress
 * animation. Any other mode asks the repository for user data, keyed by the current user's owner
 * uid and uid, both converted to strings.
 */
package app.dashboard.handlers

import android.view.animation.AnimationUtils
import com.pos.goe.R
import com.pos.goe.ui.dashboard.DashboardActivity

class DashboardLazyFactory<T>(
    private val activity: DashboardActivity,
    private val mode: Int
) : Function0<T?> {

    override fun invoke(): T? = with(activity) {
        when (mode) {
            0 -> AnimationUtils.loadAnimation(activity, R.anim.custom_design_progress_animator) as T
            else -> {
                val businessId = user.ownerUid.toString()
                val userId = user.uid.toString()
                viewModel.repository.getUserData(businessId, userId) as T
            }
        }
    }
}
