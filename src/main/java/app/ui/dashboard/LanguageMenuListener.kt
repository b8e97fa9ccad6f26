/*
 * Handles clicks in a language popup menu by mapping each recognised item to a language code and a
 * localized confirmation message. The message is shown in a snackbar over the activity's root
 * layout, and then the activity is asked to apply that locale. Items it doesn't recognise are
 * consumed and change nothing.
 */
package app.ui.dashboard

import android.view.MenuItem
import android.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import com.pos.goe.R
import com.pos.goe.ui.auth.landing.LandingActivity
import com.google.android.material.snackbar.Snackbar as MessageBar

class LanguageMenuListener(private val activity: LandingActivity) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val useString: String
        var language: String

        // All five messages are built before the clicked item is known, each filling the
        // set_language format with a language name from resources.
        val en = activity.resources.getString(R.string.set_language, activity.getString(R.string.menu_title_english))
        val es = activity.resources.getString(R.string.set_language, activity.getString(R.string.menu_title_spanish))
        val de = activity.resources.getString(R.string.set_language, activity.getString(R.string.menu_title_deutsch))
        val hi = activity.resources.getString(R.string.set_language, activity.getString(R.string.menu_title_hindi))
        val `in` = activity.resources.getString(R.string.set_language, activity.getString(R.string.menu_title_indonesian))

        when (item.itemId) {
            R.id.menu_language_de -> {
                useString = de
                language = "de"
            }
            R.id.menu_language_en -> {
                useString = en
                language = "en"
            }
            R.id.menu_language_es -> {
                useString = es
                language = "es"
            }
            R.id.menu_language_hi -> {
                useString = hi
                language = "hi"
            }
            R.id.menu_language_in -> {
                useString = `in`
                language = "in"
            }
            else -> return true
        }

        // A duration of -1 is Snackbar's short length, and the text was resolved in the current
        // locale before applyLocale runs.
        MessageBar.make(activity.binding.root as ConstraintLayout, useString, -1).show()
        activity.applyLocale(language)

        return true
    }
}
