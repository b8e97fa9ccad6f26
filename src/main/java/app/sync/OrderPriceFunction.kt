/*
 * Runs a callback that, for kind 0, saves the last update time in TaggedHandler.Companion.myPrefs
 * and returns Unit. When useOwner is true it also asks the repository to mark the order
 * notification as updated for the order's owner. The public constructor always sets kind 0, with
 * the repository as target and the order as operand.
 */
package app.sync

import app.goe.ui.TaggedHandler
import com.pos.goe.data.model.base.OrderModel

internal class OrderPriceFunction private constructor(
    private val kind: Int,
    private val useOwner: Boolean,
    private val target: Any?,
    private val operand: Any?,
) : (Any?) -> Any? {

    constructor(useOwner: Boolean, repository: FirestoreRepository, model: OrderModel) :
        this(0, useOwner, repository, model)

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
                if (useOwner) {
                    // operand must be an OrderModel, and a null ownerUid reaches
                    // markOrderNotificationUpdated as the string "null".
                    val orderModel = operand as OrderModel
                    (target as FirestoreRepository)
                        .markOrderNotificationUpdated(orderModel.ownerUid.toString())
                }
                Unit
            }
            else -> Unit
        }
    }
}
