// Stand-in for Firebase Remote Config (firebase-config is not served): there is no server to
// fetch from, so a fetch succeeds with nothing new and every value is the default the app set
// (the entries of its defaults XML).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

class FirebaseRemoteConfig private constructor() {
    private val defaults = LinkedHashMap<String, String>()

    var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        synchronized(this) {
            this.defaults.clear()
            for ((k, v) in defaults) this.defaults[k] = v.toString()
        }
        return Tasks.forResult(null)
    }

    /** Nothing is fetched, so nothing new is activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun fetch(): Task<Void> = Tasks.forResult(null)

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun getValue(key: String): FirebaseRemoteConfigValue = FirebaseRemoteConfigValue(synchronized(this) { defaults[key] })

    fun getString(key: String): String = getValue(key).asString()

    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()

    fun getLong(key: String): Long = getValue(key).asLong()

    fun getDouble(key: String): Double = getValue(key).asDouble()

    fun getAll(): Map<String, FirebaseRemoteConfigValue> =
        synchronized(this) { defaults.mapValues { FirebaseRemoteConfigValue(it.value) } }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1

        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared

        /**
         * The app is ignored, and every caller gets the one shared instance; Firebase keeps one
         * instance per app.
         */
        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseRemoteConfig = shared
    }
}

/** One value: the default, or the type's empty value when the key has none. */
class FirebaseRemoteConfigValue internal constructor(private val value: String?) {
    val source: Int
        get() = if (value == null) FirebaseRemoteConfig.VALUE_SOURCE_STATIC else FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT

    fun asString(): String = value ?: ""

    fun asBoolean(): Boolean = when (value?.lowercase()) {
        null -> false
        "1", "true", "t", "yes", "y", "on" -> true
        "0", "false", "f", "no", "n", "off", "" -> false
        else -> throw IllegalArgumentException("[Value: $value] cannot be converted to a boolean.")
    }

    fun asLong(): Long = value?.trim()?.toLong() ?: 0L

    fun asDouble(): Double = value?.trim()?.toDouble() ?: 0.0

    override fun toString(): String = asString()
}

/** Fetch settings; kept, though there is nothing to fetch. */
class FirebaseRemoteConfigSettings private constructor(
    val minimumFetchIntervalInSeconds: Long,
    val fetchTimeoutInSeconds: Long
) {
    class Builder {
        private var interval = 43200L
        private var timeout = 60L
        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = apply { interval = seconds }
        fun setFetchTimeoutInSeconds(seconds: Long): Builder = apply { timeout = seconds }
        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(interval, timeout)
    }
}
