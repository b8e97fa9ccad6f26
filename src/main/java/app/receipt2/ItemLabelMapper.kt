/*
 * Builds a one-line receipt label from a product's formatted quantity and name, then its variant
 * names and its note, each part after " - ". The variant names come from the product's variants
 * JSON string.
 */
package app.receipt2

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.transaction.Product
import java.math.BigDecimal

val oneDecimalParser = { value: String ->
    BigDecimal(0)
}


fun productDescriptor(product: Product): String {
    val variants = product.variants
    val variantList: ArrayList<Variant>? =
            try {
                val type = object : TypeToken<ArrayList<Variant>>() {}.type
                Gson().fromJson(variants, TypeToken.get(type)) as ArrayList<Variant>?
            } catch (e: Exception) {
                null
            }
    val variantNames: String =
            if (variantList.isNullOrEmpty()) ""
            else " - " + variantList.joinToString(" - ", transform = variantNameB)

    // A null or empty note adds nothing.
    val productNote: String = if (product.note == null || product.note.orEmpty().isEmpty()) "" else " - " + product.note

    return PosHelper.formatCurrency(null, product.quantity?.toFloat()) + " " + product.name + variantNames + productNote
}

val variantNameA = { variant: Variant? -> variant?.name.toString() }
val variantNameB = { variant: Variant? -> variant?.name.toString() }
val zeroDecimalParser = { value: String ->
    BigDecimal(0)
}
