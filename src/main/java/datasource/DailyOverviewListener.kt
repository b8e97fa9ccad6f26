/*
 * Keeps one shared list of a month's stock overviews up to date from many Firestore listeners, one
 * per day. Each event applies its changes to the list and waits for any product reads it started.
 * Then it bumps the shared counter. Once the counter reaches the month's day count, every further
 * event posts the whole list.
 */
package datasource

import androidx.lifecycle.MutableLiveData
import app.sync.StockUpdateLambda
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.pos.goe.data.model.base.StockOverviewModel
import java.util.concurrent.atomic.AtomicInteger

/**
 * One day of a month's stock overviews (stocks/{owner}/overviews/{date}/ingredients or products);
 * the month report attaches one per day, all sharing list, liveData and the loadedDays counter. Each
 * change is applied to the list (kept per day for ingredients; for products the item's name and
 * stock are first filled from its product), and the list is posted once every day has answered.
 */
class DailyOverviewListener private constructor(
    private val date: String?,
    private val loadedDays: AtomicInteger,
    private val daysInMonth: Int,
    private val liveData: MutableLiveData<Any>,
    private val list: ArrayList<Any>,
    private val products: Boolean
) : EventListener<QuerySnapshot> {

    /** The ingredient overviews of the day date. */
    constructor(date: String, loadedDays: AtomicInteger, daysInMonth: Int, liveData: MutableLiveData<Any>, list: ArrayList<Any>) :
        this(date, loadedDays, daysInMonth, liveData, list, false)

    /** The product overviews of one day. */
    constructor(loadedDays: AtomicInteger, daysInMonth: Int, liveData: MutableLiveData<Any>, list: ArrayList<Any>, firebase: Any?) :
        this(null, loadedDays, daysInMonth, liveData, list, true)

    @Suppress("UNCHECKED_CAST")
    override fun onEvent(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
        // An error or a missing snapshot returns before the counter, so that answer adds nothing
        // to loadedDays.
        if (error != null || snapshot == null) return
        val items = list as ArrayList<StockOverviewModel>
        val fetches = ArrayList<Task<*>>()
        for (change in snapshot.documentChanges) {
            val stock = change.document.toObject(StockOverviewModel::class.java)
            // Product items are not added here. Each one starts a read of products/{itemId}, and
            // StockUpdateLambda gets the product document when that read succeeds; an item without
            // an itemId is skipped.
            if (products) {
                stock.itemId?.let { itemId ->
                    fetches.add(FirebaseFirestore.getInstance().collection("products").document(itemId).get()
                        .addOnSuccessListener { product -> StockUpdateLambda(stock, change, items).invoke(product) })
                }
            } else {
                // Ingredient changes are replaced by item and day. Any entry with the same itemId
                // and this date is dropped, and the new one is added unless the change is a
                // removal, so each item and day keeps at most one entry.
                stock.dateId = date
                items.removeAll { it.itemId == stock.itemId && it.dateId == date }
                if (change.type != DocumentChange.Type.REMOVED) items.add(stock)
            }
        }
        // A day counts as loaded once its product lookups are done; later changes re-post the list.
        Tasks.whenAllComplete(fetches).addOnCompleteListener {
            if (loadedDays.incrementAndGet() >= daysInMonth) liveData.postValue(list)
        }
    }
}
