/*
 * Turns an async callback's result into a value posted to a LiveData, with the constructor chosen
 * deciding the kind. The (liveData, label) constructor builds an email-style string from a user
 * query, and the (label, liveData) constructor filters a product-and-discount list. Posting uses
 * postValue, so it can be called off the main thread, and invoke always returns Unit.
 */
package app.sync

import app.receipt2.DiscountFilter
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.base.UserModel
import kotlin.jvm.internal.Lambda
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

/**
 * Maps an async result into [liveData]: kind 0 builds an address from a user query,
 * kind 1 filters a discount list according to [label].
 */
class ResultMapper : Lambda<Any?>, (Any?) -> Any? {
    val kind: Int
    val liveData: MutableLiveData<Any?>
    val label: String

    constructor(liveData: MutableLiveData<Any?>, label: String) : super(1) {
        kind = 0
        this.liveData = liveData
        this.label = label
    }

    constructor(label: String, liveData: MutableLiveData<Any?>) : super(1) {
        kind = 1
        this.label = label
        this.liveData = liveData
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as QuerySnapshot
                val email = if (p1.isEmpty) {
                    ""
                } else {
                    // Use the first eight characters of the first user's uid
                    val uidPrefix = (p1.documents.first() as DocumentSnapshot).toObject(UserModel::class.java)
                        ?.uid?.substring(0, 8)?.lowercase()
                    "$label@${uidPrefix}.com"
                }

                // Send the result back through LiveData
                liveData.postValue(email)
                return Unit
            }
        }
        // Every kind other than 0 reaches here, and a label other than the two below posts the
        // list unchanged. The list is changed in place, so the caller's reference sees the result.
        // Both labels keep only entries that have a discount whose type is not "buy_get" and that
        // does not use a promo code.
        val products = p1 as ArrayList<ProductAndDiscount>
        if (label == "for-transaction") {
            val filteredList = products.filter {
                it.discount.let { discount ->
                    discount != null && discount.type != "buy_get" && discount.usePromoCode != true
                }
            }
            val normalList = filteredList.filter { it.discount?.advance != true }
            // Non-advance entries go first, followed by whatever
            // DiscountFilter.filterActiveDiscounts returns for a copy of the whole filtered list.
            val advanceList = DiscountFilter.filterActiveDiscounts(ArrayList(filteredList))
            products.clear()
            products.addAll(normalList)
            products.addAll(advanceList)
        } else if (label == "for-product") {
            val filteredList = products.filter {
                it.discount.let { discount ->
                    discount != null && discount.type != "buy_get" && discount.usePromoCode != true
                }
            }
            val normalList = filteredList.filter { it.discount?.advance != true }
            products.clear()
            products.addAll(normalList)
        }

        // Send the result back through LiveData
        liveData.postValue(products)
        return Unit
    }
}
