/*
 * Loads notifications by id from the notifications collection, drops expired ones, sorts the rest
 * by creation time and posts the list to LiveData. The ids arrive split into chunks, and each
 * chunk runs one inArray query, awaited in turn inside the suspend function.
 */
package app.sync

import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.data.model.support.Notification
import kotlinx.coroutines.tasks.await
import app.hub.FirestoreHolder
import java.util.Date

class NotificationFetcher(
    private val idChunks: List<List<String>>,
    private val resultLiveData: MutableLiveData<List<Notification>>,
    private val dbSource: FirestoreHolder
) {

    /**
     * On any failure the stack trace is printed and nothing is posted, so observers keep their
     * previous value and chunks already read are discarded.
     */
    suspend fun fetchNotifications() {
        try {
            val completeList = ArrayList<Notification>()

            idChunks.forEach { chunk ->
                val result = (dbSource.extra as FirebaseFirestore).collection("notifications")
                    .where(
                        Filter.inArray("id", chunk)
                    ).get().await()

                // skip notifications whose display period has ended
                result.forEach {
                    val notification = it.toObject(Notification::class.java)
                    // Keeps a notification whose showUntil is null or not yet passed. If showUntil
                    // is an hour ahead, now compares below it and the item stays.
                    if (notification.showUntil?.let { Timestamp(Date()).compareTo(it) > 0 } != true) completeList.add(
                        notification
                    )
                }
            }

            if (completeList.size > 1) {
                completeList.sortWith(CategoryComparator(0))
            }

            // postValue allows posting from a background thread, and an empty list is still posted
            // when nothing matched.
            resultLiveData.postValue(completeList)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
