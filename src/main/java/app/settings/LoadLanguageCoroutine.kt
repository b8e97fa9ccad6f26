package app.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadLanguageCoroutine(owner: SettingsFragment) {
    val appLanguage = owner.preferences().locale()
    // The language code is read off the main thread; only applying the label switches to the main
    // thread.
    withContext(Dispatchers.Main) { applyLanguageCoroutine(owner, appLanguage) }
}

/** The language label's reload, as a coroutine block (started after the language changes). */
fun LoadLanguageCoroutine(owner: SettingsFragment): suspend CoroutineScope.() -> Unit = { loadLanguageCoroutine(owner) }
