/*
 * Listens to Firestore query snapshots and turns their document changes into data published
 * through results, with id choosing stock, product-report or receipt handling. Stock changes (id
 * 0) each start a product fetch, and the list is posted only after every fetch has finished.
 * Report changes (ids 1 and 2) go through sinceLast and then, with their fetched product, to
 * ReportProductAggregator. Receipt changes (other ids) are merged into listData, which persists
 * across events, and the whole list is republished grouped by day.
 */
package app.sync

import app.goe.ui.TaggedHandler
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.ReportProductModel
import com.pos.goe.data.model.base.StockOverviewModel
import java.util.ArrayList

/**
 * DataResultHandler - listener snapshot Firestore bersama; [id] memilih perilakunya.
 *
 * @param ctx FirestoreHolder untuk id 0..2, atau String bulan (awalan dateString) untuk id lainnya.
 * @param listData Shared mutable state untuk listener yang sama.
 * @param results LiveData target emission.
 * @param id Memilih perilaku listener.
 */
class DataResultHandler(
    val ctx: Any,
    val listData: ArrayList<Any>,
    val results: MutableLiveData<Any>,
    val id: Int
) : EventListener<QuerySnapshot> {
    override fun onEvent(task: QuerySnapshot?, e: FirebaseFirestoreException?) {
        when (id) {
            0 -> {
                // Stok: ambil produk tiap item, kirim daftar setelah semua permintaan selesai
                val ctx = this.ctx as FirestoreRepository
                if (e != null) {
                    e.printStackTrace()
                    return
                }
                val waitForAllTask: ArrayList<Task<*>> = arrayListOf()
                task?.documentChanges!!.forEach { dc ->
                    val stock = dc.document.toObject(StockOverviewModel::class.java)
                    stock.itemId?.let { itemId ->
                        waitForAllTask.add(
                            ctx.firestore.collection("products")
                                .document(itemId).get()
                                .addOnSuccessListener(SuccessCallbackAdapter2(StockUpdateLambda(dc, listData as ArrayList<StockOverviewModel>, stock), 20))
                                .addOnFailureListener(ErrorListener(23))
                        )
                    }
                }

                // whenAllComplete finishes once every fetch has succeeded or failed, and at once
                // when no change had an itemId, so the list is posted even if some products could
                // not be read.
                com.google.android.gms.tasks.Tasks.whenAllComplete(waitForAllTask).addOnSuccessListener(SuccessCallbackAdapter2(ListPostLambda(0, results, listData), 21))
            }

            2 -> {
                // Ringkasan laporan produk
                val ctx = this.ctx as FirestoreRepository
                // Errors end the event silently, with nothing posted.
                if (e != null) {
                    return
                }
                task?.documentChanges!!.forEach {
                    // sinceLast runs before the id check, so changes without an id are still
                    // recorded, all under the null key.
                    val reportSummary = sinceLast(it)
                    reportSummary.id?.let { productId ->
                        ctx.firestore.collection("products")
                            .document(productId)
                            .get().addOnSuccessListener(SuccessCallbackAdapter2(ReportProductAggregator(reportSummary, it, listData as ArrayList<ReportProductModel>, results as MutableLiveData<ArrayList<ReportProductModel>>, task, 0), 16))
                    }
                }
            }

            // Same as id 2 except that ReportProductAggregator gets 1 instead of 0 as its last
            // argument; each product fetch reports on its own, with no step that waits for all of
            // them.
            1 -> {
                // Ringkasan laporan produk
                val ctx = this.ctx as FirestoreRepository
                if (e != null) {
                    return
                }

                task?.documentChanges!!.forEach {
                    val reportSummary = sinceLast(it)
                    reportSummary.id?.let { productId ->
                        ctx.firestore.collection("products")
                            .document(productId)
                            .get().addOnSuccessListener(SuccessCallbackAdapter2(ReportProductAggregator(reportSummary, it, listData as ArrayList<ReportProductModel>, results as MutableLiveData<ArrayList<ReportProductModel>>, task, 1), 10))
                    }
                }
            }

            else -> {
                // Struk: perbarui daftar lalu kelompokkan per tanggal
                val ctx = this.ctx as String
                if (e != null) {
                    return
                }

                task?.documentChanges!!.forEach {
                    val receiptModel = it.document.toObject(ReceiptModel::class.java)
                    val stringDate = receiptModel.date?.day?.toIntOrNull()
                    // A missing or non-numeric day becomes 0.
                    val day = if (receiptModel.date?.day == null || stringDate == null) 0
                    else stringDate
                    // Appends a two-digit day to ctx: with ctx P, day "7" gives "P-07", "12" gives
                    // "P-12", and a missing day gives "P-00".
                    receiptModel.dateString = "$ctx-${if (day < 10) "0$day" else day.toString()}"

                    when (it.type) {
                        DocumentChange.Type.MODIFIED -> {
                            // filter copies the matches before any edit; each match is swapped for
                            // the new model, so a receipt not yet in the list is not added by a
                            // modification. Ids compare case-sensitively, and two null ids match.
                            listData.filter { olData -> (olData as ReceiptModel).id.equals(receiptModel.id, false) }
                                .forEach { olData ->
                                    listData.remove(olData)
                                    listData.add(receiptModel)
                                }
                        }

                        DocumentChange.Type.REMOVED -> {
                            listData.filter { olData -> (olData as ReceiptModel).id.equals(receiptModel.id, false) }
                                .forEach { olData ->
                                    listData.remove(olData)
                                }
                        }

                        else -> {
                            // Added changes are appended with no check for an existing id.
                            listData.add(receiptModel)
                        }
                    }
                }

                // The whole list is regrouped on every event; groupBy keeps days in the order
                // their first receipt appears in listData.
                val group = listData.groupBy { data -> (data as ReceiptModel).dateString }
                results.value = group

                // A snapshot with pending local writes is not yet confirmed by the server, so the
                // last update time is saved only when there are none.
                val isPending = task?.metadata?.hasPendingWrites() ?: false
                if (!isPending) {
                    TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
                }
            }
        }
    }

    /** Each product's report figures as last received (ids 1 and 2). */
    private val lastFigures = HashMap<String?, ReportProductModel>()

    /** The changed product's figures; for a modification only what changed since the last ones, which its category row adds. */
    private fun sinceLast(change: DocumentChange): ReportProductModel {
        val now = change.document.toObject(ReportProductModel::class.java)
        // put stores the new figures and returns the previous ones for that id, or null the first
        // time.
        val last = lastFigures.put(now.id, now)
        // Added and removed changes, and a modification with no earlier figures, pass through
        // unchanged.
        if (change.type != DocumentChange.Type.MODIFIED || last == null) return now
        // Only the four counters become deltas, other fields kept: last numSales 5 and now 8 gives
        // 3, while a drop from 8 to 5 gives -3.
        return now.copy(
            numSales = (now.numSales ?: 0) - (last.numSales ?: 0),
            numReturn = (now.numReturn ?: 0) - (last.numReturn ?: 0),
            totalSales = (now.totalSales ?: 0f) - (last.totalSales ?: 0f),
            totalReturn = (now.totalReturn ?: 0f) - (last.totalReturn ?: 0f)
        )
    }
}
