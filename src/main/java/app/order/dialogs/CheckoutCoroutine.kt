/*
 * Saves the current cart as an on-hold order when run as a suspend block. It reads the discount,
 * items, order info, service charges and total from the host and hands them to
 * PosHelper.saveOnHoldOrder. On completion it runs OrderDialogActions kind 4, which shows the
 * print-closed toast and finishes the activity.
 */
package app.order.dialogs

import app.printer.DiscountInfo
import app.receipt2.PosHelper
import app.printer.CartItem
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

internal class CheckoutCoroutine(
    private val host: BusinessFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val b = host
        val discount = b.discount
        // A discount without an id gets a random UUID, so DiscountInfo always has one; with no
        // discount the value is null.
        val discountInfo = if (discount != null) {
            DiscountInfo(
                discount.id ?: UUID.randomUUID().toString(),
                name = discount.name,
                value = discount.value,
                unit = discount.unit,
                note = discount.note,
            )
        } else {
            null
        }
        val total = b.calculateGrandTotal() - 0
        val posHelper = PosHelper
        val cartItemDao = b.orderViewModel.dataSource
        posHelper.saveOnHoldOrder(
            cartItemDao,
            b.ownerUid,
            b.viewModel,
            b.adapter.items as List<CartItem>?,
            b.orderInfo,
            discountInfo,
            total,
            b.serviceCharges,
            b.buildOrderModel(),
            callback = { OrderDialogActions(b, 4)() },
        )
    }
}
