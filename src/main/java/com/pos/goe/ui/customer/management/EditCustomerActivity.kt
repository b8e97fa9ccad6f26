/*
 * Edits an existing customer, or creates one when no contact is passed in. onCreate reads the
 * optional "contact" extra; when it is present, it stores it in editedContact and switches the
 * form to read-only via showContactDetails, then wires four click listeners that differ only by
 * index. saveContact writes the contact straight to the Firestore path
 * businesses/{ownerUid}/customers/{id}, reusing the edited id so the same document is overwritten.
 * After that it either mirrors the contact to the device contacts on an IO coroutine or returns
 * RESULT_OK and finishes.
 */
package com.pos.goe.ui.customer.management

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.data.model.base.Contact
import kotlinx.coroutines.launch
import customerform.BaseCustomerActivity
import app.customer2.EditCustomerClickListener
import app.customer2.saveCustomerCoroutine
import app.customer.CustomerViewModel
import paths.FirestorePaths
import app.coroutines.PermissionUtils
import java.util.UUID

class EditCustomerActivity : BaseCustomerActivity() {
    /**
     * Null when the activity was opened without a "contact" extra; saveContact then generates a
     * fresh id.
     */
    var editedContact: Contact? = null

    companion object {
        @JvmField
        val REQUEST_CODE = 0
    }

    override fun saveContact(name: String, phoneNumber: String, email: String, address: String) {
        // Editing a contact with id "c1" keeps "c1" so the existing document is replaced, while
        // with no editedContact a new random UUID is used, creating a new document.
        val id = this.editedContact?.id ?: UUID.randomUUID().toString()
        val updatedContact = Contact(
            id,
            name,
            phoneNumber,
            email,
            address
        )
        val viewModel = this.viewModel.value as CustomerViewModel
        val ownerUid = sessionManager().getCurrentUser().ownerUid.toString()
        val firestore = viewModel.firestore.db
        // set replaces the whole document with the new fields, and its returned Task is not
        // awaited, so the code moves on at once.
        FirestorePaths.collection(firestore, "businesses", ownerUid, "customers")
            .document(updatedContact.id.toString())
            .set(updatedContact)

        var shouldSaveToPhoneContacts = false
        // Both contacts permissions must be granted before the device copy is attempted.
        if (PermissionUtils.hasPermission(this, "android.permission.WRITE_CONTACTS") && PermissionUtils.hasPermission(this, "android.permission.READ_CONTACTS"))
        {
            shouldSaveToPhoneContacts = true
        }
        if (shouldSaveToPhoneContacts) {
            val coroutineScope = lifecycleScope
            // The device contacts update runs off the main thread and is cancelled with the
            // activity's lifecycle.
            coroutineScope.launch(Dispatchers.IO) {
                saveCustomerCoroutine(
                    phoneNumber,
                    email,
                    address,
                    this@EditCustomerActivity,
                    name
                )
            }
        } else {
            // RESULT_OK is returned only on this branch; on the coroutine branch the activity
            // stays open here.
            this.setResult(-1)
            this.finish()
        }
    }

    /**
     * Switches the form into display mode by showing the edit button, hiding the secondary button,
     * the picker and the save button, filling the fields, and then removing box strokes and helper
     * text and disabling every input so the fields read as plain text.
     */
    fun showContactDetails() {
        // 0 is View.VISIBLE; 8 on the next lines is View.GONE.
        this.binding().editButton.setVisibility(0)
        (this.binding().secondaryButton as Button).setVisibility(8)
        val layout = this.binding().contactPickerLayout
        val constant = 8
        layout.setVisibility(constant)
        val buttonEdit = this.binding().saveButton as Button
        buttonEdit.setVisibility(constant)
        // The title is replaced from a string resource to mark the display mode.
        this.binding().titleText.setText(this.getString(2131951850))
        val contact = this.editedContact
        (this.binding().nameInput as TextInputEditText).setText(contact?.name)

        // A null contact, a null number or "" all show "-" instead, and the email and address
        // below follow the same rule.
        val phoneText = if (!contact?.phoneNumber.isNullOrEmpty()) {
            contact?.phoneNumber
        } else {
            "-"
        }
        (this.binding().phoneInput as TextInputEditText).setText(phoneText)

        val emailText = if (!contact?.email.isNullOrEmpty()) {
            contact?.email
        } else {
            "-"
        }
        (this.binding().emailInput as TextInputEditText).setText(emailText)

        val addressText = if (!contact?.address.isNullOrEmpty()) {
            contact?.address
        } else {
            "-"
        }
        (this.binding().addressInput as TextInputEditText).setText(addressText)
        (this.binding().nameLayout as TextInputLayout).setBoxStrokeWidth(0)
        (this.binding().phoneLayout as TextInputLayout).setBoxStrokeWidth(0)
        (this.binding().emailLayout as TextInputLayout).setBoxStrokeWidth(0)
        (this.binding().addressLayout as TextInputLayout).setBoxStrokeWidth(0)
        (this.binding().nameLayout as TextInputLayout).setHelperText("")
        (this.binding().phoneLayout as TextInputLayout).setHelperText("")
        (this.binding().emailLayout as TextInputLayout).setHelperText("")
        (this.binding().addressLayout as TextInputLayout).setHelperText("")
        (this.binding().nameInput as TextInputEditText).setEnabled(false)
        (this.binding().emailInput as TextInputEditText).setEnabled(false)
        (this.binding().phoneInput as TextInputEditText).setEnabled(false)
        (this.binding().addressInput as TextInputEditText).setEnabled(false)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val contact = this.getIntent().getParcelableExtra<Contact>("contact")
        // Without the extra, the form stays editable for entering a new customer.
        if (contact != null) {
            this.editedContact = contact
            // This runs before the save button is enabled below, so in display mode the button is
            // enabled but still GONE.
            this.showContactDetails()
        }

        (this.binding().saveButton as Button).setEnabled(true)
        (this.binding().cancelButton as Button).setOnClickListener(
            EditCustomerClickListener(this, 0)
        )
        // The listeners share one class and are told apart only by the index passed in.
        this.binding().contactPickerLayout.setOnClickListener(
            EditCustomerClickListener(this, 1)
        )
        (this.binding().deleteIcon as ImageView).setVisibility(0)
        (this.binding().deleteIcon as ImageView).setOnClickListener(
            EditCustomerClickListener(this, 2)
        )
        // The edit button was made visible in showContactDetails, so this listener matters only
        // when a contact was passed in.
        this.binding().editButton.setOnClickListener(
            EditCustomerClickListener(this, 3)
        )
    }
}
