package app.render

import android.net.ConnectivityManager
import android.net.Network
import app.exec.MainExecutor
import app.hub.FirestoreHolder
import app.service.ServiceHolder
import com.pos.goe.ui.dashboard.DashboardActivity

/**
 * kind decides the owner's type; an owner that does not match it makes the cast throw.
 */
class NetworkStateCallback(val owner: Any, val kind: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (kind) {
            // The change is posted to the main handler instead of being handled on the callback's
            // thread.
            0 -> MainExecutor.mainHandler().post(NetworkChangeTask(this, true, 0))
            1 -> (owner as DashboardActivity).also { it.isDarkMode = true; it.updateThemeIcon() }
            2 -> (owner as FirestoreHolder).notifyReachability(true)
            else -> (owner as ServiceHolder).service.onConnectivityRestored()
        }
    }

    override fun onLost(network: Network) {
        when (kind) {
            0 -> MainExecutor.mainHandler().post(NetworkChangeTask(this, false, 0))
            1 -> (owner as DashboardActivity).also { it.isDarkMode = false; it.updateThemeIcon() }
            2 -> (owner as FirestoreHolder).notifyReachability(false)
            else -> super.onLost(network)
        }
    }

    /**
     * Only kind 3 reacts here, and only when unblocked; kind 3 ignores onLost.
     */
    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        if (kind != 3) {
            super.onBlockedStatusChanged(network, blocked)
            return
        }
        when (blocked) {
            false -> (owner as ServiceHolder).service.onConnectivityRestored()
            else -> {}
        }
    }
}
