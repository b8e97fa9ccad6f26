package app.render

import android.net.ConnectivityManager
import android.net.Network
import app.hub.FirestoreHolder
import com.pos.goe.ui.dashboard.DashboardActivity

/**
 * kind decides the owner's type; an owner that does not match it makes the cast throw.
 */
class NetworkStateCallback(val owner: Any, val kind: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (kind) {
            1 -> (owner as DashboardActivity).also { it.isDarkMode = true; it.updateThemeIcon() }
            2 -> (owner as FirestoreHolder).notifyReachability(true)
            else -> {}
        }
    }

    override fun onLost(network: Network) {
        when (kind) {
            1 -> (owner as DashboardActivity).also { it.isDarkMode = false; it.updateThemeIcon() }
            2 -> (owner as FirestoreHolder).notifyReachability(false)
            else -> super.onLost(network)
        }
    }
}
