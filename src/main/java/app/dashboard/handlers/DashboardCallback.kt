/*
 * Runs one of nine one-argument dashboard handlers, picked by the kind fixed at construction, so
 * each instance serves a single purpose: offering or finishing an app update, saving the currency,
 * sounding order alerts, loading the business avatar, handling back, animating the menu, updating
 * the pending badge or showing logout. Each branch casts its argument to the type it expects, so a
 * kind paired with the wrong data throws. All state read or written belongs to the
 * DashboardActivity passed in, its binding, view model, menu items and preferences, and the
 * callback keeps none of its own.
 */
package app.dashboard.handlers

import androidx.appcompat.app.AlertDialog
import D7.ActionClickListener
import android.content.Context
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.discount2.HomeFragment
import app.owner.ui.DisplaySettingsFragment
import com.bumptech.glide.Glide
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.support.OrderNotification
import com.pos.goe.ui.dashboard.DashboardActivity
import androidx.fragment.app.FragmentTransaction
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import java.util.Date
import kotlin.jvm.internal.Lambda

/**
 * Being both a Lambda of arity 1 and an (Any?) -> Unit lets one instance be passed wherever a
 * one-argument function is expected.
 */
class DashboardCallback(val activity: DashboardActivity, val kind: Int) :
    Lambda<Unit>(1), (Any?) -> Unit {


    // Each kind is a separate dashboard callback; p1 is its argument.
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val data = p1 as AppUpdateInfo
                // The action button is shown only when an update is available and may be
                // downloaded in the background; in every other case it is hidden, so a stale
                // listener is never left on a visible button.
                if (data.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && data.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    activity.binding.actionButton.visibility = View.VISIBLE
                    // setOnClickListener replaces any earlier listener, so the button always acts
                    // on the latest AppUpdateInfo received.
                    activity.binding.actionButton.setOnClickListener(
                        ActionClickListener(
                            14, activity, data
                        )
                    )
                } else {
                    activity.binding.actionButton.visibility = View.GONE
                }
            }

            1 -> {

                (p1 as BusinessModel).currency?.let { currency ->
                    val prefs = activity.getSharedPreferences("sp", Context.MODE_PRIVATE)
                    // A null currency skips this write and keeps the value saved earlier; apply()
                    // updates the in-memory preferences at once and writes to disk later.
                    prefs.edit().putString("preferred_currency", currency).apply()
                }

            }

            // Cooks track updatedOrderTime and all other roles track orderReadyTime, each under
            // its own key. The sound plays only when the incoming time is strictly later than the
            // stored one, so a repeated notification stays silent and the stored time only grows.
            2 -> {
                val data = p1 as OrderNotification
                val user = activity.user
                if (user.role == "Cooker") {
                    data.updatedOrderTime?.let {
                        // Seconds and nanoseconds become epoch milliseconds, with the
                        // sub-millisecond part dropped: 12 seconds and 345678901 nanoseconds give
                        // 12000 + 345 = 12345.
                        val updatedTimestamp =
                            Date(it.seconds * 1000 + it.nanoseconds / 1000000).time

                        // A missing key reads as 0, so the first positive timestamp always plays
                        // the sound.
                        val lastProcessedTimestamp =
                            activity.getPrefs().preferences.getLong("updatedOrderTime", 0L)

                        if (updatedTimestamp > lastProcessedTimestamp) {
                            DashboardActivity.playNotificationSound(activity)
                            activity.getPrefs().preferences.edit().putLong("updatedOrderTime", updatedTimestamp)
                                .apply()
                        }
                    }
                } else {
                    data.orderReadyTime?.let {
                        val updatedTimestamp =
                            Date(it.seconds * 1000 + it.nanoseconds / 1000000).time

                        val lastProcessedTimestamp =
                            activity.getPrefs().preferences.getLong("orderReadyTime", 0L)

                        if (updatedTimestamp > lastProcessedTimestamp) {
                            DashboardActivity.playNotificationSound(activity)
                            activity.getPrefs().preferences.edit().putLong("orderReadyTime", updatedTimestamp)
                                .apply()
                        }
                    }
                }
            }

            3 -> {
                val data = p1 as BusinessModel
                // The model is stored before the image request, whatever that request's outcome.
                activity.business = data
                val requestManager = Glide.with(activity)
                // A null or empty image falls back to the bundled logo, so a request is always
                // made.
                val requestBuilder =
                    if (!data.image.isNullOrEmpty()) requestManager.load(
                        data.image
                    )
                    else requestManager
                        .load(R.drawable.logo_icon)
                // The image is center-cropped, sized to 200 by 200 and cut to a circle, with fixed
                // placeholder and error resources; DiskCacheStrategy.ALL caches both the source
                // and the transformed result.
                requestBuilder
                    .centerCrop()
                    .override(200, 200)
                    .transform(CircleCrop())
                    .apply(RequestOptions.placeholderOf(2131230978).error(2131230964).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(activity.binding.headerBinding.avatarImage)

            }

            4 -> {
                p1 as OnBackPressedCallback
                val drawer: DrawerLayout = activity.binding.drawerLayout
                // An open drawer takes priority, and back only closes it.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawers()
                } else {
                    // At position 0 back asks for confirmation; the positive button passes control
                    // to DashboardDialogClickListener kind 2, and the null negative listener just
                    // dismisses.
                    if (activity.adapter.selectedPosition == 0) {
                        val builder = AlertDialog.Builder(activity)
                        builder.setTitle(2131951974)
                        builder.setMessage(2131951975)
                        builder.setNegativeButton(2131952301, null)
                        builder.setPositiveButton(
                            2131952768,
                            DashboardDialogClickListener(activity, 2)
                        )
                        builder.show()
                    } else {
                        // Elsewhere back returns to the role's start screen: Display users go to
                        // DisplaySettingsFragment at index 5 and everyone else to HomeFragment at
                        // index 0. The view model, navigation selection and toolbar title are set
                        // to match before the fragment is swapped in.
                        val resId = if (activity.user.role == "Display") {
                            activity.hostFragment = DisplaySettingsFragment()
                            activity.viewModel.selectedFragment.value = 5
                            activity.selectNavigationItem(5)
                            R.string.settings_title
                        } else {
                            activity.hostFragment = HomeFragment()
                            activity.viewModel.selectedFragment.value = 0
                            activity.selectNavigationItem(0)
                            R.string.pos
                        }
                        activity.setToolbarTitle(resId)
                        val transaction: FragmentTransaction =
                            activity.supportFragmentManager.beginTransaction()
                        transaction.replace(R.id.host_fragment, activity.hostFragment)
                        transaction.commit()
                    }
                }

            }

            5 -> {
                // The menu animation runs only for an Owner whose selected fragment and argument
                // are both 0; a null on either side, another role or another index clears it.
                val position = p1 as Int?
                val selectedFragment = activity.viewModel.selectedFragmentData.value as Int?
                if (selectedFragment == 0 && activity.user.role == "Owner" && position != null && position == 0) {
                    activity.menuImage?.startAnimation(activity.lazyMainState.value)
                } else {
                    activity.menuImage?.clearAnimation()
                }
            }

            6 -> {
                val pendingCount = (p1 as List<*>).size
                // The label caps at two digits: 5 shows 5, 99 shows 99 and 150 shows 99+. The text
                // changes on every fragment, but the badge is shown only on fragment 0 with a
                // count above zero.
                activity.badgeText?.text =
                    if (pendingCount <= 99) pendingCount.toString() else "99+"
                val selectedFragment = activity.viewModel.selectedFragmentData.value as Int?
                if (selectedFragment == 0) {
                    activity.badgeMenuItem?.isVisible = pendingCount > 0
                    activity.badgeText?.visibility = if (pendingCount > 0) View.VISIBLE else View.GONE
                } else {
                    activity.badgeMenuItem?.isVisible = false
                }

            }

            7 -> {
                val data = p1 as Pair<*, *>
                // Logout is visible when either element of the pair is non-null and hidden only
                // when both are null.
                activity.logoutMenuItem?.isVisible =
                    (data.first != null) || (data.second != null)

            }

            else -> {
                // Every kind outside 0 to 7 lands here and reads only the install status of its
                // AppUpdateInfo.
                val data = (p1 as AppUpdateInfo).installStatus()
                // Only a downloaded update is installed, and any failure from it is ignored.
                if (data == InstallStatus.DOWNLOADED) {
                    try {
                        activity.appUpdateManager?.completeUpdate()
                    } catch (_: Exception) {
                    }
                }

            }
        }
    }

}
