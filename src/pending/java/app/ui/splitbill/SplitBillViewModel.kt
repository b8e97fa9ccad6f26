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
        val ids = splitIds.value ?: HashMap()
        if (splitId != null) ids[splitNo.toString()] = splitId
        splitIds.value = ids
    }

    fun isPaid(splitNo: Int): Boolean = splitIds.value?.containsKey(splitNo.toString()) == true

    fun markSplitPaid(splitNo: Int, transactionId: String?) = addSplit(splitNo, transactionId)

    /** Publishes the billed items again so the split pages redraw them. */
    fun loadBilledItems(dataSource: TrxCartSync) {
        billedItems.postValue(billedItems.value)
    }
}
