package app.order.dialogs

import app.printer.DiscountInfo
import app.receipt2.PosHelper
import app.util.StringUtils
import kotlinx.coroutines.CoroutineScope

internal class CheckoutCoroutine(
    private val host: BusinessFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val b = host
        val discount = b.discount
        val discountInfo = if (discount != null) {
            // A discount without an id gets a random id, so DiscountInfo always has one.
            DiscountInfo(
                discount.getId() ?: StringUtils.randomId("toString(...)"),
                name = discount.getName(),
                value = discount.getValue(),
                unit = discount.getUnit(),
                note = discount.getNote(),
            )
        } else {
            null
        }
        // total is computed as the host's total price minus 0, so the value passed to print is
        // that total unchanged.
        val total = b.totalPriceValue() - 0
        val posHelper = PosHelper()
        val cartItemDao = b.cartCoordinator().cartItemDao()
        posHelper.print(
            cartItemDao,
            b.ownerUid,
            b.viewModel,
            b.adapter.items,
            b.orderInfo,
            discountInfo,
            total,
            b.serviceCharges,
            b.buildOrderModel(),
            OrderDialogActions(b, 4),
        )
    }
}
