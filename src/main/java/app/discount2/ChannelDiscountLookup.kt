/*
 * Finds out whether the chosen product and variants already form a line in the HomeFragment cart
 * adapter. It serializes the variants to JSON in id order and compares that, along with other
 * fields, against each existing line. It then switches to Dispatchers.Main and runs
 * ApplyChannelDiscountJob on the match, or AddChannelDiscountJob to create a new line.
 */
package app.discount2

import com.google.gson.Gson
import com.pos.goe.data.model.base.ProdukHargaChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.pos.goe.data.model.base.array.Variant

class ChannelDiscountLookup(
    val items: ArrayList<Variant>?,
    val fragment: HomeFragment,
    val product: ProdukHargaChannel,
    val variantKey: String,
    val isEditing: Boolean,
    val isEnabled: Boolean
) {
    suspend fun lookup() {
        var variantsJson: String? = null
        try {
            // Sorting makes the JSON independent of pick order, so variants chosen as ids 3 then 1
            // give the same string as 1 then 3. The sort changes the caller's list in place.
            if (items != null && items.size > 1) {
                items.sortWith(compareBy { it.id })
            }
            // Gson turns a null list into the text "null". If an exception is swallowed,
            // variantsJson stays null and only matches lines whose variants are null.
            variantsJson = Gson().toJson(items)
        } catch (ignored: Exception) {
        }
        val adapter = fragment.adapter
        // An existing cart line matches when product, price, variants, note and discount are all equal
        val foundItem = adapter?.variants?.firstOrNull {
            it.productId == product.id &&
                    it.name == product.name &&
                    it.price == product.price &&
                    it.variants == variantsJson &&
                    it.note == variantKey &&
                    it.discountValue == product.discount?.value &&
                    it.discountUnit == product.discount?.unit
        }
        val foundItem2 = foundItem
        if (foundItem2 != null) {
            withContext(Dispatchers.Main, ApplyChannelDiscountJob(foundItem2, isEditing, fragment, isEnabled)::invoke)
        } else {
            withContext(Dispatchers.Main, AddChannelDiscountJob(product, variantsJson, variantKey, fragment, isEnabled)::invoke)
        }
    }
}
