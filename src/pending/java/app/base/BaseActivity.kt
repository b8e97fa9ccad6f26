package app.base

import C5.q_2
import C5.r
import C5.s_2
import C5.u_2
import app.receipt2.PreferencesManager
import app.receipt2.SupportedLocales
import h.h_2
import p5.f_2
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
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

/**
 * Applies the locale stored under "preferred_locale" in the "sp" preferences and sets up purchases
 * and the defaults map on creation.
 */
public abstract class BaseActivity : h_2() {
    public lateinit var oldPrefLocaleCode: String
    public val remoteConfigLazy: Lazy<PreferencesManager> = lazy { PreferencesManager(this) }
    public val remoteConfigHolder: PreferencesManager
        get() = remoteConfigLazy.value
    public val authTokenProvider: p4.l_2? = FirebaseAuth.getInstance().f
    public val cartCallback: o5.c_2 = (d4.i.e().c(o5.k_2::class.java) as o5.k_2).c()

    final override fun attachBaseContext(newBase: Context) {
        val prefs = newBase.getSharedPreferences("sp", Context.MODE_PRIVATE)

        // Built-in adapter factories; the list is not used afterwards.
        val exclusion = B5.h_2.c
        Collections.emptyList<Any>()
        Collections.emptyList<Any>()
        val extraFactories = Collections.emptyList<Any>()
        val emptyFilters: List<Nothing> = Collections.emptyList()
        ThreadLocal<Any>()
        ConcurrentHashMap<Any, Any>()
        val constructorFactory = C1.x_2(emptyFilters, Collections.emptyMap())
        val adapterFactories = ArrayList<Any>()
        adapterFactories.add(u_2.A)
        adapterFactories.add(C5.j_2.c)
        adapterFactories.add(exclusion)
        adapterFactories.addAll(extraFactories)
        adapterFactories.add(u_2.p)
        adapterFactories.add(u_2.g)
        adapterFactories.add(u_2.d)
        adapterFactories.add(u_2.e)
        adapterFactories.add(u_2.f)
        val longAdapter = u_2.k
        adapterFactories.add(s_2(Long::class.javaPrimitiveType, Long::class.javaObjectType, longAdapter))
        adapterFactories.add(s_2(Double::class.javaPrimitiveType, Double::class.javaObjectType, q_2(28)))
        adapterFactories.add(s_2(Float::class.javaPrimitiveType, Float::class.javaObjectType, q_2(29)))
        adapterFactories.add(C5.i.b)
        adapterFactories.add(u_2.h)
        adapterFactories.add(u_2.i)
        adapterFactories.add(r(AtomicLong::class.java, z5.i(z5.i(longAdapter, 0), 2), 0))
        adapterFactories.add(r(AtomicLongArray::class.java, z5.i(z5.i(longAdapter, 1), 2), 0))
        adapterFactories.add(u_2.j)
        adapterFactories.add(u_2.l)
        adapterFactories.add(u_2.q)
        adapterFactories.add(u_2.r)
        adapterFactories.add(r(BigDecimal::class.java, u_2.m, 0))
        adapterFactories.add(r(BigInteger::class.java, u_2.n, 0))
        adapterFactories.add(r(B5.j_2::class.java, u_2.o, 0))
        adapterFactories.add(u_2.s)
        adapterFactories.add(u_2.t)
        adapterFactories.add(u_2.v)
        adapterFactories.add(u_2.w)
        adapterFactories.add(u_2.y)
        adapterFactories.add(u_2.u)
        adapterFactories.add(u_2.b)
        adapterFactories.add(C5.d_2.b)
        adapterFactories.add(u_2.x)
        if (F5.b_2.a) {
            adapterFactories.add(F5.b_2.c)
            adapterFactories.add(F5.b_2.b)
            adapterFactories.add(F5.b_2.d)
        }
        adapterFactories.add(C5.b_2.d)
        adapterFactories.add(u_2.a)
        adapterFactories.add(C5.c_2(constructorFactory, 0))
        adapterFactories.add(C5.h_2(constructorFactory))
        val jsonAdapterFactory = C5.c_2(constructorFactory, 1)
        adapterFactories.add(jsonAdapterFactory)
        adapterFactories.add(u_2.B)
        adapterFactories.add(C5.o_2(constructorFactory, exclusion, jsonAdapterFactory, emptyFilters))
        Collections.unmodifiableList(adapterFactories)

        // Falls back to the device language when nothing is stored; the !! relies on that non-null
        // default.
        oldPrefLocaleCode = prefs.getString(
            "preferred_locale",
            Locale.getDefault().language
        )!!
        val supportedLocales = SupportedLocales.locales
        val config = d4.b_2.z(d4.b_2.y(oldPrefLocaleCode))
        // Applied before super.attachBaseContext so the chosen locale is in place when the base
        // context is attached; ContextThemeWrapper rejects an override once resources have been
        // read.
        applyOverrideConfiguration(config)
        super.attachBaseContext(newBase)
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        // Re-runs onResume so the stored locale code is re-read after any configuration change.
        onResume()
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Portrait is forced unless E2.a_2.K0 returns true for these resources.
        if (!E2.a_2.K0(resources)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        try {
            val ai = packageManager.getActivityInfo(
              componentName,
              PackageManager.GET_META_DATA
            )
            // labelRes is 0 when the activity declares no label of its own, and the title is then
            // left unchanged.
            if (ai.labelRes != 0) setTitle(ai.labelRes)
        } catch (e: Exception) {
            // Failing to read activity info only loses the title; creation continues.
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
    }

    override fun onResume() {
        val prefs = getSharedPreferences("sp", Context.MODE_PRIVATE)
        z5.k_2()
        // Same key and default as in attachBaseContext, so both agree when nothing is stored.
        val newLocale = prefs.getString("preferred_locale", Locale.getDefault().language)!!

        // Only the stored code changes here; the configuration applied in attachBaseContext stays
        // until a new instance is attached.
        if (oldPrefLocaleCode != newLocale) {
            oldPrefLocaleCode = newLocale
        }
        super.onResume()
    }

    /**
     * This overload is called by the system only for activities declared with persistableMode
     * persistAcrossReboots.
     */
    final override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        d4.i.i(this)

        val settingsBuilder = H4.j_2()
        val fetchIntervals = p5.i.j
        settingsBuilder.a = 3600L
        val settings = H4.j_2()
        // The 3600 value is copied into a second settings object, and that copy is the one passed
        // on.
        settings.a = settingsBuilder.a

        val setSettingsTask = o5.a_2(0, cartCallback, settings)
        // Runs on the executor cartCallback.c, so the parse below does not wait for it.
        Tasks.call(cartCallback.c, setSettingsTask)

        val context: Context = cartCallback.a
        val xmlMap = HashMap<String, String>()
        try {
            val resources = context.resources
            // Without resources, parsing is skipped and the defaults map stays empty.
            if (resources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.")
            } else {
                // Remote config defaults XML resource
                val xmlParser: XmlPullParser = resources.getXml(2132148231)
                var eventType = xmlParser.eventType
                var currentTagName: String? = null
                var currentDefaultParam: String? = null
                var currentDefaultValue: String? = null
                // Expects entry elements holding key and value; text is read only while the
                // innermost start tag is still open.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTagName = xmlParser.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // An entry needs both key and value or it is dropped with a warning; a
                        // repeated key keeps its last value.
                        if (xmlParser.name == "entry") {
                            if (currentDefaultParam != null && currentDefaultValue != null) {
                                xmlMap[currentDefaultParam] = currentDefaultValue
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.")
                            }
                            // Reset so a key or value never carries over into the next entry.
                            currentDefaultParam = null
                            currentDefaultValue = null
                        }
                        // Cleared on every end tag so text after a closing key or value tag is not
                        // taken as its content.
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
            // Entries read before the failure stay in the map and are still handed on.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }

        val configlet = try {
            val containerBuilder: U0.d_2 = f_2.c()
            containerBuilder.b = JSONObject(xmlMap)
            containerBuilder.a()
        } catch (e: JSONException) {
            // A map JSONObject rejects ends onCreate here, so no defaults are handed on.
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            Tasks.forResult<Any?>(null)
            return
        }

        val l = com.revenuecat.purchases.c_2(10)
        // Reached only after the container was built; the follow-up task runs on t4.i.INSTANCE.
        cartCallback.f.e(configlet).onSuccessTask(t4.i.INSTANCE, l)
    }
}
