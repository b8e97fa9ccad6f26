/*
 * Switches the app's language in place: it builds a locale from a code and pushes it into both the
 * process default and a context's resources.
 */
package localization

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies a language code (such as "en", "in" or "de") to the default locale and to the given
 * context's resources.
 */
object LocaleHelper {
    fun setLocale(context: Context, language: String): Context {
        val locale = Locale(language)
        // Changes the default for the whole process, so locale-sensitive formatting anywhere
        // afterwards follows it.
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        // The same context comes back with its resources updated, not a new configured context.
        return context
    }
}
