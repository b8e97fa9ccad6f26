/*
 * Shows a dialog form for a customer's name, phone, email and address, prefilled from an
 * `OrderInfo` passed in the arguments when there is one. While the name is typed, a debounced
 * search through `CustomerViewModel` fills a popup list under the name field, and picking a result
 * fills the form. Saving passes the input views, the order and the dialog to
 * `DialogClickListener`, which can read `customerViewModel`, `user` and `saveToDeviceContacts`
 * back from this fragment. `onCreateDialog` builds the bindings, adapter and popup, so it must run
 * before `setupUI` or any search uses them.
 */
package app.contacts

import android.Manifest
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.coroutines.PermissionUtils
import app.customer.CustomerFormListener
import app.customer.CustomerViewModel
import app.remote.IngredientQueryCallback
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import app.adapter.DialogClickListener
import app.printer.OrderInfo
import app.ui.binding.ApplyFormBinding
import app.receipt2.PreferencesManager
import decoration.LoadProductsCoroutine
import com.google.firebase.Timestamp
import app.ui.binding.DialogAddContactBinding
import app.ui.binding.PopupContactSuggestionsBinding
import com.pos.goe.R
import com.pos.goe.data.model.base.Contact
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddContactDialogFragment : DialogFragment() {

    private lateinit var dialogBinding: DialogAddContactBinding
    private lateinit var dropDownBinding: PopupContactSuggestionsBinding
    /**
     * Created once in `onCreateDialog`; it is shown below the name field only when the search list
     * has entries, and dismissed on every new search, pick, save or tap on its action text.
     */
    var suggestionPopup: PopupWindow? = null
    /**
     * Points to the adapter's own `selection` list, so search results written here are what the
     * adapter draws after `refresh()`.
     */
    private var contactHelper: ArrayList<Contact>? = null
    var callback: CustomerFormListener? = null
    private lateinit var suggestionAdapter: ContactSuggestionAdapter
    /**
     * Holds the pending debounced search; each keystroke cancels it and starts a new one, so at
     * most one search waits at a time.
     */
    private var pickerBinding: Job? = null

    private val viewModel: CustomerViewModel by viewModels()
    private val contactDataSource by lazy { PreferencesManager(requireContext()) }
    /**
     * The first read creates `PreferencesManager` through `requireContext()`, so it needs the
     * fragment to be attached.
     */
    private val currentUser by lazy { contactDataSource.getPreferredUser() }
    /**
     * The result callback is empty, so the outcome of the permission request is not acted on in
     * this class.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This is null when there are no arguments or no "order-info" entry; every later use of
        // the order handles null.
        val order = arguments?.let {
            it.getParcelable<OrderInfo>("order-info")
        }

        dialogBinding = DialogAddContactBinding.inflate(layoutInflater)
        dropDownBinding = PopupContactSuggestionsBinding.inflate(layoutInflater)

        // Initialize suggestion adapter
        suggestionAdapter = ContactSuggestionAdapter(requireContext()) { contact ->
            // A picked customer fills the form; the search that its name would start again is dropped.
            dialogBinding.nameInput.setText(contact.name)
            dialogBinding.phoneInput.setText(contact.phoneNumber)
            dialogBinding.emailInput.setText(contact.email)
            dialogBinding.noteInput.setText(contact.address)
            pickerBinding?.cancel()
            suggestionPopup?.dismiss()
        }
        contactHelper = suggestionAdapter.selection
        suggestionPopup = PopupWindow(dropDownBinding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Set up RecyclerView for suggestions
        with(dropDownBinding.dropDownList) {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(LoadProductsCoroutine(requireContext()))
            adapter = suggestionAdapter
        }
        dropDownBinding.actionText.setOnClickListener { suggestionPopup?.dismiss() }

        // Create dialog
        val dialog = Dialog(requireContext()).apply {
            setContentView(dialogBinding.root)
            // A transparent window background lets the dialog layout's own shape show, without the
            // default frame.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }

        // Setup UI elements
        setupUI(dialog, order)

        // Request permissions if needed, or explain why they are required
        if (!hasContactPermissions()) {
            // This runs only when neither contact permission is granted. With no rationale
            // advised, the missing permissions are requested directly; otherwise a dialog explains
            // that they can be granted in settings.
            if (!shouldShowPermissionRationale()) {
                requestPermission()
            } else {
                showAppSettingsDialog()
            }
        }

        return dialog
    }

    private fun setupUI(dialog: Dialog, order: OrderInfo?) = dialogBinding.apply {
        // Set dialog title
        arguments?.getString("dialog_title")?.let { title ->
            titleView.text = title
        }

        // Pre-fill data from order if available
        nameInput.setText(order?.customerName)
        // A null order or null field passes null to `setText`, which leaves the field empty.
        phoneInput.setText(order?.customerPhone)
        emailInput.setText(order?.email)
        noteInput.setText(order?.customerAddress)

        // Create temporary customer from order
        var tempCustomer: Contact? = null
        order?.customerName?.takeIf { it.isNotEmpty() }?.let { name ->
            tempCustomer = Contact(
                id = UUID.randomUUID().toString(),
                address = order.customerAddress,
                name = name,
                phoneNumber = order.customerPhone,
                email = order.email
            )
        }

        // Search customers while the name is typed, debounced
        nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Cancel any existing debounced coroutine job
                pickerBinding?.cancel()

                // Start a new debounced job
                pickerBinding = lifecycleScope.launch {
                    // For example, typing "Ann" with pauses under a second between letters cancels
                    // the jobs for "A" and "An". Only "Ann" is searched, one second after the last
                    // key.
                    delay(1000L) // Wait for 1 second before executing
                    withContext(Dispatchers.Main) {
                        // Dismiss the suggestion popup if it's currently showing
                        suggestionPopup?.dismiss()
                        // If the search query is valid (length >= 3 characters)
                        if (s != null && s.length >= 3) {
                            // Clear the previous search results and refresh the suggestion list
                            (suggestionAdapter.selection as ArrayList<*>).clear()
                            suggestionAdapter.refresh()
                            // Fetch suggestions
                            saveCustomerName(s.toString(), null)
                        }
                    }
                }
            }
        })

        // Configure buttons
        secondaryButton.setOnClickListener {
            dialog.dismiss()
        }

        primaryButton.setOnClickListener {
            // Hide suggestions
            suggestionPopup?.dismiss()

            // Get input values
            val name = nameInput.text.toString().takeIf { it.isNotEmpty() }

            // A blank name keeps the dialog open and shows an error; a name is saved as a customer and
            // goes to the callback with the order it was opened for (the form's save, kind 1).
            if (name.isNullOrEmpty()) {
                inputLayout.error = "Name required"
            } else {
                // The form carries the input views themselves, not copies of their text.
                val form = ApplyFormBinding().also { it.nameInput = nameInput; it.phoneInput = phoneInput; it.emailInput = emailInput; it.addressInput = noteInput }
                DialogClickListener(form, this@AddContactDialogFragment, order, dialog, 1).onClick(primaryButton)
                // The dialog closes right after the listener has handled the save.
                dialog.dismiss()
            }
        }

        closeButton.setOnClickListener {
            dialog.dismiss()
        }
    }

    private fun saveCustomerName(searchQuery: String, timestamp: Timestamp?) {

        // `currentUser.ownerUid` is turned into a string, so the search is made for the signed-in
        // user's owner.
        viewModel.searchCustomers(
            currentUser.ownerUid.toString(), searchQuery, timestamp ?: Timestamp(Date()),
            object : IngredientQueryCallback {
                // The results arrive in `result`; a null result counts as an empty list.
                override fun onError(error: Exception?, result: Any?) {
                    @Suppress("UNCHECKED_CAST")
                    val customers = (result as List<Contact>?) ?: emptyList()
                    contactHelper?.let {
                        // An empty result leaves the list as it was. The text watcher has already
                        // cleared it before the search, so the popup then stays closed.
                        if (customers.isNotEmpty()) {
                            it.clear()
                            it.addAll(customers)
                        }

                        // The order is close-if-empty, refresh, then show-if-non-empty, so the
                        // popup never appears over stale rows.
                        if (it.isEmpty()) suggestionPopup?.dismiss()
                        // The customers found are offered under the name field.
                        suggestionAdapter.refresh()
                        if (it.isNotEmpty()) suggestionPopup?.showAsDropDown(dialogBinding.nameInput)
                    }
                }
            }
        )

    }

    fun requestPermission() {
        // Only the contact permissions not yet granted (write, read, or both) are collected, and
        // nothing is launched when both are granted.
        val permissionsToRequest = mutableListOf<String>().apply {
            if (!PermissionUtils.hasPermission(requireContext(), Manifest.permission.WRITE_CONTACTS)) {
                add(Manifest.permission.WRITE_CONTACTS)
            }
            if (!PermissionUtils.hasPermission(requireContext(), Manifest.permission.READ_CONTACTS)) {
                add(Manifest.permission.READ_CONTACTS)
            }
        }

        if (permissionsToRequest.isNotEmpty()) {
            permissionLauncher.launch(permissionsToRequest.toTypedArray())
        }
    }

    private fun shouldShowPermissionRationale(): Boolean {
        // This is true if the system advises a rationale for either contact permission, which it
        // does after an earlier denial.
        return shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS) ||
                shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
    }

    private fun showAppSettingsDialog() {
        AlertDialogBuilder(requireContext())
            .setTitle(R.string.permission_required)
            .setIcon(R.drawable.ic_warning)
            .setMessage(getString(R.string.permission_message) + " " +
                    getString(R.string.permissions_in_settings))
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.open_settings) { _, _ ->
            }
            .show()
    }

    private fun hasContactPermissions(): Boolean {
        return requireContext().run {
            // Either granted permission counts, so one being granted is enough to skip the request
            // in `onCreateDialog`.
            PermissionUtils.hasPermission(this, Manifest.permission.WRITE_CONTACTS) ||
                    PermissionUtils.hasPermission(this, Manifest.permission.READ_CONTACTS)
        }
    }

    /*
     * The names app.adapter.DialogClickListener kind 1 (the contact form's save) reads: the
     * customers' view model and the signed-in user, and the write of the customer to the phone.
     */
    val customerViewModel: Lazy<CustomerViewModel> get() = lazyOf(viewModel)

    /**
     * Each read wraps the already-loaded user in a new `Lazy`, so the preferences are read on
     * first access and need an attached fragment.
     */
    val user: Lazy<com.pos.goe.data.model.base.UserModel> get() = lazyOf(currentUser)

    /** Writes the customer to the phone's contacts (the contact of that name and number, or a new one). */
    fun saveToDeviceContacts(info: OrderInfo) {
        // Null order fields become empty strings, so the contact write always gets non-null text;
        // each value is passed twice to `saveContact`.
        val name = info.customerName.orEmpty()
        val phone = info.customerPhone.orEmpty()
        app.intent.IntentUtils.saveContact(
            requireContext(), name, name, phone, phone, info.email.orEmpty(), info.email.orEmpty(),
            info.customerAddress.orEmpty(), info.customerAddress.orEmpty()
        )
    }
}
