// Stand-in for Firebase Analytics (firebase-analytics is not served): keeps the user properties
// and the logged events in memory; nothing leaves the device.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.Firebase

class FirebaseAnalytics private constructor() {
    val userProperties = HashMap<String, String?>()
    val events = ArrayList<Pair<String, Bundle?>>()

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    fun logEvent(name: String, params: Bundle? = null) {
        events.add(name to params)
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance

        internal fun shared() = instance
    }
}

/** The app's analytics, as `Firebase.analytics`. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.shared()
