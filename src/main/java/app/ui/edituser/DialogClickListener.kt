/*
 * Runs one of eighteen dialog-button actions, chosen by the integer given at construction. The
 * untyped target is cast to the type that integer expects, so a mismatched pair throws
 * ClassCastException on click. Most branches delete or reset a record through the screen's view
 * model or Firestore, then set a result and close the screen. Branches 1 and 15 instead call a
 * plain function held as the target. Branch 1 is the only one that reads which button was pressed.
 */
package app.ui.edituser

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.cart.CartFragment
import app.contacts.AddContactDialogFragment
import app.customer2.deleteContactCoroutine
import app.contacts.AddContactDialogFragment as CustomerDialogFragment
import app.sync.FailureLogger as TaskFailureListener
import app.sync.SuccessLogger as TaskSuccessListener
import app.order.dialogs.BusinessFragment
import app.payment.BasePaymentActivity
import app.payment.LoggingExceptionHandler
import app.receipt2.BackgroundExecutor
import app.sync2.DbClearTask
import app.coroutines.PermissionUtils
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.ui.business.manageuser.EditUserActivity
import com.pos.goe.ui.customer.management.EditCustomerActivity
import com.pos.goe.ui.discount.DiscountDetailsActivity
import com.pos.goe.ui.expenses.edit.EditExpenseActivity
import com.pos.goe.ui.orders.detail.DetailOrderActivity
import com.pos.goe.ui.product.EditProductActivity
import com.pos.goe.ui.settings.paymentmethod.activation.FillEvleRenActivity
import com.pos.goe.ui.settings.printer.receipt.ReceiptPromoSettingActivity
import com.pos.goe.ui.settings.servicecharge.edit.EditServiceChargeActvity
import com.pos.goe.ui.settings.subscription.otherbilling.SubscribeUsingOtherBillingActivity
import com.pos.goe.ui.splitbill.SplitBillActivity
import com.canhub.cropper.CropImageActivity.Source as t_2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Dialog button handler shared by several screens; [action] selects the screen held in [target]. */
class DialogClickListener(private val target: Any, private val action: Int) : DialogInterface.OnClickListener {
    /**
     * The button index i matters only for action 1; any action value outside 0 to 16 falls through
     * to the product-deletion branch.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        when (action) {
            0 -> {
                (target as EditUserActivity).run {
                    // Passes the staff id, owner uid and the activity's isDirty flag to the view
                    // model's check; the string template turns a null id into the text "null".
                    viewModel.checkStaff(
                        "${staff.id}",
                        ownerUid,
                        this.isDirty
                    )

                    val resultIntent = Intent()
                    resultIntent.putExtra("result delete discount", staff.name)
                    // The caller receives result code 224 with the staff name attached.
                    setResult(224, resultIntent)
                    di.cancel()
                    finish()
                }
            }
            1 -> {
                // first item of the chooser is the camera, the other one the gallery
                (target as (t_2) -> Unit).invoke(
                    if (i == 0) t_2.CAMERA else t_2.GALLERY
                )
            }
            2 -> {
                (target as CartFragment).run {
                    // Clears the cart for the order-edit data source and reloads the view model,
                    // then queues a DbClearTask for the cart DAO and drops local data before the
                    // content is shown again.
                    cartViewModel.repository.clearCart(getOrderEditViewModel().dataSource)
                    cartViewModel.reload()
                    val cartDao = cartViewModel.repository.cartDao
                    // The database clear runs on the background executor, so it may still be
                    // running after setContentVisible(true) has returned.
                    BackgroundExecutor.execute(DbClearTask(cartDao, 2))
                    cartViewModel.repository.clearLocalData()
                    setContentVisible(true)
                    di.cancel()
                }
            }
            3 -> {
                (target as FillEvleRenActivity).run {
                    di.dismiss()
                    // Opens the system app-details settings page for this app, addressed by a
                    // package: URI built from its own package name; the dialog is dismissed first.
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    intent.data = Uri.fromParts("package", packageName, null)
                    startActivity(intent)
                }
            }
            4 -> {
                (target as ReceiptPromoSettingActivity).updatePromo(null, null)
            }
            // Actions 5 and 7 do the same thing, because both imports name
            // AddContactDialogFragment.
            5 -> {
                (target as CustomerDialogFragment).requestPermission()
            }
            6 -> {
                (target as EditCustomerActivity).run {
                    val customerViewModel = viewModel
                    val ownerUid = "${session().currentUser().ownerUid}"
                    // A null editedContact becomes the id "null", because the template turns it
                    // into a string.
                    val contactId = "${editedContact?.id}"
                    (customerViewModel.value.firestore.db as FirebaseFirestore)
                        .collection("businesses")
                        .document(ownerUid)
                        .collection("customers")
                        .document(contactId)
                        .delete()
                    // The Firestore delete at businesses/{ownerUid}/customers/{contactId} and this
                    // local-delete coroutine in lifecycleScope are both started without being
                    // awaited before finish().
                    lifecycleScope.launch(Dispatchers.IO) {
                        deleteContactCoroutine(this@run)
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
            7 -> {
                (target as AddContactDialogFragment).requestPermission()
            }
            8 -> {
                (target as EditServiceChargeActvity).run {
                    // The document path is businesses/{ownerUid}/servicecharge/{id}; the delete's
                    // outcome reaches only the success and failure loggers, and the screen closes
                    // without waiting.
                    val taxCollection = viewModel.repository.firebase.firestore
                        .collection("businesses")
                        .document(ownerUid)
                        .collection("servicecharge")
                        .document("${srcServicecharge?.id}")

                    taxCollection.delete().addOnSuccessListener(TaskSuccessListener(12))
                        .addOnFailureListener(TaskFailureListener(18))
                    finish()
                }
            }
            9 -> {
                (target as DiscountDetailsActivity).run {
                    // Unlike service charges, discounts are deleted from a top-level discounts
                    // collection keyed directly by discountId.
                    viewModel.repository.firebase.firestore
                        .collection("discounts")
                        .document(discountId)
                        .delete().addOnSuccessListener(TaskSuccessListener(11))
                        .addOnFailureListener(TaskFailureListener(17))

                    // The caller gets RESULT_OK and a true flag under the delete-discount key
                    // before the delete has finished.
                    val resultIntent = Intent()
                    resultIntent.putExtra("result delete discount", true)
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
            }
            10 -> {
                (target as SubscribeUsingOtherBillingActivity).finish()
            }
            11 -> {
                (target as SplitBillActivity).saveSplitBill()
            }
            12 -> {
                (target as EditExpenseActivity).run {
                    // Saves the edited expense with both flags true and closes only the dialog;
                    // the activity stays open.
                    saveExpenseEdit(true, true)
                    di.cancel()
                }
            }
            13 -> {
                (target as BusinessFragment).run {
                    // orderModel.id must be non-null or !! throws; the hosting activity is
                    // finished, not just the fragment.
                    detailOrderViewModel.repository.deleteOrder(orderModel.id!!)
                    requireActivity().finish()
                }
            }
            14 -> {
                (target as DetailOrderActivity).run {
                    // The owner's order count is updated before the order is deleted.
                    viewModel.repository.firebase.updateOrderCount(ownerUid)
                    viewModel.repository.deleteOrder(order.id!!)
                    di.cancel()
                    finish()
                }
            }
            15 -> {
                (target as () -> Unit).invoke()
            }
            16 -> {
                (target as BasePaymentActivity).run {
                    // Clears the gateway and marks the checkout as processing; the status poll
                    // below starts only when the network is available and a reference id exists.
                    checkoutViewModel.dataSource.setPaymentGateway(null)
                    checkoutViewModel.dataSource.setAction("processing")
                    if (PermissionUtils.isNetworkAvailable(this)) {
                        val paymentViewModel = paymentViewModel
                        val ownerUid = "${user.ownerUid}"
                        val ownerEmail = "${user.ownerEmail}"
                        val referenceId = paymentViewModel.checkoutResponse?.data?.referenceId
                        if (referenceId != null) {
                            // keeps checking the payment after this screen is closed
                            GlobalScope.launch(Dispatchers.IO + LoggingExceptionHandler(CoroutineExceptionHandler.Key)) {
                                paymentViewModel.checkStatus(referenceId)
                            }
                        }
                    }
                    // The activity finishes in every case, whether or not the poll was started.
                    finish()
                }
            }
            else -> {
                (target as EditProductActivity).run {
                    // The default branch deletes the product, then returns result code 110 with a
                    // true delete-product flag.
                    viewModel.deleteProduct(
                        "${product.id}",
                        ownerUid,
                        isSaving
                    )

                    val resultIntent = Intent()
                    resultIntent.putExtra("result delete product", true)
                    setResult(110, resultIntent)
                    finish()
                    di.cancel()
                }
            }
        }
    }
}
