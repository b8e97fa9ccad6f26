/*
 * Keeps a stock list in step with Firestore snapshot events and posts a copy of it to results once
 * a shared IntRef counter reaches expectedDays. Several handlers can share one counter and one
 * list, and only the event that brings the counter exactly to expectedDays publishes. The public
 * constructor used decides the path: id 0 fetches each item's product, id 1 tags each stock with
 * its day.
 */
package app.sync

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.pos.goe.data.model.base.StockOverviewModel
import java.util.ArrayList
import kotlin.jvm.internal.Ref

/**
 * StockSyncHandler - listener snapshot stok; [id] memilih perilakunya.
 *
 * @param ctx FirestoreHolder untuk id 0, atau String hari (dateId tiap stok) untuk id 1.
 * @param sum Penghitung hari yang sudah selesai.
 * @param expectedDays Expected total count untuk check-completion.
 * @param results LiveData target emission.
 * @param listData Shared mutable state untuk listener yang sama.
 * @param id Memilih perilaku listener.
 */
class StockSyncHandler private constructor(
    val ctx: Any,
    val sum: Ref.IntRef,
    val expectedDays: Int,
    val results: MutableLiveData<Any>,
    val listData: ArrayList<Any>,
    val id: Int
) : EventListener<QuerySnapshot> {
    /**
     * Builds an id-0 handler, whose holder becomes ctx.
     */
    constructor(sum: Ref.IntRef, expectedDays: Int, results: MutableLiveData<Any>, listData: ArrayList<Any>, holder: FirestoreRepository) :
        this(holder, sum, expectedDays, results, listData, 0)
    /**
     * Builds an id-1 handler; day becomes ctx and is stamped as dateId on every stock it receives.
     */
    constructor(day: String, sum: Ref.IntRef, expectedDays: Int, results: MutableLiveData<Any>, listData: ArrayList<Any>) :
        this(day, sum, expectedDays, results, listData, 1)
    override fun onEvent(task: QuerySnapshot?, e: FirebaseFirestoreException?) {
        when (id) {
            0 -> {
                // Stok: ambil produk tiap item, kirim daftar setelah semua permintaan selesai
                val ctx = this.ctx as FirestoreRepository
                // An error still counts toward sum, while the success path below never advances
                // it.
                if (e != null) {
                    sum.element += 1
                    if (sum.element == expectedDays) {
                        // A copy is posted, so later edits to listData do not change what
                        // observers already hold.
                        results.value = ArrayList(listData)
                    }
                    return
                }
                val waitForAllTask: ArrayList<Task<*>> = arrayListOf()
                task?.documentChanges!!.forEach { dc ->
                    val stock = dc.document.toObject(StockOverviewModel::class.java)
                    Log.d("mylogg", "mylogg ${stock.toString()}")
                    stock.itemId?.let { itemId ->
                        waitForAllTask.add(
                            ctx.firestore.collection("products")
                                .document(itemId).get()
                                .addOnSuccessListener(SuccessCallbackAdapter2(StockUpdateLambda(stock, dc, listData as ArrayList<StockOverviewModel>), 17))
                                .addOnFailureListener(ErrorListener(20))
                        )
                    }
                }

                // whenAllComplete finishes once every product fetch has succeeded or failed, and
                // at once when no change had an itemId.
                com.google.android.gms.tasks.Tasks.whenAllComplete(waitForAllTask).addOnSuccessListener(SuccessCallbackAdapter2(ListPostLambda(1, results, listData), 18))
            }

            else -> {
                // Stok per hari: perbarui daftar, kirim setelah semua hari selesai
                val ctx = this.ctx as String
                // A failed day counts as finished: with expectedDays 3 and two days done, the
                // error raises sum to 3 and posts whatever the list holds.
                if (e != null) {
                    Log.d("mylogg", "mylogg ${"Processing day: $ctx"}")
                    sum.element += 1
                    if (sum.element != expectedDays) {
                        return
                    }
                    results.value = ArrayList(listData)
                    return
                }

                task?.documentChanges!!.forEach {
                    val stockModel = it.document.toObject(StockOverviewModel::class.java)
                    stockModel.dateId = ctx
                    when (it.type) {
                        DocumentChange.Type.MODIFIED -> {
                            // Matching uses itemId only, not dateId: the first entry for that item
                            // is replaced whatever its day, and a modification for an item not in
                            // the list is dropped.
                            val index =
                                listData.indexOfFirst { olData -> (olData as StockOverviewModel).itemId == stockModel.itemId }
                            if (index != -1)
                                listData[index] = stockModel
                        }

                        DocumentChange.Type.REMOVED -> {
                            // Removes every entry with that itemId, whatever its day.
                            listData.removeAll { olData -> (olData as StockOverviewModel).itemId == stockModel.itemId }
                        }

                        else -> {
                            listData.add(stockModel)
                        }
                    }
                }

                // Every event counts, so with expectedDays 2 and events counted 1, 2, 3, only the
                // second posts; once sum passes expectedDays, nothing more is posted.
                sum.element += 1

                if (sum.element != expectedDays) {
                    return
                }

                results.value = ArrayList(listData)
            }
        }
    }
}
