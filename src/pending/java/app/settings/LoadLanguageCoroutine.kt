package app.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadLanguageCoroutine(owner: SettingsFragment) {
    val appLanguage = owner.sessionState().appLanguage()
    // The language code is read off the main thread; only applying the label switches to the main
    // thread.
    withContext(Dispatchers.Main) { applyLanguageCoroutine(owner, appLanguage) }
}
