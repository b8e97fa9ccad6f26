// Stand-in for Cloud Firestore's object mapping (firebase-firestore is not served): objects become
// field maps and back through Gson, honouring @PropertyName, @Exclude and @ServerTimestamp.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Date

internal object FirestoreMapper {
    private const val SECONDS = "@seconds"
    private const val NANOS = "@nanoseconds"

    private fun getter(f: Field): java.lang.reflect.Method? {
        val cap = f.name.replaceFirstChar { it.uppercaseChar() }
        return listOf("get$cap", "is$cap", f.name).firstNotNullOfOrNull { name ->
            runCatching { f.declaringClass.getDeclaredMethod(name) }.getOrNull()
        }
    }

    private fun <A : Annotation> annotation(f: Field, type: Class<A>): A? =
        f.getAnnotation(type) ?: getter(f)?.getAnnotation(type)

    private fun name(f: Field): String = annotation(f, PropertyName::class.java)?.value ?: f.name

    private fun readTimestamp(reader: JsonReader): Timestamp? {
        if (reader.peek() == JsonToken.NULL) { reader.nextNull(); return null }
        var seconds = 0L
        var nanos = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                SECONDS, "seconds" -> seconds = reader.nextLong()
                NANOS, "nanoseconds" -> nanos = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return Timestamp(seconds, nanos)
    }

    private fun writeTimestamp(writer: JsonWriter, value: Timestamp?) {
        if (value == null) { writer.nullValue(); return }
        writer.beginObject().name(SECONDS).value(value.seconds).name(NANOS).value(value.nanoseconds.toLong()).endObject()
    }

    /**
     * Gson reads and writes the object's declared fields, private ones included, and never calls
     * getters or setters, whereas Firestore's mapper goes through public getters, setters and
     * public fields.
     */
    val gson: Gson = GsonBuilder()
        .serializeNulls()
        .setFieldNamingStrategy { name(it) }
        .setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean = f.getAnnotation(Exclude::class.java) != null ||
                runCatching { f.declaringClass.getDeclaredField(f.name) }.getOrNull()?.let { getter(it)?.isAnnotationPresent(Exclude::class.java) } == true
            override fun shouldSkipClass(clazz: Class<*>): Boolean = false
        })
        .registerTypeAdapter(Timestamp::class.java, object : TypeAdapter<Timestamp>() {
            override fun write(out: JsonWriter, value: Timestamp?) = writeTimestamp(out, value)
            override fun read(reader: JsonReader): Timestamp? = readTimestamp(reader)
        })
        .registerTypeAdapter(Date::class.java, object : TypeAdapter<Date>() {
            override fun write(out: JsonWriter, value: Date?) = writeTimestamp(out, value?.let { Timestamp(it) })
            override fun read(reader: JsonReader): Date? = readTimestamp(reader)?.toDate()
        })
        .create()

    /** The fields of [obj] as a document map; null @ServerTimestamp fields get the write's time. */
    fun toMap(obj: Any): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        val map = fromJson(gson.toJsonTree(obj)) as? MutableMap<String, Any?> ?: LinkedHashMap()
        var type: Class<*>? = obj.javaClass
        while (type != null && type != Any::class.java) {
            for (f in type.declaredFields) {
                if (Modifier.isStatic(f.modifiers) || annotation(f, ServerTimestamp::class.java) == null) continue
                f.isAccessible = true
                // Uses the device's clock at mapping time, whereas Firestore leaves the field for
                // the server to fill with its own time.
                if (f.get(obj) == null) map[name(f)] = Timestamp.now()
            }
            type = type.superclass
        }
        return map
    }

    fun <T> fromMap(map: Map<String, Any?>, type: Class<T>): T = gson.fromJson(toJson(map), type)

    @Suppress("UNCHECKED_CAST")
    fun <T> fromValue(value: Any?, type: Class<T>): T? = when {
        value == null -> null
        type.isInstance(value) -> value as T
        else -> gson.fromJson(toJson(value), type)
    }

    /** A stored value as JSON for Gson. */
    fun toJson(value: Any?): JsonElement = when (value) {
        // References become bare path strings, so a DocumentReference property does not map back
        // to a reference, which Firestore's mapper supports.
        null -> JsonNull.INSTANCE
        is String -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Timestamp -> JsonObject().apply { addProperty(SECONDS, value.seconds); addProperty(NANOS, value.nanoseconds) }
        is Date -> toJson(Timestamp(value))
        is DocumentReference -> JsonPrimitive(value.path)
        is Map<*, *> -> JsonObject().apply { for ((k, v) in value) add(k.toString(), toJson(v)) }
        is Iterable<*> -> JsonArray().apply { for (v in value) add(toJson(v)) }
        is Array<*> -> JsonArray().apply { for (v in value) add(toJson(v)) }
        else -> gson.toJsonTree(value)
    }

    /** JSON from Gson as stored values: integers as Long, other numbers as Double. */
    fun fromJson(element: JsonElement): Any? = when {
        element.isJsonNull -> null
        element.isJsonArray -> element.asJsonArray.map { fromJson(it) }
        element.isJsonObject -> {
            val obj = element.asJsonObject
            // A stored map with exactly these two keys is read back as a Timestamp, whereas
            // Firestore keeps it as a map.
            if (obj.size() == 2 && obj.has(SECONDS) && obj.has(NANOS)) Timestamp(obj[SECONDS].asLong, obj[NANOS].asInt)
            else obj.entrySet().associateTo(LinkedHashMap<String, Any?>()) { it.key to fromJson(it.value) }
        }
        else -> {
            val p = element.asJsonPrimitive
            when {
                p.isBoolean -> p.asBoolean
                p.isNumber -> p.asString.let { s -> if (s.contains('.') || s.contains('e') || s.contains('E')) s.toDouble() else s.toLongOrNull() ?: s.toDouble() }
                else -> p.asString
            }
        }
    }
}
