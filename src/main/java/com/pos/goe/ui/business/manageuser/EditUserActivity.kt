/*
 * Shows the edit screen for one staff member whose parcelled record and owner flag come from the
 * launching intent. The session's owner uid keys two LiveData queries on the StaffViewModel
 * repository, and their results go to UserDataCallback objects bound to this activity. Which
 * fields are visible depends on whether the viewer is the owner. The role toggle and the enable
 * switch are preset from the record. Button and switch handling lives in listener objects that
 * receive this activity, so they can reach its public fields such as staff, role and binding.
 */
package com.pos.goe.ui.business.manageuser

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import di.AppContainer
import app.base.BaseActivity
import app.ui.binding.SettingsBinding2
import app.ui.edituser.CheckedChangeListener
import app.ui.edituser.EditUserClickListener
import app.ui.edituser.StaffViewModel
import app.ui.edituser.UserDataCallback
import com.pos.goe.R
import com.pos.goe.data.model.base.StaffModel
import ui.refund.receipt.LiveDataObserver

class EditUserActivity : BaseActivity() {
    lateinit var binding: SettingsBinding2
    lateinit var viewModel: StaffViewModel
    lateinit var staff: StaffModel
    var isDirty: Boolean = false
    var isOwner = false
    lateinit var ownerUid: String
    var role = ""
    val items: ArrayList<Any> = ArrayList()

    /** The signed-in account (the owner when isOwner): the staff's owner email and uid, and the sign-in of the password change. */
    val firebaseUser: com.google.firebase.auth.FirebaseUser? get() = com.google.firebase.auth.FirebaseAuth.getInstance().currentUser

    val businessSelection: selection.BusinessSelection? get() = firebaseUser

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

        // Get data from intent
        staff = intent.extras?.getParcelable("user")!!
        isOwner = intent.extras!!.getBoolean("as owner", false)
        role = staff.role!!
        // If the session's ownerUid is null, toString yields the text "null", and that text
        // becomes the key for both queries.
        ownerUid = session().currentUser().ownerUid.toString()

        // Observe the owner's staff data
        viewModel.repository.getOwnerStaff(ownerUid).observe(this, LiveDataObserver(12, UserDataCallback(this, 1)))
        viewModel.repository.getStaffList(ownerUid).observe(this, LiveDataObserver(12, UserDataCallback(this, 0)))

        val id = R.drawable.round_white

        // UI Setup based on role
        binding.thirdLayout.visibility = View.VISIBLE
        binding.infoText5.visibility = View.GONE
        // The username is shown but cannot be edited.
        binding.fourthInput.isEnabled = false
        binding.thirdLayout.background = ResourcesCompat.getDrawable(resources, id, null)

        // Owners see the role toggle and its labels. Non-owners get a cancel button and an
        // INVISIBLE, unclickable delete button that still keeps its layout space.
        if (isOwner) {
            binding.infoText4.visibility = View.VISIBLE
            binding.toggleGroup.visibility = View.VISIBLE
            binding.infoText2.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.VISIBLE
            binding.deleteButton.visibility = View.VISIBLE
            binding.deleteButton.isClickable = true
            binding.secondLayout.visibility = View.VISIBLE
            binding.titleText.visibility = View.VISIBLE
        } else {
            binding.deleteButton.visibility = View.INVISIBLE
            binding.deleteButton.isClickable = false
            binding.cancelButton.visibility = View.VISIBLE
            binding.secondLayout.visibility = View.GONE
            binding.titleText.visibility = View.GONE
        }

        // Fill in the staff member's details
        val string = getString(R.string.edit_text)
        binding.infoText1.text = string
        binding.secondInput.setText(staff.name)
        binding.firstInput.setText(staff.phoneNumber)
        binding.fourthInput.setText(staff.username)

        // Button listeners
        binding.closeButton.setOnClickListener(EditUserClickListener(this, 0))
        binding.resetButton.setOnClickListener(EditUserClickListener(this, 1))
        binding.deleteButton.setOnClickListener(EditUserClickListener(this, 2))
        binding.cancelButton.setOnClickListener(EditUserClickListener(this, 3))

        // Role selection
        when (role) {
            "Cashier" -> binding.saveButton.isChecked = true
            "Waiter" -> binding.applyButton.isChecked = true
            "Display" -> binding.shareButton.isChecked = true
            "Cooker" -> binding.editButton.isChecked = true
        }

        // Status Toggle
        var isActive = staff.disabled ?: false
        isActive = !isActive
        binding.enableSwitch.isChecked = isActive
        binding.infoText3.text = getString(if (isActive) R.string.general_enable else R.string.email_disable)

        // The listener is attached after the initial isChecked, so presetting the switch does not
        // run it.
        binding.enableSwitch.setOnCheckedChangeListener(CheckedChangeListener(0, binding, this))

        binding.resetButton.visibility = View.VISIBLE
        binding.resetButton.isClickable = true
    }
}
