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
import app.callback.CallbackHolder
import app.common.ActivityBinding
import app.contacts.AddContactDialogFragment
import f1.ItemCallback
import app.product.edit.ChannelNameResolver
import app.ui.binding.DialogBinding
import app.coroutines.PermissionUtils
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

/** Click handler of the cart screen; [kind] selects which action runs. */
class CartClickListener(
    val cartFragment: CartFragment,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 ->
                cartFragment.T().finish()

            1 -> {
                val orderInfo = cartFragment.orderInfo
                val title = cartFragment.t(R.string.edit_order)
                AddContactDialogFragment().also { dialog ->
                    dialog.X(Bundle().also { bundle ->
                        bundle.putParcelable("order-info", orderInfo)
                        title?.let { bundle.putString("dialog_title", it) }
                    })
                    dialog.contactHelper = ItemCallback(14, cartFragment, dialog)
                    dialog.d0(cartFragment.n(), "INPUT_CUSTOMER_DIALOG")
                }
            }

            2 -> {
                // Every checkout gets a fresh random id, so pressing this twice saves two separate
                // orders rather than updating one.
                val orderId = UUID.randomUUID().toString()

                val productList = ArrayList<Product>()
                for (item in cartFragment.products) {
                    val name = item.name
                    val price = item.price
                    val normalPrice = item.cost
                    val qty = item.quantity
                    val total = item.total
                    val disc = item.discount
                    val tax = item.tax
                    val rawNote = item.note
                    // Unparsable JSON leaves the field empty
                    val note = try {
                        Converters().fromStringPaket(rawNote)
                    } catch (e: Exception) {
                        null
                    }
                    // Same rule for the tax JSON: a bad or missing value leaves taxModel null and
                    // the item is still saved.
                    val taxModel: TaxModel? = try {
                        z5.k_2().b(
                            TaxModel::class.java,
                            item.taxJson
                        ) as TaxModel?
                    } catch (e: Exception) {
                        null
                    }
                    val sku = item.code
                    val description = item.description
                    val unit = item.value
                    val unitName = item.unit
                    val code = item.sku
                    val color = item.color
                    val size = item.size
                    val weight = item.weight
                    val stock = item.stock
                    val minimum = item.minimum
                    val image = item.image
                    val variants = item.variants
                    val product = Product(
                        name, sku, description,
                        price, normalPrice, qty,
                        total, unit, unitName,
                        disc, code, color, tax,
                        size = size, weight = weight,
                        stock = stock, minimum = minimum, notes = note,
                        image = image, variants = variants, taxModel = taxModel
                    )
                    productList.add(product)
                }
                // The rebuilt list replaces listProducts before the order is built, because
                // orderItems below reads it back from the fragment.
                cartFragment.listProducts = productList

                val cartDiscountInfo = cartFragment.discountInfo
                val disc = Discount(
                    name = cartDiscountInfo?.name,
                    percent = cartDiscountInfo?.percent,
                    type = cartDiscountInfo?.type,
                    amount = cartFragment.discountAmount,
                    code = cartDiscountInfo?.code
                )

                // A missing orderInfo leaves every customer field null; the order is still saved
                // without a customer.
                val orderInfo = cartFragment.orderInfo
                val customer = Customer(
                    name = orderInfo?.name,
                    phone = orderInfo?.phone,
                    email = orderInfo?.email,
                    address = orderInfo?.note
                )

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

                // The service-charge copies go into the notes field; status is always "Prepared"
                // for orders saved from this action.
                val transactionModel = OrderModel(
                    id = orderId,
                    ownerUid = cartFragment.ownerUid,
                    tableId = orderInfo?.tableId,
                    tableNumber = orderInfo?.tableNumber,
                    customer = customer,
                    orderItems = cartFragment.listProducts,
                    notes = serviceChargeList,
                    taxDetails = cartFragment.taxList,
                    discountDetails = disc,
                    taxTotal = cartFragment.taxAmount,
                    total = cartFragment.totalAmount,
                    status = "Prepared",
                    createdAt = d4.r(Date()),
                    orderNumber = orderInfo?.orderNumber,
                    channelId = cartFragment.channel?.id,
                    channelName = cartFragment.channel?.name,
                    channelIcon = cartFragment.channel?.icon
                )
                // The order must be saved before the active order is cleared and the cart tables
                // are wiped below, or the cart contents would be lost.
                cartFragment.cartViewModel.saveOrder(
                    cartFragment.getOrderSession().currentId(),
                    transactionModel,
                    true
                )
                cartFragment.cartViewModel.repository.setActiveOrder(null)
                cartFragment.cartViewModel.reload()

                val repo = cartFragment.cartViewModel.repository.cartDao
                // The cart table is cleared on a background thread, so the receipt screen may open
                // before the clear finishes.
                app.receipt2.BackgroundExecutor.execute(app.sync2.DbClearTask(repo, 2))

                cartFragment.getPreferencesManager().clearCartData()

                cartFragment.a0(
                    Intent(
                        cartFragment.U(),
                        ReceiptOrderActivity::class.java
                    ).putExtra("order", transactionModel)
                )
                // The cart screen closes after launching the receipt so that back does not return
                // to an emptied cart.
                cartFragment.T().finish()
            }

            3 -> {
                val intent = Intent(cartFragment.U(), TableActivity::class.java)
                intent.putExtra("orders", "order")
                cartFragment.a0(intent)
            }

            4 -> {
                val orderInfo = cartFragment.orderInfo
                AddContactDialogFragment().also { dialog ->
                    dialog.X(Bundle().also { bundle ->
                        bundle.putParcelable("order-info", orderInfo)
                    })
                    dialog.contactHelper = CallbackHolder(cartFragment, 11)
                    dialog.d0(cartFragment.n(), "INPUT_CUSTOMER_DIALOG")
                }
            }

            5 -> {
                // While a load is running, this press posts null to the status; otherwise it
                // starts a fresh reload.
                if (cartFragment.isLoading) {
                    cartFragment.cartViewModel.status.m(null)
                } else {
                    cartFragment.cartViewModel.reload()
                }
            }

            6 -> {
                val dialog = Dialog(cartFragment.U())
                val dialogBinding = ActivityBinding.inflate(cartFragment.p())
                dialog.setContentView(dialogBinding.rootView as FrameLayout)
                dialog.window?.let { window ->
                    app.measurement.StringUtils.setWindowBackground(0, window)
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
                cartFragment.a0(
                    Intent(cartFragment.U(), ServiceChargeActivity::class.java)
                )
                // The cart closes after opening service-charge settings, so returning from there
                // does not show a stale cart.
                cartFragment.T().finish()
            }

            8 ->
                cartFragment.showOptionsDialog()

            9 -> {
                b9.E_2.u(
                    cartFragment.lifecycleScope,
                    b9.M.b,
                    null,
                    CartCoroutineAction(cartFragment, null),
                    2
                )
            }

            10 -> {
                cartFragment.a0(
                    Intent(view.context, SplitBillActivity::class.java).also {
                        it.putExtra("order", cartFragment.buildOrder())
                        it.putExtra("extra_order_source", "source_cart")
                    }
                )
                // On a large screen the cart stays open beside the split-bill screen; on smaller
                // screens it is closed.
                if (!ChannelNameResolver.isLargeScreen(cartFragment.s())) {
                    cartFragment.T().finish()
                }
            }

            11 -> {
                // Without a loaded business this action does nothing.
                val business = cartFragment.business ?: return
                // The tapped view's tag carries the payment method; a view with no tag gives null,
                // and the name then falls back to "QRIS".
                val paymentMethod = view.tag as PaymentMethodAdmin?
                val qrisInfo = business.qris
                // Payment options are offered only when QRIS info exists and is usable; otherwise
                // the activation-status path is shown.
                if (qrisInfo != null && qrisInfo.usable()) {
                    PermissionUtils.showPaymentOptions(
                        cartFragment.binding.rootView,
                        cartFragment.business,
                        cartFragment.subscription,
                        cartFragment.itemCount,
                        cartFragment.role,
                        ItemClickCallback(cartFragment, qrisInfo, business, 0)
                    )
                } else {
                    // Any subscription other than "goepos_free" is passed as true here.
                    android.support.v4.media.session.a_2.O(
                        cartFragment.user.role == "Owner",
                        cartFragment.U(),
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
                AlertDialog.Builder(cartFragment.U()).apply {
                    setTitle(cartFragment.t(R.string.delete_all))
                    setMessage(cartFragment.t(R.string.delete_all_products_message))
                    setPositiveButton(
                        cartFragment.t(R.string.yes),
                        app.ui.edituser.DialogClickListener(cartFragment, 2)
                    )
                    setNegativeButton(
                        cartFragment.t(R.string.cancel),
                        app.login.DialogClickListener(6)
                    )
                    // The cart is emptied only when the positive button is pressed; cancel leaves
                    // it as it is.
                    create().show()
                }
            }

            13 ->
                PermissionUtils.showPaymentOptions(
                    cartFragment.binding.rootView,
                    cartFragment.business,
                    cartFragment.subscription,
                    cartFragment.itemCount,
                    cartFragment.role,
                    CartCallback(cartFragment, 1)
                )

            // This goes through the launcher so the chosen channel returns to the activity-result
            // handler instead of being dropped.
            14 ->
                cartFragment.productLauncher.a(
                    Intent(cartFragment.U(), ChannelListActivity::class.java)
                )

            else        -> {
                val dialog = Dialog(cartFragment.U())
                val dialogBinding = DialogBinding.inflate(cartFragment.p())
                dialog.setContentView(dialogBinding.rootView as FrameLayout)
                dialog.window?.let { window ->
                    app.measurement.StringUtils.setWindowBackground(0, window)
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
