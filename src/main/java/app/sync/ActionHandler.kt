/*
 * Dispatches on kind to one of five callbacks: collecting expense snapshots, saving a business
 * image URI, toggling the dashboard's cash-drawer menu items, resuming an on-hold order, and
 * swapping the source of a MediatorLiveData. The three untyped constructor slots mean something
 * different for each kind and are cast inside its branch, so a caller must pass objects that fit
 * the kind or a ClassCastException follows. Every branch returns Unit, and an unknown kind does
 * nothing.
 */
package app.sync

import android.app.Dialog
import android.net.Uri
import android.view.MenuItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import com.pos.goe.data.model.base.ExpenseModel
import com.pos.goe.data.model.base.CashdrawerModel
import com.pos.goe.data.model.base.OnHoldOrderModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.ui.dashboard.DashboardActivity
import app.ui.callbacks.UiCallbackLambda
import app.dashboard.handlers.HoldOrderSyncJob
import app.currency.FunctionObserverAdapter
import app.goe.ui.TaggedHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Date
import kotlin.jvm.internal.Ref

class ActionHandler(
    private val target: Any?,
    private val extra: Any?,
    private val holder: Any?,
    private val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {

        when (kind) {
            0 -> {
                val snapshot = p1 as QuerySnapshot
                val liveData = holder as MutableLiveData<Any?>
                val reference = target as CollectionReference
                val list = extra as ArrayList<Any?>
                // Collection runs on the IO dispatcher and is not awaited, so the update time
                // below can be saved before the expenses are posted.
                GlobalScope.launch(
                    Dispatchers.IO
                ) { expenseCollect(snapshot, reference, list as ArrayList<ExpenseModel>, liveData as MutableLiveData<ArrayList<ExpenseModel>>) }
                // The sync time is stored only for snapshots from the server, so cached results
                // never move it forward.
                if (!snapshot.metadata.isFromCache) TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
                return Unit
            }

            1 -> {
                val uri = p1 as Uri
                val holderRef = target as FirestoreRepository
                val liveData = holder as MutableLiveData<Any?>
                val businessId = extra as String
                // Writes the image URI string and a fresh updatedAt timestamp to
                // businesses/{businessId} in one update call; a Firestore update fails if that
                // document does not exist.
                val document = holderRef.firestore.collection("businesses").document(businessId)
                val image = uri.toString()
                val imagePair = Pair("image", image)
                val date = Date()
                val timestamp = Timestamp(date)
                val updatedAtPair = Pair("updatedAt", timestamp)
                val task = document.update(mapOf(imagePair, updatedAtPair))
                val callback = CashdrawerHandler(2, liveData, uri)
                // On success, liveData and the uri go to CashdrawerHandler kind 2; failures go to
                // FailureLogger kind 25.
                task.addOnSuccessListener(SuccessCallbackAdapter(callback, 10))
                    .addOnFailureListener(FailureLogger(25))
                return Unit
            }

            2 -> {
                // A non-null cash drawer model marks the activity as initialized; null clears the
                // flag.
                val hasCashdrawer = p1 as CashdrawerModel? != null
                val activity = target as DashboardActivity
                activity.isInitialized = hasCashdrawer

                val selected = activity.viewModel.selectedFragmentData.value
                val noDrawerItem = holder as MenuItem?
                val drawerItem = extra as MenuItem?
                if (selected == null || selected != 0) {
                    drawerItem?.setVisible(false)
                    noDrawerItem?.setVisible(false)
                } else {
                    drawerItem?.setVisible(activity.isInitialized)
                    noDrawerItem?.setVisible(!activity.isInitialized)
                }
                return Unit
            }

            3 -> {
                val onHoldOrder = p1 as OnHoldOrderModel
                val activity = target as DashboardActivity
                // Both ids are force-unwrapped, so a null owner or order id throws before anything
                // is deleted.
                val ownerUid = activity.user.ownerUid!!
                val id = onHoldOrder.id!!
                // Deletes on_hold_orders/{ownerUid}/details/{id}; the delete is not awaited, so
                // the sync job below starts while it may still be in flight.
                activity.cartViewModel.repository.firebase.firestore.collection("on_hold_orders")
                    .document(ownerUid).collection("details").document(id)
                    .delete()
                    .addOnSuccessListener(PrefsClearListener(8))
                    .addOnFailureListener(ErrorListener(13))
                val list = ArrayList<ServiceChargeModel>()
                val serviceCharge = onHoldOrder.serviceCharge
                // Copies each service charge into a new ServiceChargeModel field by field; a null
                // list leaves the copy empty.
                if (serviceCharge != null) for (charge in serviceCharge) list.add(
                    ServiceChargeModel(
                        id = charge.id,
                        name = charge.name,
                        value = charge.value,
                        type = charge.type,
                        status = charge.status,
                        enable = charge.enable,
                        createdAt = charge.createdAt
                    )
                )
                // The job runs in the activity's lifecycleScope, so it is cancelled if the
                // activity is destroyed; the dialog is dismissed right after launch without
                // waiting for it.
                activity.lifecycleScope.launch(
                    Dispatchers.IO
                ) { HoldOrderSyncJob(onHoldOrder, activity, list, holder as RecyclerView)() }
                (extra as Dialog).dismiss()
                return Unit
            }

            4 -> {
                // target maps the incoming value to the LiveData that should feed the mediator;
                // sourceRef holds the one currently attached.
                val newSource = (target as Function1<Any?, LiveData<Any?>?>).invoke(p1)
                val sourceRef = extra as Ref.ObjectRef<LiveData<Any?>?>
                // Identity comparison: returning the same instance keeps the current source, while
                // a new one replaces it, and the old one is removed first so the mediator never
                // follows two. A null result leaves the mediator with no source.
                if (sourceRef.element !== newSource) {
                    val mediator = holder as MediatorLiveData<Any?>
                    sourceRef.element?.let { mediator.removeSource(it) }
                    sourceRef.element = newSource
                    newSource?.let {
                        mediator.addSource(
                            it,
                            FunctionObserverAdapter(13, UiCallbackLambda(mediator, 26))
                        )
                    }
                }
                return Unit
            }

            else -> {
                return Unit
            }
        }
    }
}
