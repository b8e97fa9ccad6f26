/*
 * Builds a CustomerRdb from the order info, where every field is null when there is no order info.
 * It then sends the items, the discount and the reduced subtotal for "normal" processing.
 */
package app.discount2

import com.pos.goe.data.model.base.Product
import com.pos.goe.data.model.transaction.CustomerRdb
import com.pos.goe.data.model.transaction.DiscountRdb
import app.printer.OrderInfo

suspend fun saveDiscount(
    activity: HomeFragment,
    mergeOrItems: List<Product>,
    discount: DiscountRdb?,
    total: Float,
    discountValue: Float,
    orderInfoData: OrderInfo?
) {
    val updateProcess_ = activity.getCategoryViewModel().updateProcess()

    val customer_ = CustomerRdb(
        orderInfoData?.tableId,
        orderInfoData?.customerId,
        orderInfoData?.tableName,
        orderInfoData?.tableType,
        orderInfoData?.section,
        orderInfoData?.additionalInfo
    )

    // The subtotal sent is the total minus the discount, so 200 - 20 = 180.
    updateProcess_.sendProcessing(
        "normal",
        mergeOrItems = mergeOrItems,
        discount = discount,
        subTotal = total-discountValue,
        customer = customer_
    )
}
