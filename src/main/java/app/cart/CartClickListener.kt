/*
 * Handles every click on the cart screen with one View.OnClickListener whose constructor integer
 * picks the action: closing the screen, editing customer details, placing or holding the order,
 * opening the table, channel, service charge or split-bill screens, showing the discount-code or
 * payment dialogs, and starting QRIS or cash payment. Each branch reads the cart's state from the
 * shared CartFragment, such as products, order info, discount, service charges and totals. It then
 * passes that state to the fragment's view model and repository, or packs it into an Intent extra.
 * Several branches end by finishing the host activity, so anything they need must be saved or put
 * into an Intent before that call.
 */
package app.cart

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.firebase.Timestamp
import app.ui.binding.ActivityBinding
import app.contacts.AddContactDialogFragment
import app.channel.ChannelNameResolver
import app.ui.binding.DialogBinding
import app.coroutines.PermissionUtils
import app.receipt2.PosHelper
import app.util3.StringUtils
import com.pos.goe.R
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.base.map.Customer
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.PaymentMethodAdmin
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.source.local.room.Converters
import com.pos.goe.ui.cart.table.TableActivity
import com.pos.goe.ui.channel.ChannelListActivity
import com.pos.goe.ui.orders.receiptorder.ReceiptOrderActivity
import com.pos.goe.ui.settings.servicecharge.ServiceChargeActivity
import com.pos.goe.ui.splitbill.SplitBillActivity
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Click handler of the cart screen; [kind] selects which action runs. */
class CartClickListener(
    val cartFragment: CartFragment,
    val kind: Int
) : View.OnClickListener {

    /**
     * Kinds 0 to 14, 16 and 17 each have their own branch; any other value reaches the else
     * branch, which opens the payment dialog.
     */
    override fun onClick(view: View) {
        when (kind) {
            // Kind 0 closes the host activity and saves nothing from the cart.
            0 ->
                cartFragment.requireActivity().finish()

            1 -> {
                // Kind 1 opens the customer dialog filled with the current order info and titled
                // for editing; CartCustomerListener receives what the user enters.
                val orderInfo = cartFragment.orderInfo
                val title = cartFragment.getString(R.string.edit_order)
                AddContactDialogFragment().also { dialog ->
                    dialog.setArguments(Bundle().also { bundle ->
                        bundle.putParcelable("order-info", orderInfo)
                        // The title argument is only put in the bundle when getString returns
                        // non-null; otherwise the bundle has no dialog_title key.
                        title?.let { bundle.putString("dialog_title", it) }
                    })
                    dialog.callback = CartCustomerListener(cartFragment)
                    // Kind 4 shows its dialog under the same fragment tag.
                    dialog.show(cartFragment.parentFragmentManager, "INPUT_CUSTOMER_DIALOG")
                }
            }

            2 -> {
                // Kind 2 places the order; each click makes a fresh random UUID as the order id,
                // so two clicks give two distinct orders.
                val orderId = UUID.randomUUID().toString()

                val productList = ArrayList<Product>()
                // Each cart row is copied into a transaction Product; its paket and tax fields are
                // held as strings and parsed here.
                for (item in cartFragment.products) {
                    // Unparsable JSON leaves the field empty
                    val paket = try {
                        Converters().fromStringPaket(item.paket)
                    } catch (e: Exception) {
                        null
                    }
                    val taxModel: TaxModel? = try {
                        Gson().fromJson(item.tax, TaxModel::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    val product = Product(
                        item.id, item.productId, item.name,
                        item.price, item.additionalPrice, item.quantity,
                        item.subtotal, item.discountValue, item.discountUnit,
                        item.discountPrice, item.note, item.variants, item.totalPrice,
                        orderPrintAtBar = item.orderPrintAtBar, trackStock = item.trackStock,
                        type = item.type, capitalPrice = item.capitalPrice, paket = paket,
                        categoryId = item.categoryId, categoryName = item.categoryName, tax = taxModel
                    )
                    productList.add(product)
                }
                // Stored on the fragment before the OrderModel is built, because the model takes
                // its products from this field rather than from the local list.
                cartFragment.listProducts = productList

                val cartDiscountInfo = cartFragment.discountInfo
                // Name, value, unit and id are null when the cart has no discount info, while
                // price always comes from the fragment's computed discount amount.
                val disc = Discount(
                    name = cartDiscountInfo?.name,
                    value = cartDiscountInfo?.value,
                    unit = cartDiscountInfo?.unit,
                    price = cartFragment.discountAmount,
                    id = cartDiscountInfo?.discountId
                )

                val orderInfo = cartFragment.orderInfo
                // Each customer field is null when no order info has been entered.
                val customer = Customer(
                    name = orderInfo?.customerName,
                    phone = orderInfo?.customerPhone,
                    email = orderInfo?.email,
                    address = orderInfo?.customerAddress
                )

                // Only the listed fields are copied and ownerUid is not passed, unlike the service
                // charge rebuilt in CartResultCallback.
                val serviceChargeList = ArrayList<ServiceChargeModel>()
                for (charge in cartFragment.serviceCharges) {
                    serviceChargeList.add(
                        ServiceChargeModel(
                            id = charge.id,
                            name = charge.name,
                            value = charge.value,
                            type = charge.type,
                            status = charge.status,
                            enable = charge.enable,
                            createdAt = charge.createdAt
                        )
                    )
                }

                // The order starts with status "Prepared", and createdAt is the device clock at
                // the moment of the click.
                val transactionModel = OrderModel(
                    id = orderId,
                    ownerUid = cartFragment.ownerUid,
                    tableNo = orderInfo?.tableNo,
                    tableName = orderInfo?.tableName,
                    customer = customer,
                    products = cartFragment.listProducts,
                    serviceCharge = serviceChargeList,
                    serviceChargeItem = cartFragment.serviceChargeItems,
                    discount = disc,
                    subtotal = cartFragment.cartViewModel.subtotal.value,
                    totalPrice = cartFragment.totalAmount,
                    status = "Prepared",
                    createdAt = Timestamp(Date()),
                    peopleCount = orderInfo?.peopleNo,
                    channelId = cartFragment.channel?.id,
                    channelName = cartFragment.channel?.name,
                    channelIcon = cartFragment.channel?.icon
                )
                cartFragment.cartViewModel.saveOrder(
                    cartFragment.getOrderEditViewModel().dataSource,
                    transactionModel,
                    true
                )
                // The cart is cleared on a background thread, so the receipt screen may open
                // before the clear finishes.
                cartFragment.cartViewModel.repository.clearCart(cartFragment.getOrderEditViewModel().dataSource)
                // The cart, local data and stored service charges are all cleared, so the next
                // cart opened starts empty.
                cartFragment.cartViewModel.repository.clearLocalData()

                cartFragment.preferences().clearServiceCharges()

                // The receipt screen receives the whole OrderModel as the "order" extra, so it
                // does not read the cart that was just cleared.
                cartFragment.startActivity(
                    Intent(
                        cartFragment.requireContext(),
                        ReceiptOrderActivity::class.java
                    ).putExtra("order", transactionModel)
                )
                cartFragment.requireActivity().finish()
            }

            3 -> {
                // Kind 3 opens the table screen with the fixed "orders" extra set to "order"; the
                // cart stays open.
                val intent = Intent(cartFragment.requireContext(), TableActivity::class.java)
                intent.putExtra("orders", "order")
                cartFragment.startActivity(intent)
            }

            4 -> {
                // Kind 4 shows the customer dialog with no title argument, and
                // CartPayLaterListener is given the dialog itself as well as the fragment.
                val orderInfo = cartFragment.orderInfo
                AddContactDialogFragment().also { dialog ->
                    dialog.setArguments(Bundle().also { bundle ->
                        bundle.putParcelable("order-info", orderInfo)
                    })
                    dialog.callback = CartPayLaterListener(cartFragment, dialog)
                    dialog.show(cartFragment.parentFragmentManager, "INPUT_CUSTOMER_DIALOG")
                }
            }

            5 -> {
                // Kind 5 toggles on isLoading: while loading, a click sets the status value to
                // null; otherwise it asks the view model to reload.
                if (cartFragment.isLoading) {
                    cartFragment.cartViewModel.status.value = null
                } else {
                    cartFragment.cartViewModel.reload()
                }
            }

            6 -> {
                // Kind 6 builds the discount-code dialog: confirm goes to ActionClickListener kind
                // 8 with the binding, fragment and dialog, and close goes to DismissDialogListener
                // kind 10.
                val dialog = Dialog(cartFragment.requireContext())
                val dialogBinding = ActivityBinding.inflateDiscountCode(cartFragment.layoutInflater)
                dialog.setContentView(dialogBinding.root)
                // The window call is skipped when the dialog has no window.
                dialog.window?.let { window ->
                    StringUtils.setWindowBackgroundColor(0, window)
                }
                dialog.show()

                (dialogBinding.confirmButton as Button).setOnClickListener(
                    ui.listener.ActionClickListener(dialogBinding, cartFragment, dialog, 8)
                )
                (dialogBinding.closeButton as ImageButton).setOnClickListener(
                    ui.listener.DismissDialogListener(dialog, 10)
                )
            }

            7 -> {
                // Kind 7 opens service charge settings and closes the cart, so the cart screen is
                // not kept on the back stack.
                cartFragment.startActivity(
                    Intent(cartFragment.requireContext(), ServiceChargeActivity::class.java)
                )
                cartFragment.requireActivity().finish()
            }

            8 ->
                cartFragment.showOptionsDialog()

            9 -> {
                // Kind 9 runs CartCoroutineAction on Dispatchers.IO with null items, whereas the
                // channel result in CartResultCallback passes a filtered list.
                cartFragment.lifecycleScope.launch(Dispatchers.IO, block = CartCoroutineAction(cartFragment, null))
            }

            10 -> {
                // Kind 10 opens split bill with an order freshly built by buildOrder, and the
                // extra_order_source value marks the cart as its origin.
                cartFragment.startActivity(
                    Intent(view.context, SplitBillActivity::class.java).also {
                        it.putExtra("order", cartFragment.buildOrder())
                        it.putExtra("extra_order_source", "source_cart")
                    }
                )
                // The cart activity closes behind the split-bill screen unless ChannelNameResolver
                // reports a large screen, in which case it stays open.
                if (!ChannelNameResolver.isLargeScreen(cartFragment.resources)) {
                    cartFragment.requireActivity().finish()
                }
            }

            11 -> {
                // Kind 11 starts a QRIS payment; when the fragment has no business the click does
                // nothing.
                val business = cartFragment.business ?: return
                // The clicked view's tag may be null, which leaves paymentMethod null; a tag of
                // any other type throws ClassCastException.
                val paymentMethod = view.tag as PaymentMethodAdmin?
                val qrisInfo = business.qris
                // Only when QRIS info exists and usable() holds does the access check run, with
                // PaymentLambda in mode 0.
                if (qrisInfo != null && qrisInfo.usable()) {
                    PermissionUtils.checkAccess(
                        cartFragment.binding.root,
                        cartFragment.business,
                        cartFragment.subscription,
                        cartFragment.itemCount,
                        cartFragment.role,
                        PaymentLambda(cartFragment, qrisInfo, business, 0)
                    )
                } else {
                    // This call receives whether the user's role is "Owner", whether the
                    // subscription id differs from a fixed id, the method name defaulting to
                    // "QRIS", and the activation status and note.
                    android.support.v4.media.session.a_2.O(
                        cartFragment.user.role == "Owner",
                        cartFragment.requireContext(),
                        business.subscriptionId != "goepos_free",
                        paymentMethod?.name ?: "QRIS",
                        qrisInfo?.activationStatus,
                        qrisInfo?.activationStatusNote,
                        paymentMethod?.id,
                        paymentMethod?.category?.type
                    )
                }
            }

            12 -> {
                // Kind 12 asks for confirmation before deleting every product; "yes" goes to the
                // edit-user DialogClickListener kind 2 and "cancel" goes to the login
                // DialogClickListener kind 6.
                AlertDialog.Builder(cartFragment.requireContext()).apply {
                    setTitle(cartFragment.getString(R.string.delete_all))
                    setMessage(cartFragment.getString(R.string.delete_all_products_message))
                    setPositiveButton(
                        cartFragment.getString(R.string.yes),
                        app.ui.edituser.DialogClickListener(cartFragment, 2)
                    )
                    setNegativeButton(
                        cartFragment.getString(R.string.cancel),
                        app.login.DialogClickListener(6)
                    )
                    create().show()
                }
            }

            // Kind 13 runs the cash payment behind the same access check, with the same arguments
            // as the QRIS branch.
            13 ->
                PermissionUtils.checkAccess(
                    cartFragment.binding.root,
                    cartFragment.business,
                    cartFragment.subscription,
                    cartFragment.itemCount,
                    cartFragment.role,
                    CartCashPayment(cartFragment)
                )

            // Kind 14 launches through resultLauncher, so the picked channel returns to the
            // callback registered for that launcher rather than to this listener.
            14 ->
                cartFragment.resultLauncher.launch(
                    Intent(cartFragment.requireContext(), ChannelListActivity::class.java)
                )

            // Remove discount: the cart's discount row is cleared (off the main thread).
            16 -> cartFragment.cartViewModel.repository.resetIndicator()

            // Hold: the cart is kept as an on-hold order, as the order screen's Hold does, and the cart closes.
            17 -> cartFragment.lifecycleScope.launch(Dispatchers.IO) {
                // Closing the activity is passed in as a callback, so saveOnHoldOrder decides when
                // it runs; requireActivity throws if the fragment has detached by then.
                PosHelper.saveOnHoldOrder(
                    cartFragment.getOrderEditViewModel().dataSource, cartFragment.ownerUid, cartFragment.cartViewModel, cartFragment.products,
                    cartFragment.orderInfo, cartFragment.discountInfo, cartFragment.totalAmount, cartFragment.serviceCharges
                ) { cartFragment.requireActivity().finish() }
            }

            else        -> {
                // The payment dialog wires confirm to ActionClickListener kind 9, with the
                // fragment placed before the binding, and close to DismissDialogListener kind 11.
                val dialog = Dialog(cartFragment.requireContext())
                val dialogBinding = DialogBinding.inflatePayment(cartFragment.layoutInflater)
                dialog.setContentView(dialogBinding.root)
                dialog.window?.let { window ->
                    StringUtils.setWindowBackgroundColor(0, window)
                }
                dialog.show()

                (dialogBinding.confirmButton as Button).setOnClickListener(
                    ui.listener.ActionClickListener(cartFragment, dialogBinding, dialog, 9)
                )
                (dialogBinding.closeButton as ImageButton).setOnClickListener(
                    ui.listener.DismissDialogListener(dialog, 11)
                )
            }
        }
    }
}
