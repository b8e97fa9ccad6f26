/*
 * Builds the order cart by turning buy-get discounts into free-item lines and placing them ahead
 * of the paid lines. buildCart splits the input into paid lines (isTypeZero) and existing free
 * lines (type 1). Then, for each buy-get discount, it counts how many times the paid quantity of
 * the buy product covers the required amount and emits one free line per grant. Existing free
 * lines with identical product, price, quantity and discount are consumed, so their ids carry over
 * instead of new ones being made. The result is a new list: free lines first, then the paid lines
 * unchanged.
 */
package app.receipt2

import android.content.Context
import app.printer.CartItem
import app.receipt2.SortComparator as ComparatorImpl
import app.util3.StringUtils
import com.google.gson.Gson
import com.pos.goe.R
import com.pos.goe.data.model.base.DiscountModel

/**
 * Logic for building order cart from cart items + buy-get-free discounts.
 */
object BuyGetCartBuilder {

    /**
     * Build the full cart (cartList) including free items from buy-get-free discounts.
     */
    fun buildCart(
        context: Context,
        cartItems: List<CartItem>,
        availableDiscounts: List<DiscountModel>
    ): ArrayList<CartItem> {
        val resultList: ArrayList<CartItem> = arrayListOf()
        val cartBeli = cartItems.filter { it.isTypeZero }.toCollection(ArrayList())
        var cartFree: ArrayList<CartItem> = cartItems.filter { it.type == 1 }.toCollection(ArrayList())
        val cartDiscounts = availableDiscounts.filter { it.type == "buy_get" }.toCollection(ArrayList())

        // With no paid lines or no buy-get discounts, the paid lines are returned alone, and
        // incoming type 1 lines are not kept.
        if (cartBeli.isEmpty() || cartDiscounts.isEmpty()) {
            if (resultList.isEmpty()) resultList.addAll(cartBeli)
            return resultList
        }

        for (discount in cartDiscounts) {
            val buyGet = discount.buyGet
            val availableProducts = cartBeli.filter { p -> p.productId == buyGet?.buyProduct?.id }
            val productInCartQuantity = availableProducts.sumOf { p -> p.quantity ?: 0 }
            val getProductQuantity = buyGet?.buyProductQty ?: 1
            // Grants are whole multiples: paid lines of the buy product totalling 5 with
            // buyProductQty 2 give 5 / 2 = 2 free lines, and a missing buyProductQty counts as 1.
            val numOfGranted = (productInCartQuantity / getProductQuantity).toInt()

            if (numOfGranted > 0) {
                for (i in 1..numOfGranted) {
                    val freeProduct = buyGet?.getProduct
                    var discType: String?
                    var discValue: Float?

                    if (buyGet?.getAs == "free") {
                        discType = "Percent"
                        discValue = 100f
                    } else {
                        discType = buyGet?.getAsDiscountUnit
                        discValue = buyGet?.getAsDiscountValue
                    }

                    val productList = ArrayList<CartItem>()
                    var insertIndex: Int? = null
                    var productLocalId: String? = null
                    // Looks for an existing free line equal to the one about to be built. When
                    // several match, the last one's index and id win and only that one is removed,
                    // so each grant consumes at most one existing line.
                    cartFree.forEachIndexed { index, p ->
                        if (p.productId == freeProduct?.id &&
                            p.price == freeProduct?.price &&
                            p.quantity == buyGet?.getProductQty &&
                            p.discountValue == discValue &&
                            p.discountUnit == discType
                        ) {
                            insertIndex = index
                            productLocalId = p.id
                            productList.add(p)
                        }
                    }
                    if (insertIndex != null) cartFree.removeAt(insertIndex!!)

                    // Each grant adds its own line with quantity getProductQty rather than merging
                    // into one line. type = 1 marks it as free, the same value the input filter
                    // above selects on.
                    val newCartFree = CartItem(
                        id = productLocalId ?: StringUtils.randomUuid("toString(...)"),
                        productId = freeProduct?.id,
                        name = freeProduct?.name,
                        price = freeProduct?.price,
                        additionalPrice = null,
                        quantity = buyGet?.getProductQty,
                        null,
                        discountValue = discValue,
                        discountUnit = discType,
                        null,
                        null,
                        variants = try {
                            val sortedOrders = ArrayList<CartItem>()
                            if (sortedOrders.size > 1) sortedOrders.sortWith(ComparatorImpl(4))
                            Gson().toJson(sortedOrders)
                        } catch (e: java.lang.Exception) {
                            null
                        },
                        note = context.getString(
                            R.string.getfree,
                            "${buyGet?.buyProductQty} ${buyGet?.buyProduct?.name}"
                        ),
                        addedTime = PosHelper.getCurrentTimestamp(),
                        orderPrintAtBar = freeProduct?.orderPrintAtBar,
                        trackStock = if (freeProduct?.trackStock == true) 1 else 0,
                        type = 1,
                        capitalPrice = freeProduct?.capitalPrice,
                        paket = freeProduct?.paket?.let { paket ->
                            try {
                                Gson().toJson(ArrayList(paket))
                            } catch (e: java.lang.Exception) {
                                null
                            }
                        },
                        categoryId = freeProduct?.category?.id,
                        categoryName = freeProduct?.category?.name,
                        tax = freeProduct?.tax?.let { StringUtils.serializeTax(it) }
                    )

                    resultList.add(newCartFree)

                    if (i == numOfGranted) break
                }
            }
        }

        // Free lines go before the paid ones, and paid lines keep their input order.
        val tempArrayList: ArrayList<CartItem> = ArrayList()
        if (resultList.isNotEmpty()) tempArrayList.addAll(resultList)
        tempArrayList.addAll(cartBeli)
        return tempArrayList
    }
}
