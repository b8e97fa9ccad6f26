/*
 * Routes a view click to one of many screen actions, chosen by the integer mode. The constructor
 * arguments first and second are cast only inside the chosen branch, so whoever builds the
 * listener must pass the exact pair, in the order, that the branch expects. Otherwise onClick
 * throws ClassCastException at click time. Most branches either forward the clicked row's model to
 * a callback held by an adapter or start another activity with extras. A few update stored
 * settings and then dismiss a dialog. Any mode not in 0 to 27, including negatives, falls to the
 * receipt branch.
 */
package D7

import app.sync.CashdrawerHandler
import app.sync.PrefsClearListener
import app.sync.SuccessCallbackAdapter2
import app.sync.TaskLambda
import app.listeners.MultiTypeAdapter
import app.ui.binding.DialogAddContactBinding as ApplyFormBinding
import app.ui.binding.AllProductAndDiscountBinding as FormScreenBinding
import app.ui.binding.InputFormBinding
import app.settings.SettingsFragment
import app.coroutines.PermissionUtils
import ui.cashdrawer.CurrentDrawerFragment
import app.adapter.BusinessProfileFragment
import app.adapter.PosListAdapter
import app.cart.CartFragment
import app.tables.ItemListAdapter
import settings.printer.ListPrinterRefreshCoroutine
import app.ui2.CategoryAdapter
import app.listeners.ChannelItemCallback
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import kotlinx.coroutines.Dispatchers
import app.ui.splitbill.SplitBillFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.pos.goe.R
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.Contact
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.IngredientModel
import com.pos.goe.data.model.base.OnHoldOrderModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.StaffModel
import com.pos.goe.data.model.base.TableModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.base.array.ExpenseItem
import com.pos.goe.data.model.transaction.DigitalPaymentTransaction
import com.pos.goe.data.model.transaction.PaymentMethod
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.business.manageuser.EditUserActivity
import com.pos.goe.ui.channel.SetChannelPriceActivity
import com.pos.goe.ui.dashboard.DashboardActivity
import com.pos.goe.ui.expenses.edit.EditExpenseActivity
import com.pos.goe.ui.orders.detail.DetailOrderActivity
import com.pos.goe.ui.orders.detail.update.UpdateItemActivity
import com.pos.goe.ui.product.AllProductAndDiscountActivity
import com.pos.goe.ui.product.tax.SelectTaxActivity
import com.pos.goe.ui.settings.cashdrawer.currentdrawer.EndDrawerActivity
import com.pos.goe.ui.settings.paymentmethod.activation.FillEvleRenActivity
import com.pos.goe.ui.settings.printer.bluetooth.ListPrinterBluetoothActivity
import com.pos.goe.ui.settings.tax.TaxActivity
import app.callback.MultiCallback
import f1.MultiTypeDelegate
import callback.ItemClickCallback
import app.orders.PosListAdapter as OrderAdapter
import app.dashboard.handlers.DashboardViewModel
import app.receipt2.CoroutineJob
import app.receipt2.PosHelper as UiUtils
import app.ui.detail.BusinessDetailFragment
import app.product.edit.DiscountAdapter
import app.product.edit.DiscountListClickListener
import t2.CallbackHolder
import app.receipt4.ProductListener
import app.receipt4.ReceiptListener
import app.printer.PrinterEntity

/**
 * first and second stay untyped, and the listener holds no other state, so each click re-reads and
 * re-casts them from scratch.
 */
class ActionClickListener(val mode: Int, val first: Any?, val second: Any?) : View.OnClickListener {

    /**
     * Shortcut for mode 5: a click hands method to onClick.
     */
    constructor(onClick: (PaymentMethod) -> Any?, method: PaymentMethod) : this(5, onClick, method)

    override fun onClick(view: View) {
        when (this.mode) {
            // Mode 0 pairs a PaymentResult (first) with a listed transaction (second) and passes
            // that transaction to the result's onItemClick.
            0 -> {
                (this.first as PaymentResult).onItemClick.invoke(this.second as DigitalPaymentTransaction)
            }
            1 -> {
                val info = this.second as AppUpdateInfo
                val fragment = this.first as SettingsFragment
                // The flexible update flow starts only when the network is available and the
                // fragment has a non-null connection. Otherwise the click does nothing, and any
                // exception thrown by the flow is swallowed in the same way.
                try {
                    if (PermissionUtils.isNetworkAvailable(fragment.requireContext()) && fragment.connection != null) {
                        // The outcome of the update flow is delivered to
                        // fragment.permissionLauncher.
                        fragment.connection!!.startUpdateFlowForResult(info, fragment.permissionLauncher, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
                    }
                } catch (ignorable: Exception) {
                }
            }
            2 -> {
                val fragment = this.second as CurrentDrawerFragment
                // The cast allows null, and a null cash drawer makes the click a no-op. A non-null
                // drawer travels to EndDrawerActivity as extra_cashdrawer.
                val model = this.first as CashdrawerModel?
                if (model != null) {
                    val intent = Intent(fragment.requireContext(), EndDrawerActivity::class.java)
                    intent.putExtra("extra_cashdrawer", model)
                    fragment.startActivity(intent)
                }
            }
            3 -> {
                val adapter = this.first as PosListAdapter
                val staff = this.second as StaffModel
                val delegate = adapter.callback as MultiTypeDelegate
                // The profile fragment is reached through two hops, from the adapter's callback to
                // the delegate's target.
                val fragment = delegate.target as BusinessProfileFragment
                val intent: Intent
                // The role check is an exact, case-sensitive match. Any other role string,
                // including null, takes the restricted path below.
                if (fragment.user.role == "Owner") {
                    intent = Intent(fragment.requireContext(), EditUserActivity::class.java)
                    intent.putExtra("user", staff)
                    intent.putExtra("as owner", true)
                } else {
                    // non-owners may only edit their own account
                    if (fragment.user.uid != staff.id) {
                        return
                    }
                    intent = Intent(fragment.requireContext(), EditUserActivity::class.java)
                    intent.putExtra("user", staff)
                    intent.putExtra("as owner", false)
                }
                // Both paths use request code 534, so the fragment's result handling must check
                // for that code to see the edit outcome.
                fragment.startActivityForResult(intent, 534)
            }
            // Mode 19 runs the same clear-then-save steps, but for the split-bill fragment, and it
            // refreshes the bill instead of re-observing the cart.
            4 -> {
                val fragment = this.first as CartFragment
                val dialog = this.second as Dialog
                // Clears the stored service charges, then stores the cart's again, before the cart is
                // observed once more.
                fragment.preferences().clearServiceCharges()
                fragment.preferences().saveServiceCharges(fragment.serviceCharges)
                fragment.observeCart()
                // The dialog is dismissed only after the charges are stored and the cart is
                // observed again.
                dialog.dismiss()
            }
            // This mode is built by the secondary constructor, and the lambda's return value is
            // discarded.
            5 -> {
                (this.first as (PaymentMethod) -> Any?).invoke(this.second as PaymentMethod)
            }
            6 -> {
                val dialog = this.first as Dialog
                val activity = this.second as FillEvleRenActivity
                // The dialog is dismissed before the activity finishes, so it is not left showing
                // over a finishing activity.
                dialog.dismiss()
                activity.finish()
            }
            // Mode 20 uses the same adapter callback with an ingredient model. Here the callback
            // receives the clicked table.
            7 -> {
                (this.first as ItemListAdapter).onItemClick.invoke(this.second as TableModel)
            }
            8 -> {
                val adapter = this.first as PosListAdapter
                val data = this.second as String
                try {
                    // A missing delegate skips the call. A failed cast, or an exception thrown by
                    // onTableSelected, is printed and swallowed.
                    val delegate = adapter.onItemClickCallback as MultiTypeDelegate?
                    if (delegate != null) {
                        delegate.onTableSelected(data)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            9 -> {
                val adapter = this.first as MultiTypeAdapter
                val printer = this.second as PrinterEntity
                // The paired printers' list hands a function (open the printer's form, which
                // stores it through ConfigureActivity) rather than a CallbackHolder: call it.
                @Suppress("UNCHECKED_CAST")
                (adapter.extra as? (Any?, PrinterEntity) -> Unit)?.let { it(view, printer); return }
                // When extra is not that function, it must be a CallbackHolder whose host is the
                // Bluetooth printer list activity.
                val holder = adapter.extra as CallbackHolder
                val activity = holder.host as ListPrinterBluetoothActivity
                val address = printer.address
                // Only the background job launched with TaskLambda mode 5 and the local store
                // depends on the address. A printer with a null address is still selected and
                // refreshed.
                if (address != null) {
                    val local = activity.viewModel.repository.localStore
                    CoroutineJob.launch(TaskLambda(address, 5, local))
                }
                activity.viewModel.select(printer)
                // The refresh runs on Dispatchers.IO in the activity's lifecycleScope, so it is
                // cancelled if the activity is destroyed.
                activity.lifecycleScope.launch(Dispatchers.IO) { ListPrinterRefreshCoroutine(activity, printer).run() }
            }
            10 -> {
                val adapter = this.first as MultiTypeAdapter
                // The clicked channel is handed to the ChannelItemCallback stored in the adapter's
                // extra.
                val channel = this.second as ChannelModel
                (adapter.extra as ChannelItemCallback).onItemClicked(channel)
            }
            11 -> {
                val activity = this.first as SetChannelPriceActivity
                val channelBinding = this.second as InputFormBinding
                // The target input is recorded before the launch, so the result arriving through
                // taxLauncher knows which field to fill. The tax on the clicked view's tag may be
                // null and is sent as selected_tax either way.
                activity.selectedTaxInput = channelBinding.secondInput
                val tag = view.tag as TaxModel?
                val intent = Intent(activity, SelectTaxActivity::class.java).putExtra("selected_tax", tag)
                activity.taxLauncher.launch(intent)
            }
            12 -> {
                val adapter = this.first as PosListAdapter
                // onClickListener is nullable, and when it is unset the click does nothing.
                adapter.onClickListener?.invoke(this.second as Contact)
            }
            13 -> {
                // Empties the form's name, phone, email and address fields, leaving them blank for
                // a new entry.
                val formBinding = this.first as ApplyFormBinding
                (formBinding.nameInput as TextInputEditText).setText("")
                (formBinding.phoneInput as TextInputEditText).setText("")
                (formBinding.emailInput as TextInputEditText).setText("")
                (formBinding.addressInput as TextInputEditText).setText("")
            }
            14 -> {
                val info = this.second as AppUpdateInfo
                val activity = this.first as DashboardActivity
                // Uses the same guarded flexible update as mode 1, but driven by the dashboard
                // activity's appUpdateManager and requestLauncher.
                try {
                    if (PermissionUtils.isNetworkAvailable(activity) && activity.appUpdateManager != null) {
                        activity.appUpdateManager!!.startUpdateFlowForResult(info, activity.requestLauncher, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
                    }
                } catch (e: Exception) {
                }
            }
            15 -> {
                // Here the adapter's callback must be a function that takes the on-hold order; its
                // return value is discarded.
                val adapter = this.first as PosListAdapter
                (adapter.callback as (OnHoldOrderModel) -> Any?).invoke(this.second as OnHoldOrderModel)
            }
            16 -> {
                val adapter = this.first as MultiTypeAdapter
                // The clicked staff becomes the adapter's extra. Every row is then redrawn so each
                // one re-renders against the new extra.
                adapter.extra = this.second as StaffModel
                adapter.notifyDataSetChanged()
            }
            17 -> {
                val adapter = this.first as MultiTypeAdapter
                val tax = this.second as TaxModel
                val delegate = adapter.extra as MultiTypeDelegate
                val activity = delegate.target as TaxActivity
                val message = activity.getString(R.string.question_unsed_tax_delete)
                // The delete itself is not run here. A TaskLambda in mode 1, holding the activity
                // and the tax, is passed to the confirmation dialog along with the unused-tax
                // question.
                UiUtils.showConfirmDialog(activity, message, TaskLambda(1, activity, tax))
            }
            18 -> {
                val adapter = this.first as CategoryAdapter
                val item = this.second as ExpenseItem
                // The activity is started from the adapter's own context rather than from a view
                // or fragment.
                val context = adapter.context as Context

                val intent = Intent(context, EditExpenseActivity::class.java)
                intent.putExtra("extra expense child", item)
                // Parent expense and selected date may be null, and they are passed as they are.
                // The adapter (variant 1) holds the parent expense as payload and the date as
                // selectedItem.
                intent.putExtra("extra expense parent", adapter.payload as ExpenseModel?)
                intent.putExtra("extra selected date", adapter.selectedItem as String?)
                context.startActivity(intent)
            }
            19 -> {
                val fragment = this.first as SplitBillFragment
                val dialog = this.second as Dialog

                fragment.preferences().clearServiceCharges()
                fragment.preferences().saveServiceCharges(fragment.serviceCharges)
                fragment.refreshBill()
                dialog.dismiss()
            }
            20 -> {
                (this.first as ItemListAdapter).onItemClick.invoke(this.second as IngredientModel)
            }
            21 -> {
                // The order-card list (app.orders.PosListAdapter, order mode) keeps its MultiCallback
                // in items.
                val adapter = this.first as OrderAdapter
                val order = this.second as OrderModel

                val callback = adapter.items as MultiCallback
                val fragment = callback.target as BusinessDetailFragment
                // A null role does nothing. Cashier and Owner always open the details. Waiter and
                // Cooker open them only when their status check below does not match. Any other
                // role returns without acting.
                val role = fragment.user.role
                if (role != null) {
                    when (role) {
                        "Cashier" -> {}
                        "Waiter" -> {
                            // waiters mark prepared or ready orders as served instead of opening them
                            if (order.status == "Prepared" || order.status == "Ready") {
                                val remote = fragment.viewModel.repository.firebase
                                // Example: a waiter clicking an order with status Ready sets it to
                                // Served and does not open it, while an order with status Pending
                                // opens normally. The status compare is case-sensitive, and only a
                                // success listener is attached.
                                remote.firestore.collection("orders").document(order.id.toString()).update("status", "Served")
                                    .addOnSuccessListener(PrefsClearListener(26))
                                return
                            }
                        }
                        "Owner" -> {}
                        "Cooker" -> {
                            // cooks mark prepared orders as ready instead of opening them
                            if (order.status == "Prepared") {
                                val remote = fragment.viewModel.repository.firebase
                                val task = remote.firestore.collection("orders").document(order.id.toString()).update("status", "Ready")
                                // Once the status write succeeds, a CashdrawerHandler in mode 1,
                                // holding the remote and the order, is handed to
                                // SuccessCallbackAdapter2 in mode 25.
                                val handler = CashdrawerHandler(1, remote, order)
                                task.addOnSuccessListener(SuccessCallbackAdapter2(handler, 25))
                                return
                            }
                        }
                        else -> return
                    }
                    fragment.showOrderDetails(order)
                }
            }
            22 -> {
                val dashboard = this.first as DashboardViewModel
                val dialog = this.second as Dialog

                // The dashboard cart is cleared and then refreshed, so the screen reflects the
                // empty cart before the dialog closes.
                dashboard.clearCart()
                dashboard.refreshCart()
                dialog.dismiss()
            }
            23 -> {
                val adapter = this.first as PosListAdapter
                val product = this.second as Product

                val callback = adapter.listener as ItemClickCallback

                // Only normal-type products open the item editor, together with the detail
                // screen's current order. Clicks on other product types are ignored.
                if (product.isNormalType()) {
                    val activity = callback.target as DetailOrderActivity
                    val intent = Intent(activity, UpdateItemActivity::class.java)
                    // The Parcelable cast selects the Parcelable overload of putExtra.
                    intent.putExtra("extra item", product as Parcelable)
                    intent.putExtra("extra order", activity.order)
                    activity.startActivity(intent)
                }
            }
            24 -> {
                val dialog = this.first as Dialog
                // Generic confirm button: second must be a no-argument function.
                val onYesClicked = this.second as () -> Any?

                dialog.dismiss()
                // The dialog is already closed when the action runs, so it does not linger even if
                // the action opens another screen or throws.
                onYesClicked.invoke()
            }
            25 -> {
                val activity = this.first as AllProductAndDiscountActivity
                val screenBinding = this.second as FormScreenBinding

                // Each click closes the fab menu and then re-attaches DiscountListClickListener
                // modes 1 to 4 to the same four views, replacing any listeners set by an earlier
                // click.
                activity.closeFabMenu()

                val clicker = DiscountListClickListener(activity, 1)
                (screenBinding.optionView as FloatingActionButton).setOnClickListener(clicker)
                val clicker2 = DiscountListClickListener(activity, 2)
                (screenBinding.toggleButton as FloatingActionButton).setOnClickListener(clicker2)
                val clicker3 = DiscountListClickListener(activity, 3)
                screenBinding.subtitleText.setOnClickListener(clicker3)
                val clicker4 = DiscountListClickListener(activity, 4)
                screenBinding.titleText.setOnClickListener(clicker4)
            }
            26 -> {
                // The order is reversed in this branch: the data comes first and the adapter
                // second.
                val data = this.first as ProductAndDiscount
                val adapter = this.second as DiscountAdapter

                val type = data.type
                // Only the exact types product and discount are dispatched. Any other type,
                // including null, is ignored.
                if (type == "product") {
                    adapter.callback.onProductClick(data)
                } else if (type == "discount") {
                    adapter.callback.onDiscountClick(data)
                }
            }
            27 -> {
                val adapter = this.first as PosListAdapter
                val product = this.second as Product

                val listener = adapter.listener as ProductListener

                // The selected product goes to the adapter's listener, which must be a
                // ProductListener.
                listener.onProductSelected(product)
            }
            else -> {
                // Every unlisted mode lands here, with the receipt first and the adapter second.
                // Transaction, Refund and Credit receipts each go to their matching
                // ReceiptListener call, and any other type is ignored.
                val receipt = this.first as ReceiptModel
                val adapter = this.second as PosListAdapter

                val type = receipt.type
                if (type == "Transaction") {
                    (adapter.onItemSelectListener as ReceiptListener).onTransactionClick(receipt)
                } else if (type == "Refund") {
                    (adapter.onItemSelectListener as ReceiptListener).onRefundClick(receipt)
                } else if (type == "Credit") {
                    (adapter.onItemSelectListener as ReceiptListener).onCreditClick(receipt)
                }
            }
        }
    }
}
