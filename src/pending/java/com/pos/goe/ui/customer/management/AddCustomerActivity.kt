package com.pos.goe.ui.customer.management

import androidx.lifecycle.S_2
import b9.M
import com.pos.goe.data.model.base.Contact
import coroutines.CoroutineLauncher
import customerform.AddCustomerCoroutine
import customerform.BaseCustomerActivity
import app.customer.CustomerViewModel
import app.coroutines.PermissionUtils
import java.util.UUID

class AddCustomerActivity : BaseCustomerActivity() {

    /**
     * Stores a new customer under a fresh random UUID, so saving the same details twice creates
     * two separate records.
     */
    override fun saveContact(
        name: String,
        phoneNumber: String,
        email: String,
        address: String
    ) {
        val viewModel = this.viewModel.value as CustomerViewModel
        val ownerUid = sessionManager().getCurrentUser().ownerUid.toString()
        val newCustomer = Contact(
            UUID.randomUUID().toString(),
            name,
            phoneNumber,
            email,
            address
        )
        viewModel.saveCustomer(ownerUid, newCustomer)

        // Copying to the phone's contacts needs both read and write permission; with either
        // missing the activity returns RESULT_OK and closes straight away.
        var shouldSaveToPhoneContacts = false
        if (PermissionUtils.hasPermission(this, "android.permission.WRITE_CONTACTS") &&
            PermissionUtils.hasPermission(this, "android.permission.READ_CONTACTS"))
        {
            shouldSaveToPhoneContacts = true
        }

        // When contacts are written, finishing is left to the launched coroutine instead of this
        // branch.
        if (shouldSaveToPhoneContacts) {
            val coroutineScope = S_2.f(this)
            CoroutineLauncher.launch(coroutineScope, M.b,
                null,
                AddCustomerCoroutine(
                    phoneNumber, email, address,
                    this, name, null
                ),
                2
            )
        } else {
            // -1 is Activity.RESULT_OK.
            this.setResult(-1)
            this.finish()
        }
    }
}
