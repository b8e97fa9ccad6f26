package callbacks

import app.ui.binding.ActivityDashboardBinding
import com.pos.goe.ui.dashboard.DashboardActivity

/** What a tap on a drawer row needs: the dashboard and its views. */
class NavigationItemCallback(
    private val kind: Int,
    val activity: DashboardActivity,
    val binding: ActivityDashboardBinding,
)
