package app.discount

import com.pos.goe.ui.discount.ListDiscountActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun DiscountLoadCoroutine(
    thiz: ListDiscountActivity,
    receiptID: String
) {
    // Waits one second before switching to the main thread to filter the discounts by the query.
    delay(1000)
    withContext(Dispatchers.Main) { thiz.adapter?.filter?.filter(receiptID) }
}
