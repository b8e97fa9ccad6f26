/*
 * Runs one of several unrelated jobs chosen by an integer code, casting the three captured values
 * to the types that job expects. The jobs deliver a failure to a listener, write mutations
 * locally, register a listen target, start emoji font loading, apply a pending container
 * operation, end a view transition, fetch device identifiers, or log an experiment assignment. The
 * code is fixed at construction. A captured value that does not match its job's expected type
 * fails with ClassCastException when run() reaches the cast.
 */
package app.util2

import app.ui.binding.AccountBinding
import analytics.AnalyticsLogger
import analytics.AnalyticsLoggerImpl
import android.app.Application
import android.os.Bundle
import android.view.View
import assignments.ExperimentAssignment
import com.google.android.gms.tasks.TaskCompletionSource
import com.revenuecat.purchases.google.attribution.GoogleDeviceIdentifiersFetcher
import emoji.EmojiInitializer
import experiments.ExperimentHandler
import failure.Failure
import fontload.CompatProvider
import fontload.FontRequestLoader
import fontload.LoadCallback
import functions.UnaryFunction
import intents.IntentUtils
import mutation.Mutation
import permissions.PermissionUtils
import providers.ValueProvider
import sync.BatchResult
import sync.EditProductViewModel
import sync.PendingListen
import sync.QueryPurpose
import sync.SyncEngine
import kotlin.resultutil.Timestamp
import transition.AnimationInfo
import transition.ContainerOperation
import transition.TransitionHost
import visibility.BuilderAppender
import java.util.Date
import java.util.HashSet
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runnable whose body is chosen by [type]; [target], [argument] and [extra] are the
 * values captured for that body.
 */
class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val extra: Any?,
    @JvmField val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val listenerRegistration = target as CartCallback
                val future = argument
                val documentSet = extra as Failure
                // A cancelled registration receives no callback. The flag is checked when the
                // runnable runs, not when it is built.
                if (!listenerRegistration.cancelled) {
                    listenerRegistration.listener.onFailure(future, documentSet)
                }
            }
            1 -> {
                val datastore = (target as AccountBinding).categoryFilter as CategoryFilter
                datastore.trace("writeMutations")
                // Keys from each mutation are gathered into a set, so several mutations on one key
                // add that key only once. The transaction result is then cast to a batch result.
                val result = datastore.store.localStore
                    .runTransaction("Locally write mutations", ViewModelInit(datastore.store, HashSet<Any?>().also { outKeys ->
                        (argument as List<*>).forEach { outKeys.add((it as Mutation).key) }
                    }, argument as List<*>, Timestamp(Date()), 1)) as BatchResult
                // The completion source is stored under the user and then the batch id, and the
                // user's map is created on first use. After that, the changes are rendered and
                // then the notifier is flushed, in that order.
                datastore.pending.getOrPut(datastore.user) { HashMap() }[result.batchId] = extra as TaskCompletionSource<Void>
                datastore.render(result.changes, null)
                datastore.notifier.flush()
            }
            2 -> {
                val killer = target as SyncEngine
                killer.idGenerator.let { gen ->
                    val id = gen.nextId
                    // Ids advance by two, so when nextId is 4 this listen takes 4 and the next one
                    // takes 6. The id is set before the model is built because the model carries
                    // it.
                    gen.nextId = id + 2
                    (argument as PendingListen).targetId = id
                    (argument as PendingListen).model = EditProductViewModel(extra as ProductAdapter, id, killer.localStore.currentState().sequenceNumber(), QueryPurpose.LISTEN)
                }
                killer.listenQueue.enqueue((argument as PendingListen).model)
            }
            3 -> {
                val emojiCompatInitializer = target as EmojiInitializer
                val values = argument as PermissionUtils
                val futureTask = extra as ThreadPoolExecutor
                try {
                    // A missing provider throws inside the try, so it reaches the same catch as
                    // load failures: the error goes to onError and the executor is shut down.
                    val fontResult = IntentUtils.resolveProvider(emojiCompatInitializer.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val initialMetadataLoader = fontResult.provider as FontRequestLoader
                    val compatProvider = initialMetadataLoader as CompatProvider
                    synchronized(compatProvider.lock) {
                        compatProvider.executor = futureTask
                    }
                    val loadCallback = LoadCallback(values, futureTask)
                    (fontResult.provider as FontRequestLoader).load(loadCallback)
                } catch (t: Throwable) {
                    values.onError(t)
                    futureTask.shutdown()
                }
            }
            4 -> {
                val listenerKey = target as MutableList<ContainerOperation>
                val panelResult = argument as ContainerOperation
                // Only an operation still in the list is applied. Because it is removed first, a
                // second run for the same operation does nothing.
                if (listenerKey.contains(panelResult)) {
                    listenerKey.remove(panelResult)
                    val animatorSet: View = panelResult.fragment.view
                    val animatorListener: Int = panelResult.visibility
                    BuilderAppender.applyVisibility(animatorSet, animatorListener)
                }
            }
            5 -> {
                val index = target as TransitionHost
                val activityResult = extra as AnimationInfo
                index.container.endViewTransition(argument as View)
                activityResult.complete()
            }
            6 -> {
                val serviceIntent = argument as Application
                val exception = extra as UnaryFunction
                GoogleDeviceIdentifiersFetcher.a(target as GoogleDeviceIdentifiersFetcher, serviceIntent, exception)
            }
            else -> {
                val name = target as ExperimentHandler
                val label = argument as String
                val labeledSeries = extra as ExperimentAssignment
                val value = name.holder
                // Each early return below skips all logging: no logger, empty choices or values,
                // no entry for this label, or an empty choice id.
                val obj = (value.primary as ValueProvider).get() as AnalyticsLogger? ?: return
                val jSONArray = labeledSeries.choices
                if (jSONArray.length() < 1) {
                    return
                }
                val jSONArray2 = labeledSeries.values
                if (jSONArray2.length() < 1) {
                    return
                }
                val jSONObject = jSONArray.optJSONObject(label) ?: return
                val t = jSONObject.optString("choiceId")
                if (t.isEmpty()) {
                    return
                }
                // The choice id is compared and stored under one lock, so a label whose choice has
                // not changed logs nothing, even when runs overlap on several threads.
                synchronized(value.choiceIds) {
                    if (t == value.choiceIds[label]) {
                        return
                    }
                    value.choiceIds[label] = t
                }
                val bundle = Bundle()
                bundle.putString("arm_key", label)
                bundle.putString("arm_value", jSONArray2.optString(label))
                bundle.putString("personalization_id", jSONObject.optString("personalizationId"))
                // An entry without armIndex is logged as -1.
                bundle.putInt("arm_index", jSONObject.optInt("armIndex", -1))
                bundle.putString("group", jSONObject.optString("group"))
                val analyticsLoggerImpl = obj as AnalyticsLoggerImpl
                analyticsLoggerImpl.logEvent(bundle, "personalization_assignment")
                // A second event carries only the choice id and is sent after the assignment
                // event.
                val bundle2 = Bundle()
                bundle2.putString("_fpid", t)
                analyticsLoggerImpl.logEvent(bundle2, "_fpc")
            }
        }
    }
}
