/*
 * Hosts BusinessProfileFragment inside the shared shell layout: onCreate inflates the shell, sets
 * its title from a string resource, makes the back button finish the activity and then swaps the
 * fragment into the shell's container in one committed transaction.
 */
package com.pos.goe.ui.settings.display

import app.ui.binding.ActivityShellBinding as ActivityBinding
import android.os.Bundle
import app.base.BaseActivity
import app.adapter.BusinessProfileFragment

class BusinessActivity : BaseActivity() {
    lateinit var bindingActivity : ActivityBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingActivity = ActivityBinding.inflate(layoutInflater)
        setContentView(bindingActivity.root)
        val fragment = BusinessProfileFragment()
        bindingActivity.backButton.setOnClickListener { finish() }
        bindingActivity.titleText.text = getString(2131951737)
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // Replace rather than add, so this fragment is the only one in the container.
        transaction.replace(bindingActivity.container.id, fragment)
        transaction.commit()
    }

    companion object {
        const val initialPosition = 0
    }
}
