/*
 * Hooks keyboard dismissal into both drawer callbacks, after the base toggle has done its own open
 * or close handling.
 */
package app.dashboard.handlers

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.pos.goe.ui.dashboard.DashboardActivity

/**
 * The toolbar's drawer toggle; it also hides the soft keyboard whenever the drawer opens or closes.
 */
class DrawerToggleListener(
    val activity: DashboardActivity,
    val drawerLayout: DrawerLayout,
    toolbar: Toolbar
) : ActionBarDrawerToggle(activity, drawerLayout, toolbar, 2131952285, 2131952284) {

    override fun onDrawerOpened(view: View) {
        // super runs first so the toggle's state updates even if hiding the keyboard fails.
        super.onDrawerOpened(view)
        try {
            val imm: InputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // With no focused view the !! throws and the catch absorbs it, so the drawer still
            // opens with the keyboard left as it is.
            imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    override fun onDrawerClosed(view: View) {
        super.onDrawerClosed(view)
        try {
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Here a missing focus passes a null token to the manager instead of throwing.
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        } catch (e: Exception) {
            e.stackTrace
        }
    }
}
