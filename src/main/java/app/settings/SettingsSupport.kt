/*
 * Extension aliases that let settings code reach shared members under other names; each forwards
 * to one call and adds no logic. user, getJwtModel and business all return the same
 * getPreferredUser result. Both BaseActivity properties call their function again on every access.
 * The ViewModelProvider operator lets callers write provider[SomeModel::class]. alterOutsideDimmer
 * is the only one that changes state, by restyling a dialog's window.
 */
package app.settings

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.dashboard.handlers.NavigationAdapter
import app.printer.PrinterEntity
import app.receipt2.PreferencesManager
import app.ui.binding.ActivityDashboardBinding
import com.pos.goe.data.model.base.UserModel
import kotlin.reflect.KClass

/*
 * The names the settings page and its listeners call for members the shared classes hold under
 * other names.
 */

/** The signed-in user (PreferencesManager.getPreferredUser). */
fun PreferencesManager.user(): UserModel = getPreferredUser()

/** The chosen currency code (PreferencesManager.getPreferredCurrency). */
fun PreferencesManager.currencyCode(): String = getPreferredCurrency()

/** The drawer header of the dashboard. */
val ActivityDashboardBinding.header: ActivityDashboardBinding.NavHeader get() = headerBinding

/** The drawer header's role line. */
val ActivityDashboardBinding.NavHeader.roleText: TextView get() = navHeaderRole

/** Redraws the drawer's rows (their labels are read again, e.g. after a language change). */
fun NavigationAdapter.refresh() = notifyDataSetChanged()

/** ViewModelProvider.get for a Kotlin class. */
operator fun <T : ViewModel> ViewModelProvider.get(modelClass: KClass<T>): T = get(modelClass.java)

/** A dialog window on a clear background that dims the screen behind it. */
fun Window.alterOutsideDimmer() {
    // A transparent window background leaves only the dialog's own content drawn.
    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // The dim amount set below takes effect only with this flag.
    addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    // The dim amount runs from 0 (no dimming) to 1 (fully dark), so 0.5 darkens the screen
    // halfway.
    setDimAmount(0.5f)
}

/** The screen's session preferences, read as a property. */
val BaseActivity.session: PreferencesManager get() = session()

/** The screen's session preferences, read as a property. */
val BaseActivity.preferencesManager: PreferencesManager get() = preferencesManager()

/** The signed-in user: owner uid and role. */
fun PreferencesManager.getJwtModel(): UserModel = getPreferredUser()

/** The printer receipts go to. */
val PreferencesManager.preferredPrinter: PrinterEntity get() = getPreferredPrinter()

/** The signed-in user's business side (its ownerUid is the business id). */
fun PreferencesManager.business(): UserModel = getPreferredUser()
