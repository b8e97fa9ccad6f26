/*
 * Shows the same settings layout as the edit screen, but without any existing staff record:
 * nothing is read from the intent. The activity takes the owner's uid from the session, makes the
 * staff fields visible and turns the enable switch on. It then observes the owner's staff list
 * through LiveDataObserver, with a UiCallbackLambda bound to this activity.
 */
package com.pos.goe.ui.business.manageuser

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import di.AppContainer
import app.base.BaseActivity
import app.ui.binding.SettingsBinding2
import app.ui.callbacks.UiCallbackLambda
import app.ui.edituser.CheckedChangeListener
import app.ui.edituser.ManageUserClickListener
import app.ui.edituser.StaffViewModel
import ui.refund.receipt.LiveDataObserver

class ManageUserActivity : BaseActivity() {
    lateinit var binding: SettingsBinding2
    lateinit var viewModel: StaffViewModel
    var ownerUid: String? = null
    val items: ArrayList<Any> = ArrayList()

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBinding2.inflate(layoutInflater)
        setContentView(binding.root)

        // ViewModel backed by the app container factory
        val appContainer = AppContainer.from(this)
        viewModel = ViewModelProvider(this, appContainer)[StaffViewModel::class.java]

        // Access user session for ownerUid
        ownerUid = session().currentUser().ownerUid.toString()

        // UI Visibility setup
        binding.thirdLayout.visibility = View.VISIBLE
        binding.toggleGroup.visibility = View.VISIBLE
        binding.infoText4.visibility = View.VISIBLE
        binding.infoText2.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.VISIBLE
        binding.infoText5.visibility = View.VISIBLE
        // INVISIBLE rather than GONE, so the delete button keeps its space but cannot be tapped.
        binding.deleteButton.visibility = View.INVISIBLE
        binding.deleteButton.isClickable = false
        binding.secondLayout.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE

        // Event Listeners
        binding.closeButton.setOnClickListener(ManageUserClickListener(this, 0))
        binding.resetButton.setOnClickListener(ManageUserClickListener(this, 1))

        // The switch starts on, and its listener is attached afterwards, so this default does not
        // trigger it.
        binding.enableSwitch.isChecked = true
        binding.enableSwitch.setOnCheckedChangeListener(CheckedChangeListener(1, binding, this))

        // Data Observation
        viewModel.repository.getStaffList(ownerUid.toString()).observe(this, LiveDataObserver(13, UiCallbackLambda(this, 7)))
    }
}
