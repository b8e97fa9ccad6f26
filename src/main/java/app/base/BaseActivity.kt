/*
 * Base screen that applies the stored language before the context attaches, keeps smaller screens
 * in portrait, sets the title from the manifest label, configures Purchases, and sets up Firebase
 * Remote Config with defaults read from an XML resource. Android calls attachBaseContext before
 * onCreate, so oldPrefLocaleCode is set before onResume reads it. A single PreferencesManager is
 * created on first use and returned by every preferences accessor. onCreate runs setUpRemoteConfig
 * after Purchases is configured.
 */
package app.base

import app.goe.ui.TaggedHandler
import app.receipt2.PreferencesManager
import app.receipt2.SupportedLocales
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import java.io.IOException
import java.math.BigDecimal
import java.math.BigInteger
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicLongArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

public abstract class BaseActivity : AppCompatActivity() {
    /**
     * Assigned in attachBaseContext; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var oldPrefLocaleCode: String
    /**
     * Built on first access rather than during construction, and the same instance is returned by
     * every accessor below.
     */
    public val remoteConfigLazy: Lazy<PreferencesManager> = lazy { PreferencesManager(this) }
    public val remoteConfigHolder: PreferencesManager
        get() = remoteConfigLazy.value
    /**
     * Read once when the activity object is constructed, so a later sign-in or sign-out is not
     * reflected here.
     */
    public val authTokenProvider: FirebaseUser? = FirebaseAuth.getInstance().currentUser
    public val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    // The "sp" preferences (signed-in user, currency, printers) under the names screens use.
    public val preferences: PreferencesManager
        get() = remoteConfigLazy.value
    /**
     * Each of these aliases returns the same lazily created instance as remoteConfigHolder and
     * preferences.
     */
    public fun session(): PreferencesManager = remoteConfigLazy.value
    public fun getSession(): PreferencesManager = remoteConfigLazy.value
    public fun sessionManager(): PreferencesManager = remoteConfigLazy.value
    public fun getSessionManager(): PreferencesManager = remoteConfigLazy.value
    public fun currentSession(): PreferencesManager = remoteConfigLazy.value
    public fun preferencesManager(): PreferencesManager = remoteConfigLazy.value
    public fun preferences(): PreferencesManager = remoteConfigLazy.value
    public fun appPreferences(): PreferencesManager = remoteConfigLazy.value
    public fun getPrefs(): PreferencesManager = remoteConfigLazy.value

    /**
     * Marked final so subclasses cannot replace the step that applies the stored locale.
     */
    final override fun attachBaseContext(newBase: Context) {
        val prefs = newBase.getSharedPreferences("sp", Context.MODE_PRIVATE)

        // A Gson instance with the built-in adapter factories; it is not used afterwards.
        Gson()

        // Falls back to the device language when nothing is stored, for example "en".
        oldPrefLocaleCode = prefs.getString(
            "preferred_locale",
            Locale.getDefault().language
        )!!
        val supportedLocales = SupportedLocales.supportedLocales
        // Only a language is set, so a stored "fr" gives a locale with no country.
        val config = Configuration().apply { setLocale(Locale(oldPrefLocaleCode)) }
        // Must run before super.attachBaseContext and any resource lookup, since
        // ContextThemeWrapper rejects an override once its resources exist.
        applyOverrideConfiguration(config)
        super.attachBaseContext(newBase)
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        onResume()
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Portrait is forced unless the screen is large (a tablet).
        if ((resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // For example, a normal layout (2) is below large (3) and is locked to portrait, while
            // large and xlarge screens keep the manifest setting.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        try {
            val ai = packageManager.getActivityInfo(
              componentName,
              PackageManager.GET_META_DATA
            )
            // A labelRes of 0 means the activity declares no label of its own, so the title is
            // left unchanged.
            if (ai.labelRes != 0) setTitle(ai.labelRes)
        } catch (e: Exception) {
            // A lookup failure such as NameNotFoundException is logged and onCreate continues.
            e.printStackTrace()
        }

        // Purchases logging is set up before calling `configure`
        Purchases.debugLogsEnabled = false
        Purchases.logLevel = LogLevel.INFO
        Purchases.configure(
            PurchasesConfiguration.Builder(
                applicationContext,
                "YOUR_REVENUECAT_API_KEY"
            )
                .build()
        )
        setUpRemoteConfig()
    }

    override fun onResume() {
        val prefs = getSharedPreferences("sp", Context.MODE_PRIVATE)
        Gson()
        val newLocale = prefs.getString("preferred_locale", Locale.getDefault().language)!!

        // Only the stored code changes here; resources keep the locale applied in
        // attachBaseContext until the activity is created again.
        if (oldPrefLocaleCode != newLocale) {
            oldPrefLocaleCode = newLocale
        }
        super.onResume()
    }

    /** Sets up Firebase, the app's settings store and the Remote Config defaults; onCreate runs it for every screen. */
    private fun setUpRemoteConfig() {
        FirebaseApp.initializeApp(this)
        // Replaces the shared static instance each time any screen is created.
        TaggedHandler.myPrefs = TaggedHandler(applicationContext)

        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // 3600 seconds, so a fetch is allowed at most once per hour.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
        val settings = settingsBuilder.build()

        // Runs on its own, so the parse below does not wait for it.
        remoteConfig.setConfigSettingsAsync(settings)

        val context: Context = applicationContext
        // Entries parsed before an exception stay in the map, and setDefaultsAsync below still
        // runs with whatever was collected, possibly nothing.
        val xmlMap = HashMap<String, String>()
        try {
            val resources = context.resources
            if (resources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.")
            } else {
                // Remote config defaults XML resource
                val xmlParser: XmlPullParser = resources.getXml(2132148231)
                // The loop records the name at START_TAG, stores TEXT as the key or value, and
                // commits at the end of an entry, so an entry with key "a" and value "1" gives
                // xmlMap["a"] = "1".
                var eventType = xmlParser.eventType
                var currentTagName: String? = null
                var currentDefaultParam: String? = null
                var currentDefaultValue: String? = null
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTagName = xmlParser.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xmlParser.name == "entry") {
                            if (currentDefaultParam != null && currentDefaultValue != null) {
                                xmlMap[currentDefaultParam] = currentDefaultValue
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.")
                            }
                            // Reset so a key or value from one entry cannot pair with the next
                            // entry.
                            currentDefaultParam = null
                            currentDefaultValue = null
                        }
                        // Cleared at every end tag so whitespace text between tags is not read as
                        // a key or value.
                        currentTagName = null
                    } else if (eventType == XmlPullParser.TEXT && currentTagName != null) {
                        when (currentTagName) {
                            "key" -> currentDefaultParam = xmlParser.text
                            "value" -> currentDefaultValue = xmlParser.text
                            else -> Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.")
                        }
                    }
                    eventType = xmlParser.next()
                }
            }
        } catch (e: XmlPullParserException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }

        // All defaults are passed as strings.
        remoteConfig.setDefaultsAsync(xmlMap)
    }
}
