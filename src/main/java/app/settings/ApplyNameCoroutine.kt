/*
 * Writes the given currency code into the settings currency label.
 */
package app.settings

suspend fun applyNameCoroutine(owner: SettingsFragment, name: String) {
    owner.binding.currencyText.text = name
}
