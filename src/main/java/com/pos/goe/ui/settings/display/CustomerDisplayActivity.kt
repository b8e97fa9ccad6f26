/*
 * Hosts DisplaySettingsFragment in the same shell layout as the business screen: the back button
 * finishes the activity and the fragment is swapped into the container, but unlike the business
 * screen the shell's title text is left as the layout sets it.
 */
package com.pos.goe.ui.settings.display

import app.ui.binding.ActivityShellBinding as ActivityBinding
import android.os.Bundle
import app.base.BaseActivity
import app.owner.ui.DisplaySettingsFragment

class CustomerDisplayActivity : BaseActivity() {
    lateinit var bindingActivity : ActivityBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingActivity = ActivityBinding.inflate(layoutInflater)
        setContentView(bindingActivity.root)
        val fragment = DisplaySettingsFragment()
        bindingActivity.backButton.setOnClickListener { finish() }
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.replace(bindingActivity.container.id, fragment)
        transaction.commit()
    }

    companion object {
        const val initialPosition = 0
    }
}
