/*
 * Receives a document snapshot and decides whether to write data into docRef with a merge, which
 * leaves fields missing from data untouched. Type 0 writes whether or not the document exists, and
 * the two cases differ only in the listener codes they pass. Any other type writes only when the
 * document is absent.
 */
package app.sync

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.SetOptions
import kotlin.jvm.internal.Lambda
import java.util.HashMap

class MergeUpdateAction(private val docRef: DocumentReference, private val data:HashMap<String,Any?>, private val type: Int) : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    override fun invoke(t: Any?): Any? {
        val m = t as DocumentSnapshot
        when (type) {
            // Existence is judged from the snapshot passed in; docRef itself is not reread here.
            0 -> if (m.exists()) {
                docRef.set(data, SetOptions.merge()).addOnSuccessListener(
                    SuccessHandler(19)
                ).also {
                    it.addOnFailureListener(
                        ScreenFailureListener(0)
                    )
                }
            } else{
                docRef.set(data, SetOptions.merge()).addOnSuccessListener(
                    SuccessHandler(20)
                ).also {
                    it.addOnFailureListener(
                        ScreenFailureListener(1)
                    )
                }
            }
            else -> {
                // only write when the document does not exist yet
                if(! m.exists()) {
                    docRef.set(data, SetOptions.merge())
                        .addOnSuccessListener(
                            SuccessHandler(21)
                        ).also {
                            it.addOnFailureListener(
                                ScreenFailureListener(2)
                            )
                        }
                }
            }
        }
        // Returns Unit, because the Function1 contract needs a value and the result carries no
        // meaning.
        return Unit
    }
}
