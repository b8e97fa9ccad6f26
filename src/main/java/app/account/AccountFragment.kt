/*
 * Builds the account form screen. onCreateView inflates the layout, checks that every required
 * field, field layout, button and spinner exists, and stores them in a binding object that the
 * callbacks in this package read. onViewCreated then gets the Firebase auth instance and the view
 * model, and attaches a click handler to the button. showResultDialog ends a submission by showing
 * a message and restoring the button and spinner.
 */
package app.account

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.login.DialogClickListener as IndexedDialogListener
import factory.ViewModelFactory
import app.listeners.ClickHandler as IndexedClickListener
import app.ui.binding.AccountFormBinding as AccountBinding
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.pos.goe.R

class AccountFragment : BaseFragment() {
    /**
     * Assigned in onCreateView. Reading it earlier, for example from ClearHelperAction or
     * FormFieldCallback before the view exists, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AccountBinding
    lateinit var auth: FirebaseAuth
    lateinit var viewModel: AccountViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.fragment_account, container, false)

        // Each lookup fails fast: a null from findViewById becomes missingView's exception, whose
        // message names the missing resource, instead of failing later on first use.
        val button = view.findViewById<Button>(R.id.btn_trial_confirm)
            ?: throw missingView(view, R.id.btn_trial_confirm)
        val nickname = view.findViewById<TextInputEditText>(R.id.et_nickname)
            ?: throw missingView(view, R.id.et_nickname)
        val name = view.findViewById<TextInputEditText>(R.id.et_name)
            ?: throw missingView(view, R.id.et_name)
        val storeName = view.findViewById<TextInputEditText>(R.id.et_outlet)
            ?: throw missingView(view, R.id.et_outlet)
        val progressBar = view.findViewById<SpinKitView>(R.id.sk_progress_verify)
            ?: throw missingView(view, R.id.sk_progress_verify)
        val nicknameLayout = view.findViewById<TextInputLayout>(R.id.til_nickname)
            ?: throw missingView(view, R.id.til_nickname)
        val nameLayout = view.findViewById<TextInputLayout>(R.id.til_name)
            ?: throw missingView(view, R.id.til_name)
        val storeNameLayout = view.findViewById<TextInputLayout>(R.id.til_outlet)
            ?: throw missingView(view, R.id.til_outlet)

        // Throws ClassCastException if the layout root is not a LinearLayout.
        val root = view as LinearLayout
        // The binding is assigned only after every lookup has succeeded, so it is never left
        // partly filled.
        binding = AccountBinding().apply {
            this.button = button
            this.nickname = nickname
            this.name = name
            this.storeName = storeName
            this.progressBar = progressBar
            this.nicknameLayout = nicknameLayout
            this.nameLayout = nameLayout
            this.storeNameLayout = storeNameLayout
        }

        return root
    }

    // Error raised when a required child view is absent from the inflated layout
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        auth = FirebaseAuth.getInstance()

        // ViewModelProvider is scoped to this fragment, so it returns the same AccountViewModel
        // while the fragment's ViewModelStore lives. The activity's factory creates it the first
        // time.
        viewModel = ViewModelFactory.getInstance(requireActivity())
            .let { ViewModelProvider(this, it) }
            .get(AccountViewModel::class.java)

        // Relies on binding having been set in onCreateView, which the lifecycle runs before
        // onViewCreated.
        binding.button.setOnClickListener(IndexedClickListener(this, 5))
    }

    fun showResultDialog(title: String, message: String) {
        AlertDialog.Builder(requireActivity())
            .apply {
                setTitle(title)
                setMessage(message)
                setPositiveButton(getString(R.string.ok), IndexedDialogListener(1))
            }.create().show()
        // This runs right after the dialog is shown, not when it is dismissed, so the form can be
        // submitted again at once.
        binding.progressBar.visibility = View.GONE
        binding.button.isEnabled = true

    }

    companion object {
        /** The staff sign-in's warning (CashdrawerHandler 6): the same dialog as [showResultDialog]. */
        @JvmStatic
        fun showAlert(fragment: AccountFragment, title: String, message: String) = fragment.showResultDialog(title, message)
    }
}
