/*
 * Builds a coroutine block that records a discount applied to the current transaction. The record
 * is a DiscountInfo with a fresh random id, fields copied from the model and the current
 * timestamp, and it is inserted through the local store.
 */
package app.discount2

import com.pos.goe.data.model.base.DiscountModel
import app.printer.DiscountInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.receipt2.PosHelper
import java.util.UUID

/**
 * Only returns the block; nothing is built or written until a caller launches it in a scope.
 */
fun HomeFragment.createDiscountTask(updated: DiscountModel): suspend CoroutineScope.() -> Unit = {
        val newDiscount = DiscountInfo(
            id = UUID.randomUUID().toString(),
            discountId = updated.id,
            name = updated.name,
            value = updated.value,
            unit = updated.unit,
            addedTime = PosHelper.getCurrentTimestamp()
        )

        // A Room write, so it runs off the main thread that DiscountCountCheck calls this on.
        withContext(Dispatchers.IO) {
        viewModel.repository.localStore.insertDiscountInfo(newDiscount)
        }
    }
