/*
 * Handles clicks for RefundActivity according to the action code fixed at construction. CONFIRM
 * merges the activity's items by id and opens RefundConfirmationActivity with the transaction,
 * merged list, subtotal, status text and select-all flag; BACK runs the activity's back handling;
 * any other code toggles select-all.
 */
package app.refund.ui

import android.content.Intent
import android.view.View
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.refund.RefundActivity
import com.pos.goe.ui.refund.confirmation.RefundConfirmationActivity
import java.io.Serializable

class RefundClickListener(
    private val activity: RefundActivity,
    private val action: Int
) : View.OnClickListener {

    /**
     * Codes for the action argument; any value other than these two selects the select-all toggle
     * branch.
     */
    object Action {
        const val CONFIRM = 0
        const val BACK = 1
    }

    override fun onClick(it: View) {
        when (action) {
            Action.CONFIRM -> {
                activity.apply {

                    //sum item that share same id value
                    val itemList: MutableList<Product> = mutableListOf()
                    items.forEach {
                        // An item whose id is already collected replaces the earlier entry with
                        // one whose quantity, subtotal and totalPrice are sums; the other fields
                        // come from the later item, and discountPrice is summed only when both are
                        // set, else null. Example: id 7 with quantities 1 and 2 gives one entry of
                        // quantity 3, moved to the list's end.
                        itemList.find { p -> p.id == it.id }?.let { item ->
                            itemList.remove(item)
                            itemList.add(Product(
                                id = it.id,
                                productId = it.productId,
                                name = it.name,
                                price = it.price,
                                additionalPrice = it.additionalPrice,
                                quantity = item.quantity?.plus(it.quantity!!),
                                subtotal = item.subtotal?.plus(it.subtotal!!),
                                discountValue = it.discountValue,
                                discountUnit = it.discountUnit,
                                discountPrice = it.discountPrice?.let { price -> item.discountPrice?.plus(price) },
                                note = it.note,
                                variants = it.variants,
                                totalPrice = item.totalPrice?.plus(it.totalPrice!!),
                                orderPrintAtBar = it.orderPrintAtBar,
                                trackStock = it.trackStock,
                                type = it.type,
                                capitalPrice = it.capitalPrice,
                                paket = it.paket,
                                categoryId = it.categoryId,
                                categoryName = it.categoryName,
                                tax = it.tax
                            ))
                        }?: run { itemList.add(it) }
                    }

                    val intent = Intent(this, RefundConfirmationActivity::class.java)
                    intent.putExtra("refund confirmation", transaction)
                    intent.putExtra("list", itemList as Serializable)
                    // Falls back to 0 when the LiveData holds no value.
                    intent.putExtra("subtotal", viewModel.subtotal.value ?: 0f)
                    intent.putExtra("refund status", statusText)
                    intent.putExtra("is select all", isRefunding)
                    startActivity(intent)
                }
            }
            Action.BACK ->{
                activity.onBackPressed()
            }
            else ->{
                activity.apply {
                    // Flips the flag first, so the branch below acts on the new state: on loads
                    // refundProducts and totalRefund, off empties the selection and zeroes the
                    // subtotal.
                    isRefunding = isRefunding.not()
                    val list = items

                    if (isRefunding) {
                        adapter.refresh()
                        list.clear()
                        refundProducts.let { r -> list.addAll(r) }
                        viewModel.setSubtotal(totalRefund)
                    } else {
                        adapter.refresh()
                        viewModel.setSubtotal(0f)
                        list.clear()
                    }
                }
            }
        }
    }
}
