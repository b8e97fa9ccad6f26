/*
 * Routes many unrelated callbacks through one function object: the constructor fixes a case number
 * and two captured values, and each call to invoke receives the value a Firestore task, LiveData,
 * paging adapter, update check or coroutine delivers. Every branch casts p1, arg1 and arg2 to the
 * types that case expects, so a caller must pair each case number with matching arguments, or the
 * cast throws ClassCastException. Several branches hand on work by attaching further listeners or
 * observers, or by launching a coroutine. No state is kept between calls; each branch only reads
 * or changes the objects it was given.
 */
package app.sync

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.SetOptions
import androidx.lifecycle.MutableLiveData
import android.app.AlertDialog
import android.app.Dialog
import android.net.Uri
import android.os.CancellationSignal
import android.support.v4.media.session.a_2.M as bindTax
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.account.AccountFragment
import app.account.TaskCompleteListener
import ui.listener.ActionClickListener
import app.orders.PosListAdapter
import app.cart.CartFragment
import app.cart.PaymentMethodBinder
import app.cashdrawer.CashdrawerCallback
import D7.ActionClickListener as ChannelRowClickListener
import app.databinding.ButtonBinding
import app.ui.binding.ActivityCashBinding as CashBinding
import app.ui.binding.InputFormBinding as ChannelNameRow
import app.ui.binding.ReceiptBinding
import app.login.DialogClickListener
import ui.cashdrawer.CurrentDrawerFragment
import app.ui.binding.ActivityKeyboardBinding as CustomerHistoryBinding
import servicecharge.KeyboardClickListener
import app.itemupdate.FunctionObserver as LiveDataObserver
import app.goe.ui.TaggedHandler as MyPreferences
import app.settings.SettingsFragment
import app.ui.binding.SettingsBinding
import app.channel.ChannelNameResolver.getChannelName as channelDisplayName
import app.receipt2.PosHelper.formatCurrency
import app.printer.PrinterEntity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType

import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.ChannelPrice
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.base.map.Location
import com.pos.goe.data.model.support.ExpenseAndIncomeTotal
import com.pos.goe.data.model.support.OrderNumber
import com.pos.goe.data.model.support.Sales
import com.pos.goe.data.model.support.UserNotification
import com.pos.goe.data.model.transaction.PaymentMethodAdmin
import com.pos.goe.ui.business.manageuser.EditUserActivity
import com.pos.goe.ui.cart.servicecharge.KeyboardActivity
import com.pos.goe.ui.channel.SetChannelPriceActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.orders.receiptorder.ReceiptOrderActivity
import com.pos.goe.ui.payment.cash.CashActivity
import com.pos.goe.ui.product.tax.SelectTaxActivity
import com.pos.goe.ui.product.tax.TaxSelectAdapter
import com.pos.goe.ui.refund.RefundActivity
import com.pos.goe.ui.settings.cashdrawer.CashdrawerActivity
import com.pos.goe.ui.settings.paymentmethod.activation.PaymentMethodActivationActivity

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.math.BigInteger
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

// One callback class for many call sites; [case] selects the behaviour, [arg1] and [arg2] are its captured values.
class CashdrawerHandler(
  val case: Int,
  val arg1: Any?,
  val arg2: Any?
) : Function1<Any?, Unit> {
  /**
   * The when yields Unit for every branch. Case numbers that have no branch of their own, such as
   * 17 to 21 or anything above 26, fall through to the refund branch at the end.
   */
  override fun invoke(p1: Any?): Unit = when (case) {
    0 -> {
      // p1 is a query result; documents that do not map to UserNotification are skipped, so values
      // may be shorter than the result set.
      val snapshot = p1 as QuerySnapshot
      val values = ArrayList<String>()

      for (d in snapshot.documents) {
        val notification = (d as DocumentSnapshot).toObject(UserNotification::class.java) as UserNotification?
        if (notification != null) values.add(notification.id.toString())
      }

      // ids are queried in groups of ten
      val chunkedList = values.chunked(10)
      val liveData = arg1 as MutableLiveData<List<com.pos.goe.data.model.support.Notification>>
      val target = arg2 as app.hub.FirestoreHolder
      // The fetch runs on the IO dispatcher in GlobalScope, so it is not cancelled with any screen
      // and may outlive its caller.
      GlobalScope.launch(Dispatchers.IO) { NotificationFetcher(chunkedList, liveData, target).fetchNotifications() }
      Unit
    }
    1 -> {
      // The local update time is saved before the write starts, so it is recorded even if the
      // write later fails.
      val prefs = MyPreferences.myPrefs
      MyPreferences.saveLastUpdateTime(prefs)

      val ownerUid = (arg2 as OrderModel).ownerUid.toString()

      // The document id is the order's ownerUid, so each owner has a single document that every
      // new ready time overwrites.
      val document = (arg1 as FirestoreRepository).firestore.collection("orderNotifications").document(ownerUid)
      val now = Date()
      val timestamp = Timestamp(now)
      val data = hashMapOf(Pair("ownerUid", ownerUid), Pair("orderReadyTime", timestamp))

      // With merge, only ownerUid and orderReadyTime are written, and any other fields already in
      // the document are kept.
      document.set(data, SetOptions.merge())
        .addOnSuccessListener(PrefsClearListener(28))
        .addOnFailureListener(FailureLogger(6))

      Unit
    }
    2 -> {
      // This branch ignores p1 and posts the captured Uri as text; postValue may be called from a
      // background thread.
      val uri = (arg2 as Uri).toString()
      (arg1 as MutableLiveData<Any?>).postValue(uri)
      Unit
    }
    3 -> {
      // A Firestore update fails on a document that does not exist, so the location is written
      // only when the snapshot shows the document is there.
      if ((p1 as DocumentSnapshot).exists()) {
        val updateDate = arrayOf<Any>("updatedAt", Timestamp(Date()))
        // The trailing pairs are passed as varargs, so location and updatedAt change in one write,
        // and updatedAt takes the device clock.
        val docRef = (arg1 as DocumentReference).update("location", arg2 as Location, *updateDate)
        docRef.addOnSuccessListener(SuccessHandler(17))
          .addOnFailureListener(FailureLogger(26))
      }
      Unit
    }
    4 -> {
      (arg1 as CancellationSignal?)?.cancel()
      (arg2 as Job).cancel(null)
      Unit
    }
    5 -> {
      // p1 is the transaction count. A null count or a null subscription still renders, and the
      // template prints the word null, for example "12 / null".
      val data = p1 as Int?
      val fragment = arg1 as SettingsFragment
      val binding = fragment.binding
      val subscription = arg2 as SubscriptionModel?
      binding.transactionsText.text = "$data / ${subscription?.limitTransaction}"
      binding.productsText.text =
        "${fragment.business?.subscriptionProducts} / ${subscription?.limitProduct}"
      binding.staffsText.text =
        "${fragment.business?.subscriptionStaffs} / ${subscription?.limitStaff}"
      binding.planNameText.text = subscription?.name
      var expirationText = ""
      subscription?.expiration?.let {
        // The expiration is read as epoch milliseconds and formatted in the device locale; with no
        // expiration the field is set to empty text.
        expirationText = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(Date(it.toLong()))
      }
      binding.expirationText.text = expirationText
      Unit
    }
    6 -> {
      // p1 is the email; a null or empty value shows a warning dialog and skips sign-in.
      val email = p1 as String?
      val fragment = arg1 as AccountFragment
      if (!email.isNullOrEmpty()) {
        val auth = fragment.auth
        val password = arg2 as String
        // The SHA-256 digest of the captured password is read as a positive BigInteger and turned
        // into hex text, and that text, not the typed password, is sent as the sign-in password.
        val digest = MessageDigest.getInstance("SHA-256").digest(password.toByteArray())
        val number = BigInteger(1, digest)
        val hashtext = number.toString(16).padStart(32, '0')
        auth.signInWithEmailAndPassword(email, hashtext)
          .addOnCompleteListener(fragment.requireActivity(), TaskCompleteListener(fragment, 0))
      } else {
        val title = fragment.resources.getString(R.string.warning)
        val message = fragment.resources.getString(R.string.email_input_empty)
        AccountFragment.showAlert(fragment, title, message)
      }
      Unit
    }
    7 -> {
      val list = p1 as List<PrinterEntity>?
      val activity = arg1 as CashdrawerActivity
      // The printer list is stored first, so the observer attached below can already read it.
      activity.printers = list
      val live = arg2 as LiveData<Any?>
      // Observers tied to this activity are removed before one is added, so repeated emissions do
      // not stack duplicate observers.
      if (live.hasObservers()) live.removeObservers(activity)
      val payload = CashdrawerCallback(1, activity)
      live.observe(activity, LiveDataObserver(7, payload as (Any?) -> Unit))
      Unit
    }
    8 -> {
      // p1 pairs sales with income and expense totals. Either side may be null, and each null
      // amount goes to formatCurrency unchanged, except income, which is shown as 0.
      val pair = p1 as Pair<Sales?, ExpenseAndIncomeTotal?>
      val sales = pair.first
      val totals = pair.second
      val fragment = arg1 as CurrentDrawerFragment
      (fragment.binding.totalText as TextView).text = formatCurrency(fragment.currency, sales?.total)
      (fragment.binding.cashText as TextView).text = formatCurrency(fragment.currency, sales?.cash)
      (fragment.binding.cardText as TextView).text = formatCurrency(fragment.currency, sales?.card)
      (fragment.binding.digitalText as TextView).text = formatCurrency(fragment.currency, sales?.digital)
      (fragment.binding.paylaterText as TextView).text = formatCurrency(fragment.currency, sales?.paylater)
      (fragment.binding.refundText as TextView).text = formatCurrency(fragment.currency, sales?.refund)
      (fragment.binding.incomeText as TextView).text =
        formatCurrency(fragment.currency, totals?.incomeTotal ?: 0f)
      (fragment.binding.expenseText as TextView).text = formatCurrency(fragment.currency, totals?.expenseTotal)
      // Expected cash equals starting cash plus income, minus expenses, plus cash sales, with each
      // null read as 0. For example, 100 + 20 - 5 + 50 = 165.
      val total =
        ((arg2 as CashdrawerModel).cashStarting
          ?: 0f) +
          (totals?.incomeTotal ?: 0f) -
          (totals?.expenseTotal ?: 0f) +
          (sales?.cash ?: 0f)
      (fragment.binding.expectedCashText as TextView).text = formatCurrency(fragment.currency, total)
      Unit
    }
    9 -> {
      // Shows a confirmation alert on the edit-user screen, then dismisses the dialog captured in
      // arg2.
      val activity = arg1 as EditUserActivity
      val deleteTitle = activity.resources.getString(R.string.attention)
      val deleteMsg = activity.resources.getString(R.string.warning_template_msg)
      val builder = AlertDialog.Builder(activity)
      builder.setTitle(deleteTitle)
      builder.setMessage(deleteMsg)
      builder.setPositiveButton(activity.resources.getString(R.string.confirm), DialogClickListener(23))
      builder.create().show()
      (arg2 as Dialog).dismiss()
      Unit
    }
    10 -> {
      // The business, subscription and item count are copied onto the fragment before the
      // payment-method observer is attached, so that observer sees current values.
      val result = p1 as Triple<BusinessModel?, SubscriptionModel?, Int?>
      val fragment = arg1 as CartFragment
      fragment.business = result.first
      fragment.subscription = result.second
      fragment.itemCount = result.third
      val services = fragment.getOwnerLiveData().getServiceCharges()
      // A null service-charge result from the owner data leaves the fragment's existing list in
      // place.
      if (null != services) fragment.serviceCharges = services
      val mediator = arg2 as LiveData<Any?>
      // Earlier observers tied to the view lifecycle are removed first, so a repeated emission
      // binds only one PaymentMethodBinder.
      if (mediator.hasObservers()) mediator.removeObservers(fragment.viewLifecycleOwner)
      val pmObserver = PaymentMethodBinder(fragment)
      mediator.observe(
        fragment.viewLifecycleOwner,
        LiveDataObserver(14, pmObserver)
      )
      Unit
    }
    11 -> {
      val services = p1 as ArrayList<ServiceChargeModel>?
      val fragment = arg1 as CartFragment
      // The list is filled once, on the first non-null emission that finds it empty and unflagged;
      // a null emission leaves it for a later one. Later emissions still update the empty state
      // and button below.
      if (!fragment.isPrinting && fragment.serviceCharges.isEmpty() && services != null) {
        // clear is called even though the list was just checked to be empty; addAll then copies
        // the emitted items in.
        fragment.serviceCharges.clear()
        fragment.serviceCharges.addAll(services!!)
        fragment.isPrinting = true
        fragment.dialogAdapterLazy.value.notifyDataSetChanged()
      }
      val buttonBinding = arg2 as ButtonBinding
      // A null or empty list shows the empty layout and disables the action button with the
      // inactive background; any other list hides the layout and enables the button.
      if (services.isNullOrEmpty()) {
        (buttonBinding.emptyLayout as ConstraintLayout).visibility = View.VISIBLE
        val btn = buttonBinding.actionButton as Button
        btn.isEnabled = false
        btn.background =
          ResourcesCompat.getDrawable(fragment.resources, R.drawable.bg_button_inactive, null)
      } else {
        (buttonBinding.emptyLayout as ConstraintLayout).visibility = View.GONE
        val btn = buttonBinding.actionButton as Button
        btn.isEnabled = true
        btn.background =
          ResourcesCompat.getDrawable(fragment.resources, R.drawable.bg_button_active, null)
      }
      Unit
    }
    12 -> {
      // p1 is the text for the value field. The click listener is reattached on every emission.
      val message = p1 as String?
      val customerHistoryBinding = arg1 as CustomerHistoryBinding
      val activity = arg2 as KeyboardActivity
      (customerHistoryBinding.actionButton as Button).setOnClickListener(KeyboardClickListener(activity, 2))
      (customerHistoryBinding.valueText as TextView).text = message
      // A null total sale counts as 0, so the button is enabled when the total is missing or is
      // zero or more, and disabled only for a negative total.
      val balance =
        (activity.viewModel.totalSale.value as Float?) ?: 0f
      (customerHistoryBinding.actionButton as Button).isEnabled = balance >= 0f
      Unit
    }
    13 -> {
      val paymentMethod = p1 as PaymentMethodAdmin
      val activity = arg1 as PaymentMethodActivationActivity
      (activity.binding.container as LinearLayout).removeAllViews()
      (activity.binding.submitButton as Button).setOnClickListener(null)
      val tnc = paymentMethod.tnc
      if (tnc != null && tnc.isNotEmpty()) {
        val checkboxes = ArrayList<CheckBox>()
        // One terms row is inflated per entry. Each row's checkbox is collected so the submit
        // listener can check it later.
        for (item in tnc) {
          val t =
            activity.layoutInflater
              .inflate(R.layout.terms_and_conditions_row, null, false)

          // missingId always names the view being looked up, so the exception below reports
          // whichever of the checkbox or label was missing from the row layout.
          var missingId = R.id.ck
          val checkBox = ViewBindings.findChildViewById<CheckBox>(t, R.id.ck)
          if (checkBox != null) {
            missingId = R.id.tvLabel
            val tvLabel = ViewBindings.findChildViewById<TextView>(t, R.id.tvLabel)
            if (tvLabel != null) {
              t as LinearLayout
              (activity.binding.container as LinearLayout).addView(t)
              tvLabel.text = item
              checkboxes.add(checkBox)
              continue
            }
          }
          // This is reached only when a lookup fails, because a complete row ends its iteration
          // with continue.
          throw NullPointerException("Missing required view with ID: " + t.resources.getResourceName(missingId))
        }

        (activity.binding.submitButton as Button)
          .setOnClickListener(ActionClickListener(checkboxes, activity, arg2 as String?, 13))
      }
      Unit
    }
    14 -> {
      val channelList = p1 as List<ChannelModel>
      // The channel with id channel_take_out sets only the header label and gets no row of its
      // own; if it is absent, the header is left unchanged.
      val takeoutChannel = channelList.firstOrNull { it.id == "channel_take_out" }
      val activity = arg1 as SetChannelPriceActivity
      takeoutChannel?.let {
        (activity.binding.headerRow as ChannelNameRow).labelView.text = channelDisplayName(activity, it)
      }
      (activity.binding.container as LinearLayout).removeAllViews()
      // Each other channel gets one row. Its label is tagged with the ChannelModel and its tax
      // field with the TaxModel, so later code can read them back from the views.
      for (channel in channelList.filter { it.id != "channel_take_out" }) {
        val rowBinding = ChannelNameRow.bind(
          activity.layoutInflater.inflate(
            R.layout.channel_price_name_row,
            activity.binding.container as LinearLayout, false
          )
        )
        (activity.binding.container as LinearLayout).addView(rowBinding.root)
        // Rows are appended to priceList, which this branch never clears.
        activity.priceList.add(rowBinding)
        rowBinding.labelView.tag = channel
        rowBinding.labelView.text = channelDisplayName(activity, channel)

        val channelPrice =
          (arg2 as ArrayList<ChannelPrice>).find { it.channelModel?.id == channel.id }
        val idEt = rowBinding.secondInput
        if (channelPrice != null) {
          rowBinding.firstInput.setText(
            formatCurrency(null, channelPrice.price).replace(".", "")
          )
          bindTax(idEt, channelPrice.taxModel)
          idEt.tag = channelPrice.taxModel
        }
        // With no key listener the tax field cannot be typed into; a tap opens the row's click
        // handler instead.
        idEt.keyListener = null
        idEt.setOnClickListener(ChannelRowClickListener(11, activity, rowBinding))
      }
      Unit
    }
    15 -> {
      val result = p1 as AppUpdateInfo
      val activity = arg1 as DashboardActivity
      // The flow goes on only when the availability code equals 2 and an immediate update is
      // allowed.
      if (result.updateAvailability() == 2 && result.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
        try {
          val data = activity.appPreferences()
          val timeInMillis = (arg2 as Calendar).timeInMillis
          // The check time comes from the captured Calendar and is saved before the flow starts,
          // so it is kept even if the start throws.
          data.preferences.edit()
            .putLong("preferred_last_time_check_for_update", timeInMillis)
            .apply()

          if (activity.updateManager != null)
            // Any exception thrown while starting the update flow is caught and ignored, and no
            // update starts.
            activity.updateManager!!.startUpdateFlowForResult(result, activity.updateLauncher, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
        } catch (_: Exception) {
        }
      }
      Unit
    }
    16 -> {
      // The transform function in arg2 maps the emitted value. setValue must run on the main
      // thread, so this case belongs in a main-thread observer such as a MediatorLiveData source.
      val value = (arg2 as Function1<Any?, Any?>).invoke(p1)
      (arg1 as MediatorLiveData<Any?>).setValue(value)
      Unit
    }
    22 -> {
      val list = p1 as ArrayList<OrderModel>?
      try {
        // orders without a table or customer name get consecutive display numbers
        val ordersWithoutNumber = list!!
          .filter { it.tableName.isNullOrBlank() && it.customer?.name.isNullOrBlank() }
        // Orders that already have numbers set the start. For example, existing numbers 3 and 4
        // give two unnumbered orders the numbers 5 and 6; if none are numbered yet, numbering
        // starts at 1.
        var maxDisplayOrderNumber: Int =
          ordersWithoutNumber.map { it.defaultOrderNumber }.maxOrNull() ?: 0
        val orderNumbers = ArrayList<OrderNumber>()
        val receiptBinding = arg2 as ReceiptBinding
        for (ordersWithNumber in ordersWithoutNumber.filter { it.defaultOrderNumber == 0 }) {
          val activity = arg1 as ReceiptOrderActivity
          maxDisplayOrderNumber = maxDisplayOrderNumber.plus(1)
          orderNumbers.add(OrderNumber(ordersWithNumber, maxDisplayOrderNumber))
          // Only the order shown on this screen updates its receipt label and its in-memory
          // number; the others are only saved.
          if (ordersWithNumber.id == activity.order.id) {
            receiptBinding.orderNumberText.text = activity
              .getString(R.string.order_number_hash, formatCurrency(null, maxDisplayOrderNumber.toFloat()))
            activity.order.defaultOrderNumber = maxDisplayOrderNumber
          }
        }
        (arg1 as ReceiptOrderActivity).viewModel.repository.saveOrderNumbers(orderNumbers)
      } catch (_: Exception) {
      }
      Unit
    }
    23 -> {
      // p1 is the amount text shown in the dialog. The pay button state is worked out from the
      // view model's received amount, not from this text.
      val amountText = p1 as String?
      val dialogBinding = arg1 as CashBinding
      (dialogBinding.amountText as TextView).text = amountText
      val activity = arg2 as CashActivity
      val moneyIn = (activity.viewModel.receivedAmount.value as Float?) ?: 0f
      val totalPrice = activity.transaction.totalPrice
      (dialogBinding.payButton as Button).run {
        // A null received amount or a null total counts as 0. For example, 50 received against a
        // total of 45 enables pay, and 40 disables it.
        if (moneyIn >= (totalPrice ?: 0f)) {
          isEnabled = true
          background = activity.resources.getDrawable(R.drawable.bg_button_active)
        } else {
          isEnabled = false
          background = activity.resources.getDrawable(R.drawable.bg_button_inactive)
        }
      }
      Unit
    }
    24 -> {
      val itemList = p1 as ArrayList<TaxModel>
      // A default-constructed TaxModel is put at index 0 of the incoming list itself, so it comes
      // first in the adapter, ahead of the loaded taxes.
      itemList.add(0, TaxModel())
      val activity = arg1 as SelectTaxActivity
      val adapter = TaxSelectAdapter(list = itemList, selectedItem = null, context = activity)
      // The adapter is stored on the activity before its selection is set to the captured tax,
      // which may be null.
      activity.selection = adapter
      adapter.selection = arg2 as TaxModel?
      adapter.notifyDataSetChanged()
      (activity.binding.recyclerView as RecyclerView).adapter = activity.selection
      Unit
    }
    25 -> {
      // Prepend state goes to the header adapter in arg1 and append state to the footer adapter in
      // arg2.
      val loadStates = p1 as CombinedLoadStates
      (arg1 as LoadStateAdapter<*>).loadState = loadStates.prepend
      (arg2 as LoadStateAdapter<*>).loadState = loadStates.append
      Unit
    }
    26 -> {
      // p1 is the error the task ended with, or null when it succeeded.
      val exportError = p1 as Throwable?
      val completer = arg1 as CallbackToFutureAdapter.Completer<Any?>
      if (exportError != null) {
        when (exportError) {
          is CancellationException -> completer.setCancelled()
          else -> completer.setException(exportError)
        }
      } else {
        // getCompleted throws unless the Deferred has already completed, so this case may run only
        // after completion, as in a completion handler.
        val result = (arg2 as Deferred<Any?>).getCompleted()
        completer.set(result)
      }
      Unit
    }
    else -> {
      // p1 is the refunded amount. A null amount keeps the button visible, because null is not
      // equal to 0f.
      val refundedAmount = p1 as Float?
      val btnVm = arg1 as ButtonBinding
      val activity = arg2 as RefundActivity
      (btnVm.actionButton as Button).text = activity.getString(
        R.string.refunded_amount,
        formatCurrency(activity.currency, refundedAmount)
      )
      if (refundedAmount == 0f) {
        (btnVm.actionButton as Button).visibility = View.GONE
      } else {
        (btnVm.actionButton as Button).visibility = View.VISIBLE
      }
      // Equality between floats is exact, so refund-all is chosen only when the amount exactly
      // matches the maximum refundable amount.
      if (refundedAmount == activity.maximumRefundableMoneyAmount) {
        activity.isRefundingAll = true
        (activity.binding.secondaryButton as Button).setText(R.string.refund_all)
      } else {
        activity.isRefundingAll = false
        (activity.binding.secondaryButton as Button).setText(R.string.refund_partially)
      }
      Unit
    }
  }
}

// The subscription rows of an older settings layout (case 5, whose caller is out of the build);
// the drawer's settings page has none of them, so each is looked up by tag.
private val SettingsBinding.transactionsText: TextView get() = root.findViewWithTag("transactionsText")
/**
 * findViewWithTag returns null when no view carries the tag, and the non-null TextView return type
 * then makes the getter throw.
 */
private val SettingsBinding.productsText: TextView get() = root.findViewWithTag("productsText")
private val SettingsBinding.staffsText: TextView get() = root.findViewWithTag("staffsText")
private val SettingsBinding.planNameText: TextView get() = root.findViewWithTag("planNameText")
private val SettingsBinding.expirationText: TextView get() = root.findViewWithTag("expirationText")
