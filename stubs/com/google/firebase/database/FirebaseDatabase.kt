// Stand-in for the Firebase Realtime Database (firebase-database is not served): one JSON tree in
// memory for the life of the process. Writes apply at once; value and child listeners are told
// of changes under their node on the main looper, as the real client does; ".info/connected" is
// always true.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import com.google.firebase.firestore.FirestoreMapper
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseDatabase private constructor() {
    internal var root: Any? = null
    internal val watches = CopyOnWriteArrayList<Watch>()
    private val main by lazy { Handler(Looper.getMainLooper()) }

    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, split(path))

    internal fun post(block: () -> Unit) {
        main.post(block)
    }

    internal fun read(path: List<String>): Any? = synchronized(this) {
        // The client's own connection flag: the tree is in this process, so it is always reached.
        if (path == listOf(".info", "connected")) return true
        var node = root
        for (key in path) node = (node as? Map<*, *>)?.get(key) ?: return null
        node
    }

    internal fun write(path: List<String>, value: Any?) {
        synchronized(this) { root = replace(root, path, normalize(value)) }
        for (w in watches) w.refresh()
    }

    /** The tree with [value] at [path]; empty maps vanish, as the real database keeps no empty nodes. */
    private fun replace(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val map = LinkedHashMap<String, Any?>()
        (node as? Map<*, *>)?.forEach { (k, v) -> map[k.toString()] = v }
        val child = replace(map[path[0]], path.drop(1), value)
        if (child == null) map.remove(path[0]) else map[path[0]] = child
        return map.ifEmpty { null }
    }

    /** A value as the tree keeps it: maps, integers as Long, other numbers as Double, strings, booleans. */
    internal fun normalize(value: Any?): Any? = when (value) {
        null -> null
        is String, is Boolean -> value
        is Int, is Long, is Short, is Byte -> (value as Number).toLong()
        is Number -> value.toDouble().let { d -> if (d == Math.floor(d) && !d.isInfinite() && Math.abs(d) < 1e15) d.toLong() else d }
        is Map<*, *> -> value.entries.mapNotNull { (k, v) -> normalize(v)?.let { k.toString() to it } }.toMap(LinkedHashMap()).ifEmpty { null }
        is List<*> -> value.withIndex().mapNotNull { (i, v) -> normalize(v)?.let { i.toString() to it } }.toMap(LinkedHashMap()).ifEmpty { null }
        is Enum<*> -> value.name
        else -> normalize(FirestoreMapper.fromJson(FirestoreMapper.gson.toJsonTree(value)))
    }

    internal abstract class Watch {
        @Volatile var removed = false
        abstract fun refresh()
    }

    companion object {
        private val shared by lazy { FirebaseDatabase() }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = shared

        /**
         * The app or URL is ignored, so every call shares one tree; Firebase keeps a separate
         * instance for each app and database URL.
         */
        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseDatabase = shared

        @JvmStatic
        fun getInstance(url: String): FirebaseDatabase = shared

        internal fun split(path: String) = path.split('/').filter { it.isNotEmpty() }
    }
}

/** A node of the tree. */
class DatabaseReference internal constructor(internal val db: FirebaseDatabase, internal val path: List<String>) {
    val key: String? get() = path.lastOrNull()

    val parent: DatabaseReference? get() = if (path.isEmpty()) null else DatabaseReference(db, path.dropLast(1))

    val root: DatabaseReference get() = DatabaseReference(db, emptyList())

    fun child(pathString: String): DatabaseReference = DatabaseReference(db, path + FirebaseDatabase.split(pathString))

    /**
     * The ids here are random, not time-ordered, so pushed children do not sort in creation order
     * as Firebase push ids do.
     */
    fun push(): DatabaseReference = child("-" + java.util.UUID.randomUUID().toString().replace("-", "").take(19))

    fun setValue(value: Any?): Task<Void> {
        db.write(path, value)
        return Tasks.forResult(null)
    }

    fun removeValue(): Task<Void> = setValue(null)

    fun updateChildren(update: Map<String, Any?>): Task<Void> {
        // Each key is written and announced on its own, so listeners can see the update half done;
        // Firebase applies the whole map atomically as one change.
        for ((k, v) in update) db.write(path + FirebaseDatabase.split(k), v)
        return Tasks.forResult(null)
    }

    fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(this, db.read(path)))


    /**
     * Nothing here ever calls onCancelled, since no read is refused; the Firebase client calls it
     * when security rules deny the listener.
     */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        var first = true
        var last: Any? = null
        val watch = object : FirebaseDatabase.Watch() {
            override fun refresh() {
                val now = synchronized(this) {
                    val value = db.read(path)
                    if (!first && value == last) return
                    first = false
                    last = value
                    value
                }
                val snapshot = DataSnapshot(this@DatabaseReference, now)
                db.post { if (!removed) listener.onDataChange(snapshot) }
            }
        }
        register(listener, watch)
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        val snapshot = DataSnapshot(this, db.read(path))
        db.post { listener.onDataChange(snapshot) }
    }

    fun addChildEventListener(listener: ChildEventListener): ChildEventListener {
        var last: Map<*, *> = emptyMap<String, Any?>()
        val watch = object : FirebaseDatabase.Watch() {
            override fun refresh() {
                val (before, after) = synchronized(this) {
                    val now = db.read(path) as? Map<*, *> ?: emptyMap<String, Any?>()
                    if (now == last) return
                    val old = last
                    last = now
                    old to now
                }
                db.post {
                    if (removed) return@post
                    var previous: String? = null
                    // Keys sort as plain strings here, so "10" comes before "2"; Firebase puts
                    // keys that parse as 32-bit integers first, in numeric order.
                    for (key in after.keys.map { it.toString() }.sorted()) {
                        val snapshot = DataSnapshot(child(key), after[key])
                        if (!before.containsKey(key)) listener.onChildAdded(snapshot, previous)
                        else if (before[key] != after[key]) listener.onChildChanged(snapshot, previous)
                        previous = key
                    }
                    for (key in before.keys.map { it.toString() }.sorted()) {
                        if (!after.containsKey(key)) listener.onChildRemoved(DataSnapshot(child(key), before[key]))
                    }
                }
            }
        }
        register(listener, watch)
        return listener
    }

    private fun register(listener: Any, watch: FirebaseDatabase.Watch) {
        synchronized(listeners) { listeners.getOrPut(key(listener)) { ArrayList() }.add(watch) }
        db.watches.add(watch)
        watch.refresh()
    }

    fun removeEventListener(listener: ValueEventListener) = unregister(listener)

    fun removeEventListener(listener: ChildEventListener) = unregister(listener)

    private fun unregister(listener: Any) {
        val removed = synchronized(listeners) { listeners.remove(key(listener)) } ?: return
        for (w in removed) { w.removed = true; db.watches.remove(w) }
    }

    private fun key(listener: Any) = Pair(path, System.identityHashCode(listener))

    override fun equals(other: Any?): Boolean = other is DatabaseReference && other.path == path
    override fun hashCode(): Int = path.hashCode()
    override fun toString(): String = "https://goe-pos-default-rtdb.firebaseio.com/" + path.joinToString("/")

    private companion object {
        /** Listeners by (node, listener), shared by all references to a node, so any of them can remove one. */
        val listeners = HashMap<Pair<List<String>, Int>, ArrayList<FirebaseDatabase.Watch>>()
    }
}

/** A node's value as read. */
class DataSnapshot internal constructor(val ref: DatabaseReference, private val value: Any?) {
    val key: String? get() = ref.key

    fun exists(): Boolean = value != null

    fun getValue(): Any? = value

    fun <T> getValue(valueType: Class<T>): T? = FirestoreMapper.fromValue(value, valueType)

    fun child(path: String): DataSnapshot {
        var node = value
        for (k in FirebaseDatabase.split(path)) node = (node as? Map<*, *>)?.get(k)
        return DataSnapshot(ref.child(path), node)
    }

    fun hasChild(path: String): Boolean = child(path).exists()

    fun hasChildren(): Boolean = (value as? Map<*, *>)?.isNotEmpty() == true

    val childrenCount: Long get() = (value as? Map<*, *>)?.size?.toLong() ?: 0L

    /**
     * These use the same plain string order as the child events, not Firebase's integer-first key
     * order.
     */
    val children: Iterable<DataSnapshot>
        get() = (value as? Map<*, *>)?.keys?.map { it.toString() }?.sorted()?.map { child(it) } ?: emptyList()

    override fun toString(): String = "DataSnapshot { key = $key, value = $value }"
}

/** Told of a node's value, now and on each change. */
interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

/** Told of the children of a node being added, changed, moved or removed. */
interface ChildEventListener {
    fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildRemoved(snapshot: DataSnapshot)
    fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?)
    fun onCancelled(error: DatabaseError)
}

/** Why a listener was cancelled. */
class DatabaseError internal constructor(val code: Int, val message: String) {
    fun toException(): DatabaseException = DatabaseException(message)
}

/** A failed database call. */
class DatabaseException(message: String) : RuntimeException(message)
