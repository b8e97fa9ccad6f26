/*
 * Routes each click to one screen action chosen by an integer kind, so a single listener type
 * serves many screens. The constructor takes a target object and a kind, and onClick casts the
 * target to the type that kind expects before acting on it. Most kinds only close or go back from
 * a screen, or retry a list adapter. The longer kinds validate the account form before a Firestore
 * lookup, open a cash drawer from an entered amount, fill a field with a random code, and start
 * other screens.
 */
package app.listeners

import app.account.AccountFragment
import app.account.ClearHelperAction
import app.account.FormFieldCallback
import app.contacts.AddContactDialogFragment
import app.customer2.AddCustomerFragment
import app.dashboard.DashboardFragment
import app.receipt5.ReceiptListFragment
import app.sync.CashdrawerHandler
import app.sync.FailureLogger
import app.sync.SuccessLogger
import app.ui.binding.FormBinding
import util.StringJoiner
import utils.AmountChecks
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions
import java.util.Date
import validators.ValidatorFactory
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.Toast
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.material.textfield.TextInputEditText
import com.pos.goe.R
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.ui.auth.signin.SignInActivity
import com.pos.goe.ui.channel.ChannelListActivity
import com.pos.goe.ui.channel.ChannelSettingActivity
import com.pos.goe.ui.customer.management.AddCustomerActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.expenses.add.AddExpenseActivity
import com.pos.goe.ui.settings.cashdrawer.CashdrawerActivity
import com.pos.goe.ui.settings.display.BusinessActivity
import com.pos.goe.ui.settings.display.CustomerDisplayActivity
import com.pos.goe.ui.settings.printer.bluetooth.ListPrinterBluetoothActivity
import com.pos.goe.ui.settings.printer.receipt.CustomReceiptPreviewActivity
import com.pos.goe.ui.settings.subscription.SubscriptionActivity
import java.lang.reflect.Field
import java.util.UUID
import ui.cashdrawer.CurrentDrawerFragment
import ui.cashdrawer.OpenDrawerFragment
import ui.refund.receipt.LiveDataObserver
import ui.report.DailyReportFragment
import ui.report.MonthlyReportFragment

/**
 * The target is held untyped, so the kind passed alongside it must match the target's real type,
 * or the cast in onClick throws ClassCastException at click time.
 */
class ClickHandler(
    val target: Any?,
    val kind: Int
) : View.OnClickListener {
    /**
     * The clicked view is never read; only the stored target and kind decide what happens, and
     * kinds with no branch, such as 11 or 21, do nothing.
     */
    override fun onClick(v: View?) {
        when (kind) {
            1 -> {
                val popupLanguage = target as PopupMenu
                // Force the popup menu to show its item icons through the hidden helper
                try {
                    // This reaches into a private field of the platform PopupMenu, so it depends
                    // on that field and its setForceShowIcon method existing at runtime.
                    val declaredField: Field = PopupMenu::class.java.getDeclaredField("mPopup")
                    declaredField.isAccessible = true
                    val popup = declaredField.get(popupLanguage)
                    popup.javaClass
                            .getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                            .invoke(popup, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Showing the menu in finally means a failed reflection step only loses the
                    // icons and still opens the menu.
                    popupLanguage.show()
                }
            }

            2 -> (target as SignInActivity).onBackPressed()
            3 -> (target as DailyReportFragment).adapter.retry()
            4 -> (target as MonthlyReportFragment).adapter.retry()
            5 -> {
                val ui = target as AccountFragment
                val username = (ui.binding.usernameInput as TextInputEditText).text.toString()
                val email = (ui.binding.emailInput as TextInputEditText).text.toString()
                val password = (ui.binding.passwordInput as TextInputEditText).text.toString()
                val emailValidator = ValidatorFactory.create(email)
                emailValidator.nonEmpty(ui.resources
                        .getString(R.string.should_not_empty_error_message, "Email"))
                emailValidator.rule(ui.resources
                        .getString(R.string.invalid_email_format_message)) { it.contains("@") }
                emailValidator.rule(ui.resources
                        .getString(R.string.should_not_contain_space_message,
                                "Email")) { !it.contains(" ") }
                emailValidator.errorCallback = FormFieldCallback(ui, 1)
                emailValidator.successCallback = ClearHelperAction(ui, 0)
                // Each validator's check runs and is stored before the three results are combined,
                // so every field gets its error or success callback even when an earlier field has
                // already failed.
                val emailValid = emailValidator.check()
                val usernameValidator = ValidatorFactory.create(username)
                usernameValidator.nonEmpty(ui.resources
                        .getString(R.string.should_not_empty_error_message,
                                "Username"))
                usernameValidator.rule(ui.resources
                        .getString(R.string.should_not_contain_space_message,
                                "Username")) { !it.contains(" ") }
                usernameValidator.errorCallback = FormFieldCallback(ui, 3)
                usernameValidator.successCallback = ClearHelperAction(ui, 2)
                val usernameValid = usernameValidator.check()
                val passwordValidator = ValidatorFactory.create(password)
                passwordValidator.nonEmpty(ui.resources
                        .getString(R.string.should_not_empty_error_message,
                                "Password"))
                // With this rule a seven-character password fails, and an eight-character one
                // still has to pass the no-space rule below.
                passwordValidator.minimumLength(8)
                passwordValidator.rule(ui.resources
                        .getString(R.string.should_not_contain_space_message,
                                "Password")) { !it.contains(" ") }
                passwordValidator.errorCallback = FormFieldCallback(ui, 2)
                passwordValidator.successCallback = ClearHelperAction(ui, 1)
                val passwordValid = passwordValidator.check()
                // Only when all three checks pass is the loading view shown and the button
                // disabled, which blocks a second submit while the lookup runs.
                if (emailValid && passwordValid && usernameValid) {
                    (ui.binding.loadingView as SpinKitView).visibility = View.VISIBLE
                    (ui.binding.confirmButton as Button).isEnabled = false
                    val firestore = ui.viewModel.repository.firebase.firestore
                    // The success listener fills this holder, and the observer attached below
                    // reacts to that value, so the query result reaches the handler through
                    // LiveData rather than directly.
                    val result = MutableLiveData<Any?>()
                    // Look up users already registered with this email; the user with this
                    // username hands its email on (null when there is none).
                    val task = firestore.collection("users").whereEqualTo("email", email).get()
                    task.addOnSuccessListener { snapshot ->
                        val match = snapshot.documents.firstOrNull { it.getString("username") == username }
                        result.value = match?.getString("email")
                    }
                    task.addOnFailureListener {
                        // The view check keeps the failure path from touching the binding after
                        // the fragment's view is gone; on success, the UI is left for the observer
                        // side to handle.
                        if (ui.view != null) {
                            (ui.binding.loadingView as SpinKitView).visibility = View.GONE
                            (ui.binding.confirmButton as Button).isEnabled = true
                        }
                    }
                    val lifecycleOwner = ui.viewLifecycleOwner
                    val handler = CashdrawerHandler(6, ui, password)
                    // Observing with the view lifecycle owner drops the observer when the
                    // fragment's view is destroyed, and the password goes only to the handler, not
                    // into the query.
                    result.observe(lifecycleOwner, LiveDataObserver(6, handler))
                } else {
                    Toast.makeText(ui.requireContext(),
                            ui.resources.getString(
                                    R.string.form_not_filled_correctly_message),
                            Toast.LENGTH_SHORT).show()
                }
            }

            6 -> (target as CashdrawerActivity).onBackPressed()
            7 -> {
                val ui = target as CurrentDrawerFragment
                ui.startActivity(Intent(ui.requireContext(), DashboardActivity::class.java))
                ui.requireActivity().finish()
            }

            8 -> {
                val ui = target as OpenDrawerFragment
                val user = ui.session().currentUser()
                // A comma in the entered amount is read as the decimal separator, as a dot is
                val amount = (ui.binding.amountInput as TextInputEditText).text
                        .toString()
                        .replace(",", ".")
                // The checks run in order: empty text, then text that does not parse as a float,
                // then the AmountChecks test; only the branch that passes all three returns early.
                if (amount.length == 0) {
                    (ui.binding.amountInput as TextInputEditText)
                            .setError(
                                    ui.resources.getString(R.string.should_not_empty_error_message, ui.resources.getString(R.string.amount))
                            )
                } else if (amount.toFloatOrNull() == null) {
                    (ui.binding.amountInput as TextInputEditText)
                            .setError(
                                    ui.resources.getString(R.string.amount_not_valid)
                            )
                } else if (!AmountChecks.isNotPositive(amount)) {
                    // The amount is parsed a second time here; with input "12,5" the replaced text
                    // "12.5" becomes cashStarting 12.5. A random UUID gives each opened drawer its
                    // own document id.
                    val drawer = CashdrawerModel(
                            id = UUID.randomUUID().toString(),
                            ownerUid = user.ownerUid,
                            cashStarting = amount.toFloat(),
                            startDrawer = Timestamp(Date()),
                            userId = user.uid,
                            userName = if (user.displayName == null) "Owner" else user.displayName,
                            status = true
                    )
                    val firestore = ui.viewModel.repository.firebase.firestore
                    // The document lives at cashdrawer/{ownerUid}/drawers/{id}, and the merge
                    // option means an existing document with that id would be updated rather than
                    // replaced.
                    firestore.collection("cashdrawer").document(drawer.ownerUid.toString()).collection("drawers")
                            .document(drawer.id.toString()).set(drawer, SetOptions.merge())
                            .addOnSuccessListener(SuccessLogger(25)).addOnFailureListener(FailureLogger(4))
                    // The write is not awaited, so the screen moves on right away; its listeners
                    // only log the outcome.
                    val intent = Intent(ui.requireContext(),
                            CashdrawerActivity::class.java)
                    intent.addFlags(335544320)
                    ui.requireActivity().finish()
                    ui.startActivity(intent)
                    // Returning here skips the requestFocus below, which is meant only for the
                    // error branches.
                    return
                } else {
                    (ui.binding.amountInput as TextInputEditText)
                            .setError(
                                    ui.resources.getString(R.string.amount_below_zero)
                            )
                }
                (ui.binding.amountInput as TextInputEditText)
                        .requestFocus()
            }

            9 -> (target as BusinessActivity).finish()

            10 -> (target as CustomerDisplayActivity).finish()


            12 -> (target as ListPrinterBluetoothActivity).onBackPressed()
            13 -> (target as ChannelListActivity).finish()
            14 -> (target as ChannelSettingActivity).finish()
            15 -> (target as CustomReceiptPreviewActivity).finish()
            16 -> {
                val ui = target as AddCustomerFragment
                val intent = Intent(
                        ui.requireContext(),
                        AddCustomerActivity::class.java
                )
                // The intent goes through the fragment's launcher, so any result comes back to
                // that launcher's callback rather than to this listener.
                ui.launcher.launch(intent)
            }

            17 -> {
                // The suggestion popup may never have been created, so it is dismissed only when
                // present.
                val popup: PopupWindow? = (target as AddContactDialogFragment).suggestionPopup
                if (popup != null) {
                    popup.dismiss()
                }
            }

            18 -> {
                val binding = target as FormBinding
                // Six random characters drawn from A-Z and 1-9
                val pool = ('A'..'Z') + ('1'..'9')
                val code = ArrayList<Char>(6)
                for (i1 in 0 until 6) {
                    code.add(pool.random())
                }
                // The generated code, such as "K7QA2M", replaces whatever was in the emailInput
                // field.
                binding.emailInput
                        .setText(code.joinToString(""))
            }

            19 -> (target as SubscriptionActivity).finish()
            20 -> {
                val ui = target as DashboardFragment
                val intent = Intent(
                        ui.requireContext(),
                        AddExpenseActivity::class.java
                )
                // The fragment's current selected date travels to the expense screen under this
                // extra key, so the new expense starts from that date.
                intent.putExtra("extra expense date",
                        ui.selectedDate)
                // The result of that screen comes back to the fragment's own result handling under
                // request code 401.
                ui.startActivityForResult(intent, 401)
            }

            // The receipt list's retry button.
            22 -> (target as ReceiptListFragment).adapter.retry()
        }
    }
}
