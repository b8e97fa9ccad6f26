/*
 * Applies one Firestore document change to an in-memory stock list once the matching product
 * document has been read. invoke copies name and current stock from the ProductModel into
 * stockItem. It then adds the item, replaces the entry with the same itemId, or removes every
 * entry with that itemId, depending on the change type. The two constructors differ only in
 * argument order and the kind they set, and kind only turns on logging.
 */
package app.sync

import android.util.Log
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.data.model.base.StockOverviewModel
import kotlin.jvm.internal.Lambda

class StockUpdateLambda : Lambda<Any>, (DocumentSnapshot) -> Any {
  val kind: Int
  val source: DocumentChange
  val items: ArrayList<StockOverviewModel>
  val stockItem: StockOverviewModel

  constructor(source: DocumentChange,
              items: ArrayList<StockOverviewModel>,
              stockItem: StockOverviewModel) : super(1) {
    this.kind = 0
    this.source = source
    this.items = items
    this.stockItem = stockItem
  }

  // Same update as above, but the stock item is logged before it is applied
  constructor(stockItem: StockOverviewModel,
              source: DocumentChange,
              items: ArrayList<StockOverviewModel>) : super(1) {
    this.kind = 1
    this.stockItem = stockItem
    this.source = source
    this.items = items
  }

  override fun invoke(snapshot: DocumentSnapshot): Any {
    // When the snapshot maps to null, stockItem keeps its current name and stock but is still
    // applied to the list.
    snapshot.toObject(ProductModel::class.java)?.let {
      stockItem.name = it.name
      stockItem.currentStock = it.currentStock
    }

    if (kind != 0) {
      Log.d("mylogg", "mylogg " + stockItem.toString())
    }

    when (source.type) {
      DocumentChange.Type.ADDED -> {
        items.add(stockItem)
      }
      DocumentChange.Type.MODIFIED -> {
        val index = items.indexOfFirst { stockOverviewModel -> stockOverviewModel.itemId == stockItem.itemId }
        // A modified item that is not already in the list is dropped, not added.
        if (index != -1) {
          items[index] = stockItem
        }
      }
      DocumentChange.Type.REMOVED -> {
        items.removeAll { stockOverviewModel -> stockOverviewModel.itemId == stockItem.itemId }
      }
    }
    return Unit
  }
}
