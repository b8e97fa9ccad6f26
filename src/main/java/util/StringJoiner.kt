/*
 * Helpers for joining strings and building Firestore references. collection, documentAt,
 * documentPath and collectionPath all route through nestedCollection, so they agree on the same
 * path.
 */
package util

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore

/**
 * The app's own static helpers that R8 merged into one class: joining texts and building the
 * Firestore paths the screens use. Only the members callers use are here.
 */
object StringJoiner {

    /** The parts one after another, as string concatenation writes them (null gives "null"). */
    @JvmStatic
    fun join(vararg parts: Any?): String = parts.joinToString("")

    /**
     * join("a", 1, null) gives "a1null"; concat takes exactly two non-null strings.
     */
    @JvmStatic
    fun concat(first: String, second: String): String = first + second

    /** collection/document/subCollection, for example businesses/<ownerUid>/staffs. */
    @JvmStatic
    fun nestedCollection(firestore: FirebaseFirestore, collection: String, document: String, subCollection: String): CollectionReference =
        firestore.collection(collection).document(document).collection(subCollection)

    /**
     * Identical to nestedCollection; both names produce the same reference.
     */
    @JvmStatic
    fun collection(firestore: FirebaseFirestore, collection: String, document: String, subCollection: String): CollectionReference =
        nestedCollection(firestore, collection, document, subCollection)

    /** One document of a nested collection. */
    @JvmStatic
    fun documentAt(firestore: FirebaseFirestore, collection: String, document: String, subCollection: String, id: String): DocumentReference =
        nestedCollection(firestore, collection, document, subCollection).document(id)

    /** documentAt and collection under the names the report page calls them. */
    @JvmStatic
    fun documentPath(firestore: FirebaseFirestore, collection: String, document: String, subCollection: String, id: String): DocumentReference =
        documentAt(firestore, collection, document, subCollection, id)

    /**
     * Delegates to collection, which itself calls nestedCollection.
     */
    @JvmStatic
    fun collectionPath(firestore: FirebaseFirestore, collection: String, document: String, subCollection: String): CollectionReference =
        collection(firestore, collection, document, subCollection)
}
