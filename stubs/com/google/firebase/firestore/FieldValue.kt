// Stand-in for Cloud Firestore's write sentinels, field paths, set options and query filters
// (firebase-firestore is not served); the in-memory store in FirebaseFirestore.kt applies them.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

/** A sentinel written in place of a value; resolved against the stored value when applied. */
abstract class FieldValue internal constructor() {
    internal abstract fun resolve(old: Any?, present: Boolean): Any?

    private class Delete : FieldValue() {
        override fun resolve(old: Any?, present: Boolean): Any? = DELETED
    }

    private class ServerTime : FieldValue() {
        /**
         * Uses the device's clock when the write is applied, whereas Firestore sets the server's
         * time when the write reaches the backend.
         */
        override fun resolve(old: Any?, present: Boolean): Any? = Timestamp.now()
    }

    private class Increment(val by: Number) : FieldValue() {
        override fun resolve(old: Any?, present: Boolean): Any? {
            val base = old as? Number ?: 0L
            return if (by is Double || base is Double) base.toDouble() + by.toDouble()
            else base.toLong() + by.toLong()
        }
    }

    private class ArrayUnion(val elements: List<Any?>) : FieldValue() {
        override fun resolve(old: Any?, present: Boolean): Any? {
            val list = (old as? List<*>)?.toMutableList() ?: mutableListOf()
            for (e in elements) if (e !in list) list.add(e)
            return list
        }
    }

    private class ArrayRemove(val elements: List<Any?>) : FieldValue() {
        override fun resolve(old: Any?, present: Boolean): Any? =
            (old as? List<*>)?.filter { it !in elements } ?: emptyList<Any?>()
    }

    companion object {
        internal val DELETED = Any()

        @JvmStatic fun delete(): FieldValue = Delete()
        @JvmStatic fun serverTimestamp(): FieldValue = ServerTime()
        @JvmStatic fun increment(l: Long): FieldValue = Increment(l)
        @JvmStatic fun increment(d: Double): FieldValue = Increment(d)
        @JvmStatic fun arrayUnion(vararg elements: Any?): FieldValue = ArrayUnion(elements.map { FieldValues.store(it) })
        @JvmStatic fun arrayRemove(vararg elements: Any?): FieldValue = ArrayRemove(elements.map { FieldValues.store(it) })
    }
}

/** A path to a field; documentId() stands for the document's own id. */
class FieldPath private constructor(internal val segments: List<String>) {
    internal val dotted: String get() = segments.joinToString(".")

    override fun toString(): String = dotted
    override fun equals(other: Any?): Boolean = other is FieldPath && other.segments == segments
    override fun hashCode(): Int = segments.hashCode()

    companion object {
        internal const val DOCUMENT_ID = "__name__"

        // No name is checked here, whereas Firestore rejects an empty field name with
        // IllegalArgumentException.
        @JvmStatic fun of(vararg fieldNames: String): FieldPath = FieldPath(fieldNames.toList())
        @JvmStatic fun documentId(): FieldPath = FieldPath(listOf(DOCUMENT_ID))
        // Splits on every dot with no checks, so "a..b" gives an empty segment, whereas Firestore
        // throws IllegalArgumentException for empty segments and for characters such as ~ * / [ ].
        internal fun parse(dotted: String): FieldPath = FieldPath(dotted.split('.'))
    }
}

/** Whether set() replaces the document or merges into it. */
class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic fun merge(): SetOptions = SetOptions(true)
    }
}

/** A query condition: one field compared with a value, or several joined by and/or. */
open class Filter internal constructor() {
    internal open fun matches(id: String, data: Map<String, Any?>): Boolean = true

    internal class FieldFilter(val field: String, val op: String, val value: Any?) : Filter() {
        override fun matches(id: String, data: Map<String, Any?>): Boolean {
            val (present, actual) =
                if (field == FieldPath.DOCUMENT_ID) true to id else FieldValues.lookup(data, field)
            if (!present) return false
            val expected = if (field == FieldPath.DOCUMENT_ID && value is DocumentReference) value.id else value
            return when (op) {
                "==" -> Values.equal(actual, expected)
                "!=" -> actual != null && !Values.equal(actual, expected)
                "<" -> Values.sameKind(actual, expected) && Values.compare(actual, expected) < 0
                "<=" -> Values.sameKind(actual, expected) && Values.compare(actual, expected) <= 0
                ">" -> Values.sameKind(actual, expected) && Values.compare(actual, expected) > 0
                ">=" -> Values.sameKind(actual, expected) && Values.compare(actual, expected) >= 0
                "in" -> (expected as List<*>).any { Values.equal(actual, it) }
                "not-in" -> actual != null && (expected as List<*>).none { Values.equal(actual, it) }
                "array-contains" -> (actual as? List<*>)?.any { Values.equal(it, expected) } == true
                "array-contains-any" -> (actual as? List<*>)?.any { a -> (expected as List<*>).any { Values.equal(a, it) } } == true
                else -> false
            }
        }
    }

    internal class Composite(val and: Boolean, val filters: List<Filter>) : Filter() {
        override fun matches(id: String, data: Map<String, Any?>): Boolean =
            if (and) filters.all { it.matches(id, data) } else filters.any { it.matches(id, data) }
    }

    companion object {
        private fun f(field: FieldPath, op: String, value: Any?): Filter = FieldFilter(field.dotted, op, FieldValues.store(value))

        @JvmStatic fun equalTo(field: String, value: Any?): Filter = f(FieldPath.parse(field), "==", value)
        @JvmStatic fun equalTo(field: FieldPath, value: Any?): Filter = f(field, "==", value)
        @JvmStatic fun notEqualTo(field: String, value: Any?): Filter = f(FieldPath.parse(field), "!=", value)
        @JvmStatic fun lessThan(field: String, value: Any?): Filter = f(FieldPath.parse(field), "<", value)
        @JvmStatic fun lessThanOrEqualTo(field: String, value: Any?): Filter = f(FieldPath.parse(field), "<=", value)
        @JvmStatic fun lessThanOrEqualTo(field: FieldPath, value: Any?): Filter = f(field, "<=", value)
        @JvmStatic fun greaterThan(field: String, value: Any?): Filter = f(FieldPath.parse(field), ">", value)
        @JvmStatic fun greaterThanOrEqualTo(field: String, value: Any?): Filter = f(FieldPath.parse(field), ">=", value)
        @JvmStatic fun greaterThanOrEqualTo(field: FieldPath, value: Any?): Filter = f(field, ">=", value)
        @JvmStatic fun inArray(field: String, values: List<Any?>): Filter = f(FieldPath.parse(field), "in", values)
        @JvmStatic fun arrayContains(field: String, value: Any?): Filter = f(FieldPath.parse(field), "array-contains", value)
        @JvmStatic fun and(vararg filters: Filter): Filter = Composite(true, filters.toList())
        @JvmStatic fun or(vararg filters: Filter): Filter = Composite(false, filters.toList())
    }
}

/** Firestore's ordering of values: null, booleans, numbers, timestamps, strings, references, arrays, maps. */
internal object Values {
    private fun rank(v: Any?): Int = when (v) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is Timestamp -> 3
        is String -> 4
        is DocumentReference -> 5
        is List<*> -> 6
        else -> 7
    }

    fun sameKind(a: Any?, b: Any?): Boolean = rank(a) == rank(b)

    fun equal(a: Any?, b: Any?): Boolean = compare(a, b) == 0 && sameKind(a, b)

    fun compare(a: Any?, b: Any?): Int {
        val ra = rank(a)
        val rb = rank(b)
        if (ra != rb) return ra.compareTo(rb)
        // Strings compare by UTF-16 code unit and references by their whole path string, whereas
        // Firestore orders strings by UTF-8 bytes and references segment by segment. Maps compare
        // by their toString text here, not key by key as in Firestore.
        return when (a) {
            null -> 0
            is Boolean -> a.compareTo(b as Boolean)
            is Number -> {
                val x = a
                val y = b as Number
                if ((x is Long || x is Int) && (y is Long || y is Int)) x.toLong().compareTo(y.toLong())
                else x.toDouble().compareTo(y.toDouble())
            }
            is Timestamp -> a.compareTo(b as Timestamp)
            is String -> a.compareTo(b as String)
            is DocumentReference -> a.path.compareTo((b as DocumentReference).path)
            is List<*> -> {
                val l = b as List<*>
                for (i in 0 until minOf(a.size, l.size)) {
                    val c = compare(a[i], l[i])
                    if (c != 0) return c
                }
                a.size.compareTo(l.size)
            }
            is Map<*, *> -> if (a == b) 0 else a.toString().compareTo(b.toString())
            else -> 0
        }
    }
}
