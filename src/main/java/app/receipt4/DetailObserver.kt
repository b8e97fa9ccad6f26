/*
 * Reacts to each result delivered to the receipt detail screen, with the type code picking how the
 * value is cast and stored on the fragment. Type 3 receives the business, sets button visibility
 * and listeners, and starts two more lookups whose results come back through new DetailObserver
 * instances of types 1 and 2. Type 0 receives the receipt list, fills the list view, and works out
 * the net sold items left after refunds. Those items are written into loadedItems, and their count
 * decides whether refunding is still offered.
 */
package app.receipt4

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PosListAdapter
import app.itemupdate.FunctionObserver
import app.printer.PrinterEntity
import app.ui.dashboard.MixedListAdapter
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.transaction.Product

// ─── Observers ───────────────────────────────────────────────────────────────

class DetailObserver(
    private val fragment: ReceiptDetailFragment,
    private val type: Int
) : Function1<Any?, Unit> {
    /**
     * Each cast below is unchecked, so a value of the wrong type fails only when it is used, and
     * the non-nullable casts for types 2 and else throw on null.
     */
    override fun invoke(arg: Any?): Unit = with(fragment) {
        when (type) {
            // Receipts are sorted by createdAt descending, so the newest is first. A null list
            // skips the adapter and refund collection, but the netting below still runs over what
            // pendingItems already holds.
            0 -> {
                (arg as ArrayList<ReceiptModel>?)?.let { receipts ->
                    receipts.sortWith { lhs, rhs ->
                        compareValues(rhs.createdAt, lhs.createdAt)
                    }
                    PosListAdapter(receipts, requireContext()).apply listAdapter@{
                        binding.receiptsRecycler.apply {
                            layoutManager = LinearLayoutManager(requireContext())
                            setHasFixedSize(true)
                            adapter = this@listAdapter
                        }
                        onItemSelectListener = ReceiptListener2(fragment)
                    }
                    for (receipt in receipts) {
                        receipt.refund?.products?.let { refundProducts ->
                            for (refundProduct in refundProducts) {
                                // Every refunded product across all receipts is gathered here
                                // before merging by id.
                                pendingItems.add(refundProduct)
                            }
                        }
                    }
                }
                // Merge refunded products that share the same id, summing their amounts
                val refundList = ArrayList<Product>()
                for (item in pendingItems) {
                    // Merging keeps one entry per id. For example, refunds of quantity 1 and 2 for
                    // the same id become one entry of quantity 3. If the earlier entry's quantity
                    // is null the merged quantity is null, and discountPrice stays non-null only
                    // when both entries have one.
                    val existing = refundList.firstOrNull { it.id == item.id }
                    if (existing != null) {
                        refundList.remove(existing)
                        refundList.add(
                            Product(
                                item.id,
                                item.productId,
                                item.name,
                                item.price,
                                item.additionalPrice,
                                existing.quantity?.let { item.quantity!! + it },
                                existing.subtotal?.let { item.subtotal!! + it },
                                item.discountValue,
                                item.discountUnit,
                                item.discountPrice?.let { price -> existing.discountPrice?.let { it + price } },
                                item.note,
                                item.variants,
                                existing.totalPrice?.let { item.totalPrice!! + it },
                                orderPrintAtBar = item.orderPrintAtBar,
                                capitalPrice = item.capitalPrice,
                                trackStock = item.trackStock,
                                type = item.type,
                                paket = item.paket,
                                categoryId = item.categoryId,
                                categoryName = item.categoryName,
                                tax = item.tax
                            )
                        )
                    } else {
                        refundList.add(item)
                    }
                }
                // Ids are kept as strings for the membership test against sold items below.
                val refundId = refundList.map { it.id.toString() }
                val selling = ArrayList<Product>().apply {
                    addAll(transaction.products ?: emptyList())
                    transaction.serviceCharge?.let { charges ->
                        for (charge in charges) {
                            // Each service charge becomes a one-unit product whose subtotal and
                            // total equal its price, so refunds of a charge can be netted by id
                            // like any other item.
                            this.add(Product(id = charge.id, name = charge.name, price = charge.price, quantity = 1, subtotal = charge.price, totalPrice = charge.price, note = "Service Charge", capitalPrice = null, paket = null, categoryId = null, categoryName = null, tax = null))
                        }
                    }
                }
                // Subtract refunded amounts from sold items; fully refunded items are dropped
                for (item in selling) {
                    // Example: sold quantity 3 with a merged refund of 1 leaves 2. A refund of 3
                    // leaves 0, which is skipped.
                    if (item.id in refundId) {
                        val refund = refundList.firstOrNull { it.id == item.id }
                        val reducedItem = Product(
                            item.id,
                            item.productId,
                            item.name,
                            item.price,
                            item.additionalPrice,
                            item.quantity?.let { it - refund?.quantity!! },
                            item.subtotal?.let { it - refund?.subtotal!! },
                            item.discountValue,
                            item.discountUnit,
                            refund?.discountPrice?.let { price -> item.discountPrice?.let { it - price } },
                            item.note,
                            item.variants,
                            item.totalPrice?.let { it - refund?.totalPrice!! },
                            orderPrintAtBar = item.orderPrintAtBar,
                            capitalPrice = item.capitalPrice,
                            trackStock = item.trackStock,
                            type = item.type,
                            paket = item.paket,
                            categoryId = item.categoryId,
                            categoryName = item.categoryName,
                            tax = item.tax
                        )
                        // Only an exact quantity of 0 drops the item, so a null or non-zero result
                        // is still listed.
                        if (reducedItem.quantity == 0) continue
                        loadedItems.add(reducedItem)
                        continue
                    }
                    loadedItems.add(item)
                }
                binding.refundButton.visibility = when {
                    // Refunding is offered only while some net item remains and the receipt is not
                    // a split bill.
                    loadedItems.isNotEmpty() && !isSplitBill -> View.VISIBLE
                    else -> View.GONE
                }
            }

            // These two values are later passed to PermissionUtils.checkAccess by the refund
            // button.
            1 -> subscription = arg as SubscriptionModel?
            2 -> retryCount = arg as Int
            3 -> {
                // A null business here makes the business!! calls below throw.
                business = arg as BusinessModel?
                binding.run {
                    // A role other than these four leaves refund visibility unchanged and loads no
                    // receipts.
                    when (user.role) {
                        "Cashier" -> refundButton.visibility = View.VISIBLE
                        "Owner" -> refundButton.visibility = View.VISIBLE
                        "Cooker" -> refundButton.visibility = View.GONE
                        "Waiter" -> refundButton.visibility = View.GONE
                    }

                    when (user.role) {
                        "Cashier" -> loadReceipts()
                        "Owner" -> loadReceipts()
                        "Cooker" -> {}
                        "Waiter" -> {}
                    }

                    // Codes 2, 3 and 4 map to DetailClickListener's finish, access check and print
                    // branches.
                    backButton.setOnClickListener(DetailClickListener(fragment, 2))
                    refundButton.setOnClickListener(DetailClickListener(fragment, 3))
                    printButton.setOnClickListener(DetailClickListener(fragment, 4))

                    // A split bill hides the buttons. Otherwise share, info, refund and the buttons
                    // are all shown, which overrides the role-based visibility of refund set above.
                    when (isSplitBill) {
                        true -> {
                            buttonsLayout.visibility = View.GONE
                        }
                        false -> {
                            shareButton.visibility = View.VISIBLE
                            infoButton.visibility = View.VISIBLE
                            refundButton.visibility = View.VISIBLE
                            buttonsLayout.visibility = View.VISIBLE
                        }
                    }

                    // Both results return through FunctionObserver to this class as types 1 and 2,
                    // tied to the view lifecycle so they stop with the view.
                    viewModel.repository.getSubscription(
                        business!!.id.toString(),
                        business!!.subscriptionId.toString()
                    )
                        .observe(viewLifecycleOwner, FunctionObserver(19, DetailObserver(fragment, 1)))
                    viewModel.repository.getMonthlyUse(business!!.id.toString())
                        .observe(viewLifecycleOwner, FunctionObserver(19, DetailObserver(fragment, 2)))
                }
            }

            // Stores the printer list as lineItems, which may be null.
            4 -> lineItems = arg as List<PrinterEntity>?
            else -> {
                val items = arg as ArrayList<Any>
                // The selection is stored before the UI update, so selectedItems matches what is
                // shown even when empty.
                selectedItems = items
                binding.apply {
                    when {
                        // An empty selection clears the adapter and hides the section instead of
                        // showing an empty list.
                        items.isEmpty() -> {
                            extraItemsRecycler.adapter = null
                            extraItemsLayout.visibility = View.GONE
                        }

                        else -> {
                            extraItemsLayout.visibility = View.VISIBLE
                            extraItemsRecycler.adapter = MixedListAdapter(3, requireContext(), items)
                        }
                    }
                }
            }
        }
    }
}
