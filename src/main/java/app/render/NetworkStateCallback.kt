package app.render

import android.net.ConnectivityManager
import android.net.Network
import com.pos.goe.ui.dashboard.DashboardActivity

/**
 * kind decides the owner's type; an owner that does not match it makes the cast throw.
 * Kind 1: the dashboard's online/offline theme icon. (The sync hub's reachability kind is left
 * out: app.hub.FirestoreHolder has no reachability member and nothing registers that kind.)
 */
class NetworkStateCallback(val owner: Any, val kind: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (kind) {
            1 -> (owner as DashboardActivity).also { it.isOnline = true; it.updateNetworkIcon() }
            else -> {}
        }
    }

    override fun onLost(network: Network) {
        when (kind) {
            1 -> (owner as DashboardActivity).also { it.isOnline = false; it.updateNetworkIcon() }
            else -> super.onLost(network)
        }
    }
}
