/*
 * Shows the display name for a language code in the settings language label.
 */
package app.settings

import com.pos.goe.R

suspend fun applyLanguageCoroutine(owner: SettingsFragment, language: String) {
    // Unlisted codes fall back to English; for example "fr" shows language_english while "de"
    // shows language_deutsche.
    val text = when (language) {
        "in" -> owner.getString(R.string.language_indonesia)
        "de" -> owner.getString(R.string.language_deutsche)
        "es" -> owner.getString(R.string.language_spanyol)
        "hi" -> owner.getString(R.string.language_hindi)
        else -> owner.getString(R.string.language_english)
    }
    owner.binding.languageText.text = text
}
