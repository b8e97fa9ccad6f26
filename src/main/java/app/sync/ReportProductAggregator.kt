/*
 * Folds one product's sales and return figures into per-category report rows as Firestore document
 * changes arrive. invoke receives the product document; the entry built from its category is
 * matched to a row by id, and config's change type decides whether the figures are appended,
 * merged or taken off. list is mutated in place and then posted whole to liveData, and the last
 * update time is saved only for server snapshots. Both kinds run the same steps; the second also
 * logs the product it read.
 */
package app.sync

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.base.ReportProductModel
import app.goe.ui.TaggedHandler
import java.util.ArrayList

class ReportProductAggregator(
    private val model: ReportProductModel,
    private val config: DocumentChange,
    private val list: ArrayList<ReportProductModel>,
    private val liveData: MutableLiveData<ArrayList<ReportProductModel>>,
    private val state: QuerySnapshot,
    private val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {

        when (kind) {
            0 -> {
                // A missing product document skips the merge, but the list is still posted and the
                // update time still saved below.
                if ((p1 as DocumentSnapshot).exists()) {
                    p1.toObject(ProductModel::class.java)?.let { product ->
                        val categoryId = product.category?.id
                        // A product with no category gets the name No Category and a null category
                        // id.
                        val categoryName = product.category?.name ?: "No Category"
                        val entry =
                            ReportProductModel(
                                categoryId,
                                categoryName,
                                model.numSales,
                                model.numReturn,
                                model.totalSales,
                                model.totalReturn
                            )
                        when (config.type) {
                            DocumentChange.Type.ADDED -> {
                                // ADDED appends an entry for a category not yet listed or merges
                                // into the existing row; e.g. a row with numSales 5 and a model
                                // with numSales 3 becomes 8.
                                val index =
                                    list.indexOfFirst { it.id == entry.id }
                                if (index == -1) list.add(entry) else {
                                    val existing = list[index]
                                    // copy keeps the row's other fields; a null figure on the row
                                    // stays null, while the model's figures must be non-null here
                                    // because !! throws otherwise.
                                    list[index] = existing.copy(
                                        numSales = existing.numSales?.let { it + model.numSales!! },
                                        numReturn = existing.numReturn?.let { it + model.numReturn!! },
                                        totalSales = existing.totalSales?.let { it + model.totalSales!! },
                                        totalReturn = existing.totalReturn?.let { it + model.totalReturn!! }
                                    )
                                }
                            }

                            DocumentChange.Type.MODIFIED -> {
                                val index =
                                    list.indexOfFirst { it.id == entry.id }
                                // A modification for a row not yet listed is dropped rather than
                                // added.
                                if (index == -1) return@let
                                val existing = list[index]
                                // A modification's model holds only what changed since the
                                // product's last figures (DataResultHandler.sinceLast).
                                list[index] = existing.copy(
                                    numSales = existing.numSales?.let { it + model.numSales!! },
                                    numReturn = existing.numReturn?.let { it + model.numReturn!! },
                                    totalSales = existing.totalSales?.let { it + model.totalSales!! },
                                    totalReturn = existing.totalReturn?.let { it + model.totalReturn!! }
                                )
                            }

                            DocumentChange.Type.REMOVED -> {
                                // Removing one product takes its counts and totals off the
                                // category row.
                                takeOff(entry)
                            }
                        }
                    }
                }
                // The same list instance is posted every time, so observers see every in-place
                // change made so far.
                liveData.postValue(list)
                if (!state.metadata.isFromCache) {
                    TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
                }
                return Unit
            }

            else -> {
                if ((p1 as DocumentSnapshot).exists()) {
                    val product = p1.toObject(ProductModel::class.java)
                    // Logs the converted product, which may be null, before any merging happens.
                    Log.d("mylogg", "mylogg ${product.toString()}")
                    product?.let { found ->
                        val categoryId = found.category?.id
                        val categoryName = found.category?.name ?: "No Category"
                        val entry =
                            ReportProductModel(
                                categoryId,
                                categoryName,
                                model.numSales,
                                model.numReturn,
                                model.totalSales,
                                model.totalReturn
                            )
                        when (config.type) {
                            DocumentChange.Type.ADDED -> {
                                val index =
                                    list.indexOfFirst { it.id == entry.id }
                                // A first sighting appends the entry carrying the model's figures
                                // as they are.
                                if (index == -1) list.add(entry) else {
                                    val existing = list[index]
                                    list[index] = existing.copy(
                                        numSales = existing.numSales?.let { it + model.numSales!! },
                                        numReturn = existing.numReturn?.let { it + model.numReturn!! },
                                        totalSales = existing.totalSales?.let { it + model.totalSales!! },
                                        totalReturn = existing.totalReturn?.let { it + model.totalReturn!! }
                                    )
                                }
                            }

                            DocumentChange.Type.MODIFIED -> {
                                val index =
                                    list.indexOfFirst { it.id == entry.id }
                                // As in kind 0, a modification with no matching row changes
                                // nothing.
                                if (index == -1) return@let
                                val existing = list[index]
                                list[index] = existing.copy(
                                    numSales = existing.numSales?.let { it + model.numSales!! },
                                    numReturn = existing.numReturn?.let { it + model.numReturn!! },
                                    totalSales = existing.totalSales?.let { it + model.totalSales!! },
                                    totalReturn = existing.totalReturn?.let { it + model.totalReturn!! }
                                )
                            }

                            DocumentChange.Type.REMOVED -> {
                                // Removal here also takes the product's figures off its category row.
                                takeOff(entry)
                            }
                        }
                    }
                }
                liveData.postValue(list)
                if (!state.metadata.isFromCache) {
                    TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
                }
                return Unit
            }
        }
    }

    /** Takes this product's counts and totals off the row of [entry]'s category, when that row is listed. */
    private fun takeOff(entry: ReportProductModel) {
        // Subtraction mirrors the ADDED merge: a row with numSales 8 and a model with 3 goes back
        // to 5, and the result is not clamped.
        val index = list.indexOfFirst { it.id == entry.id }
        // A removal for a row that is not listed is ignored.
        if (index == -1) return
        val existing = list[index]
        list[index] = existing.copy(
            numSales = existing.numSales?.let { it - model.numSales!! },
            numReturn = existing.numReturn?.let { it - model.numReturn!! },
            totalSales = existing.totalSales?.let { it - model.totalSales!! },
            totalReturn = existing.totalReturn?.let { it - model.totalReturn!! }
        )
    }
}
