// Stand-in for Cloud Firestore's batched writes and transactions (firebase-firestore is not
// served): the writes of a batch apply to the in-memory store together, or not at all.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** Writes gathered and applied together by commit(). */
class WriteBatch internal constructor(private val store: FirebaseFirestore) {
    private val ops = ArrayList<(MutableMap<String, MutableMap<String, Any?>?>) -> Unit>()
    private var committed = false

    private fun current(state: MutableMap<String, MutableMap<String, Any?>?>, ref: DocumentReference): MutableMap<String, Any?>? =
        if (state.containsKey(ref.path)) state[ref.path] else store.read(ref.path)?.let { FieldValues.copy(it) }

    /**
     * Unlike Firestore's WriteBatch, which throws IllegalStateException when set, update or delete
     * is called after commit(), these methods here still queue writes on a committed batch; only a
     * second commit() is refused.
     */
    @JvmOverloads
    fun set(ref: DocumentReference, data: Any, options: SetOptions? = null): WriteBatch {
        val map = objectToMap(data)
        ops.add { state ->
            val old = current(state, ref)
            val doc = if (options?.merge == true && old != null) old else LinkedHashMap()
            if (options?.merge == true) FieldValues.merge(doc, map)
            else for ((k, v) in map) FieldValues.put(doc, listOf(k), v)
            state[ref.path] = doc
        }
        return this
    }

    fun update(ref: DocumentReference, data: Map<String, Any?>): WriteBatch {
        val pairs = data.map { FieldPath.parse(it.key).segments to FieldValues.store(it.value) }
        ops.add { state ->
            val doc = current(state, ref)
                ?: throw FirebaseFirestoreException("No document to update: ${ref.path}", FirebaseFirestoreException.Code.NOT_FOUND)
            for ((path, value) in pairs) FieldValues.put(doc, path, value)
            state[ref.path] = doc
        }
        return this
    }

    fun update(ref: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): WriteBatch {
        val map = LinkedHashMap<String, Any?>()
        map[field] = value
        for (i in moreFieldsAndValues.indices step 2) map[moreFieldsAndValues[i].toString()] = moreFieldsAndValues[i + 1]
        return update(ref, map)
    }

    fun update(ref: DocumentReference, field: FieldPath, value: Any?, vararg moreFieldsAndValues: Any?): WriteBatch =
        update(ref, field.dotted, value, *moreFieldsAndValues)

    fun delete(ref: DocumentReference): WriteBatch {
        ops.add { state -> state[ref.path] = null }
        return this
    }

    fun commit(): Task<Void> {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
        committed = true
        return try {
            val state = LinkedHashMap<String, MutableMap<String, Any?>?>()
            synchronized(store) { for (op in ops) op(state) }
            store.apply(state.entries.map { it.key to it.value })
            Tasks.forResult(null)
        } catch (e: FirebaseFirestoreException) {
            Tasks.forException(e)
        }
    }

    /** The body of FirebaseFirestore.runBatch. */
    fun interface Function {
        fun apply(batch: WriteBatch)
    }

    internal companion object {
        /** A map or an object as the fields to write (the object mapped as toObject reads it back). */
        @Suppress("UNCHECKED_CAST")
        fun objectToMap(data: Any): Map<String, Any?> =
            (if (data is Map<*, *>) data.entries.associate { it.key.toString() to it.value } else FirestoreMapper.toMap(data))
                .mapValues { (_, v) -> if (v is FieldValue) v else FieldValues.store(v) }
    }
}

/** Reads and writes of FirebaseFirestore.runTransaction; the writes apply when the body returns. */
class Transaction internal constructor(private val store: FirebaseFirestore) {
    internal val batch = WriteBatch(store)

    /**
     * Firestore fails a transaction that reads after it has written, but this get reads the stored
     * document at any point and never sees this transaction's own pending writes.
     */
    fun get(ref: DocumentReference): DocumentSnapshot = DocumentSnapshot(store, ref.path, store.read(ref.path))

    @JvmOverloads
    fun set(ref: DocumentReference, data: Any, options: SetOptions? = null): Transaction = apply { batch.set(ref, data, options) }

    fun update(ref: DocumentReference, data: Map<String, Any?>): Transaction = apply { batch.update(ref, data) }

    fun update(ref: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): Transaction =
        apply { batch.update(ref, field, value, *moreFieldsAndValues) }

    fun delete(ref: DocumentReference): Transaction = apply { batch.delete(ref) }

    /** The body of FirebaseFirestore.runTransaction. */
    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }
}
