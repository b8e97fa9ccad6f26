/*
 * Creates a new customer with a random UUID id, then saves it through the view model under the
 * current user's owner id. If both contacts permissions are granted, it also adds the customer to
 * the device contacts on an IO coroutine and does not finish here; otherwise it returns RESULT_OK
 * and closes at once.
 */
package com.pos.goe.ui.customer.management

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import com.pos.goe.data.model.base.Contact
import kotlinx.coroutines.launch
import customerform.addCustomerCoroutine
import customerform.BaseCustomerActivity
import app.customer.CustomerViewModel
import app.coroutines.PermissionUtils
import java.util.UUID

class AddCustomerActivity : BaseCustomerActivity() {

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

        var shouldSaveToPhoneContacts = false
        // Both WRITE_CONTACTS and READ_CONTACTS are required; if either is missing, the device
        // contacts copy is skipped.
        if (PermissionUtils.hasPermission(this, "android.permission.WRITE_CONTACTS") &&
            PermissionUtils.hasPermission(this, "android.permission.READ_CONTACTS"))
        {
            shouldSaveToPhoneContacts = true
        }

        if (shouldSaveToPhoneContacts) {
            val coroutineScope = lifecycleScope
            // Contacts writes are blocking, so they run on Dispatchers.IO, and lifecycleScope
            // cancels the job if the activity is destroyed.
            coroutineScope.launch(Dispatchers.IO) {
                addCustomerCoroutine(
                    phoneNumber, email, address,
                    this@AddCustomerActivity, name
                )
            }
        } else {
            // -1 is Activity.RESULT_OK, telling the caller the save went through.
            this.setResult(-1)
            this.finish()
        }
    }
}
