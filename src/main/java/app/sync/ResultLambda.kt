/*
 * Turns Firestore read and write results into calls on a query callback, with kind choosing what
 * p1 is and which model it maps to. Every branch calls onResult with null as its first argument.
 * Several branches record a last-update time in shared preferences, but only when the data came
 * from the server rather than the local cache.
 */
package app.sync

import app.goe.ui.TaggedHandler
import app.receipt2.DiscountFilter
import app.remote.IngredientQueryCallback as QueryCallback
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.pos.goe.data.model.base.Contact
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.base.IngredientModel
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.StockCategoryModel
import com.pos.goe.data.model.base.StockHistoryModel
import com.pos.goe.data.model.base.StockOverviewModel
import com.pos.goe.data.model.transaction.DigitalPaymentTransaction
import kotlin.jvm.internal.Lambda

class ResultLambda(
    @JvmField val callback: QueryCallback,
    @JvmField val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Kinds 2 and 10 to 12 ignore p1 and just report true. The others convert p1 and report the
     * result, and where they save the update time at all, they do so after the callback has run.
     */
    override fun invoke(p1: Any?): Any? {
        when(kind) {
            0 -> {
                // Documents that fail to convert to Contact are dropped rather than reported as
                // null.
                val list = (p1 as QuerySnapshot).documents.mapNotNull { it.toObject(Contact::class.java) }

                callback.onResult(null, list)
            }
            1 -> {
                // A null snapshot is tolerated here and yields an empty list, and documents whose
                // conversion gives null are skipped.
                val list = mutableListOf<DigitalPaymentTransaction>()
                (p1 as QuerySnapshot?)?.documents?.forEach {
                    it.toObject(DigitalPaymentTransaction::class.java)?.let {
                        list.add(it)
                    }
                }

                callback.onResult(null, list)
            }
            2 -> {
                callback.onResult(null, true)
            }
            3 -> {
                // Iterating a QuerySnapshot yields only existing documents, so each toObject adds
                // one model per document and an empty result reports an empty list.
                val list = mutableListOf<IngredientModel>()

                (p1 as QuerySnapshot).forEach {
                    list.add(it.toObject(IngredientModel::class.java))
                }

                callback.onResult(null, list)

                // Cached results still reach the callback, but only server data advances the saved
                // update time.
                if (!p1.metadata.isFromCache){
                    TaggedHandler.myPrefs.saveLastUpdateTime()
                }
            }
            4 -> {
                // A null or missing document reports null, and the metadata access also tolerates
                // a null snapshot.
                callback.onResult(null, (p1 as DocumentSnapshot?)?.toObject(ProductModel::class.java))

                (p1 as DocumentSnapshot?)?.metadata?.let {
                    if (!it.isFromCache){
                        TaggedHandler.myPrefs.saveLastUpdateTime()
                    }
                }
            }
            // Unlike the other list reads, stock categories never save the update time.
            5 -> {
                val list = mutableListOf<StockCategoryModel>()

                (p1 as QuerySnapshot).forEach {
                    list.add(it.toObject(StockCategoryModel::class.java))
                }

                callback.onResult(null, list)
            }
            6 -> {
                val list = mutableListOf<StockHistoryModel>()

                (p1 as QuerySnapshot).forEach {
                    list.add(it.toObject(StockHistoryModel::class.java))
                }

                callback.onResult(null, list)

                if (!p1.metadata.isFromCache){
                    TaggedHandler.myPrefs.saveLastUpdateTime()
                }
            }
            7 -> {
                val list = mutableListOf<StockOverviewModel>()

                (p1 as QuerySnapshot).forEach {
                    list.add(it.toObject(StockOverviewModel::class.java))
                }

                callback.onResult(null, list)

                if (!p1.metadata.isFromCache){
                    TaggedHandler.myPrefs.saveLastUpdateTime()
                }
            }
            8 -> {
                val list = mutableListOf<ProductModel>()

                (p1 as QuerySnapshot).forEach {
                    list.add(it.toObject(ProductModel::class.java))
                }

                callback.onResult(null, list)

                p1.metadata?.let {
                    if (!it.isFromCache){
                        TaggedHandler.myPrefs.saveLastUpdateTime()
                    }
                }
            }
            9 -> {
                // Kind 9 casts without a null check, so p1 must be a DocumentSnapshot; a missing
                // document reports null.
                callback.onResult(null, (p1 as DocumentSnapshot).toObject(ReceiptModel::class.java))

                if (!p1.metadata.isFromCache) {
                    TaggedHandler.myPrefs.saveLastUpdateTime()
                }
            }
            10 -> {
                callback.onResult(null, true)
            }
            11 -> {
                callback.onResult(null, true)
            }
            12 -> {
                callback.onResult(null, true)
            }
            else -> {
                val list = mutableListOf<DiscountModel>()

                (p1 as QuerySnapshot).forEach {
                    list.add(it.toObject(DiscountModel::class.java))
                }

                // Of all the discounts read, only those DiscountFilter keeps as active count. Only
                // the first of them is reported, and null is reported when none is active.
                val activeList = DiscountFilter.getActiveDiscountModels(ArrayList(list))

                callback.onResult(null, if(!activeList.isEmpty()) activeList.first() else null)

                p1.metadata?.let {
                    if (!it.isFromCache){
                        TaggedHandler.myPrefs.saveLastUpdateTime()
                    }
                }
            }
        }

        return Unit
    }
}
