/*
 * Builds the product history of an edited order by comparing its lines with the previous version,
 * matched by line id. Every record carries the order's id and owner, the signed-in user's uid and
 * name, and a fresh random id.
 */
package app.history

import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ProductOrderHistoryModel
import com.pos.goe.ui.orders.detail.DetailOrderActivity
import java.util.UUID

/** The app's helper under its R8 name: the product history of an ongoing order's change. */
object ValidatorFactory {
    /**
     * One record for each line whose quantity differs between [previous] and [order] (added, more,
     * fewer, or removed: canceled), by the signed-in user, each under a history id of its own.
     */
    fun buildProductHistory(order: OrderModel, activity: DetailOrderActivity, previous: OrderModel): ArrayList<ProductOrderHistoryModel> {
        val user = activity.user()
        val before = previous.products.orEmpty().associateBy { it.id }
        val after = order.products.orEmpty().associateBy { it.id }
        val history = ArrayList<ProductOrderHistoryModel>()
        // Joining the key sets gives each id once, whether it appears in one version or both.
        for (id in before.keys + after.keys) {
            // Example: 2 before and 5 after gives +3, and a line of 2 that is gone gives -2. A
            // missing or null quantity counts as 0, and unchanged lines are skipped.
            val change = (after[id]?.quantity ?: 0) - (before[id]?.quantity ?: 0)
            // Keeps the new line, or the old one when the line was removed, and flags removal when
            // the line is absent after the change.
            if (change != 0) history.add(ProductOrderHistoryModel(order.id, order.ownerUid, after[id] ?: before[id], change,
                after[id] == null, user.uid, user.displayName, null, UUID.randomUUID().toString()))
        }
        return history
    }
}
