/*
 * Serves as the entry screen. It installs a splash helper picked by API level and flags a
 * remote-config fetch in preferences. It then opens the dashboard when Firebase reports a
 * signed-in user, or the landing screen otherwise.
 */
package com.pos.goe.ui.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.base.BaseActivity
import com.google.firebase.auth.FirebaseAuth
import com.pos.goe.ui.auth.landing.LandingActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import ui.splash.SplashDelegate
import f1.ItemCallback
import settings.SettingsCallback
import app.goe.ui.TaggedHandler as AppPrefs

class SplashActivity : BaseActivity() {

    companion object {
        const val NO_VALUE: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // From API 31 (S) a SplashDelegate is used; older releases get a plain ItemCallback.
        val splash: ItemCallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SplashDelegate(this)
        } else {
            ItemCallback(this)
        }
        // install() runs before super.onCreate, so the splash setup comes ahead of the activity's
        // own creation work.
        splash.install()
        super.onCreate(savedInstanceState)
        splash.addListener(SettingsCallback(27))
        supportActionBar?.hide()
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser

        // Stored as the string "true", since putString takes a string value.
        AppPrefs.myPrefs.putString("fetch_remote_config", true.toString())

        // The target is chosen once, from the user present at this moment.
        startActivity(
            Intent(
                this, if (user != null) {
                    DashboardActivity::class.java
                } else {
                    LandingActivity::class.java
                }
            )
        )
    }
}
