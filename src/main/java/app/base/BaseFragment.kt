/*
 * Gives subclasses two shorter lifecycle hooks that the framework's onCreateView and onViewCreated
 * forward to. It also offers one PreferencesManager factory under several names and logs screen
 * views to Firebase Analytics.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.receipt2.PreferencesManager

/**
 * Base of the app's fragments. Pages override the short forms onCreateView(inflater, container)
 * and onViewCreated(view), or the framework's own; the "sp" preferences are offered under the
 * names the pages use.
 */
abstract class BaseFragment : Fragment() {

    /**
     * The default null means the fragment has no view unless a subclass overrides this or the
     * framework signature.
     */
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    open fun onViewCreated(view: View) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = onCreateView(inflater, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The framework's own work runs before the subclass hook is called.
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    fun hostActivity(): FragmentActivity = requireActivity()

    /**
     * Each call builds a new PreferencesManager on the fragment's context; requireContext throws
     * while the fragment is not attached.
     */
    fun session(): PreferencesManager = PreferencesManager(requireContext())
    /**
     * All of these names return session(), so they read the same preferences.
     */
    fun getSession(): PreferencesManager = session()
    fun sessionManager(): PreferencesManager = session()
    fun userSession(): PreferencesManager = session()
    fun prefs(): PreferencesManager = session()
    fun preferences(): PreferencesManager = session()

    /** Logs that the page was viewed (Firebase Analytics' screen_view, with its screen name and class). */
    fun analytics(screenName: String, screenClass: String, tag: String) {
        // The event carries the given screen name and class as its two parameters, and the same
        // name also goes to the debug log under tag.
        val params = android.os.Bundle()
        params.putString("screen_name", screenName)
        params.putString("screen_class", screenClass)
        app.analytics.FirebaseAnalyticsHolder.getAnalytics().logEvent("screen_view", params)
        android.util.Log.d(tag, "screen_view $screenName")
    }
}
