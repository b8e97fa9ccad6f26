/*
 * Handles a click by running one of many actions, chosen by an integer mode fixed when the
 * listener is built. Three untyped slots hold the objects that action needs, and the action casts
 * them back to the types it expects. A slot in the wrong order fails with a ClassCastException at
 * click time. The actions include confirming card payments, applying discount codes, resetting a
 * password, changing language or currency, editing business and staff data, and sending feedback.
 * Others open detail screens from list rows or toggle service charges, payment methods and refund
 * items. Writes go to Firestore through repository data sources or through FirebaseFirestore
 * directly.
 */
package ui.listener

import app.account.TaskCompleteListener
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.support.v4.media.session.a_2
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar as SnackMessage
import app.adapter.BusinessProfileFragment
import app.adapter.PosListAdapter
import app.ui.callbacks.UiCallbackLambda
import app.cart.CartFragment
import app.cart.PaymentLambda
import app.cart.ServiceChargeAdapter
import app.cart.ServiceChargeViewHolder
import app.cashdrawer.history.CashdrawerViewHolder
import app.ui2.ConfirmDeleteCategoryListener
import com.bumptech.glide.d_2
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.FeedbackModel
import com.pos.goe.data.model.base.IngredientModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.ReportModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.TableModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.support.Currency
import com.pos.goe.data.model.transaction.Card
import com.pos.goe.data.model.transaction.DateCreated
import com.pos.goe.data.model.transaction.GatewayPaymentMethod
import com.pos.goe.data.model.transaction.Payment
import com.pos.goe.data.model.transaction.PaymentMethod
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.business.manageuser.EditUserActivity
import com.pos.goe.ui.cart.table.EditTableActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.ingredient.ListIngredientActivity
import com.pos.goe.ui.payment.PaymentCreditActivity
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity
import com.pos.goe.ui.product.AllProductAndDiscountActivity
import com.pos.goe.ui.receipts.detail.DetailCreditActivity
import com.pos.goe.ui.receipts.detail.DetailRefundActivity
import com.pos.goe.ui.receipts.detail.DetailTransactionActivity
import com.pos.goe.ui.refund.RefundActivity
import com.pos.goe.ui.reports.detail.DetailReportActivity
import com.pos.goe.ui.settings.cashdrawer.historydrawers.HistoryDetailActivity
import com.pos.goe.ui.settings.paymentmethod.activation.FillEvleRenActivity
import com.pos.goe.ui.settings.paymentmethod.activation.PaymentMethodActivationActivity
import com.pos.goe.ui.settings.servicecharge.edit.EditServiceChargeActvity
import com.pos.goe.ui.splitbill.SplitBillActivity
import app.ui.binding.ActivityBinding
import app.ui.binding.AccountBinding
import app.ui.binding.ApplyFormBinding
import app.ui.binding.BusinessFormBinding
import app.ui.binding.DialogBinding
import f1.MultiTypeDelegate
import ui.cashdrawer.DrawerDialogListener
import discount.DiscountResultCallback
import app.ui.edituser.FieldHelperTextResetter
import app.ui.edituser.FieldHelperTextSetter
import binding.CustomReceiptPreviewBinding
import app.ui.dashboard.MixedListAdapter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.binding.ServiceChargeItemBinding
import ui.listener.DismissDialogListener
import app.login.SignInFragment
import app.order.dialogs.BusinessFragment
import callback.ItemClickCallback
import app.settings.payment.PaymentMethodAdapter
import app.settings.payment.PaymentMethodViewHolder
import app.receipt5.ReceiptAdapter
import app.receipt5.ReceiptViewHolder
import adapters.ProductAdapter as RefundProductAdapter
import app.refund.ui.RefundViewModel
import app.sync.EmailSignInListener
import app.sync.FailureLogger as FailureListener
import app.sync.FailureLogger
import remote.StaffPasswordUpdater
import app.sync.SuccessCallbackAdapter
import app.sync.SuccessHandler
import app.sync.SuccessLogger
import ui.report.ReportAdapter
import ui.report.SummaryViewHolder
import app.ui.DelayedDismissRunnable
import app.dashboard.CurrencyHolder
import app.currency.RepositoryViewModel
import app.settings.LoadLanguageCoroutine
import app.settings.LoadNameCoroutine
import app.settings.SettingsFragment
import splitbill.RefreshOrderCoroutine
import app.ui.splitbill.SplitBillFragment
import com.google.firebase.Timestamp
import app.coroutines.PermissionUtils
import validators.ValidatorFactory

/**
 * One listener class stands in for many small ones. The mode value decides which branch of onClick
 * runs and how first, second and third are read.
 */
class ActionClickListener : View.OnClickListener {

    /**
     * Modes 0 to 24 each have a branch. Any other value falls through to the refund-product
     * branch, so an unknown mode is read as that branch and casts its slots to refund types.
     */
    val mode: Int
    /**
     * The meaning of this slot and the two below depends on mode. For example, it holds the
     * EditText in mode 2 but the ServiceChargeModel in mode 11.
     */
    val first: Any?
    val third: Any?
    val second: Any?

    constructor(etEmail: EditText, dialog: Dialog,
                fragment: SignInFragment) {
        // This constructor is for the password-reset dialog. It fixes mode 2 and stores the e-mail
        // field in first, the fragment in second and the dialog in third, which is the slot order
        // the mode-2 branch casts back.
        mode = 2
        first = etEmail
        third = dialog
        second = fragment
    }

    /**
     * Runs for mode 18. It reads the card fields, builds a "First Payment" transaction for the
     * current split order and saves it with the split id. When the split bill is fully paid, it
     * also deletes the open order. It then marks the paid items, refreshes the split data, closes
     * the dialog and opens the receipt screen.
     */
    private fun confirmSplitPayment(view: View?) {
        val binding = first as DialogBinding
        val fragment = second as SplitBillFragment
        val dialog = third as Dialog

        // The primary control's text goes into Card's third argument and the secondary control's
        // text into its second. Keep that order if either field or Card's parameters change.
        val primaryText = (binding.primaryControl as TextInputEditText).text.toString()
        val secondaryText = (binding.secondaryControl as TextInputEditText).text.toString()
        val orderModel = fragment.currentOrder()
        // The card is charged the order's totalPrice, so service charge, tax and discount are part
        // of the card figure.
        val card = Card(orderModel.totalPrice, secondaryText, primaryText)
        val payment = Payment("Paid", "Card", Timestamp(Date()), card, null, false)
        // The transaction takes the order's id as its own, so the saved transaction and the open
        // order share one id. The service charges come from the fragment's current selection
        // rather than from the order.
        val transaction = TransactionModel(
            id = orderModel.id,
            ownerUid = orderModel.ownerUid,
            tableNo = orderModel.tableNo,
            peopleCount = orderModel.peopleCount,
            customer = orderModel.customer,
            products = orderModel.products,
            serviceCharge = fragment.serviceChargeItems,
            discount = orderModel.discount,
            tax = orderModel.tax,
            subtotal = orderModel.subtotal,
            totalPrice = orderModel.totalPrice,
            status = "First Payment",
            payment = payment,
            createdAt = Timestamp(Date()),
            tableName = orderModel.tableName,
            channelModel = ChannelModel(orderModel.channelId, orderModel.channelName, orderModel.channelIcon)
        )

        // The split id is passed last so that the saved transaction is tied to this split. The
        // credit flow passes null here instead.
        fragment.viewModel.repository.saveTransaction(
            app.util.DeviceId.getDeviceId(fragment.requireContext()),
            fragment.settingsStore.deviceSettings(),
            fragment.sessionId,
            fragment.user.uid,
            fragment.user.displayName,
            transaction,
            fragment.splitViewModel().splitId()
        )

        // the whole order is paid: remove the open order
        if ((fragment.requireActivity() as SplitBillActivity).isFullyPaid()) {
            // The order is read again from the split view model, and deletion is skipped when
            // either the order or its id is null.
            val currentOrder = fragment.splitViewModel().order.value as OrderModel?
            if (currentOrder != null) {
                val orderId = currentOrder.id
                if (orderId != null) {
                    fragment.viewModel.repository.deleteOrder(orderId)
                }
            }
        }
        // The paid items are recorded under transaction.id, which equals the order id because of
        // how the transaction was built above.
        fragment.splitViewModel().markPaid(fragment.paidItems, transaction.id)
        // The refresh runs on the main thread in the fragment's lifecycleScope, so it is cancelled
        // if the fragment's lifecycle ends first.
        fragment.lifecycleScope.launch(Dispatchers.Main, block = RefreshOrderCoroutine(fragment))
        // re-emit the current value to refresh observers
        val paidSplits = fragment.splitViewModel().paidSplits
        paidSplits.value = paidSplits.value
        // The dialog is dismissed before the receipt screen starts, so it does not stay on top
        // when the user returns.
        dialog.dismiss()

        // The receipt screen gets the transaction plus a flag that marks it as a split-bill
        // payment.
        val intent = Intent(fragment.requireContext(), ReceiptPaymentActivity::class.java)
            .putExtra("transaction", transaction)
            .putExtra("is_split_bill_trx", true)
        // Intent.putExtra returns the same Intent, so intent, intent1 and intent2 are one object
        // carrying all four extras. Both totals are read from the hosting SplitBillActivity at the
        // moment of the click.
        val intent1 = intent.putExtra("paid_split_total", (fragment.activity as SplitBillActivity).paidSplitTotal())
        val intent2 = intent1.putExtra("split_total", (fragment.activity as SplitBillActivity).splitTotal())
        fragment.startActivity(intent2)
    }

    /**
     * Runs for mode 20. It applies a discount code to an order through the BusinessFragment's view
     * model, and otherwise mirrors the cart version in mode 8.
     */
    private fun submitBusinessCode(view: View?) {
        val binding = first as ActivityBinding
        val frag = second as BusinessFragment
        val dialog = third as Dialog

        val input = binding.actionView as TextInputEditText
        // Upper-casing with Locale.ROOT turns "abc10" into "ABC10" whatever the device language,
        // so the code sent to loadDiscount does not change with locale-specific case rules.
        val discCode = input.text.toString().uppercase(Locale.ROOT)
        val discode = ValidatorFactory.create(discCode).apply {
            nonEmpty(frag.getString(2131952014))
            errorCallback = { message -> input.error = message }
        }

        // The only rule is non-empty. On failure the validator puts its message on the field and
        // focus returns there. On success the keyboard hides, the dialog closes and a toast shows
        // before the discount is requested.
        if (discode.check()) {
            PermissionUtils.hideKeyboard(frag.requireContext(), input)
            dialog.dismiss()
            PermissionUtils.showToast(frag.requireContext(), frag.getString(2131952735))
            frag.viewModel.loadDiscount(frag.ownerUid, discCode, DiscountResultCallback(frag, 4))
        } else {
            input.requestFocus()
        }
    }

    /**
     * Runs for mode 22. It pays an existing credit by card. It saves a new "Second Payment"
     * transaction linked to the credit, records that transaction on the credit, opens the receipt
     * and closes the credit screen.
     */
    private fun confirmCreditPayment(view: View?) {
        val binding = first as DialogBinding
        val activity = second as PaymentCreditActivity
        val dialog = third as Dialog

        // Unlike the split flow, a credit payment gets a fresh random id. That id is needed twice:
        // in the transaction and in the updateCredit call below.
        val transactionId = UUID.randomUUID().toString()
        val primaryText = (binding.primaryControl as TextInputEditText).text.toString()
        val secondaryText = (binding.secondaryControl as TextInputEditText).text.toString()
        val card = Card(activity.data.totalPrice, secondaryText, primaryText)
        val payment = Payment("Paid", "Card", Timestamp(Date()), card, null, true)
        val transaction = TransactionModel(
            id = transactionId,
            ownerUid = activity.data.ownerUid,
            tableNo = activity.data.tableNo,
            peopleCount = activity.data.peopleCount,
            customer = activity.data.customer,
            products = activity.data.products,
            serviceCharge = activity.data.serviceCharge,
            discount = activity.data.discount,
            tax = activity.data.tax,
            subtotal = activity.data.subtotal,
            totalPrice = activity.data.totalPrice,
            status = "Second Payment",
            payment = payment,
            creditId = activity.data.id,
            createdAt = Timestamp(Date()),
            tableName = activity.data.tableName,
            channelModel = activity.data.channelModel
        )

        // No split id applies here, so the last argument is null. The user's uid and name come
        // from the activity's session.
        activity.viewModel.repository.saveTransaction(
            app.util.DeviceId.getDeviceId(activity),
            activity.settingsStore.deviceSettings(),
            activity.sessionId,
            activity.session().currentUser().uid,
            activity.session().currentUser().displayName,
            transaction,
            null
        )
        // This links the credit to the new transaction id so the two records refer to each other.
        // It is issued right after the save, without waiting for the save to finish.
        activity.viewModel.repository.updateCredit(activity.data.id.toString(), transactionId)
        dialog.dismiss()

        val intent = Intent(activity, ReceiptPaymentActivity::class.java)
        intent.putExtra("transaction", transaction)
        activity.startActivity(intent)
        // Finishing the activity means Back from the receipt does not return to a credit that has
        // just been paid.
        activity.finish()
    }

    /**
     * Runs for mode 23. It opens a second confirmation dialog for deleting the category and closes
     * the first dialog at once. The delete happens only if the user presses the positive button,
     * through ConfirmDeleteCategoryListener.
     */
    private fun confirmCategoryDelete(view: View?) {
        val activity = first as AllProductAndDiscountActivity
        val category = second as CategoryModel
        val dialog = third as Dialog

        // The category name is formatted into the message string. The negative button only gets a
        // DialogClickListener.
        AlertDialog.Builder(activity)
            .setTitle(2131951824)
            .setMessage(activity.getString(2131951697, category.name))
            .setPositiveButton(2131952768, ConfirmDeleteCategoryListener(activity, category, 4))
            .setNegativeButton(2131952301, app.login.DialogClickListener(26))
            .show()
        dialog.dismiss()
    }

    /**
     * Runs for mode 24. It opens the detail screen that matches the receipt's type. A null type or
     * any value other than "Credit", "Transaction" or "Refund" returns without doing anything.
     */
    private fun openReceiptDetail(view: View?) {
        val receipt = first as ReceiptModel
        var parcelable: Parcelable? = receipt
        val adapter = second as ReceiptAdapter
        val holder = third as ReceiptViewHolder

        val type = receipt.type
        if (type != null) {
            val context = adapter.context
            val itemView = holder.itemView
            val intent: Intent
            val key: String
            when (type) {
                "Credit" -> {
                    intent = Intent(context, DetailCreditActivity::class.java)
                    key = "receipt credit"
                }
                "Transaction" -> {
                    intent = Intent(context, DetailTransactionActivity::class.java)
                    key = "transaction"
                    // For "Transaction" the extra carries the receipt's nested transaction rather
                    // than the receipt itself. For example, a "Refund" receipt is sent whole under
                    // "receipt refund", while a "Transaction" receipt sends only
                    // receipt.transaction under "transaction".
                    parcelable = receipt.transaction
                }
                "Refund" -> {
                    intent = Intent(context, DetailRefundActivity::class.java)
                    key = "receipt refund"
                }
                else -> return
            }
            // The intent is built with the adapter's context but started from the row view's
            // context.
            intent.putExtra(key, parcelable)
            itemView.context.startActivity(intent)
        }
    }

    /**
     * Dispatches on mode. Most branches read their inputs at click time, so they see the current
     * state of fields, checkboxes and selections rather than the state when the listener was
     * built.
     */
    override fun onClick(v: View?) {
        when (mode) {
            // Report filter dialog: it reads nine checkboxes and an "all" checkbox, passes them to
            // the handler and closes the dialog.
            0 -> {
                val lambda = first as ReportActionHandler
                val holder = second as ApplyFormBinding
                val dialog = third as Dialog

                val d1 = (holder.check1 as MaterialCheckBox).isChecked
                val d2 = (holder.check2 as MaterialCheckBox).isChecked
                val d3 = (holder.check3 as MaterialCheckBox).isChecked
                val d4 = (holder.check4 as MaterialCheckBox).isChecked
                val d5 = (holder.check5 as MaterialCheckBox).isChecked
                val d6 = (holder.check6 as MaterialCheckBox).isChecked
                val d7 = (holder.check7 as MaterialCheckBox).isChecked
                val d8 = (holder.check8 as MaterialCheckBox).isChecked
                val d9 = (holder.check9 as MaterialCheckBox).isChecked
                val d10 = (holder.allCheckBox as MaterialCheckBox).isChecked

                // The "all" flag goes first and the nine single flags follow in order. Any handler
                // passed in must expect that argument order.
                lambda.invoke(d10, d1, d2, d3, d4, d5, d6, d7, d8, d9)
                dialog.dismiss()
            }
            // Report row: it opens the detail screen with the report and the adapter's current
            // report type.
            1 -> {
                val adapter = first as ReportAdapter
                val r = second as ReportModel
                val holder = third as SummaryViewHolder

                val intent = Intent(adapter.context, DetailReportActivity::class.java)
                intent.putExtra("extra report", r)
                intent.putExtra("extra report type", adapter.reportType)
                holder.itemView.context.startActivity(intent)
            }
            2 -> {// reset password
                val edit = first            as EditText
                val dialog = third          as Dialog
                val frag = second           as SignInFragment

                val email = edit.text.toString().trim()
                if (email.isEmpty()) {
                    edit.requestFocus()
                    return
                }
                // The result of the reset request goes to EmailSignInListener, which gets the
                // dialog and the fragment for handling the outcome.
                val auth = FirebaseAuth.getInstance()
                auth.sendPasswordResetEmail(email)
                    .addOnCompleteListener(EmailSignInListener(1, dialog, frag))
            }
            3 -> { // LANGUAGE
                val group = first      as RadioGroup
                val frag = second      as SettingsFragment
                val dialog = third     as Dialog

                val checked = group.checkedRadioButtonId
                // When no radio button is checked, checkedRadioButtonId is -1, so no name is
                // looked up. The entry name is the button's id name from the layout, which is what
                // the branches below match.
                val resName = if (checked != -1) frag.resources.getResourceEntryName(checked) else null

                // An unmatched or null name changes nothing and shows no snackbar. The reload
                // coroutine still runs and the dialog still closes. The -1 passed to each snackbar
                // is Snackbar.LENGTH_SHORT.
                when (resName) {
                    "rb_lang_de" -> {
                        frag.setLocale("de")
                        SnackMessage.make(frag.binding.root,
                            frag.getString(2131952115, frag.getString(2131951888)),
                            -1).show()
                    }
                    "rb_lang_en" -> {
                        frag.setLocale("en")
                        SnackMessage.make(frag.binding.root,
                            frag.getString(2131952115, frag.getString(2131951948)),
                            -1).show()
                    }
                    "rb_lang_es" -> {
                        frag.setLocale("es")
                        SnackMessage.make(frag.binding.root,
                            frag.getString(2131952115, frag.getString(2131952593)),
                            -1).show()
                    }
                    "rb_lang_hi" -> {
                        frag.setLocale("hi")
                        SnackMessage.make(frag.binding.root,
                            frag.getString(2131952115, frag.getString(2131952073)),
                            -1).show()
                    }
                    "rb_lang_in" -> {
                        frag.setLocale("in")
                        SnackMessage.make(frag.binding.root,
                            frag.getString(2131952115, frag.getString(2131952091)),
                            -1).show()
                    }
                }

                // This launch uses a new main-thread scope, not the fragment's lifecycle scope, so
                // it is not cancelled when the fragment is destroyed.
                CoroutineScope(Dispatchers.Main).launch(block = LoadLanguageCoroutine(frag))

                dialog.dismiss()
            }
            // Currency dialog: the currency is held in a Ref.ObjectRef that is filled elsewhere,
            // and its element is read only now, so the latest selection wins.
            4 -> { // CURRENCY
                val selectedCurrency = first   as Ref.ObjectRef<*>
                val frag = second              as SettingsFragment
                val dialog = third             as Dialog

                // A null currency or null code skips both the local and the Firestore save. The
                // snackbar and dialog dismissal below still run, and in that case the message is
                // formatted with a null code.
                val toCode = selectedCurrency.element as Currency?

                if (toCode != null) {
                    val code = toCode.code
                    if (code != null) {
                        // apply() writes the preference asynchronously, so the local value is
                        // queued before the remote update starts.
                        frag.preferencesManager().preferences.edit().putString("preferred_currency", code).apply()
                        val viewModel = frag.viewModel
                        val ownerUid = frag.user.ownerUid.toString()
                        // Only the currency field of the business document is updated. Success and
                        // failure go to logging listeners, and the dialog does not wait for
                        // either.
                        viewModel.repository.dataSource.firestore.collection("businesses").document(ownerUid)
                            .update(mapOf("currency" to code))
                            .addOnSuccessListener(SuccessLogger(23))
                            .addOnFailureListener(FailureLogger(1))
                    }
                }

                SnackMessage.make(frag.binding.root,
                    frag.getString(2131951844, (selectedCurrency.element as Currency?)?.code),
                    -1).show()
                dialog.dismiss()

                // The name-loading coroutine is launched after the dialog closes, again in an
                // unscoped main-thread CoroutineScope.
                CoroutineScope(Dispatchers.Main).launch(block = LoadNameCoroutine(frag))
            }
            // Business profile dialog: it writes the business fields and the user's display name
            // to Firestore, then updates the local user, the saved preferences and the visible
            // name.
            5 -> { // EDIT BUSINESS PROFILE
                val form = first     as BusinessFormBinding
                val frag = second    as BusinessProfileFragment
                val dialog = third   as Dialog

                val pseudo = (form.displayNameInput as TextInputEditText).text.toString()
                val bName = (form.nameInput as TextInputEditText).text.toString()
                val phone = (form.phoneInput as TextInputEditText).text.toString()
                val website = (form.websiteInput as TextInputEditText).text.toString()
                val description = (form.descriptionInput as TextInputEditText).text.toString()
                val vatNumber = (form.vatInput as TextInputEditText).text.toString()

                // The owner uid fills both of the first two arguments. The document updated below
                // is addressed by business.id, so it is the owner's business document.
                val business = BusinessModel(
                    frag.user.ownerUid,
                    frag.user.ownerUid,
                    frag.user.ownerEmail,
                    bName,
                    phone,
                    website,
                    vatNumber,
                    description)

                // update() takes alternating field-name and value pairs. Only these five fields
                // and updatedAt change, and updatedAt is stamped with the device clock, not server
                // time.
                frag.viewModel.repository.dataSource.firestore.collection("businesses")
                    .document(business.id.toString())
                    .update(
                        "name", business.name,
                        "phone", business.phone,
                        "website", business.website,
                        "vatNumber", business.vatNumber,
                        "description", business.description,
                        "updatedAt", Timestamp(Date())
                    )
                    .addOnSuccessListener(SuccessLogger(27))
                    .addOnFailureListener(FailureLogger(5))

                val userViewModel = frag.viewModel
                val uid = frag.user.uid.toString()
                // The display name is stored in the user's own document. This update has a success
                // logger but no failure listener.
                userViewModel.repository.dataSource.firestore.collection("users").document(uid)
                    .update(mapOf("displayName" to pseudo))
                    .addOnSuccessListener(SuccessLogger(22))

                // The local user, the saved preferences and the fragment label are updated right
                // away, without waiting for the Firestore writes to succeed.
                frag.user.displayName = pseudo
                frag.preferencesManager().savePreferredUser(frag.user)
                frag.binding.nameView.text = frag.user.displayName

                // If the host is not a DashboardActivity, the cast throws and the exception is
                // swallowed, so the dialog below is still dismissed. The header shows the session
                // user's name, not the value typed here.
                try {
                    val dashAcivity = frag.requireActivity() as DashboardActivity
                    ((dashAcivity.binding.navHeader as ActivityBinding).primaryView as TextView).text =
                        dashAcivity.session().currentUser().displayName
                } catch (e: Exception) {
                }
                // The dialog closes whether or not the header update succeeded.
                dialog.dismiss()
            }
            // Cash-drawer history row: it opens the detail screen with the drawer record.
            6 -> { // CASHDRAWER HISTORY
                val pr = first               as CashdrawerModel
                val adapter = second         as MixedListAdapter
                val holder = third           as CashdrawerViewHolder

                val intent = Intent(adapter.context, HistoryDetailActivity::class.java)
                intent.putExtra("extra_cashdrawer", pr)
                holder.itemView.context.startActivity(intent)
            }
            // Staff form dialog: it validates both fields, then looks up the current user's staff
            // document under the owner and hands the new values to StaffPasswordUpdater.
            7 -> {
                // EDIT FORM STAFF
                val form = first     as ActivityBinding
                val activity = second as EditUserActivity
                val dialog = third   as Dialog

                val pseudo = (form.primaryView as TextInputEditText).text.toString()
                val password = (form.secondaryView as TextInputEditText).text.toString()

                // check pseudo
                val isOkPseudo = ValidatorFactory.create(pseudo).apply {
                    // Field-index 1 callbacks set or clear the helper text on the first field. The
                    // two validators are built and checked separately, so both fields show their
                    // errors in the same click.
                    nonEmpty(activity.resources.getString(2131952010, "Password"))
                    maximumLength(activity.resources.getString(2131952008, "Password"))
                    atLeastOneLetter(activity.getString(2131952374))
                    atLeastOneNumber(activity.getString(2131952373))
                    errorCallback = FieldHelperTextSetter(form, 1)
                    successCallback = FieldHelperTextResetter(form, 1)
                }.check()

                // check password
                val isOkPass = ValidatorFactory.create(password).apply {
                    // The password must be non-empty, at least 8 characters, within the maximum
                    // length and contain a letter, a digit and a special character. For example,
                    // "abc12345" fails only the special-character rule. Index 0 callbacks drive
                    // this field's helper text.
                    nonEmpty(activity.resources.getString(2131952010, "Password"))
                    minimumLength(8)
                    maximumLength(activity.resources.getString(2131952008, "Password"))
                    atLeastOneLetter(activity.getString(2131952374))
                    atLeastOneNumber(activity.getString(2131952373))
                    atLeastOneSpecialCharacter(activity.getString(2131952375))
                    errorCallback = FieldHelperTextSetter(form, 0)
                    successCallback = FieldHelperTextResetter(form, 0)
                }.check()

                // Both checks must pass before anything is read or written.
                if (isOkPseudo && isOkPass){
                    val emailToSign = activity.firebaseUser?.email

                    try {
                        // The path is businesses/{ownerUid}/staffs/{current uid}.
                        val staffs = FirebaseFirestore.getInstance().collection("businesses")
                            .document(activity.ownerUid)
                            .collection("staffs")
                        // The !! throws when no user is signed in, which sends control to the
                        // catch block below instead of the lookup.
                        val doc = staffs.document(FirebaseAuth.getInstance().currentUser!!.uid)
                        val task = doc.get()
                        // The update runs only after the staff document has been fetched
                        // successfully. SuccessCallbackAdapter wraps StaffPasswordUpdater, which
                        // gets the typed values, the activity, the document reference and the
                        // dialog.
                        task.addOnSuccessListener(
                            SuccessCallbackAdapter(StaffPasswordUpdater(pseudo, password, activity, doc, dialog), 19)
                        )
                    }catch (e: Exception){
                        // Any exception while building the lookup lands here, including the
                        // missing-user case above.
                        val title = activity.resources.getString(2131951780)
                        val message = activity.resources.getString(2131952000)
                        a_2.P(activity, title, message)

                        val auth = FirebaseAuth.getInstance()
                        // The completion listener is registered with the activity, so the Tasks
                        // API removes it when the activity stops.
                        auth.signInWithEmailAndPassword(
                            emailToSign.toString(),
                            a_2.N(pseudo)
                        ).addOnCompleteListener(activity,
                            TaskCompleteListener(
                                activity,
                                1
                            )
                        )
                    }
                }
            }
            // Cart discount dialog: same validation and order of steps as submitBusinessCode, but
            // the discount loads through the cart view model with MultiTypeDelegate as the
            // callback.
            8 -> { // DISCOUNT CODE -> CART
                val binding = first          as ActivityBinding
                val frag = second            as CartFragment
                val dialog = third           as Dialog

                val input = binding.actionView as TextInputEditText
                val discCode = input.text.toString().uppercase(Locale.ROOT)
                val discode = ValidatorFactory.create(discCode).apply {
                    nonEmpty(frag.getString(2131952014))
                    errorCallback = { message -> input.error = message }
                }

                // On failure the dialog stays open and the field keeps focus with its error. On
                // success the keyboard, dialog and toast are handled before the request.
                if (discode.check()){
                    PermissionUtils.hideKeyboard(frag.requireContext(), input)
                    dialog.dismiss()
                    PermissionUtils.showToast(frag.requireContext(), frag.getString(2131952735))
                    frag.cartViewModel.loadDiscount(frag.ownerUid, discCode,
                    MultiTypeDelegate(frag))
                }else{
                    input.requestFocus()
                }
            }
            // Cart access check: it passes the business, subscription, item count and role to
            // PermissionUtils.checkAccess, with a PaymentLambda that is bound to the fragment,
            // layout and dialog.
            9 -> { // cart -> check access
                val frag =    first  as CartFragment
                val layout =  second as DialogBinding
                val dialog =  third  as Dialog

                // Mode 21 makes the same call for orders. The two differ only in the fragment type
                // and the PaymentLambda mode number (1 here, 5 there).
                PermissionUtils.checkAccess(
                    frag.binding.root,
                    frag.business, frag.subscription, frag.itemCount, frag.role,
                    PaymentLambda(frag, layout, dialog, 1)
                )
            }
            // Service-charge row: it reports the click to the adapter's listener, if one is set,
            // and then flags the holder.
            10 -> { // allservicename adapter
                val adapter =   first             as ServiceChargeAdapter
                val servic =    second            as ServiceChargeModel
                val holder =    third             as ServiceChargeViewHolder

                adapter.listener?.onServiceChargeClick(servic)
                // autoSelect is set after the callback returns, so the listener still sees the
                // holder's old flag.
                holder.autoSelect = true
            }
            // Service-charge checkbox: it reports a copy of the model whose seventh field carries
            // the checkbox's current state.
            11 -> { // allservicename adapter checkbox
                val model = first          as ServiceChargeModel
                val binding =       second as ServiceChargeItemBinding
                val adapter =       third  as ServiceChargeAdapter

                // Each other field is copied unchanged and the original model is not modified. The
                // listener receives the new object only if it is set.
                val m = ServiceChargeModel(
                    model.id, model.ownerUid, model.name, model.value,
                    model.type, model.status, (binding.checkBox as MaterialCheckBox).isChecked, model.createdAt
                )

                adapter.listener?.onServiceChargeUpdated(m)
            }
            // Payment-method row: it toggles the method's enabled flag, unless defaults are hidden
            // or a gateway method is not yet active.
            12 -> { // payment fragment toggle
                val adapter =           first                as PaymentMethodAdapter
                val paym =              second               as PaymentMethod

                val holder =            third                as PaymentMethodViewHolder

                // When showDefaults is false, a message is shown and nothing is toggled.
                if (!adapter.showDefaults) {
                    d_2.f0(v!!.context, 2131951957)
                } else {
                    val binding = holder.binding
                    if (paym is GatewayPaymentMethod) {
                        // A gateway method whose activationStatus is not exactly "active" hands
                        // its details to a_2.O and returns before the switch or model changes.
                        if (paym.activationStatus != "active") {
                            a_2.O(
                                adapter.showDefaults,
                                (binding.rootLayout as LinearLayout).context,
                                adapter.hasPaidSubscription,
                                paym.name,
                                paym.activationStatus,
                                paym.activationStatusNote,
                                paym.id,
                                paym.category
                            )
                            return
                        }
                    }
                    // A null enabled counts as true, so the first tap disables it. For example,
                    // true becomes false, null becomes false, and false becomes true.
                    val newState = !(paym.enabled ?: true)
                    (binding.primaryControl as SwitchMaterial).isChecked = newState
                    // The switch is set by hand and the model is changed in place before the
                    // adapter is told, so onToggleChanged sees the new value.
                    paym.enabled = newState
                    adapter.onToggleChanged(paym)
                }

            }
            // Activation terms screen: it continues to the next activation screen only when every
            // checkbox is ticked.
            13 -> { // payment activation terms
                val listCb =     first      as ArrayList<CheckBox>
                val activity =   second     as PaymentMethodActivationActivity
                val payId =      third      as String?

                // every term has to be accepted
                val allChecked = listCb.all { it.isChecked }
                // all() is true for an empty list, so with no checkboxes the flow continues.
                if (allChecked.not()) {
                    d_2.f0(activity, 2131951996)
                }else{
                    // The payment id may be null and is passed on as is. Finishing the activity
                    // removes the terms screen from the back stack.
                    activity.startActivity(
                        Intent(
                            activity,
                            FillEvleRenActivity::class.java
                        )
                            .putExtra("paymentId", payId)
                    )
                    activity.finish()
                }
            }
            // Table action: it asks for confirmation in a second dialog. The first dialog is
            // passed to DrawerDialogListener and is not dismissed here.
            14 -> { // CONFIRM TABLE ACTION
                val activity = first         as EditTableActivity
                val dialog = third           as Dialog

                val builder = AlertDialog.Builder(v!!.context)
                    .setTitle(2131951824)
                    .setMessage(2131951875)
                val model = second as TableModel
                // DrawerDialogListener mode 1 handles tables and mode 2 handles ingredients in
                // mode 19. The negative button has no listener, so it only closes the
                // confirmation.
                builder.setPositiveButton(2131952768, DrawerDialogListener(activity, model, dialog, 1))
                    .setNegativeButton(2131952301, null)
                    .show()

            }
            // Service-charge switch: it writes the switch state to the charge's status field.
            15 -> {// SERVICE CHARGE STATUS SWITCH
                val binding =          first             as ActivityBinding
                val adapter =          second            as PosListAdapter
                val pos = third as ServiceChargeModel

                val bin = binding.actionView as SwitchMaterial

                // A switch toggles itself before its click listener runs, so isChecked here is
                // already the new state.
                val initBool = bin.isChecked
                val state = adapter.viewModel as RepositoryViewModel

                val serviceChargeId = pos.id.toString()
                val ownerUid = pos.ownerUid.toString()
                // The path is businesses/{ownerUid}/servicecharge/{id}, and only status changes.
                // Success and failure go to their listeners without any local rollback.
                state.repository.dataSource.firestore.collection("businesses").document(ownerUid)
                    .collection("servicecharge").document(serviceChargeId)
                    .update("status", initBool)
                    .addOnSuccessListener(SuccessHandler(10))
                    .addOnFailureListener(FailureLogger(19))
            }
            // Edit service charge: it opens the edit screen for the row's model. The adapter's
            // extra must be a Context or the cast fails.
            16 ->{ // EDIT SERVICE CHARGE
                val model =         first              as ServiceChargeModel
                val adapter =       second             as PosListAdapter
                val holder =        third              as CurrencyHolder

                // The intent is built with the adapter's context and started from the row view's
                // context.
                val intent = Intent(adapter.extra as Context, EditServiceChargeActvity::class.java)
                intent.putExtra("extra_service_charge", model)
                holder.itemView.context.startActivity(intent)
            }
            // Feedback dialog: it validates the text, saves it to Firestore with user, device and
            // location details, then shows a confirmation that closes itself.
            17 -> { // NEW FEEDBACK
                val binding =   first                   as CustomReceiptPreviewBinding
                val activity =  second              as DashboardActivity
                val dialog =    third            as Dialog

                val feedback = (binding.messageInput as EditText).text.toString()
                // The feedback text must have 4 to 400 characters. Only text that passes is saved.
                val valFb = ValidatorFactory.create(feedback).apply {
                    // Validation errors go to UiCallbackLambda mode 19 on this binding.
                    // maximumLength takes the 400 limit directly with an inline message.
                    nonEmpty(activity.resources.getString(2131952418))
                    minimumLength(4)
                    maximumLength("Must be at most 400 characters", 400)
                    errorCallback = UiCallbackLambda(binding, 19)
                }

                if (valFb.check()){

                    // Each feedback gets a random id, which also names its document.
                    val fbId = UUID.randomUUID().toString()

                    // The package info and therefore the version name may be null. A null version
                    // is stored as null.
                    val packInfo = activity.packageManager?.getPackageInfo(activity.packageName, 0)
                    val deviceName = Build.MODEL
                    val versionName = packInfo?.versionName

                    val feedbackModel = FeedbackModel(
                        fbId,
                        activity.user.uid,
                        activity.user.ownerUid,
                        activity.user.displayName,
                        activity.user.email,
                        activity.user.ownerEmail,
                        feedback,
                        deviceName,
                        versionName,
                        activity.business?.location?.country,
                        activity.business?.location?.city
                    )

                    val dataSource = activity.viewModel.repository.dataSource
                    val dayFormat: DateFormat = SimpleDateFormat("dd", Locale.getDefault())
                    val monthFormat: DateFormat = SimpleDateFormat("MM", Locale.getDefault())
                    val yearFormat: DateFormat = SimpleDateFormat("yyyy", Locale.getDefault())
                    val date = Date()
                    // The three formatters give a zero-padded day and month and a four-digit year
                    // in the default locale.
                    val created = DateCreated(dayFormat.format(date), monthFormat.format(date), yearFormat.format(date))
                    // The key has the year-month-day form, so day 7 of month 3 ends in "-03-07".
                    val dateKey = "${created.year}-${created.month}-${created.day}"
                    // Firestore field names differ from the model's property names in places, for
                    // example name for displayName and message for feedback.
                    val data = hashMapOf(
                        "id" to feedbackModel.id,
                        "uid" to feedbackModel.uid,
                        "ownerUid" to feedbackModel.ownerUid,
                        "name" to feedbackModel.displayName,
                        "email" to feedbackModel.email,
                        "ownerEmail" to feedbackModel.ownerEmail,
                        "message" to feedbackModel.feedback,
                        "device" to feedbackModel.deviceName,
                        "version" to feedbackModel.versionName,
                        "country" to feedbackModel.country,
                        "city" to feedbackModel.city,
                        "date" to dateKey,
                        "createdAt" to Timestamp(Date())
                    )
                    // set with merge creates the document, or merges into it if the id already
                    // exists. The dialog closes without waiting for the write.
                    dataSource.firestore.collection("feedbacks").document(feedbackModel.id.toString())
                        .set(data, SetOptions.merge())
                        .addOnSuccessListener(SuccessLogger(19))
                        .addOnFailureListener(FailureListener(27))
                    dialog.dismiss()

                    // DIALOG SUCCESS SEND FEEDBACK
                    val successFeedback = Dialog(activity)
                    // The confirmation layout must contain this TextView. If it does not, a
                    // NullPointerException names the missing view.
                    val message = activity.layoutInflater.inflate(2131558539, null, false)
                    val tv = message.findViewById<TextView>(2131363089)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + message.resources.getResourceName(2131363089)
                        )
                    successFeedback.setContentView(message as FrameLayout)
                    // A ColorDrawable of 0 is fully transparent, so only the inflated layout shows
                    // and not the dialog's default frame.
                    successFeedback.window?.setBackgroundDrawable(ColorDrawable(0))
                    successFeedback.show()

                    // put the owner's e-mail into the placeholder of the message
                    val sourceTxt = tv.text.toString()
                    // This rule has an empty message and only checks whether the confirmation text
                    // contains the placeholder. Text without it is shown unchanged.
                    val placeholderCheck = ValidatorFactory.create(sourceTxt)
                    placeholderCheck.rule("") { it.contains("{{{xxxxx@yyyy.zzz}}}") }
                    if (placeholderCheck.check()) {
                        // The placeholder is replaced by the owner's e-mail wrapped in bold tags.
                        // The result is then converted from HTML to styled text.
                        val html = sourceTxt.replace("{{{xxxxx@yyyy.zzz}}}", "<b>" + activity.user.ownerEmail + "</b>")
                        // From API 24 the HTML conversion uses the legacy mode flag; older versions use
                        // the one-argument Html.fromHtml.
                        val spanned: Spanned = if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(html)
                        tv.text = spanned
                    }

                    // Posting to the main looper dismisses the confirmation 6000 ms after it
                    // shows, through DelayedDismissRunnable.
                    Handler(Looper.getMainLooper())
                        .postDelayed(DelayedDismissRunnable(successFeedback, 6), 6000)
                }
            }
            // Delegates to confirmSplitPayment with the dialog binding, the SplitBillFragment and
            // the dialog.
            18 ->{// SPLIT PAYMENT CONFIRM
                confirmSplitPayment(v)
            }
            // Ingredient action: same confirmation pattern as the table branch, but the dialog is
            // built with create() before show().
            19 -> {// CONFIRM INGREDIENT ACTION
                val activity = first         as ListIngredientActivity
                val dialog = third           as Dialog

                // v!! throws if onClick is called without a view, and the same holds in the table
                // and payment-method branches.
                val builder = AlertDialog.Builder(v!!.context)
                builder.setTitle(2131951824)
                builder.setMessage(2131951701)
                // The ingredient model is cast inside the call. DrawerDialogListener mode 2 gets
                // the activity, the ingredient and the first dialog.
                builder.setPositiveButton(2131952768, DrawerDialogListener(activity, second as IngredientModel, dialog, 2))
                builder.setNegativeButton(2131952301, null)
                val alertDialog = builder.create()
                alertDialog.show()
            }
            // Delegates to submitBusinessCode for an order's discount code.
            20 ->{// DISCOUNT CODE -> ORDER
                submitBusinessCode(v)
            }
            // Order access check: same call as the cart branch, with a BusinessFragment and
            // PaymentLambda mode 5.
            21 ->{ // order -> check access
                val frag =    first  as BusinessFragment
                val layout =  second as DialogBinding
                val dialog =  third  as Dialog

                PermissionUtils.checkAccess(
                    frag.binding.root,
                    frag.business, frag.subscription, frag.itemCount, frag.role,
                    PaymentLambda(frag, layout, dialog, 5)
                )
            }
            // Delegates to confirmCreditPayment with the dialog binding, the PaymentCreditActivity
            // and the dialog.
            22 -> {// CREDIT PAYMENT CONFIRM
                confirmCreditPayment(v)
            }
            // Delegates to confirmCategoryDelete with the activity, the category and the dialog.
            23 -> {// DELETE CATEGORY
                confirmCategoryDelete(v)
            }
            // Delegates to openReceiptDetail with the receipt, the adapter and the row holder.
            24 ->{//SEE ON DETAIL RECEIPT
                openReceiptDetail(v)
            }
            else ->{// PRODUCT REFUND
                // Refund item: it adds or removes the product from the refund list and moves the
                // subtotal by the product's totalPrice.
                val adapter =           first             as RefundProductAdapter
                val product =           second            as Product
                val holder =            third             as AccountBinding

                // The RefundActivity is reached through the adapter's click callback target. Both
                // casts must hold for this branch to run.
                val itemClickCallback = adapter.onItemClickCallback as ItemClickCallback
                val isChecked = (holder.checkBox as MaterialCheckBox)
                val activity = itemClickCallback.target as RefundActivity
                var total: Float? = null
                val viewModel: RefundViewModel
                // The checkbox has already toggled when the click arrives, so checked means the
                // item was just selected.
                if (isChecked.isChecked){
                    activity.items.add(product)
                    viewModel = activity.viewModel
                    val current = viewModel.subtotal.value as Float?
                    if (current != null) {
                        // For example, a subtotal of 20.0 plus a product at 5.5 gives 25.5. A null
                        // totalPrice throws at the !!.
                        total = product.totalPrice!! + current
                    }
                }else{
                    // remove drops the first equal product, so duplicates in the list are removed
                    // one at a time.
                    activity.items.remove(product)
                    viewModel = activity.viewModel
                    val current = viewModel.subtotal.value as Float?
                    if (current != null) {
                        // For example, a subtotal of 20.0 minus 5.5 gives 14.5. If the subtotal
                        // was null, total stays null in either case.
                        total = current - product.totalPrice!!
                    }
                }
                // setSubtotal receives null when there was no current subtotal.
                viewModel.setSubtotal(total)
            }
        }
    }

    /**
     * General constructor for every mode. The slot order must match the casts in that mode's
     * branch, for example mode 11 expects the model, then the item binding, then the adapter.
     */
    constructor(first: Any?, second: Any?, third: Any?, mode: Int) {
        this.mode = mode
        this.first = first
        this.second = second
        this.third = third
    }

}
