// Stand-in for Cloud Firestore's snapshots (firebase-firestore is not served): copies of the
// in-memory store's documents at the time of a read, with Firestore's getters and object mapping.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.util.Date

/** One document as read; data is null when the document does not exist. */
open class DocumentSnapshot internal constructor(
    internal val store: FirebaseFirestore,
    internal val path: String,
    internal val fields: Map<String, Any?>?
) {
    val id: String get() = path.substringAfterLast('/')

    val reference: DocumentReference get() = DocumentReference(store, path)

    /**
     * Always reports no cache and no pending writes, where Firestore's snapshots can come from the
     * offline cache or hold writes the server has not yet acknowledged.
     */
    val metadata: SnapshotMetadata get() = SnapshotMetadata()

    open val data: Map<String, Any?>? get() = fields?.let { FieldValues.copy(it) }

    fun exists(): Boolean = fields != null

    fun contains(field: String): Boolean = FieldValues.lookup(fields, field).first

    fun get(field: String): Any? = FieldValues.get(fields, field)

    fun get(field: FieldPath): Any? = FieldValues.get(fields, field.dotted)

    fun <T> get(field: String, valueType: Class<T>): T? = FirestoreMapper.fromValue(get(field), valueType)

    fun getString(field: String): String? = get(field) as String?

    fun getBoolean(field: String): Boolean? = get(field) as Boolean?

    fun getLong(field: String): Long? = (get(field) as Number?)?.toLong()

    fun getDouble(field: String): Double? = (get(field) as Number?)?.toDouble()

    fun getTimestamp(field: String): Timestamp? = get(field) as Timestamp?

    fun getDate(field: String): Date? = getTimestamp(field)?.toDate()

    fun getDocumentReference(field: String): DocumentReference? = get(field) as DocumentReference?

    open fun <T> toObject(valueType: Class<T>): T? = fields?.let { FirestoreMapper.fromMap(it, valueType) }

    override fun equals(other: Any?): Boolean = other is DocumentSnapshot && other.path == path && other.fields == fields
    override fun hashCode(): Int = path.hashCode()
    override fun toString(): String = "DocumentSnapshot{key=$path, data=$fields}"
}

/** A document of a query result; it always exists. */
class QueryDocumentSnapshot internal constructor(store: FirebaseFirestore, path: String, fields: Map<String, Any?>) :
    DocumentSnapshot(store, path, fields) {
    override val data: Map<String, Any?> get() = super.data!!

    override fun <T> toObject(valueType: Class<T>): T = super.toObject(valueType)!!
}

/** Where a snapshot came from; the in-memory store is never a cache and has no pending writes. */
class SnapshotMetadata internal constructor() {
    val isFromCache: Boolean get() = false
    fun hasPendingWrites(): Boolean = false
}

/** The result of a query, with the changes since the listener's previous result. */
class QuerySnapshot internal constructor(
    val query: Query,
    val documents: List<DocumentSnapshot>,
    val documentChanges: List<DocumentChange>
) : Iterable<QueryDocumentSnapshot> {
    val metadata: SnapshotMetadata get() = SnapshotMetadata()

    val isEmpty: Boolean get() = documents.isEmpty()

    fun size(): Int = documents.size

    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<QueryDocumentSnapshot> = (documents as List<QueryDocumentSnapshot>).iterator()

    fun <T> toObjects(clazz: Class<T>): List<T> = documents.map { it.toObject(clazz)!! }

    /**
     * The argument is ignored and the same list is returned, where Firestore adds metadata-only
     * changes for MetadataChanges.INCLUDE.
     */
    fun getDocumentChanges(changes: MetadataChanges): List<DocumentChange> = documentChanges
}

/** A document added to, changed in or removed from a query's result. */
class DocumentChange internal constructor(
    val type: Type,
    val document: QueryDocumentSnapshot,
    val oldIndex: Int,
    val newIndex: Int
) {
    enum class Type { ADDED, MODIFIED, REMOVED }

    internal companion object {
        /**
         * Indices are raw positions in before and after, where Firestore applies the changes one
         * at a time: with before [a, b], a removed and b changed, b's oldIndex is 1 here but 0 in
         * Firestore.
         */
        fun diff(store: FirebaseFirestore, before: List<Pair<String, Map<String, Any?>>>?, after: List<Pair<String, Map<String, Any?>>>): List<DocumentChange> {
            val old = before ?: emptyList()
            val changes = ArrayList<DocumentChange>()
            val afterPaths = after.map { it.first }
            for ((i, row) in old.withIndex()) {
                if (row.first !in afterPaths) changes.add(DocumentChange(Type.REMOVED, QueryDocumentSnapshot(store, row.first, row.second), i, -1))
            }
            val oldPaths = old.map { it.first }
            for ((i, row) in after.withIndex()) {
                val j = oldPaths.indexOf(row.first)
                if (j < 0) changes.add(DocumentChange(Type.ADDED, QueryDocumentSnapshot(store, row.first, row.second), -1, i))
                else if (old[j].second != row.second) changes.add(DocumentChange(Type.MODIFIED, QueryDocumentSnapshot(store, row.first, row.second), j, i))
            }
            return changes
        }
    }
}
