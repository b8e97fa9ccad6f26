/*
 * Turns a batch of stock items into one history record and saves it twice: once as a document in
 * the owner's histories collection, and once through FirestoreRepository.saveStockHistory. Each
 * history gets a new random UUID as its id. Repeating a submit therefore creates a separate record
 * rather than replacing the earlier one.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource
import app.sync.FirestoreRepository
import com.pos.goe.data.model.base.StockCategoryModel
import com.pos.goe.data.model.base.StockHistoryItemModel
import com.pos.goe.data.model.base.StockHistoryModel
import com.pos.goe.data.model.base.StockItemModel
import java.util.UUID

/**
 * The stock in / stock out screens' records: each submitted movement becomes one history document
 * under stocks/{ownerUid}/histories and is counted in the day's overview. The stock levels
 * themselves are changed by the screen, since products and ingredients are kept in different
 * collections.
 */
class StockEntryViewModel(val repository: FirestoreDataSource) : ViewModel() {

    fun addEntries(
        entries: List<StockItemModel>,
        stockOut: Boolean,
        date: String,
        ownerUid: String,
        userUid: String,
        userName: String,
        category: StockCategoryModel?
    ) {
        // With no category chosen, the category id and name go in as null. Each item is copied
        // down to its id, name, unit, ingredient and amount.
        val history = StockHistoryModel(
            UUID.randomUUID().toString(),
            category?.id,
            category?.name,
            stockOut,
            date,
            null,
            null,
            userUid,
            userName,
            entries.map { StockHistoryItemModel(it.id, it.name, it.unit, it.ingredient, it.amount) }
        )
        // The history's own id is also the document id, so the record can be read back by id.
        repository.firebase.firestore.collection("stocks").document(ownerUid).collection("histories")
            .document(history.id.toString()).set(history)
        // The day's overview counts the movement in or out, as a sale counts its stock out.
        FirestoreRepository().saveStockHistory(history, ownerUid)
    }
}
