package app.tables

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import f1.MultiTypeDelegate
import util.StringJoiner.nestedCollection
import app.sync.QueryResultHandler
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.data.model.base.TableModel

/** ViewModel exposing the owner's Firestore tables collection. */
class TableViewModel : ViewModel() {
    /**
     * The target of this delegate is cast to FirebaseFirestore wherever it is used.
     */
    val repository = MultiTypeDelegate(2)

    /** Attaches a snapshot listener to the owner's tables collection and returns the live data handed to it. */
    fun observeTables(ownerUid: String): MutableLiveData<ArrayList<TableModel>> {
        val liveData = MutableLiveData<ArrayList<TableModel>>();
        nestedCollection(repository.target as FirebaseFirestore, "businesses", ownerUid, "tables").addSnapshotListener(QueryResultHandler(liveData, 19));
        return liveData
    }
}
