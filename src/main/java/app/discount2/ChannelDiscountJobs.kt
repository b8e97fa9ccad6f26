/*
 * Two suspend jobs the home screen runs when a product is tapped: one raises a matching cart line
 * by one unit, the other writes a brand-new line. Both do the database write on the IO dispatcher.
 * Only after that, back on the caller's context, do they set the selected cart line id, so the
 * cart scrolls to a line that is already stored.
 */
package app.discount2

import app.printer.CartItem
import app.receipt2.PosHelper
import com.google.gson.Gson
import com.pos.goe.data.model.base.ProdukHargaChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/** The same product (same price, variants, note and discount) is already a cart line: it gets one more. */
class ApplyChannelDiscountJob(
    private val item: CartItem,
    private val isEditing: Boolean,
    private val fragment: HomeFragment,
    private val isEnabled: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            // A null quantity counts as zero, so such a line becomes 1; a line of 2 becomes 3.
            fragment.viewModel.repository.updateCartItem(item, fragment.categoryViewModel.dataSource, (item.quantity ?: 0) + 1, false)
        }
        fragment.notificationViewModel.selectedItemId.value = item.id
    }
}

/** A new cart line of one unit of the product at its channel price, with the chosen variants and note. */
class AddChannelDiscountJob(
    private val product: ProdukHargaChannel,
    private val variantsJson: String?,
    private val note: String,
    private val fragment: HomeFragment,
    private val isEnabled: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Each call gets a fresh random id, so every added line is a separate row. The bundle and
        // tax objects are stored as Gson JSON strings. trackStock true becomes 1, while false or
        // null becomes 0. A product without a discount leaves both discount fields null.
        val item = CartItem(
            id = UUID.randomUUID().toString(),
            productId = product.id,
            name = product.name,
            price = product.price,
            quantity = 1,
            discountValue = product.discount?.value,
            discountUnit = product.discount?.unit,
            variants = variantsJson,
            note = note,
            addedTime = PosHelper.getCurrentTimestamp(),
            orderPrintAtBar = product.orderPrintAtBar,
            trackStock = if (product.trackStock == true) 1 else 0,
            type = 0,
            capitalPrice = product.capitalPrice,
            paket = product.paket?.let { Gson().toJson(it) },
            categoryId = product.category?.id,
            categoryName = product.category?.name,
            tax = product.tax?.let { Gson().toJson(it) }
        )
        // The insert finishes on the IO dispatcher before the line is saved to the data source and
        // selected.
        withContext(Dispatchers.IO) { fragment.viewModel.repository.localStore.dao.insertItem(item) }
        fragment.categoryViewModel.dataSource.saveCartItem(item)
        fragment.notificationViewModel.selectedItemId.value = item.id
    }
}
