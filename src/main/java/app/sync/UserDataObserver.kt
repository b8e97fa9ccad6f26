/*
 * Posts user data into one LiveData: kind 0 forwards a list as it is, and any other kind converts
 * a document snapshot to a UserModel.
 */
package app.sync

import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.DocumentSnapshot
import com.pos.goe.data.model.base.UserModel
import app.goe.ui.TaggedHandler
import java.util.ArrayList

class UserDataObserver(private val value: MutableLiveData<Any?>, private val kind: Int) :
    Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {

        when (kind) {
            0 -> {
                value.postValue(p1 as ArrayList<Any>)
                return Unit
            }

            else -> {
                val snapshot = p1 as DocumentSnapshot
                // A missing document or a null conversion posts nothing, yet a server snapshot
                // still saves the update time.
                if (snapshot.exists()) snapshot.toObject(UserModel::class.java)
                    ?.let { value.postValue(it) }
                val metadata = snapshot.metadata
                if (metadata != null && !metadata.isFromCache) {
                    TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
                }
                return Unit
            }
        }
    }
}
