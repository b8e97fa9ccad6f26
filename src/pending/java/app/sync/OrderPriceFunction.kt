package app.sync

import app.items.ItemState
import app.items.ItemTarget
import app.items.ItemValue
import app.orders.add.CategoryPageCallback
import app.goe.ui.TaggedHandler
import com.pos.goe.data.model.base.OrderModel

/**
 * The kind comes from the public constructor that was used: 0 for the order-model form and 1 for
 * the item form.
 */
internal class OrderPriceFunction private constructor(
    private val kind: Int,
    private val useOwner: Boolean,
    private val target: Any?,
    private val operand: Any?,
) : (Any?) -> Any? {

    constructor(useOwner: Boolean, repository: FirestoreRepository, model: OrderModel) :
        this(0, useOwner, repository, model)

    /**
     * This form always sets useOwner to false, so here the item value is always applied to the
     * base state.
     */
    constructor(itemValue: ItemValue, callback: CategoryPageCallback) : this(1, false, itemValue, callback)

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
                // The owner's notification flag is marked only when useOwner is set; the update
                // time is stored either way.
                if (useOwner) {
                    val orderModel = operand as OrderModel
                    (target as FirestoreRepository)
                        .markOrderNotificationUpdated(orderModel.ownerUid.toString())
                }
                Unit
            }
            else -> {
                val itemTarget = value as ItemTarget?
                val baseTarget = itemTarget?.state ?: ItemState.EMPTY
                val extraTarget = itemTarget?.extra
                val newBase: ItemState
                val newExtra: ItemState?
                val itemValue = target as ItemValue
                // With useOwner set, the base stays as it is and the item becomes a fresh extra
                // state built on EMPTY.
                if (useOwner) {
                    newBase = baseTarget
                    newExtra = ItemState.EMPTY.withTarget(itemValue)
                } else {
                    newBase = baseTarget.withTarget(itemValue)
                    newExtra = extraTarget
                }
                val callback = operand as CategoryPageCallback
                callback.computePrice(itemTarget, newBase, newExtra)
            }
        }
    }
}
