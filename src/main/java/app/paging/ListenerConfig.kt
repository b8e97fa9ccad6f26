/*
 * Loads the owner's receipts page by page from Firestore for a Paging list. receiptQuery builds
 * the filtered, newest-first query once, and ListenerConfig binds it to ReceiptModel.
 * QueryPagingSource then runs that query with a limit on each load, keyed by the last document it
 * received.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.pos.goe.data.model.base.Contact
import com.pos.goe.data.model.base.ReceiptModel
import kotlinx.coroutines.tasks.await

/** Pages of a query's documents as [type]; each page starts after the last document of the one before. */
open class QueryPagingSource<T : Any>(private val query: Query, private val type: Class<T>) :
    PagingSource<DocumentSnapshot, T>() {
    /**
     * There is no refresh key, so a refresh always starts again from the first page.
     */
    override fun getRefreshKey(state: PagingState<DocumentSnapshot, T>): DocumentSnapshot? = null

    override suspend fun load(params: LoadParams<DocumentSnapshot>): LoadResult<DocumentSnapshot, T> = try {
        // For example, with loadSize 20 the first load runs the query limited to 20 documents, and
        // the next load starts after the 20th.
        val page = (params.key?.let { query.startAfter(it) } ?: query).limit(params.loadSize.toLong()).get().await()
        // A short page ends paging: 13 documents out of 20 give no next key. A full last page
        // costs one more load, which comes back empty and then ends it.
        val next = if (page.size() < params.loadSize) null else page.documents.last()
        // The previous key is always null, so the list only pages forward.
        LoadResult.Page(page.documents.mapNotNull { it.toObject(type) }, null, next)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}

/**
 * The owner's receipts, newest first, narrowed when given by type, by customer (the contact's
 * phone, else e-mail, else name, on the sale, credit or refund) and by a receipt-number keyword.
 */
class ListenerConfig(firestore: FirebaseFirestore, ownerUid: String, type: String?, query: String?, contact: Contact?) :
    QueryPagingSource<ReceiptModel>(receiptQuery(firestore, ownerUid, type, query, contact), ReceiptModel::class.java)

private fun receiptQuery(firestore: FirebaseFirestore, ownerUid: String, type: String?, keyword: String?, contact: Contact?): Query {
    var query = firestore.collection("receipts").whereEqualTo("ownerUid", ownerUid)
    if (!type.isNullOrEmpty()) query = query.whereEqualTo("type", type)
    if (!keyword.isNullOrEmpty()) query = query.whereArrayContains("keywords", keyword)
    if (contact != null) {
        // Only one contact field is matched: the phone if set, else the e-mail, else the name. A
        // contact with both a phone and an e-mail is matched on the phone alone.
        val (field, value) = when {
            !contact.phoneNumber.isNullOrEmpty() -> "phone" to contact.phoneNumber
            !contact.email.isNullOrEmpty() -> "email" to contact.email
            else -> "name" to contact.name
        }
        query = query.where(Filter.or(
            Filter.equalTo("transaction.customer.$field", value),
            Filter.equalTo("credit.customer.$field", value),
            Filter.equalTo("refund.customer.$field", value)
        ))
    }
    return query.orderBy("createdAt", Query.Direction.DESCENDING)
}
