/*
 * Turns each Firestore document snapshot into a model object and posts it, choosing the model
 * class by kind.
 */
package datasource

import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.pos.goe.data.model.base.DigitalMethodReportModel
import com.pos.goe.data.model.base.ReportModel

/**
 * Posts a document to liveData on every change: a report (reports/{owner}/daily|monthly/{id}; kind
 * 6 daily, 15 monthly) or, kind 2, the owner's digital payment totals (referencePayment/{owner}). An
 * error or a missing document posts nothing.
 */
class DocumentListener(private val liveData: MutableLiveData<Any>, private val kind: Int) :
    EventListener<DocumentSnapshot> {
    override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        // Errors are dropped, so liveData keeps its last value.
        if (error != null) return
        // Any kind but 2, such as 6 or 15, is read as a ReportModel.
        val model = if (kind == 2) DigitalMethodReportModel::class.java else ReportModel::class.java
        snapshot?.toObject(model)?.let { liveData.postValue(it) }
    }
}
