/*
 * Keeps an in-memory list in step with a Firestore query listener and pushes that list into a
 * LiveData after each snapshot. onEvent picks one sync method by the type code fixed at
 * construction. Each sync method decodes every document change into one model class, then appends,
 * replaces by id, or deletes entries in the shared listData before posting it. The same ArrayList
 * is changed in place and posted after each snapshot, so observers hold a reference that later
 * events keep changing. Several methods also call saveLastUpdateTime when a snapshot did not come
 * from the local cache.
 */
package app.sync

import androidx.lifecycle.MutableLiveData as D_2
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.ProductOrderHistoryModel
import com.pos.goe.data.model.base.ReceiptModel
import com.pos.goe.data.model.base.ReportModel
import com.pos.goe.data.model.base.ReportProductModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.StaffModel
import com.pos.goe.data.model.base.StockHistoryModel
import com.pos.goe.data.model.base.StockItemModel
import com.pos.goe.data.model.base.StockOverviewModel
import com.pos.goe.data.model.base.array.ServiceChargeItem
import app.goe.ui.TaggedHandler
import com.google.firebase.firestore.QuerySnapshot as A_2
import com.google.firebase.firestore.EventListener as h_2
import com.google.firebase.firestore.FirebaseFirestoreException as r

// Applies snapshot changes (0: added, 1: modified, 2: removed) to listData and publishes it to results.
class ResultSyncCallback(val type: Int, val results: D_2<Any?>, val listData: ArrayList<Any>) : h_2<Any?> {
    /**
     * The secondary constructor fixes type at 7, so a listener built without a type code sends
     * every event to syncStockHistory.
     */
    constructor(results: D_2<Any?>,
                listData: ArrayList<Any>) : this(7, results, listData)

    /**
     * Called by Firestore for each query snapshot or listen failure. Every branch casts value to
     * QuerySnapshot?, so this listener only suits query listeners: a DocumentSnapshot from a
     * single-document listener would fail that cast with a ClassCastException.
     */
    override fun onEvent(value: Any?,
                   error: r?) {
        // type never changes after construction, so one instance serves one model class. Several
        // codes share the same handling: 0, 18 and any unknown code go to syncCategories. Codes 10
        // and 17 both decode ReportProductModel by the same steps. Codes 4, 5 and 12 all decode
        // ReceiptModel and replace entries by id.
        when (type) {
            0 -> syncCategories(value, error)
            1 -> syncStockOverview(value, error)
            2 -> syncProductHistory(value, error)
            3 -> syncChargeList(value, error)
            4 -> syncOrderReceipts(value, error)
            5 -> syncOrderReceiptHistory(value, error)
            6 -> syncReports(value, error)
            // Code 7 differs from code 14 only on a null snapshot with no error. Here the safe
            // call skips the loop and the unchanged list is still posted, while code 14 throws at
            // its !!.
            7 -> syncStockHistory(value, error)
            // Codes 8 and 3 both decode ServiceChargeModel. Code 8 keeps every charge whatever its
            // status and sorts the list, while code 3 filters on status and does not sort.
            8 -> syncChargeChanged(value, error)
            9 -> syncStockItems(value, error)
            10 -> syncProductSales(value, error)
            11 -> syncStaff(value, error)
            12 -> syncReceipt(value, error)
            13 -> syncServiceChargeItem(value, error)
            14 -> syncStockHistoryChanges(value, error)
            15 -> syncOrders(value, error)
            16-> syncExpenses(value,error)
            17 -> syncReportProducts(value,error)
            18 ->syncCategories(value,error)
            else -> syncCategories(value, error)
        }
    }

    /**
     * Most sync methods follow these steps. When error is null, it walks the snapshot's
     * documentChanges in order, decodes each document into CategoryModel, applies the change to
     * listData, and posts the whole list once at the end. A non-null error is dropped without
     * logging and nothing is posted, so observers keep the last list.
     */
    private fun syncCategories(value: Any?,
                               error: r?) {
        // The nullable cast accepts a null value, but the !! below throws NullPointerException
        // when value and error are both null.
        val dataList = value as A_2?

        if (error == null) {
            // Changes are applied in the order the snapshot lists them. An add followed by a
            // modify of the same document in one snapshot therefore both take effect, in that
            // order.
            dataList?.s()!!.forEach {
                // For a removed change the document is the one that left the query, so its id
                // still matches the entry to drop.
                val item = it.b.d(CategoryModel::class.java) as CategoryModel
                // ordinal follows the declaration order of DocumentChange.Type: ADDED, MODIFIED,
                // REMOVED. None of those three values reaches the else branch.
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        // Appended with no duplicate check, so an id already present in listData
                        // ends up there twice. The first snapshot of a query reports every
                        // existing document as ADDED, so listData has to start empty to avoid
                        // duplicates.
                        listData.add(item)
                    }
                    1 -> {
                        // Matching uses case-sensitive string equality on id. filter collects
                        // every match, not just the first. If nothing matches, the modification is
                        // dropped and the item is not inserted.
                        var row = listData.filter { result ->
                            (result as CategoryModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                            // The new copy goes to the end, so a modified entry changes position.
                            // With n matching entries the copy is added n times. For example, with
                            // [A, B, A'] where A and A' share an id, the first pass gives [B, A',
                            // new] and the second gives [B, new, new].
                            listData.add(item)
                        }
                    }
                    2 -> {
                        // Uses the same case-sensitive id match as the modified branch. Every
                        // entry with this id is removed, and a removal for an id not in the list
                        // does nothing.
                        var row = listData.filter { result ->
                            (result as CategoryModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                        }
                    }
                    else -> {
                    }
                }
            }
            // postValue passes the same listData reference each time, so observers receive the
            // very list object these methods keep changing. If several posts arrive before the
            // main thread delivers, observers see only the last one, which is this same list.
            results.j(listData)
        }
    }

    /**
     * Follows the syncCategories steps for ReportProductModel, matched by case-sensitive id. After
     * posting, it also records the update time for snapshots that came from the server.
     */
    private fun syncReportProducts(value: Any?,
                                   error: r?) {
        val dataList = value as A_2?

        if (error == null) {
            dataList?.s()!!.forEach {
                val item = it.b.d(ReportProductModel::class.java) as ReportProductModel
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        var row = listData.filter { result ->
                            (result as ReportProductModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                            listData.add(item)
                        }
                    }
                    2 -> {
                        var row = listData.filter { result ->
                            (result as ReportProductModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                        }
                    }
                    else -> {
                    }
                }
            }
            results.j(listData)
            // isFromCache is false once the server has confirmed the snapshot, so
            // saveLastUpdateTime runs only for server results, never for cache-only ones.
            if (!dataList!!.f.b)
                TaggedHandler.myPrefs.saveLastUpdateTime()

        }
    }

    /**
     * Decodes OrderModel and replaces entries by id the way syncCategories does. The cache check,
     * however, runs before any change is applied.
     */
    private fun syncOrders(value: Any?,
                           error: r?) {
        val dataList = value as A_2?

        if (error == null) {
            // The safe calls let a null snapshot pass this check, and comparing with false skips
            // the save both for cached data and for a null snapshot. The save happens before
            // listData is changed or posted, unlike the methods that save after posting.
            if (dataList?.f?.b == false)
                TaggedHandler.myPrefs.saveLastUpdateTime()
            dataList?.s()!!.forEach {
                val item = it.b.d(OrderModel::class.java) as OrderModel
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        var row = listData.filter { result ->
                            (result as OrderModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                            listData.add(item)
                        }
                    }
                    2 -> {
                        var row = listData.filter { result ->
                            (result as OrderModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                        }
                    }
                    else -> {
                    }
                }
            }
            results.j(listData)
        }
    }

    /**
     * Decodes StockHistoryModel and, unlike the filter-based methods, looks up only the first
     * entry with the same id. Errors are printed and nothing is posted.
     */
    private fun syncStockHistory(value: Any?,
                                 error: r?) {
        val dataList = value as A_2?

        if (error != null) {
            // Prints the failure's stack trace and leaves listData and results as they were.
            error.printStackTrace()
        } else {
            // With the safe call, a null snapshot with no error skips the loop but still reaches
            // the post below, republishing the unchanged list.
            dataList?.s()?.forEach {
                val item = it.b.d(StockHistoryModel::class.java) as StockHistoryModel
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        // find stops at the first entry whose id is == to the new one. If the id
                        // occurs twice, only the first copy is replaced and the other stays. With
                        // no match, row is null, the let block does nothing, and the modification
                        // is dropped.
                        var row = listData.find { result ->
                            (result as StockHistoryModel).id == item.id
                        } as StockHistoryModel?
                        row?.let {
                            listData.remove(it)
                            // The replacing entry moves to the end of listData.
                            listData.add(item)
                        }
                    }
                    2 -> {
                        // Removes only the first entry with this id; any later duplicates remain
                        // in the list.
                        var row = listData.find { result ->
                            (result as StockHistoryModel).id == item.id
                        } as StockHistoryModel?
                        row?.let {
                            listData.remove(it)
                        }
                    }
                    else -> {
                    }
                }
            }
            results.j(listData)
        }
    }

    /**
     * Uses the same first-match find as syncStockHistory, but the !! on documentChanges throws
     * when value is null and error is null.
     */
    private fun syncStockHistoryChanges(value: Any?,
                                        error: r?) {
        val dataList = value as A_2?

        if (error != null) {
            error.printStackTrace()
        } else {
            // Unlike syncStockHistory, this call requires a non-null snapshot whenever error is
            // null.
            dataList?.s()!!.forEach {
                val item = it.b.d(StockHistoryModel::class.java) as StockHistoryModel
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        var row = listData.find { result ->
                            (result as StockHistoryModel).id == item.id
                        } as StockHistoryModel?
                        row?.let {
                            listData.remove(it)
                            listData.add(item)
                        }
                    }
                    2 -> {
                        var row = listData.find { result ->
                            (result as StockHistoryModel).id == item.id
                        } as StockHistoryModel?
                        row?.let {
                            listData.remove(it)
                        }
                    }
                    else -> {
                    }
                }
            }
            results.j(listData)
        }
    }

    /**
     * Follows the syncCategories steps for ExpenseModel, keyed by case-sensitive id. After
     * posting, it records the update time when the snapshot came from the server.
     */
    private fun syncExpenses(value: Any?,
                             error: r?) {
        val dataList = value as A_2?

        if (error == null) {
            dataList?.s()!!.forEach {
                val item = it.b.d(ExpenseModel::class.java) as ExpenseModel
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        var row = listData.filter { result ->
                            (result as ExpenseModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                            listData.add(item)
                        }
                    }
                    2 -> {
                        var row = listData.filter { result ->
                            (result as ExpenseModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                        }
                    }
                    else -> {
                    }
                }
            }
            results.j(listData)
            if (!dataList!!.f.b)
                TaggedHandler.myPrefs.saveLastUpdateTime()

        }
    }

    /**
     * Keys entries on itemId instead of id, so rows sharing an itemId count as one record: a
     * modification replaces all of them and a removal drops all of them. Errors are printed and
     * nothing is posted.
     */
    private fun syncStockOverview(value: Any?,
                                  error: r?) {
        val dataList = value as A_2?

        if (error != null) {
            error.printStackTrace()
        } else {
            dataList?.s()!!.forEach {
                val item = it.b.d(StockOverviewModel::class.java) as StockOverviewModel
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        // Matching uses case-sensitive equality on itemId, and every entry sharing
                        // that itemId is collected.
                        var row = listData.filter { result ->
                            (result as StockOverviewModel).itemId.equals(item.itemId, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                            listData.add(item)
                        }
                    }
                    2 -> {
                        var row = listData.filter { result ->
                            (result as StockOverviewModel).itemId.equals(item.itemId, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                        }
                    }
                    else -> {
                    }
                }
            }
            results.j(listData)
        }
    }

    /**
     * Keys ProductOrderHistoryModel entries on historyId. Otherwise it follows syncCategories and
     * saves the update time for server snapshots after posting.
     */
    private fun syncProductHistory(value: Any?,
                                   error: r?) {
        val dataList = value as A_2?

        if (error == null) {
            dataList?.s()!!.forEach {
                val item = it.b.d(ProductOrderHistoryModel::class.java) as ProductOrderHistoryModel
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        var row = listData.filter { result ->
                            (result as ProductOrderHistoryModel).historyId.equals(item.historyId, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                            listData.add(item)
                        }
                    }
                    2 -> {
                        var row = listData.filter { result ->
                            (result as ProductOrderHistoryModel).historyId.equals(item.historyId, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                        }
                    }
                    else -> {
                    }
                }
            }
            results.j(listData)
            if (!dataList!!.f.b)
                TaggedHandler.myPrefs.saveLastUpdateTime()

        }
    }

    /**
     * Keeps only charges whose status is true in listData. Changes are still checked one by one
     * against the status and change type before the when block runs.
     */
    private fun syncChargeList(value: Any?,
                               error: r?) {
        val dataList = value as A_2?

        if (error == null) {
            dataList?.s()!!.forEach {
                val item = it.b.d(ServiceChargeModel::class.java) as ServiceChargeModel
                // A charge whose status is false is skipped when added or removed. A modification
                // that arrives with status false drops the earlier copy from listData.
                if (item.status || ChangeType.ordinal(it.a) == 1) {
                    when (ChangeType.ordinal(it.a)) {
                        0 -> {
                            listData.add(item)
                        }
                        1 -> {
                            // Ids are compared with ==, and every match is removed. For example,
                            // if listData holds charge c with status true and a MODIFIED change
                            // for c arrives with status false, c is removed and nothing is added
                            // back. If c was never in the list, row is empty, so a charge that
                            // turns active through a modification is not added here.
                            val row = listData.filter { result ->
                                (result as ServiceChargeModel).id == item.id
                            }
                            row.forEach { model ->
                                listData.remove(model)
                                // The status check sits inside the loop, so with several matching
                                // entries an active copy is added once per match.
                                if (item.status) listData.add(item)
                            }
                        }
                        2 -> {
                            // Only reached when the removed document's status is true, because the
                            // outer condition filters out removals of inactive charges.
                            val row = listData.filter { result ->
                                (result as ServiceChargeModel).id == item.id
                            }
                            row.forEach { model ->
                                listData.remove(model)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
            results.j(listData)
        }
    }

    /**
     * Tracks every ServiceChargeModel whatever its status, matched by case-sensitive id, and sorts
     * the list before each post.
     */
    private fun syncChargeChanged(value: Any?,
                                  error: r?) {
        val dataList = value as A_2?

        if (error == null) {
            dataList?.s()!!.forEach {
                val item = it.b.d(ServiceChargeModel::class.java) as ServiceChargeModel
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        var row = listData.filter { result ->
                            (result as ServiceChargeModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                            listData.add(item)
                        }
                    }
                    2 -> {
                        var row = listData.filter { result ->
                            (result as ServiceChargeModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                        }
                    }
                    else -> {
                    }
                }
            }
            // Sorting runs after all changes are applied and before the post, so observers get the
            // sorted order. Lists with zero or one entry skip the sort. The ordering comes from
            // CategoryComparator constructed with 1.
            if (listData.size > 1) listData.sortWith(CategoryComparator(1))
            results.j(listData)
        }
    }

    /**
     * Keeps a ReceiptModel list keyed by case-sensitive id, using the syncCategories steps plus
     * saveLastUpdateTime after posting server snapshots. syncOrderReceiptHistory and syncReceipt
     * repeat these steps exactly.
     */
    private fun syncOrderReceipts(value: Any?,
                                  error: r?) {
        val dataList = value as A_2?

        if (error == null) {
            dataList?.s()!!.forEach {
                val item = it.b.d(ReceiptModel::class.java) as ReceiptModel
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        var row = listData.filter { result ->
                            (result as ReceiptModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                            listData.add(item)
                        }
                    }
                    2 -> {
                        var row = listData.filter { result ->
                            (result as ReceiptModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                        }
                    }
                    else -> {
                    }
                }
            }
            results.j(listData)
            if (!dataList!!.f.b)
                TaggedHandler.myPrefs.saveLastUpdateTime()

        }
    }

    /**
     * Same steps as syncOrderReceipts; only the type code given at construction selects this
     * method.
     */
    private fun syncOrderReceiptHistory(value: Any?,
                                        error: r?) {
        val dataList = value as A_2?

        if (error == null) {
            dataList?.s()!!.forEach {
                val item = it.b.d(ReceiptModel::class.java) as ReceiptModel
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        var row = listData.filter { result ->
                            (result as ReceiptModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                            listData.add(item)
                        }
                    }
                    2 -> {
                        var row = listData.filter { result ->
                            (result as ReceiptModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                        }
                    }
                    else -> {
                    }
                }
            }
            results.j(listData)
            if (!dataList!!.f.b)
                TaggedHandler.myPrefs.saveLastUpdateTime()

        }
    }

    /**
     * Keeps a ReportModel list keyed by case-sensitive id. It applies changes, posts the list,
     * then saves the update time for server snapshots. A non-null error is ignored without
     * logging.
     */
    private fun syncReports(value: Any?,
                            error: r?) {
        val dataList = value as A_2?

        if (error == null) {
            dataList?.s()!!.forEach {
                val item = it.b.d(ReportModel::class.java) as ReportModel
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        var row = listData.filter { result ->
                            (result as ReportModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                            listData.add(item)
                        }
                    }
                    2 -> {
                        var row = listData.filter { result ->
                            (result as ReportModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                        }
                    }
                    else -> {
                    }
                }
            }
            results.j(listData)
            if (!dataList!!.f.b)
                TaggedHandler.myPrefs.saveLastUpdateTime()

        }
    }

    /**
     * Keeps a StockItemModel list keyed by id, replacing every match. Errors are printed, and this
     * method never saves an update time.
     */
    private fun syncStockItems(value: Any?,
                               error: r?) {
        val dataList = value as A_2?

        if (error != null) {
            error.printStackTrace()
        } else {
            // Requires a non-null snapshot whenever error is null, since !! throws otherwise.
            dataList?.s()!!.forEach {
                val item = it.b.d(StockItemModel::class.java) as StockItemModel
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        var row = listData.filter { result ->
                            (result as StockItemModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                            listData.add(item)
                        }
                    }
                    2 -> {
                        var row = listData.filter { result ->
                            (result as StockItemModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                        }
                    }
                    else -> {
                    }
                }
            }
            results.j(listData)
        }
    }

    /**
     * Uses the same decoding and steps as syncReportProducts. Both read ReportProductModel, so
     * codes 10 and 17 build the same kind of list.
     */
    private fun syncProductSales(value: Any?,
                                 error: r?) {
        val dataList = value as A_2?

        if (error == null) {
            dataList?.s()!!.forEach {
                val item = it.b.d(ReportProductModel::class.java) as ReportProductModel
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        var row = listData.filter { result ->
                            (result as ReportProductModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                            listData.add(item)
                        }
                    }
                    2 -> {
                        var row = listData.filter { result ->
                            (result as ReportProductModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                        }
                    }
                    else -> {
                    }
                }
            }
            results.j(listData)
            if (!dataList!!.f.b)
                TaggedHandler.myPrefs.saveLastUpdateTime()

        }
    }

    /**
     * Keeps a StaffModel list keyed by case-sensitive id, following syncCategories. It saves the
     * update time after posting server snapshots.
     */
    private fun syncStaff(value: Any?,
                          error: r?) {
        val dataList = value as A_2?

        if (error == null) {
            dataList?.s()!!.forEach {
                val item = it.b.d(StaffModel::class.java) as StaffModel
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        var row = listData.filter { result ->
                            (result as StaffModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                            listData.add(item)
                        }
                    }
                    2 -> {
                        var row = listData.filter { result ->
                            (result as StaffModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                        }
                    }
                    else -> {
                    }
                }
            }
            results.j(listData)
            if (!dataList!!.f.b)
                TaggedHandler.myPrefs.saveLastUpdateTime()

        }
    }

    /**
     * Same steps as syncOrderReceipts for ReceiptModel, including the update-time save for server
     * snapshots.
     */
    private fun syncReceipt(value: Any?,
                            error: r?) {
        val dataList = value as A_2?

        if (error == null) {
            dataList?.s()!!.forEach {
                val item = it.b.d(ReceiptModel::class.java) as ReceiptModel
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        var row = listData.filter { result ->
                            (result as ReceiptModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                            listData.add(item)
                        }
                    }
                    2 -> {
                        var row = listData.filter { result ->
                            (result as ReceiptModel).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                        }
                    }
                    else -> {
                    }
                }
            }
            results.j(listData)
            if (!dataList!!.f.b)
                TaggedHandler.myPrefs.saveLastUpdateTime()
        }
    }

    /**
     * Keeps a ServiceChargeItem list keyed by case-sensitive id, with no status filter and no
     * sort, unlike the two ServiceChargeModel methods. Errors are ignored and nothing is posted
     * then.
     */
    private fun syncServiceChargeItem(value: Any?,
                                      error: r?) {
        val dataList = value as A_2?

        if (error == null) {
            dataList?.s()!!.forEach {
                val item = it.b.d(ServiceChargeItem::class.java) as ServiceChargeItem
                when (ChangeType.ordinal(it.a)) {
                    0 -> {
                        listData.add(item)
                    }
                    1 -> {
                        var row = listData.filter { result ->
                            (result as ServiceChargeItem).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                            listData.add(item)
                        }
                    }
                    2 -> {
                        var row = listData.filter { result ->
                            (result as ServiceChargeItem).id.equals(item.id, false)
                        }
                        row.forEach { model ->
                            listData.remove(model)
                        }
                    }
                    else -> {
                    }
                }
            }
            results.j(listData)
        }
    }
}

// The snapshot members under the R8 names the branches above read them by.
private fun A_2.s() = documentChanges
/**
 * metadata carries isFromCache, which the sync methods use to tell server results from cached
 * ones.
 */
private val A_2.f get() = metadata
/**
 * True while the snapshot reflects only locally cached data; false once the server has confirmed
 * it.
 */
private val com.google.firebase.firestore.SnapshotMetadata.b get() = isFromCache
/**
 * The change kind as a DocumentChange.Type value: ADDED, MODIFIED or REMOVED.
 */
private val com.google.firebase.firestore.DocumentChange.a get() = type
/**
 * The changed document; for a removal, it is the document as it was when it left the query.
 */
private val com.google.firebase.firestore.DocumentChange.b get() = document
/**
 * toObject with a Class argument returns an untyped result, so every caller casts it to its
 * concrete model class.
 */
private fun com.google.firebase.firestore.DocumentSnapshot.d(type: Class<*>) = toObject(type)
/**
 * postValue may be called from any thread; observers are notified on the main thread, and only the
 * latest value is kept if several posts arrive before delivery.
 */
private fun D_2<Any?>.j(value: Any?) = postValue(value)
/**
 * Turns a change type into its position in DocumentChange.Type, giving the 0, 1 and 2 codes that
 * the when blocks branch on.
 */
private object ChangeType {
    fun ordinal(type: com.google.firebase.firestore.DocumentChange.Type) = type.ordinal
}
