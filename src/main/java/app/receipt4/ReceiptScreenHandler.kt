/*
 * Updates the owning credit receipt fragment whenever a callback fires, using one class whose
 * behaviour is picked by the index given at construction; each index casts the untyped argument to
 * a different payload. Index 0 lists receipts newest first, then rebuilds the refunded and
 * remaining product lists against the fragment's credit and sets the pay, print and card buttons
 * from the result. Index 3 stores the business, sets buttons by user role, wires the click
 * listeners, and registers new instances with indexes 1 and 2 to observe subscription and monthly
 * use. Indexes 4 and 5 store items and extra items, and any other index opens the transaction
 * detail screen.
 */
package app.receipt4

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PosListAdapter
import app.ui.dashboard.MixedListAdapter
import app.itemupdate.FunctionObserver
import app.dispatch2.MultiHandler
import app.receipt4.DashboardClickListener as CreditReceiptClickListener
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.receipts.detail.DetailTransactionActivity

class ReceiptScreenHandler(private val owner: CreditReceiptFragment,
                           private val caseIndex: Int) : Function1<Any?, Unit> {
    /**
     * Each cast is unchecked, so the caller must supply the payload type matching caseIndex or a
     * ClassCastException is thrown.
     */
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                val items = p1 as ArrayList<ReceiptModel>
                if (items.size > 1) {
                    // Sorts descending by createdAt, e.g. 5, 9, 7 becomes 9, 7, 5; compareValues
                    // treats null as smallest, so receipts without a date end up last.
                    items.sortWith { lhs, rhs -> compareValues(rhs.createdAt, lhs.createdAt) }
                }
                val context = owner.requireContext()
                val adapter = PosListAdapter(items, context)
                owner.binding.receiptList.layoutManager = LinearLayoutManager(owner.requireContext())
                owner.binding.receiptList.setHasFixedSize(true)
                owner.binding.receiptList.adapter = adapter
                adapter.onItemSelectListener = MultiHandler(owner, 26)
                // The refunded and the remaining products are worked out afresh from the latest receipts.
                owner.refundProducts.clear()
                owner.remainingProducts.clear()
                for (transaction in items) {
                    // Receipts without a refund or without refunded products add nothing.
                    transaction.refund?.products?.let {
                        for (product in it) {
                            owner.refundProducts.add(product)
                        }
                    }
                }
                // Merge refunded entries of the same product into one.
                val refunds = arrayListOf<Product>()
                for (refund in owner.refundProducts) {
                    // Entries are matched on id, not productId, so two lines with the same
                    // productId but different ids stay separate.
                    val existingRefund = refunds.firstOrNull { it.id == refund.id }
                    if (existingRefund != null) {
                        // Quantity, subtotal and total are summed, e.g. existing quantity 2 plus
                        // refund 3 gives 5; a null on the existing side yields null, while a null
                        // on the new side with a non-null existing value throws. Other fields come
                        // from the later refund.
                        val newRefund = Product(
                            refund.id,
                            refund.productId,
                            refund.name,
                            refund.price,
                            refund.additionalPrice,
                            existingRefund.quantity?.let { refund.quantity!! + it },
                            existingRefund.subtotal?.let { refund.subtotal!! + it },
                            refund.discountValue,
                            refund.discountUnit,
                            refund.discountPrice?.let { price -> existingRefund.discountPrice?.plus(price) },
                            refund.note,
                            refund.variants,
                            existingRefund.totalPrice?.let { refund.totalPrice!! + it },
                            orderPrintAtBar = refund.orderPrintAtBar,
                            trackStock = refund.trackStock,
                            type = refund.type,
                            capitalPrice = refund.capitalPrice,
                            paket = refund.paket,
                            categoryId = refund.categoryId,
                            categoryName = refund.categoryName,
                            tax = refund.tax
                        )
                        // Replacing rather than mutating keeps one entry per id; the merged entry
                        // moves to the end, which is harmless because later lookups go by id.
                        refunds.remove(existingRefund)
                        refunds.add(newRefund)
                    } else {
                        refunds.add(refund)
                    }
                }
                val listRefundProductIds = arrayListOf<String>()
                for (refund in refunds) {
                    listRefundProductIds.add(refund.id.toString())
                }
                // Subtract refunded amounts from the credit's products; fully refunded ones are skipped.
                val creditProducts = owner.credit.products!!
                for (creditProduct in creditProducts) {
                    if (listRefundProductIds.contains(creditProduct.id)) {
                        val refundItem = refunds.firstOrNull { it.id == creditProduct.id }
                        // Example: credit quantity 5 minus refunded 2 leaves 3; a matched refund
                        // with a null quantity throws here.
                        val remainingQuantity = creditProduct.quantity?.let { it - refundItem?.quantity!! }
                        val remainingSubtotal = creditProduct.subtotal?.let { it - refundItem?.subtotal!! }
                        // Discount is computed as Float and becomes null when either side has no
                        // discount price.
                        val remainingDiscountPrice = refundItem?.discountPrice?.toFloat()?.let { refundDiscount ->
                            creditProduct.discountPrice?.toFloat()?.minus(refundDiscount)
                        }
                        val remainingTotalPrice = creditProduct.totalPrice?.let { it - refundItem?.totalPrice!! }
                        val remainingCreditProduct = Product(
                            creditProduct.id,
                            creditProduct.productId,
                            creditProduct.name,
                            creditProduct.price,
                            creditProduct.additionalPrice,
                            remainingQuantity,
                            remainingSubtotal,
                            creditProduct.discountValue,
                            creditProduct.discountUnit,
                            remainingDiscountPrice,
                            creditProduct.note,
                            creditProduct.variants,
                            remainingTotalPrice,
                            orderPrintAtBar = creditProduct.orderPrintAtBar,
                            trackStock = creditProduct.trackStock,
                            type = creditProduct.type,
                            capitalPrice = creditProduct.capitalPrice,
                            paket = creditProduct.paket,
                            categoryId = creditProduct.categoryId,
                            categoryName = creditProduct.categoryName,
                            tax = creditProduct.tax
                        )
                        // Only an exact remaining quantity of zero drops the product; a null
                        // quantity keeps it.
                        if (remainingCreditProduct.quantity != 0) {
                            owner.remainingProducts.add(remainingCreditProduct)
                        }
                    } else {
                        // Products with no refund are added as the same object, unchanged.
                        owner.remainingProducts.add(creditProduct)
                    }
                }
                // With unpaid products the buttons are shown except in split-bill mode; with none
                // they are always hidden, and so is the pay bar's Pay.
                if (owner.remainingProducts.isNotEmpty()) {
                    owner.binding.payButton.visibility = if (owner.isSplitBill) View.GONE else View.VISIBLE
                    owner.binding.printButton.visibility = if (owner.isSplitBill) View.GONE else View.VISIBLE
                } else {
                    owner.binding.payButton.visibility = View.GONE
                    owner.binding.printButton.visibility = View.GONE
                    owner.binding.cardButton.visibility = View.GONE
                }
            }

            1 -> {
                // Nullable cast, so a null subscription is stored as is.
                val subscription = p1 as SubscriptionModel?
                owner.subscription = subscription
            }

            2 -> {
                // Non-null cast; a null count would throw.
                val count = p1 as Int
                owner.count = count
            }

            3 -> {
                val business = p1 as BusinessModel?
                owner.business = business
                val binding = owner.binding
                // Any other role, or a null user, leaves both buttons as they were and skips
                // loadCreditLogs.
                when (owner.user?.role) {
                    "Owner", "Cashier" -> {
                        binding.printButton.visibility = View.VISIBLE
                        binding.payButton.visibility = View.VISIBLE
                        owner.loadCreditLogs()
                    }

                    "Waiter", "Cooker" -> {
                        binding.printButton.visibility = View.GONE
                        binding.payButton.visibility = View.GONE
                    }
                }
                // Each button gets its own listener index from 0 to 5 on the same owner.
                binding.backButton.setOnClickListener(CreditReceiptClickListener(owner, 0))
                binding.closeButton.setOnClickListener(CreditReceiptClickListener(owner, 1))
                binding.languageButton.setOnClickListener(CreditReceiptClickListener(owner, 2))
                binding.payButton.setOnClickListener(CreditReceiptClickListener(owner, 3))
                binding.printButton.setOnClickListener(CreditReceiptClickListener(owner, 4))
                binding.orderButton.setOnClickListener(CreditReceiptClickListener(owner, 5))
                // A null business payload makes these !! calls throw, because owner.business was
                // just set from it.
                val observerSubscription = owner.viewModel.repository.getSubscription(
                    owner.business!!.ownerUid.toString(),
                    owner.business!!.subscriptionId.toString()
                )
                // Results are handled by case 1 of a new handler; tying the observer to
                // viewLifecycleOwner stops delivery once the view is destroyed.
                observerSubscription.observe(owner.viewLifecycleOwner, FunctionObserver(
                    17, ReceiptScreenHandler(owner, 1)
                ))
                // The monthly use count is handled the same way by case 2.
                val count = owner.viewModel.repository.getMonthlyUse(owner.business!!.id.toString())
                count.observe(owner.viewLifecycleOwner, FunctionObserver(
                    17, ReceiptScreenHandler(owner, 2)
                ))
            }

            4 -> {
                val products = p1 as List<Product>
                owner.items = products
            }

            5 -> {
                // Element types are not checked; MixedListAdapter receives the list as is.
                val extraProducts = p1 as ArrayList<Any>
                owner.extraItems = extraProducts
                if (extraProducts.isEmpty()) {
                    // Clearing the adapter when the list is empty keeps stale rows from a previous
                    // call from lingering in the hidden list.
                    owner.binding.extraItemList.adapter = null
                    owner.binding.extraItemsLayout.visibility = View.GONE
                } else {
                    owner.binding.extraItemsLayout.visibility = View.VISIBLE
                    owner.binding.extraItemList.adapter = MixedListAdapter(3, owner.requireContext(), extraProducts)
                    owner.binding.extraItemList.layoutManager = LinearLayoutManager(owner.requireContext())
                }
            }

            else -> {
                // Reached for every index outside 0 to 5, including negative ones.
                val data = p1 as ReceiptModel
                val intent = Intent(owner.requireContext(), DetailTransactionActivity::class.java)
                // Only the receipt's transaction is passed on, under the key "transaction".
                intent.putExtra("transaction", data.transaction)
                owner.startActivity(intent)
            }
        }
    }
}
