/*
 * Builds the customer form, and subclasses supply only saveContact. onCreate inflates the binding
 * and keeps Save disabled until the name has non-blank text. Back and the secondary button just
 * finish. A picked contact flows from the picker's callback into fillFromPhoneContact, which
 * overwrites only the fields the contacts provider has values for.
 */
package customerform

import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.customer.CustomerViewModel
import app.ui.binding.EditCustomerBinding

/**
 * The customer form shared by AddCustomerActivity and EditCustomerActivity: the name is required,
 * phone, e-mail and address are optional; a contact picked from the phone fills the fields. Save
 * hands the trimmed fields to [saveContact].
 */
abstract class BaseCustomerActivity : BaseActivity() {
    lateinit var binding: EditCustomerBinding
    /**
     * Because it is wrapped in Lazy, the view model is created on the first viewModel.value read,
     * not while the activity is being constructed.
     */
    val viewModel: Lazy<CustomerViewModel> = lazy { ViewModelProvider(this).get(CustomerViewModel::class.java) }

    /**
     * The picker must be registered before the activity is started, which a field initializer
     * guarantees. A cancelled pick gives a null Uri, and nothing is filled.
     */
    private val contactPicker = registerForActivityResult(ActivityResultContracts.PickContact()) { uri ->
        if (uri != null) fillFromPhoneContact(uri.lastPathSegment)
    }

    /**
     * Calling this before onCreate throws, since the lateinit binding is set only there.
     */
    fun binding(): EditCustomerBinding = binding

    abstract fun saveContact(name: String, phoneNumber: String, email: String, address: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditCustomerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Save is enabled once a name is typed.
        binding.saveButton.isEnabled = false
        binding.nameInput.doAfterTextChanged { binding.saveButton.isEnabled = !it.isNullOrBlank() }
        binding.backButton.setOnClickListener { finish() }
        binding.secondaryButton.setOnClickListener { finish() }
        binding.contactPickerLayout.setOnClickListener { contactPicker.launch(null) }
        binding.saveButton.setOnClickListener {
            // The name is trimmed and checked again here, so saveContact never receives an empty
            // name; "  Ann " reaches it as "Ann".
            val name = binding.nameInput.text.toString().trim()
            if (name.isNotEmpty()) saveContact(
                name,
                binding.phoneInput.text.toString().trim(),
                binding.emailInput.text.toString().trim(),
                binding.addressInput.text.toString().trim()
            )
        }
    }

    /** Fills the form with the name, first phone number, e-mail and address of a phone contact. */
    private fun fillFromPhoneContact(contactId: String?) {
        // Reading the contact's details needs READ_CONTACTS; without it the form stays as it is.
        if (contactId == null || checkSelfPermission(android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return
        // Each lookup returns the first column of the first matching row, or null when there is no
        // cursor or no row; use closes the cursor either way. No sort order is given, so a contact
        // with several numbers gives whichever row the provider returns first.
        fun firstValue(uri: android.net.Uri, idColumn: String, column: String): String? =
            contentResolver.query(uri, arrayOf(column), "$idColumn = ?", arrayOf(contactId), null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        firstValue(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME)?.let { binding.nameInput.setText(it) }
        firstValue(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.NUMBER)?.let { binding.phoneInput.setText(it) }
        firstValue(ContactsContract.CommonDataKinds.Email.CONTENT_URI, ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.CommonDataKinds.Email.ADDRESS)?.let { binding.emailInput.setText(it) }
        firstValue(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
            ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID,
            ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS)?.let { binding.addressInput.setText(it) }
    }
}
