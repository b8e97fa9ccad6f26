package app.dashboard.handlers

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.pos.goe.ui.dashboard.DashboardActivity
import drawer.DrawerStateListener
import graphics.ArrowDrawable
import listener.NavigationClickListener
import f1.ItemCallback
import kotlin.math.max
import kotlin.math.min

/**
 * Keeps the toolbar arrow, its accessibility description and the soft keyboard in step with the
 * drawer state.
 */
class DrawerToggleListener(
    val activity: DashboardActivity,
    val drawerLayout: DrawerLayout,
    toolbar: Toolbar
) : DrawerStateListener {
    val openedTitleRes = 2131952285
    val closedTitleRes = 2131952284
    val toolbarHelper = ItemCallback(toolbar)
    val arrowDrawable: ArrowDrawable = ArrowDrawable(toolbarHelper.themedContext())
    var isOpen = false

    init {
        toolbar.setNavigationOnClickListener(NavigationClickListener(this, 2))
    }

    override fun onDrawerSlide(slideOffset: Float) {
        // Slide offsets are clamped to 0..1 before driving the arrow.
        setArrowProgress(min(1f, max(0f, slideOffset)))
    }

    override fun onDrawerOpened(view: View) {
        setArrowProgress(1f)
        // Once open, the toolbar action describes closing, and the reverse on close.
        toolbarHelper.setActionDescription(closedTitleRes)
        try {
            val imm: InputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // With no focused view this throws, and the catch turns it into a no-op.
            imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    override fun onDrawerClosed(view: View) {
        setArrowProgress(0f)
        toolbarHelper.setActionDescription(openedTitleRes)
        try {
            val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // A null token is passed through here when nothing has focus.
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    fun setArrowProgress(progress: Float) {
        val drawable = arrowDrawable
        // The mirror flips only at the fully open or fully closed ends, and invalidateSelf runs
        // only when the flag actually changes, so intermediate offsets keep the current
        // orientation.
        if (progress == 1f) {
            if (!drawable.verticalMirror) {
                drawable.verticalMirror = true
                drawable.invalidateSelf()
            }
        } else if (progress == 0f) {
            if (drawable.verticalMirror) {
                drawable.verticalMirror = false
                drawable.invalidateSelf()
            }
        }
        drawable.setProgress(progress)
    }
}
