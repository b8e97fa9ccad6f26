/*
 * Keeps split-bill state in LiveData so the screen's observers redraw when it changes. A split
 * counts as paid once splitIds holds a key for its number. Split numbers are stored as strings, so
 * split 2 is the key "2". Several properties are other names for the same LiveData objects, so a
 * write through one is seen through all of them.
 */
package app.ui.splitbill

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sync.TrxCartSync
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.support.BilledItem

/**
 * State of the split-bill screen: the order being split, one billed item per ordered unit with the
 * split it sits in, and the ids of the splits that have a receipt (the paid ones), keyed by split
 * number.
 */
class SplitBillViewModel : ViewModel() {
    val order = MutableLiveData<OrderModel?>()
    val parentBillId = MutableLiveData<String>()
    val splitIds = MutableLiveData<HashMap<String, String>>()
    val billedItems = MutableLiveData<ArrayList<BilledItem>?>()

    fun resetSplits() {
        splitIds.value = HashMap()
    }

    fun addSplit(splitNo: Int, splitId: String?) {
        // When no map exists yet, a new one is started, so addSplit also works before resetSplits
        // is called.
        val ids = splitIds.value ?: HashMap()
        // A null id leaves the map as it was, but the map is still assigned back, so observers are
        // notified anyway.
        if (splitId != null) ids[splitNo.toString()] = splitId
        splitIds.value = ids
    }

    fun isPaid(splitNo: Int): Boolean = splitIds.value?.containsKey(splitNo.toString()) == true

    fun markSplitPaid(splitNo: Int, transactionId: String?) = addSplit(splitNo, transactionId)

    // The names the split's card payment (ui.listener.ActionClickListener 18) uses.
    fun splitId(): String? = parentBillId.value
    fun markPaid(splitNo: Int, transactionId: String?) = markSplitPaid(splitNo, transactionId)
    val paidSplits get() = splitIds
    /** The splits that have a receipt, under the name the hold and the tab helpers use. */
    val tabTitles get() = splitIds
    /** The note a held split bill is saved with. */
    var note: String? = null
    /** The billed items under the tabs observer's name. */
    val items get() = billedItems

    /** Publishes the billed items again so the split pages redraw them. */
    fun loadBilledItems(dataSource: TrxCartSync) {
        // Posting the same list again makes LiveData deliver it once more to active observers;
        // postValue also allows the call from a background thread.
        billedItems.postValue(billedItems.value)
    }
}
