// Stand-in for Cloud Firestore's references and queries (firebase-firestore is not served): they
// read from and write to the in-memory store of FirebaseFirestore.kt.
package com.google.firebase.firestore

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

/** A query over one collection (or a collection group): filters, order, limit and cursors. */
open class Query internal constructor(
    @JvmField internal val store: FirebaseFirestore,
    internal val collectionPath: String,
    internal val group: Boolean = false,
    internal val filters: List<Filter> = emptyList(),
    internal val orders: List<Pair<String, Direction>> = emptyList(),
    internal val limit: Long = -1,
    internal val limitToLast: Boolean = false,
    internal val start: Pair<List<Any?>, Boolean>? = null,
    internal val end: Pair<List<Any?>, Boolean>? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun getFirestore(): FirebaseFirestore = store

    private fun copy(
        filters: List<Filter> = this.filters,
        orders: List<Pair<String, Direction>> = this.orders,
        limit: Long = this.limit,
        limitToLast: Boolean = this.limitToLast,
        start: Pair<List<Any?>, Boolean>? = this.start,
        end: Pair<List<Any?>, Boolean>? = this.end,
    ) = Query(store, collectionPath, group, filters, orders, limit, limitToLast, start, end)

    fun where(filter: Filter): Query = copy(filters = filters + filter)
    fun whereEqualTo(field: String, value: Any?): Query = where(Filter.equalTo(field, value))
    fun whereEqualTo(field: FieldPath, value: Any?): Query = where(Filter.equalTo(field, value))
    fun whereNotEqualTo(field: String, value: Any?): Query = where(Filter.notEqualTo(field, value))
    fun whereLessThan(field: String, value: Any): Query = where(Filter.lessThan(field, value))
    fun whereLessThanOrEqualTo(field: String, value: Any): Query = where(Filter.lessThanOrEqualTo(field, value))
    fun whereGreaterThan(field: String, value: Any): Query = where(Filter.greaterThan(field, value))
    fun whereGreaterThanOrEqualTo(field: String, value: Any): Query = where(Filter.greaterThanOrEqualTo(field, value))
    fun whereIn(field: String, values: List<Any?>): Query = where(Filter.inArray(field, values))
    fun whereArrayContains(field: String, value: Any): Query = where(Filter.arrayContains(field, value))

    @JvmOverloads
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query = copy(orders = orders + (field to direction))
    @JvmOverloads
    fun orderBy(field: FieldPath, direction: Direction = Direction.ASCENDING): Query = copy(orders = orders + (field.dotted to direction))

    fun limit(limit: Long): Query = copy(limit = limit, limitToLast = false)
    /**
     * Nothing checks for an order here, whereas Firestore throws IllegalStateException when a
     * limitToLast query without any orderBy is run or listened to.
     */
    fun limitToLast(limit: Long): Query = copy(limit = limit, limitToLast = true)

    fun startAt(vararg values: Any?): Query = copy(start = cursor(values) to true)
    fun startAfter(vararg values: Any?): Query = copy(start = cursor(values) to false)
    fun endAt(vararg values: Any?): Query = copy(end = cursor(values) to true)
    fun endBefore(vararg values: Any?): Query = copy(end = cursor(values) to false)

    /** Cursor values; a snapshot stands for its values of the order fields and its id. */
    private fun cursor(values: Array<out Any?>): List<Any?> {
        // A snapshot of a missing document gives null cursor values here, whereas Firestore throws
        // IllegalArgumentException for it.
        val snapshot = values.singleOrNull() as? DocumentSnapshot ?: return values.map { FieldValues.store(it) }
        return effectiveOrders().map { (field, _) ->
            if (field == FieldPath.DOCUMENT_ID) snapshot.id else FieldValues.get(snapshot.data, field)
        }
    }

    /** The explicit orders, then the document id (Firestore's implicit last order). */
    private fun effectiveOrders(): List<Pair<String, Direction>> {
        val base = orders.ifEmpty {
            // An inequality filter orders by its field first.
            filters.filterIsInstance<Filter.FieldFilter>()
                .firstOrNull { it.op in setOf("<", "<=", ">", ">=", "!=", "not-in") && it.field != FieldPath.DOCUMENT_ID }
                ?.let { listOf(it.field to Direction.ASCENDING) } ?: emptyList()
        }
        return if (base.any { it.first == FieldPath.DOCUMENT_ID }) base
        else base + (FieldPath.DOCUMENT_ID to (base.lastOrNull()?.second ?: Direction.ASCENDING))
    }

    private fun orderValue(path: String, data: Map<String, Any?>, field: String): Any? =
        if (field == FieldPath.DOCUMENT_ID) path.substringAfterLast('/') else FieldValues.get(data, field)

    private fun compareDocs(a: Pair<String, Map<String, Any?>>, b: Pair<String, Map<String, Any?>>, orders: List<Pair<String, Direction>>): Int {
        for ((field, direction) in orders) {
            val c = if (field == FieldPath.DOCUMENT_ID) a.first.compareTo(b.first)
            else Values.compare(orderValue(a.first, a.second, field), orderValue(b.first, b.second, field))
            if (c != 0) return if (direction == Direction.ASCENDING) c else -c
        }
        return 0
    }

    private fun compareToCursor(path: String, data: Map<String, Any?>, cursor: List<Any?>, orders: List<Pair<String, Direction>>): Int {
        for ((i, value) in cursor.withIndex()) {
            // Extra cursor values are dropped without notice, whereas Firestore throws when a
            // cursor has more values than the query has orders.
            if (i >= orders.size) break
            val (field, direction) = orders[i]
            val c = Values.compare(orderValue(path, data, field), value)
            if (c != 0) return if (direction == Direction.ASCENDING) c else -c
        }
        return 0
    }

    /** Runs the query on [docs] (path to data) and gives the matching (path, data) in order. */
    internal fun run(docs: Map<String, Map<String, Any?>>): List<Pair<String, Map<String, Any?>>> {
        val orders = effectiveOrders()
        var rows = docs.entries.filter { (path, data) ->
            val parent = path.substringBeforeLast('/', "")
            val inCollection = if (group) parent.substringAfterLast('/') == collectionPath else parent == collectionPath
            inCollection &&
                filters.all { it.matches(path.substringAfterLast('/'), data) } &&
                orders.all { (field, _) -> field == FieldPath.DOCUMENT_ID || FieldValues.lookup(data, field).first }
        }.map { it.key to it.value }
        rows = rows.sortedWith { a, b -> compareDocs(a, b, orders) }
        start?.let { (cursor, inclusive) ->
            rows = rows.filter { val c = compareToCursor(it.first, it.second, cursor, orders); if (inclusive) c >= 0 else c > 0 }
        }
        end?.let { (cursor, inclusive) ->
            rows = rows.filter { val c = compareToCursor(it.first, it.second, cursor, orders); if (inclusive) c <= 0 else c < 0 }
        }
        if (limit >= 0) rows = if (limitToLast) rows.takeLast(limit.toInt()) else rows.take(limit.toInt())
        return rows
    }

    private fun snapshotNow(previous: List<Pair<String, Map<String, Any?>>>?): Pair<QuerySnapshot, List<Pair<String, Map<String, Any?>>>> {
        val rows = run(store.snapshotAll())
        return QuerySnapshot(this, rows.map { QueryDocumentSnapshot(store, it.first, it.second) }, DocumentChange.diff(store, previous, rows)) to rows
    }

    @JvmOverloads
    fun get(source: Source = Source.DEFAULT): Task<QuerySnapshot> = Tasks.forResult(snapshotNow(emptyList()).first)

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration {
        var last: List<Pair<String, Map<String, Any?>>>? = null
        val watch = object : FirebaseFirestore.Watch() {
            override fun refresh() {
                val (snapshot, rows) = synchronized(this) {
                    val prev = last
                    val next = snapshotNow(prev ?: emptyList())
                    if (prev != null && prev == next.second) return
                    last = next.second
                    next
                }
                store.post { if (!removed) listener.onEvent(snapshot, null) }
            }
        }
        store.watches.add(watch)
        watch.refresh()
        return ListenerRegistration { watch.removed = true; store.watches.remove(watch) }
    }

    /**
     * The activity is ignored, so the listener stays registered until remove(), whereas Firestore
     * removes an activity-scoped listener when the activity stops.
     */
    fun addSnapshotListener(activity: Activity, listener: EventListener<QuerySnapshot>): ListenerRegistration = addSnapshotListener(listener)

    /**
     * The executor is ignored and events still arrive on the main looper, not on the given
     * executor as in Firestore.
     */
    fun addSnapshotListener(executor: Executor, listener: EventListener<QuerySnapshot>): ListenerRegistration = addSnapshotListener(listener)

    fun addSnapshotListener(changes: MetadataChanges, listener: EventListener<QuerySnapshot>): ListenerRegistration = addSnapshotListener(listener)

    /**
     * Cursors and limitToLast are left out, so two queries that differ only in those count as
     * equal, unlike in Firestore.
     */
    override fun equals(other: Any?): Boolean = other is Query && other.collectionPath == collectionPath &&
        other.group == group && other.filters == filters && other.orders == orders && other.limit == limit
    override fun hashCode(): Int = collectionPath.hashCode()
}

/** Where get() reads from; the in-memory store has one source. */
enum class Source { DEFAULT, SERVER, CACHE }

/** Whether listeners hear of metadata-only changes; the in-memory store has none. */
enum class MetadataChanges { INCLUDE, EXCLUDE }

/** A collection: a query over its documents that can also name and add them. */
class CollectionReference internal constructor(store: FirebaseFirestore, val path: String) : Query(store, path) {
    val id: String get() = path.substringAfterLast('/')

    val parent: DocumentReference? get() = path.substringBeforeLast('/', "").takeIf { it.isNotEmpty() }?.let { DocumentReference(store, it) }

    fun document(): DocumentReference = DocumentReference(store, "$path/${store.newId()}")

    /**
     * Firestore throws IllegalArgumentException when the resulting document path has an odd number
     * of segments, but no such check is made here, nor for collection paths.
     */
    fun document(documentPath: String?): DocumentReference =
        DocumentReference(store, "$path/${requireNotNull(documentPath) { "Provided document path must not be null." }.trim('/')}")

    fun add(data: Any): Task<DocumentReference> {
        val ref = document()
        return ref.set(data).continueWith { ref }
    }
}

/** One document: read, written and listened to in the in-memory store. */
class DocumentReference internal constructor(internal val store: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    val parent: CollectionReference get() = CollectionReference(store, path.substringBeforeLast('/'))

    fun getFirestore(): FirebaseFirestore = store

    fun collection(collectionPath: String?): CollectionReference =
        CollectionReference(store, "$path/${requireNotNull(collectionPath) { "Provided collection path must not be null." }.trim('/')}")

    @JvmOverloads
    fun get(source: Source = Source.DEFAULT): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(store, path, store.read(path)))

    @JvmOverloads
    fun set(data: Any, options: SetOptions? = null): Task<Void> {
        val batch = WriteBatch(store)
        if (options == null) batch.set(this, data) else batch.set(this, data, options)
        return batch.commit()
    }

    fun update(data: Map<String, Any?>): Task<Void> = WriteBatch(store).update(this, data).commit()

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        WriteBatch(store).update(this, field, value, *moreFieldsAndValues).commit()

    fun update(field: FieldPath, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        WriteBatch(store).update(this, field, value, *moreFieldsAndValues).commit()

    fun delete(): Task<Void> = WriteBatch(store).delete(this).commit()

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        var last: Map<String, Any?>? = null
        var first = true
        val watch = object : FirebaseFirestore.Watch() {
            override fun refresh() {
                val data = synchronized(this) {
                    val now = store.read(path)
                    if (!first && now == last) return
                    first = false
                    last = now
                    now
                }
                val snapshot = DocumentSnapshot(store, path, data)
                store.post { if (!removed) listener.onEvent(snapshot, null) }
            }
        }
        store.watches.add(watch)
        watch.refresh()
        return ListenerRegistration { watch.removed = true; store.watches.remove(watch) }
    }

    /**
     * As with queries, the activity and executor arguments are ignored.
     */
    fun addSnapshotListener(activity: Activity, listener: EventListener<DocumentSnapshot>): ListenerRegistration = addSnapshotListener(listener)

    fun addSnapshotListener(executor: Executor, listener: EventListener<DocumentSnapshot>): ListenerRegistration = addSnapshotListener(listener)

    override fun equals(other: Any?): Boolean = other is DocumentReference && other.path == path
    override fun hashCode(): Int = path.hashCode()
    override fun toString(): String = path
}

/** Called with each new snapshot, or with the error that ended the listening. */
fun interface EventListener<in T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

/** Stops a snapshot listener. */
fun interface ListenerRegistration {
    fun remove()
}

/** A failed Firestore call, with its code. */
class FirebaseFirestoreException @JvmOverloads constructor(
    message: String,
    val code: Code,
    cause: Throwable? = null
) : com.google.firebase.FirebaseException(message, cause ?: Exception(message)) {
    enum class Code {
        OK, CANCELLED, UNKNOWN, INVALID_ARGUMENT, DEADLINE_EXCEEDED, NOT_FOUND, ALREADY_EXISTS,
        PERMISSION_DENIED, RESOURCE_EXHAUSTED, FAILED_PRECONDITION, ABORTED, OUT_OF_RANGE,
        UNIMPLEMENTED, INTERNAL, UNAVAILABLE, DATA_LOSS, UNAUTHENTICATED
    }
}
