/*
 * Writes or clears the displayImage field of one document in the businesses collection, sets
 * updatedAt to the current time, and reports the outcome to the listener through success and
 * failure adapters. Code 0 casts the argument to Uri and stores its string form. Any other code
 * expects a Void and stores null, and passes different tags to each adapter.
 */
package app.sync

import android.net.Uri
import app.remote.IngredientQueryCallback
import com.google.firebase.Timestamp
import java.util.Date

// Sets (code 0) or clears (other codes) the business display image.
class DisplayImageUpdater(
    val repository: FirestoreRepository,
    val businessId: String,
    val listener: IngredientQueryCallback,
    val code: Int,
) : (Any?) -> Any {

    override fun invoke(original: Any?): Any {
        when (code) {
            0 -> {
                val u = original as Uri;
                repository.firestore.collection("businesses").document(businessId)
                    .update(mapOf(Pair("displayImage", u.toString()), Pair("updatedAt", Timestamp(Date()))))
                    .addOnSuccessListener(SuccessCallbackAdapter(ResultLambda(listener, 10), 12))
                    .addOnFailureListener(ListenerFailureHandler(listener, 15))
            }
            else -> {
                original as Void?;
                repository.firestore.collection("businesses").document(businessId)
                    .update(mapOf(Pair("displayImage", null), Pair("updatedAt", Timestamp(Date()))))
                    .addOnSuccessListener(SuccessCallbackAdapter(ResultLambda(listener, 11), 13))
                    .addOnFailureListener(ListenerFailureHandler(listener, 16))
            }
        }
        // The update runs asynchronously, so Unit is returned before the listener hears the
        // outcome.
        return Unit
    }
}
