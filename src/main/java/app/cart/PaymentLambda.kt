/*
 * Runs one of six checkout branches when invoked as a no-argument callback, chosen by kind, and
 * casts target, data and owner to different types in each branch. Kinds 0, 3 and 4 build a
 * TransactionModel from an order and launch the QRIS payment screen through the host fragment's
 * result launcher. Kinds 1 and 5 record a card payment, save the transaction and open the payment
 * receipt. Kind 2 records an unpaid credit and opens the pay-later receipt. Each branch copies the
 * order fields into the model by position, so the argument order must match the model's
 * constructor.
 */
package app.cart

import android.app.Dialog
import android.content.Intent
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.CreditModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.base.map.Customer
import com.pos.goe.data.model.transaction.Card
import com.pos.goe.data.model.transaction.ExternalPaymentMethod
import com.pos.goe.data.model.transaction.Payment
import com.pos.goe.ui.payment.qris.PayUsingQrisActivity
import com.pos.goe.ui.payment.receiptpaylater.ReceiptPayLaterActivity
import com.pos.goe.ui.payment.receiptpayment.ReceiptPaymentActivity
import app.base.BaseFragment
import app.util.DeviceId.getDeviceId
import app.order.dialogs.BusinessFragment
import app.printer.OrderInfo
import androidx.fragment.app.DialogFragment
import com.google.firebase.Timestamp
import app.ui.splitbill.SplitBillFragment
import app.ui.binding.DialogBinding
import java.util.Date

/**
 * Holds everything the chosen branch needs so it can be passed wherever a Function0 is expected.
 * The caller must pair kind with matching types: kind 1, for example, needs a CartFragment target,
 * a DialogBinding as data and a Dialog as owner. Any other pairing makes the cast in that branch
 * throw ClassCastException.
 */
class PaymentLambda(private val target: BaseFragment, private val data: Any?, private val owner: Any?, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
        // Each branch ends with return, so only one runs per invocation, and else catches kind 5
        // and any unknown value.
        when (kind) {
            0 -> {
                val localFragment = target as CartFragment
                val launcher = localFragment.editResultLauncher
                val qris = PayUsingQrisActivity.Companion
                val context = localFragment.requireContext()
                // buildOrder is called once, and every field below is read from that same returned
                // order.
                val order = localFragment.buildOrder()
                val id = order.id
                val ownerUid = order.ownerUid
                val tableNo = order.tableNo
                val people = order.peopleCount
                val customer = order.customer
                val products = order.products
                val serviceCharges = order.serviceChargeItem
                val disc = order.discount
                val tax = order.tax
                val subtotal = order.subtotal
                val totalPrice = order.totalPrice
                // The transaction time is the device clock at the moment the callback fires.
                val transactionTime = Timestamp(Date())
                val tableName = order.tableName
                // Kind 0 takes the channel straight from the fragment, while kinds 3, 4 and 5
                // rebuild a ChannelModel from the order's channel id, name and icon.
                val ch = localFragment.channel
                // The status is "First Payment" and the payment slot stays null, so the QRIS
                // screen receives a transaction that carries no payment object.
                val transaction = TransactionModel(id, ownerUid, tableNo, people, customer, products, serviceCharges, disc, tax, null, subtotal, totalPrice, "First Payment", null, null, transactionTime, null, null, null, null, tableName, ch)
                val business = owner as BusinessModel
                // data must be the chosen ExternalPaymentMethod and owner the BusinessModel. The
                // result comes back to the callback registered with editResultLauncher.
                launcher.launch(qris.newIntent(context, transaction, data as ExternalPaymentMethod, business))
                return
            }
            1 -> {
                val binding = data as DialogBinding
                // The card holder and number are read as raw text from the dialog inputs with no
                // checks here, so empty fields become empty strings in the Card.
                val cardHolder = binding.cardHolderInput.text.toString()
                val cardNo = binding.cardNumberInput.text.toString()
                val fragment = target as CartFragment
                val order = fragment.buildOrder()
                // The card is charged order.totalPrice, so tax and service charge
                // are part of the card amount.
                val card = Card(order.totalPrice, cardNo, cardHolder)
                // The payment is marked "Paid" with method "Card" and the current time, and its
                // last two arguments are null and false.
                val payment = Payment("Paid", "Card", Timestamp(Date()), card, null, false)
                val id = order.id
                val ownerUid = order.ownerUid
                val tableNo = order.tableNo
                val people = order.peopleCount
                val customer = order.customer
                val products = order.products
                val serviceCharges = order.serviceChargeItem
                val disc = order.discount
                val tax = order.tax
                val subtotal = order.subtotal
                val totalPrice = order.totalPrice
                val transactionTime = Timestamp(Date())
                val tableName = order.tableName
                val ch = fragment.channel
                // This uses the same layout as kind 0, except that the payment slot carries the
                // card payment.
                val transaction = TransactionModel(id, ownerUid, tableNo, people, customer, products, serviceCharges, disc, tax, null, subtotal, totalPrice, "First Payment", payment, null, transactionTime, null, null, null, null, tableName, ch)
                val vm = fragment.cartViewModel
                // The transaction is saved with the device id, the order-edit data source, the
                // cash drawer id and the user's uid and name. It was built before clearCart runs
                // on the next line.
                vm.repository.saveTransaction(getDeviceId(fragment.requireContext()), fragment.getOrderEditViewModel().dataSource, fragment.cashdrawerId, fragment.user.uid, fragment.user.displayName, transaction, null)
                // Clearing the cart, the local data and the payment view model resets checkout
                // once this order is recorded.
                fragment.cartViewModel.repository.clearCart(fragment.getOrderEditViewModel().dataSource)
                fragment.cartViewModel.repository.clearLocalData()
                fragment.paymentViewModel.reset()
                // The receipt activity gets the whole transaction as the "transaction" extra.
                // Finishing the host activity removes it from the back stack, and the card dialog
                // passed as owner is dismissed last.
                val i = Intent(fragment.requireContext(), ReceiptPaymentActivity::class.java)
                i.putExtra("transaction", transaction)
                fragment.startActivity(i)
                fragment.requireActivity().finish()
                (owner as Dialog).dismiss()
                return
            }
            2 -> {
                val localFragment = target as CartFragment
                val order = localFragment.buildOrder()
                val id = order.id
                val ownerUid = order.ownerUid
                val tableNo = order.tableNo
                val people = order.peopleCount
                val cInfo = data as OrderInfo
                // The customer comes from the OrderInfo form rather than from order.customer, so
                // the credit record uses the name, phone, email and address entered there.
                val customer = Customer(cInfo.customerName, cInfo.customerPhone, cInfo.email, cInfo.customerAddress)
                val products = order.products
                val serviceCharges = order.serviceChargeItem
                val disc = order.discount
                val tax = order.tax
                val subtotal = order.subtotal
                val totalPrice = order.totalPrice
                val transactionTime = Timestamp(Date())
                // payDate and transactionTime come from two separate Date() calls, so they can
                // differ by a few milliseconds.
                val payDate = Timestamp(Date())
                val tableName = order.tableName
                val ch = localFragment.channel
                // The status is "Unpaid" and there is no payment object. payDate fills the slot
                // that kinds 0 and 1 leave null.
                val credit = CreditModel(id, ownerUid, tableNo, people, customer, products, serviceCharges, disc, tax, null, subtotal, totalPrice, "Unpaid", null, payDate, transactionTime, null, null, null, null, tableName, ch)
                val vm = localFragment.cartViewModel
                val deviceId = getDeviceId(localFragment.requireContext())
                val orderEdit = localFragment.getOrderEditViewModel().dataSource
                val query = localFragment.cashdrawerId
                val uid = localFragment.user.uid
                val displayName = localFragment.user.displayName
                // Credit goes through the view model's payWithCredit rather than
                // repository.saveTransaction, but takes the same device, drawer and user
                // arguments.
                vm.payWithCredit(deviceId, orderEdit, query, uid, displayName, credit, null)
                localFragment.cartViewModel.repository.clearCart(localFragment.getOrderEditViewModel().dataSource)
                localFragment.cartViewModel.repository.clearLocalData()
                localFragment.paymentViewModel.reset()
                // Here the owner is a DialogFragment, and it is dismissed before the receipt
                // opens, whereas the card branches dismiss their dialog last.
                val fragment = owner as DialogFragment
                fragment.dismiss()
                val intent = Intent(localFragment.requireContext(), ReceiptPayLaterActivity::class.java)
                // The pay-later receipt reads the credit under the "pay later" key.
                intent.putExtra("pay later", credit)
                localFragment.startActivity(intent)
                localFragment.requireActivity().finish()
                return
            }
            3 -> {
                val bFragment = target as SplitBillFragment
                val launcher = bFragment.qrisLauncher
                val qris = PayUsingQrisActivity.Companion
                val context = bFragment.requireContext()
                val order = bFragment.buildOrder()
                val id = order.id
                val ownerUid = order.ownerUid
                val tableNo = order.tableNo
                val people = order.peopleCount
                val customer = order.customer
                val products = order.products
                // Service charges come from the split-bill fragment's own list rather than from
                // the built order.
                val serviceCharges = bFragment.serviceChargeItems
                val disc = order.discount
                val tax = order.tax
                val subtotal = order.subtotal
                val totalPrice = order.totalPrice
                val transactionTime = Timestamp(Date())
                val tableName = order.tableName
                val channelId = order.channelId
                val channelName = order.channelName
                val channelIcon = order.channelIcon
                // The channel is rebuilt from the order's channel id, name and icon.
                val channel = ChannelModel(channelId, channelName, channelIcon)
                val transaction = TransactionModel(id, ownerUid, tableNo, people, customer, products, serviceCharges, disc, tax, null, subtotal, totalPrice, "First Payment", null, null, transactionTime, null, null, null, null, tableName, channel)
                val business = owner as BusinessModel
                launcher.launch(qris.newIntent(context, transaction, data as ExternalPaymentMethod, business))
                return
            }
            4 -> {
                // This matches kind 3 but is driven by BusinessFragment: its buildOrderModel
                // supplies the order and its qrisLauncher receives the result.
                val bFragment = target as BusinessFragment
                val launcher = bFragment.qrisLauncher
                val qris = PayUsingQrisActivity.Companion
                val context = bFragment.requireContext()
                val order = bFragment.buildOrderModel()
                val id = order.id
                val ownerUid = order.ownerUid
                val tableNo = order.tableNo
                val people = order.peopleCount
                val customer = order.customer
                val products = order.products
                val serviceCharges = order.serviceChargeItem
                val disc = order.discount
                val tax = order.tax
                val subtotal = order.subtotal
                val totalPrice = order.totalPrice
                val transactionTime = Timestamp(Date())
                val tableName = order.tableName
                val channelId = order.channelId
                val channelName = order.channelName
                val channelIcon = order.channelIcon
                val channel = ChannelModel(channelId, channelName, channelIcon)
                val transaction = TransactionModel(id, ownerUid, tableNo, people, customer, products, serviceCharges, disc, tax, null, subtotal, totalPrice, "First Payment", null, null, transactionTime, null, null, null, null, tableName, channel)
                val business = owner as BusinessModel
                launcher.launch(qris.newIntent(context, transaction, data as ExternalPaymentMethod, business))
                return
            }
            else -> {
                // kind 5 and any other value
                val binding = data as DialogBinding
                val cardHolder = binding.cardHolderInput.text.toString()
                val cardNo = binding.cardNumberInput.text.toString()
                // This is the card flow for BusinessFragment, with the same card and transaction
                // layout as kind 1.
                val fragment = target as BusinessFragment
                val order = fragment.buildOrderModel()
                val card = Card(order.totalPrice, cardNo, cardHolder)
                val payment = Payment("Paid", "Card", Timestamp(Date()), card, null, false)
                val id = order.id
                val ownerUid = order.ownerUid
                val tableNo = order.tableNo
                val people = order.peopleCount
                val customer = order.customer
                val products = order.products
                val serviceCharges = order.serviceChargeItem
                val disc = order.discount
                val tax = order.tax
                val subtotal = order.subtotal
                val totalPrice = order.totalPrice
                val transactionTime = Timestamp(Date())
                val tableName = order.tableName
                val channelId = order.channelId
                val channelName = order.channelName
                val channelIcon = order.channelIcon
                val channel = ChannelModel(channelId, channelName, channelIcon)
                val transaction = TransactionModel(id, ownerUid, tableNo, people, customer, products, serviceCharges, disc, tax, null, subtotal, totalPrice, "First Payment", payment, null, transactionTime, null, null, null, null, tableName, channel)
                val vm = fragment.viewModel
                // The transaction is saved through fragment.viewModel with the orderViewModel data
                // source. The branch then opens the receipt without calling clearCart,
                // clearLocalData or reset.
                vm.repository.saveTransaction(getDeviceId(fragment.requireContext()), fragment.orderViewModel.dataSource, fragment.cashdrawerId, fragment.user.uid, fragment.user.displayName, transaction, null)
                val i = Intent(fragment.requireContext(), ReceiptPaymentActivity::class.java)
                i.putExtra("transaction", transaction)
                fragment.startActivity(i)
                fragment.requireActivity().finish()
                (owner as Dialog).dismiss()
                return
            }
        }
    }

}
