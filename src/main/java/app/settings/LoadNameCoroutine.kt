package app.settings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadNameCoroutine(owner: SettingsFragment) {
    val name = owner.preferences().currencyCode
    // The name is read on the caller's context; only the view update is moved to the main thread.
    withContext(Dispatchers.Main) { applyNameCoroutine(owner, name) }
}

/** The currency label's reload, as a coroutine block (started after the currency changes). */
fun LoadNameCoroutine(owner: SettingsFragment): suspend CoroutineScope.() -> Unit = { loadNameCoroutine(owner) }
