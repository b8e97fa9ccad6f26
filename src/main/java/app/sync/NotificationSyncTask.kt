/*
 * Keeps a business's notification list in Firestore and feeds it to an observer in two steps. A
 * task of any kind other than 0 takes a QuerySnapshot of notifications and copies each one into
 * the business's notifications subcollection as a UserNotification. It then commits the batch, and
 * on success runs a kind 0 task with the same holder, business and observer. Kind 0 queries the
 * notifications where show is true, ordered by createdAt ascending, and passes the result to
 * CashdrawerHandler(0, observer, holder).
 */
package app.sync

import androidx.lifecycle.MutableLiveData as D_2
import app.hub.FirestoreHolder as FirestoreWrapper
import com.google.firebase.firestore.WriteBatch as AdapterRegistry
import com.google.firebase.firestore.QuerySnapshot as Response
import com.google.firebase.firestore.DocumentSnapshot as ResultWrapper
import com.google.firebase.firestore.Query
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.data.model.support.Notification
import com.pos.goe.data.model.support.UserNotification
import java.util.Date

internal class NotificationSyncTask(
    private val holder: FirestoreWrapper,
    private val businessId: String,
    private val observer: D_2<List<Notification>>,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            // Loads the business notifications that are still shown, newest first.
            0 -> {
                // A failed query reaches only ErrorListener(2), and the success handler is
                // attached to the same task afterwards.
                val task = (holder.extra as FirebaseFirestore).collection("businesses")
                    .document(businessId)
                    .collection("notifications")
                    .whereEqualTo("show", true)
                    .orderBy("createdAt", Query.Direction.ASCENDING)
                    .get()
                    .addOnFailureListener(ErrorListener(2))
                val viewModel = CashdrawerHandler(0, observer, holder)
                task.addOnSuccessListener(SuccessCallbackAdapter2(viewModel, 3))
            }
            // Writes the fetched notifications into the business, then reloads them.
            else -> {
                // Any kind other than 0 requires value to be a QuerySnapshot, or the cast throws.
                val response = value as Response
                val registry: AdapterRegistry = (holder.extra as FirebaseFirestore).batch()
                val businesses = (holder.extra as FirebaseFirestore).collection("businesses")
                val notifications = businesses.document(businessId).collection("notifications")
                // An empty snapshot still commits an empty batch, and the reload runs on its
                // success.
                for (resultWrapper in response.documents) {
                    // Documents that convert to null are skipped rather than failing the batch.
                    val notification = resultWrapper.toObject(Notification::class.java)
                    if (notification != null) {
                        // The document id is notification.id.toString(), which becomes "null" when
                        // id is null, and set overwrites a document with the same id instead of
                        // adding a duplicate. The last flag is true when showUntil is null or now
                        // is at or before showUntil: showUntil an hour ahead gives true, an hour
                        // ago gives false.
                        registry.set(
                            notifications.document(notification.id.toString()),
                            UserNotification(
                                notification.id.toString(),
                                notification.type,
                                notification.createdAt,
                                notification.showUntil == null ||
                                    Timestamp(Date()).compareTo(notification.showUntil!!) <= 0,
                            ),
                        )
                    }
                }
                // If the commit fails, only ErrorListener(1) runs and no reload happens.
                val task = registry.commit().addOnFailureListener(ErrorListener(1))
                // The reload reuses the same holder, businessId and observer, with kind 0.
                val next = NotificationSyncTask(holder, businessId, observer, 0)
                task.addOnSuccessListener(SuccessCallbackAdapter2(next, 2))
            }
        }
    }
}
