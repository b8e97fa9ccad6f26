package app.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadNameCoroutine(owner: SettingsFragment) {
    val name = owner.sessionState().userName()
    // The name is read on the caller's context; only the view update is moved to the main thread.
    withContext(Dispatchers.Main) { applyNameCoroutine(owner, name) }
}
