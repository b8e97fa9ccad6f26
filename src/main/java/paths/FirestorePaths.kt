/*
 * Builds Firestore references for the pattern collection, document, subcollection, plus one more
 * segment for a single document. These calls only build references; nothing reaches the server
 * until a read or write is made on them.
 */
package paths

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore

/** The nested Firestore paths the app uses: collection/document/subCollection[/id]. */
object FirestorePaths {
    /** For example businesses/{ownerUid}/customers. */
    @JvmStatic
    fun collection(firestore: FirebaseFirestore, collection: String, document: String, subCollection: String): CollectionReference =
        firestore.collection(collection).document(document).collection(subCollection)

    /**
     * Gives the same reference as collection, under the other name callers use; document is built
     * on collection too.
     */
    @JvmStatic
    fun nestedCollection(firestore: FirebaseFirestore, collection: String, document: String, subCollection: String): CollectionReference =
        collection(firestore, collection, document, subCollection)

    /** One document of a nested collection, for example expenses/{ownerUid}/daily/{date}. */
    @JvmStatic
    fun document(firestore: FirebaseFirestore, collection: String, document: String, subCollection: String, id: String): DocumentReference =
        collection(firestore, collection, document, subCollection).document(id)
}
