package com.google.firebase.firestore

import android.os.Looper
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Firestore stand-in: writes, queries, listeners, batches, sentinels and object mapping. */
@RunWith(RobolectricTestRunner::class)
class InMemoryFirestoreTest {
    data class Item(
        val id: String? = null,
        val name: String? = null,
        val price: Float? = null,
        val stock: Int? = null,
        @ServerTimestamp val createdAt: Timestamp? = null,
        @get:Exclude var scratch: String? = null
    )

    private val db = FirebaseFirestore.getInstance()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun objectsRoundTripWithServerTimestampAndExclude() {
        val ref = db.collection("t1-items").document("a")
        ref.set(Item("a", "Tea", 5000f, 3, scratch = "no"))
        val read = ref.get().result
        assertTrue(read.exists())
        val item = read.toObject(Item::class.java)!!
        assertEquals("Tea", item.name)
        assertEquals(5000f, item.price)
        assertTrue(item.createdAt != null)
        assertNull(item.scratch)
        assertEquals(3L, read.getLong("stock"))
    }

    @Test
    fun queriesFilterOrderLimitAndPage() {
        val items = db.collection("t2-items")
        listOf(Item("a", "A", 3f), Item("b", "B", 1f), Item("c", "C", 2f), Item("d", "D", 4f)).forEach {
            items.document(it.id!!).set(it)
        }
        val byPrice = items.whereGreaterThanOrEqualTo("price", 2f).orderBy("price", Query.Direction.DESCENDING).get().result
        assertEquals(listOf("d", "a", "c"), byPrice.documents.map { it.id })
        val first = items.orderBy("price").limit(2).get().result
        assertEquals(listOf("b", "c"), first.documents.map { it.id })
        val next = items.orderBy("price").startAfter(first.documents.last()).limit(2).get().result
        assertEquals(listOf("a", "d"), next.documents.map { it.id })
        assertEquals(listOf("b"), items.whereEqualTo("name", "B").get().result.documents.map { it.id })
    }

    @Test
    fun batchesSentinelsAndMergeApplyTogether() {
        val doc = db.collection("t3-businesses").document("o1")
        doc.set(mapOf("count" to 1, "info" to mapOf("a" to 1)))
        val batch = db.batch()
        batch.update(doc, "count", FieldValue.increment(2L))
        batch.set(doc, mapOf("info" to mapOf("b" to 2), "tags" to FieldValue.arrayUnion("x")), SetOptions.merge())
        batch.commit()
        val data = doc.get().result.data!!
        assertEquals(3L, data["count"])
        assertEquals(mapOf("a" to 1L, "b" to 2L), data["info"])
        assertEquals(listOf("x"), data["tags"])
        doc.update("count", FieldValue.delete())
        assertFalse(doc.get().result.contains("count"))
        assertFalse(db.collection("t3-businesses").document("none").update("x", 1).isSuccessful)
    }

    @Test
    fun listenersHearEachChange() {
        val items = db.collection("t4-items")
        val seen = ArrayList<List<DocumentChange.Type>>()
        val registration = items.addSnapshotListener { value, _ -> seen.add(value!!.documentChanges.map { it.type }) }
        idle()
        items.document("a").set(Item("a", "A"))
        idle()
        items.document("a").update("name", "A2")
        idle()
        items.document("a").delete()
        idle()
        registration.remove()
        items.document("b").set(Item("b", "B"))
        idle()
        assertEquals(listOf(emptyList(), listOf(DocumentChange.Type.ADDED), listOf(DocumentChange.Type.MODIFIED),
            listOf(DocumentChange.Type.REMOVED)), seen)
    }
}
