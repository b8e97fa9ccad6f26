// Stand-in for Cloud Firestore's client (firebase-firestore is not served): one in-memory document
// store per process. Writes apply at once; reads, snapshot listeners and task callbacks are
// delivered on the main looper, as the real client does.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseFirestore private constructor() {
    internal val docs = LinkedHashMap<String, MutableMap<String, Any?>>()
    internal val watches = CopyOnWriteArrayList<Watch>()
    private val main by lazy { Handler(Looper.getMainLooper()) }

    fun collection(path: String?): CollectionReference =
        CollectionReference(this, requireNotNull(path) { "Provided collection path must not be null." }.trim('/'))

    fun document(path: String?): DocumentReference =
        DocumentReference(this, requireNotNull(path) { "Provided document path must not be null." }.trim('/'))

    fun batch(): WriteBatch = WriteBatch(this)

    fun runBatch(body: WriteBatch.Function): Task<Void> = batch().also { body.apply(it) }.commit()

    /**
     * Runs the body once on the calling thread while holding the store's lock, then returns a
     * finished task. Firestore runs it on a background thread and retries it when the documents it
     * read change before the commit.
     */
    fun <T> runTransaction(body: Transaction.Function<T>): Task<T> = try {
        val result = synchronized(this) {
            val transaction = Transaction(this)
            val value = body.apply(transaction)
            transaction.batch.commit().exception?.let { throw it }
            value
        }
        Tasks.forResult(result)
    } catch (e: Exception) {
        Tasks.forException(e as? FirebaseFirestoreException ?: FirebaseFirestoreException(e.message ?: "", FirebaseFirestoreException.Code.ABORTED, e))
    }

    /** Applies writes (path to new data, or null to delete) at once, then tells the listeners. */
    internal fun apply(writes: List<Pair<String, MutableMap<String, Any?>?>>) {
        synchronized(this) {
            for ((path, data) in writes) {
                if (data == null) docs.remove(path) else docs[path] = data
            }
        }
        for (watch in watches) watch.refresh()
    }

    internal fun read(path: String): Map<String, Any?>? = synchronized(this) { docs[path]?.let { FieldValues.copy(it) } }

    internal fun snapshotAll(): Map<String, Map<String, Any?>> = synchronized(this) {
        docs.mapValuesTo(LinkedHashMap()) { FieldValues.copy(it.value) }
    }

    internal fun post(block: () -> Unit) {
        main.post(block)
    }

    /**
     * Ids are 20 lowercase hexadecimal characters taken from a random UUID, unlike Firestore's
     * 20-character ids drawn from upper- and lowercase letters and digits.
     */
    internal fun newId(): String = UUID.randomUUID().toString().replace("-", "").take(20)

    /** A snapshot listener: re-evaluated on each write, called when its result changed. */
    internal abstract class Watch {
        @Volatile var removed = false
        abstract fun refresh()
    }

    companion object {
        private val shared by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = shared

        @JvmStatic
        fun getInstance(app: com.google.firebase.FirebaseApp): FirebaseFirestore = shared
    }
}

/** Resolves the sentinel values and normalises what is stored (numbers, dates, nested maps). */
internal object FieldValues {
    fun copy(map: Map<String, Any?>): MutableMap<String, Any?> =
        map.entries.associateTo(LinkedHashMap()) { it.key to copyValue(it.value) }

    private fun copyValue(value: Any?): Any? = when (value) {
        is Map<*, *> -> copy(value as Map<String, Any?>)
        is List<*> -> value.map { copyValue(it) }
        else -> value
    }

    /** A value as the store keeps it. */
    fun store(value: Any?): Any? = when (value) {
        // Chars become strings here, and map keys are turned into strings with toString, whereas
        // Firestore's mapper throws for chars and for maps with non-string keys.
        null, is String, is Boolean, is Timestamp, is DocumentReference -> value
        is Int, is Long, is Short, is Byte -> (value as Number).toLong()
        is Float, is Double -> (value as Number).toDouble()
        is Number -> value.toDouble()
        is java.util.Date -> Timestamp(value)
        is Char -> value.toString()
        is Enum<*> -> value.name
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key.toString() to store(it.value) }
        is Collection<*> -> value.map { store(it) }
        is Array<*> -> value.map { store(it) }
        is FieldValue -> value
        else -> FirestoreMapper.toMap(value).let { store(it) }
    }

    /** Sets [value] at the dotted [path] of [target], resolving a FieldValue against the old value. */
    fun put(target: MutableMap<String, Any?>, path: List<String>, value: Any?) {
        var map = target
        for (segment in path.dropLast(1)) {
            @Suppress("UNCHECKED_CAST")
            map = (map[segment] as? MutableMap<String, Any?>) ?: LinkedHashMap<String, Any?>().also { map[segment] = it }
        }
        val key = path.last()
        if (value is FieldValue) {
            val resolved = value.resolve(map[key], map.containsKey(key))
            if (resolved === FieldValue.DELETED) map.remove(key) else map[key] = resolved
        } else {
            map[key] = resolveNested(value, map[key])
        }
    }

    private fun resolveNested(value: Any?, old: Any?): Any? = when (value) {
        is FieldValue -> value.resolve(old, old != null).takeIf { it !== FieldValue.DELETED }
        is Map<*, *> -> {
            val out = LinkedHashMap<String, Any?>()
            for ((k, v) in value) {
                val r = resolveNested(v, (old as? Map<*, *>)?.get(k))
                if (!(v is FieldValue && r == null)) out[k.toString()] = r
            }
            out
        }
        else -> value
    }

    /** Deep merge of [data] into [target], as set with SetOptions.merge() does. */
    fun merge(target: MutableMap<String, Any?>, data: Map<String, Any?>) {
        for ((key, value) in data) {
            val old = target[key]
            if (value is Map<*, *> && old is MutableMap<*, *>) {
                @Suppress("UNCHECKED_CAST")
                merge(old as MutableMap<String, Any?>, value as Map<String, Any?>)
            } else {
                put(target, listOf(key), value)
            }
        }
    }

    /** Reads the dotted [path] of [data]. */
    fun get(data: Map<String, Any?>?, path: String): Any? = lookup(data, path).second

    /** Whether the dotted path is present and its value. */
    fun lookup(data: Map<String, Any?>?, path: String): Pair<Boolean, Any?> {
        var current: Any? = data
        for (segment in path.split('.')) {
            val map = current as? Map<*, *> ?: return false to null
            if (!map.containsKey(segment)) return false to null
            current = map[segment]
        }
        return true to current
    }
}
