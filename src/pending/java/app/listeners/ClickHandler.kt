package app.listeners

import Q4.C_2
import Z8.m_2
import app.account.AccountFragment
import app.account.ClearHelperAction
import app.account.FormFieldCallback
import app.orders.PosListAdapter
import app.amount.AmountValidator
import app.channel.ChannelCallback
import app.contacts.AddContactDialogFragment
import app.customer2.AddCustomerFragment
import app.dashboard.DashboardFragment
import app.receipt5.ConfirmDialog
import app.receipt5.CreditReceiptFragment
import app.receipt5.ReceiptListFragment
import app.receipt5.RefundReceiptFragment
import app.sync.CashdrawerHandler
import app.sync.EmailQueryHandler
import app.sync.FailureLogger
import app.sync.SuccessCallbackAdapter
import app.sync.SuccessLogger
import app.ui.binding.FormBinding
import util.StringJoiner
import validators.ValidatorFactory
import android.content.Intent
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.Toast
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.common.api.internal.H_2
import com.google.android.material.datepicker.k_2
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
import kotlin.jvm.functions.Function0
import ui.cashdrawer.CurrentDrawerFragment
import ui.cashdrawer.OpenDrawerFragment
import ui.refund.receipt.LiveDataObserver
import ui.report.DailyReportFragment
import ui.report.MonthlyReportFragment
import com.bumptech.glide.d_2
import z3.j_2
import z3.s_2

/**
 * One listener class shared by many screens; kind selects the branch and target must be the exact
 * type that branch casts it to, or the cast throws ClassCastException on click.
 */
class ClickHandler(
    val target: Any?,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // The stored action is cast to a no-argument function and run with no checks, so it
            // must not be null.
            0 -> ((target as CartCallback).action as Function0<Unit>).invoke()
            1 -> {
                val popupLanguage = target as PopupMenu
                // Force the popup menu to show its item icons through the hidden helper
                try {
                    // Reflection on a private member can fail on some platform builds; any failure
                    // is only printed, so the menu still opens without icons.
                    val declaredField: Field = PopupMenu::class.java.getDeclaredField("mPopup")
                    declaredField.isAccessible = true
                    val popup = declaredField.get(popupLanguage)
                    popup.javaClass
                            .getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                            .invoke(popup, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Kept in finally so the menu is shown whether or not the icon setup
                    // succeeded.
                    popupLanguage.show()
                }
            }

            2 -> (target as SignInActivity).onBackPressed()
            3 -> (target as DailyReportFragment).c0()
            4 -> (target as MonthlyReportFragment).c0()
            5 -> {
                val ui = target as AccountFragment
                val username = (ui.binding.usernameInput as TextInputEditText).text.toString()
                val email = (ui.binding.emailInput as TextInputEditText).text.toString()
                val password = (ui.binding.passwordInput as TextInputEditText).text.toString()
                // Each validator reports its own errors through its callbacks, so all three fields
                // are checked before the results are combined.
                val emailValidator: H_2 = ValidatorFactory.of(email)
                emailValidator.i(ui.s()
                        .getString(R.string.should_not_empty_error_message, "Email"))
                emailValidator.f("@", ui.s()
                        .getString(R.string.invalid_email_format_message))
                emailValidator.j(ui.s()
                        .getString(R.string.should_not_contain_space_message,
                                "Email"))
                emailValidator.d = FormFieldCallback(ui, 1)
                emailValidator.e = ClearHelperAction(ui, 0)
                // The result is saved instead of being combined with && at once, so every field
                // gets its error shown even when an earlier field fails.
                val emailValid = emailValidator.e()
                val usernameValidator: H_2 = ValidatorFactory.of(username)
                usernameValidator.i(ui.s()
                        .getString(R.string.should_not_empty_error_message,
                                "Username"))
                usernameValidator.j(ui.s()
                        .getString(R.string.should_not_contain_space_message,
                                "Username"))
                usernameValidator.d = FormFieldCallback(ui, 3)
                usernameValidator.e = ClearHelperAction(ui, 2)
                val usernameValid = usernameValidator.e()
                val passwordValidator: H_2 = ValidatorFactory.of(password)
                passwordValidator.i(ui.s()
                        .getString(R.string.should_not_empty_error_message,
                                "Password"))
                // Adds a length rule for the password using the value 8.
                H_2.h(passwordValidator, 8)
                passwordValidator.j(ui.s()
                        .getString(R.string.should_not_contain_space_message,
                                "Password"))
                passwordValidator.d = FormFieldCallback(ui, 2)
                passwordValidator.e = ClearHelperAction(ui, 1)
                val passwordValid = passwordValidator.e()
                // The loading view is shown and the confirm button disabled before the query
                // starts, so a second tap cannot send a duplicate registration.
                if (emailValid && passwordValid && usernameValid) {
                    (ui.binding.loadingView as SpinKitView).visibility = View.VISIBLE
                    (ui.binding.confirmButton as Button).isEnabled = false
                    val remote = ui.viewModel.repository.remote
                    val result = StringJoiner.liveDataFor(remote)
                    // Look up users already registered with this email
                    val task = remote.db.b("users").p(email, "email").e()
                    val queryHandler = EmailQueryHandler(result, username)
                    task.addOnSuccessListener(SuccessCallbackAdapter(queryHandler, 15))
                    val lifecycleOwner = ui.v()
                    val handler = CashdrawerHandler(6, ui, password)
                    // The observer is bound to the view lifecycle, so results that arrive after
                    // the view is gone are not delivered.
                    result.f(lifecycleOwner, LiveDataObserver(6, handler))
                } else {
                    // Errors for each field are already set; the toast only adds a general notice.
                    Toast.makeText(ui.U(),
                            ui.s().getString(
                                    R.string.form_not_filled_correctly_message),
                            Toast.LENGTH_SHORT).show()
                }
            }

            6 -> (target as CashdrawerActivity).onBackPressed()
            7 -> {
                val ui = target as CurrentDrawerFragment
                ui.a0(Intent(ui.U(), DashboardActivity::class.java))
                ui.T().finish()
            }

            8 -> {
                val ui = target as OpenDrawerFragment
                // Read before validation because the new drawer record needs the user's owner and
                // uid.
                val user = ui.userLiveData().f()
                // Swap the decimal and grouping separators of the entered amount
                val amount = (ui.binding.amountInput as TextInputEditText).text
                        .toString()
                        .replace(",", ";")
                        .replace(".", ",")
                        .replace(";", ".")
                // The checks run in order: empty, then not parseable, then rejected by
                // AmountValidator. Each failure sets one error and then focuses the field.
                if (amount.length == 0) {
                    (ui.binding.amountInput as TextInputEditText)
                            .setError(
                                    StringJoiner.join(ui.s().getString(R.string.amount), ui.s().getString(R.string.should_not_empty_error_message))
                            )
                } else if (m_2.F(amount) == null) {
                    (ui.binding.amountInput as TextInputEditText)
                            .setError(
                                    ui.s().getString(R.string.amount_not_valid)
                            )
                } else if (!AmountValidator.isInvalid(amount)) {
                    // The opening and current amounts both start at the entered value, and a new
                    // random UUID keys the drawer document.
                    val drawer = CashdrawerModel(
                            id = UUID.randomUUID().toString(),
                            ownerUid = user.ownerUid,
                            openingAmount = amount.toFloat(),
                            currentAmount = amount.toFloat(),
                            closedByUid = null,
                            openedByUid = user.uid,
                            openedByName = if (user.displayName == null) "Owner" else user.displayName,
                            isOpen = true
                    )
                    // Written to cashdrawer/{ownerUid}/drawers/{id}. The write is fire-and-forget,
                    // and success or failure is only logged, so navigation does not wait for it.
                    val remote = ui.viewModel.repository.remote
                    remote.db.b("cashdrawer").q(drawer.ownerUid.toString()).c("drawers")
                            .q(drawer.id.toString()).f(drawer, C_2.d)
                            .addOnSuccessListener(SuccessLogger(25)).addOnFailureListener(FailureLogger(4))
                    val intent = Intent(ui.U(),
                            CashdrawerActivity::class.java)
                    // 335544320 is 0x14000000, which is FLAG_ACTIVITY_NEW_TASK (0x10000000)
                    // together with FLAG_ACTIVITY_CLEAR_TOP (0x04000000).
                    intent.addFlags(335544320)
                    ui.T().finish()
                    ui.a0(intent)
                    // Returns early so focus is not requested on a field whose screen is already
                    // finishing.
                    return
                } else {
                    (ui.binding.amountInput as TextInputEditText)
                            .setError(
                                    ui.s().getString(R.string.amount_below_zero)
                            )
                }
                (ui.binding.amountInput as TextInputEditText)
                        .requestFocus()
            }

            9 -> (target as BusinessActivity).finish()

            10 -> (target as CustomerDisplayActivity).finish()

            11 -> {
                // The selection may be null when nothing is selected; the click is then ignored.
                val channel = (target as PosListAdapter)
                        .selection as ChannelCallback?
                if (channel != null) {
                    channel.onChannelAction()
                }
            }

            12 -> (target as ListPrinterBluetoothActivity).onBackPressed()
            13 -> (target as ChannelListActivity).finish()
            14 -> (target as ChannelSettingActivity).finish()
            15 -> (target as CustomReceiptPreviewActivity).finish()
            16 -> {
                val ui = target as AddCustomerFragment
                val intent = Intent(
                        ui.U(),
                        AddCustomerActivity::class.java
                )
                // Opened through a result launcher, so the fragment is given the outcome of the
                // add-customer screen.
                ui.launcher.a(intent)
            }

            17 -> {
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
                // The generated code is written into the email input of this binding.
                binding.emailInput
                        .setText(code.joinToString(""))
            }

            19 -> (target as SubscriptionActivity).finish()
            20 -> {
                val ui = target as DashboardFragment
                val intent = Intent(
                        ui.o(),
                        AddExpenseActivity::class.java
                )
                // The extra key contains spaces, so the receiving screen must read it with exactly
                // this string.
                intent.putExtra("extra expense date",
                        ui.selectedDate)
                // Request code 401 identifies this result in the fragment's onActivityResult.
                ui.startActivityForResult(intent, 401)
            }

            21 -> {
                (target as k_2).e0()
                // This branch always throws after e0() returns, so any click handled here ends in
                // an exception.
                throw NullPointerException()
            }
            22 -> (target as ReceiptListFragment).c0()
            23 -> (target as CreditReceiptFragment).c0()
            24 -> (target as RefundReceiptFragment).c0()
            25 -> (target as ConfirmDialog).c0()
            26 -> {
                val holder = target as d_2
                val field: EditText? = holder.i
                if (field != null) {
                    val txt: Editable? = field.text
                    if (txt != null) {
                        txt.clear()
                    }
                    // q() is only called when the field exists, and it runs after the text has
                    // been cleared.
                    holder.q()
                }
            }

            27 -> (target as j_2).u()
            else -> {
                val holder = target as s_2
                val field = holder.f
                if (field != null) {
                    // Changing the transformation method resets the cursor, so the old position is
                    // saved and put back afterwards.
                    val prevSelection = field.selectionEnd
                    val isMasked = field.transformationMethod is PasswordTransformationMethod
                    if (isMasked) {
                        field.transformationMethod = null
                    } else {
                        field.transformationMethod =
                                PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when there is no selection, and setSelection would reject
                    // that value.
                    if (prevSelection >= 0) {
                        field.setSelection(prevSelection)
                    }
                    holder.q()
                }
            }
        }
    }
}
