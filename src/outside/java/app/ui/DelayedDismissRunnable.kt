// Out of the build: the parts of DelayedDismissRunnable that copy library internals (first commit, kept as
// they were); nothing in the app calls them. The app's own parts are in src/main/kotlin/app/ui/DelayedDismissRunnable.kt.
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Trace
import android.support.v4.media.session.a_2
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.J_2
import androidx.lifecycle.Lifecycle

import app.activity.DeferredRunnableExecutor
import app.activity.PendingTaskHost
import app.anim.TransitionCallback
import app.anim.TransitionInfo
import app.assertions.ViewFinder
import app.async.AsyncQueue
import app.async.TimerId
import app.billing.PendingBillingAction
import app.cache.CacheEvictor
import app.callables.IndexedCallable
import app.callbacks.CustomerDialogCallback
import app.coroutines.PermissionUtils
import app.emoji.EmojiMetadataRepo
import app.emoji.FontMetadataLoader
import app.exec.SerialExecutor
import app.fonts.TypefaceCompatHolder
import app.fragment.HostedFragment
import app.holders.TripleHolder
import app.ingredients.IngredientListFragment
import app.items.ItemListFragment
import app.jobs.JobState
import app.model.User
import app.persistence.ArrayFlagConsumer
import app.persistence.GarbageCollector
import app.persistence.GcParams
import app.persistence.GcResults
import app.persistence.IndexBackfiller
import app.persistence.LocalDocumentsView
import app.persistence.SQLitePersistence
import app.products.ProductListFragment
import app.receipt.CustomReceiptPreviewBinding
import app.remote.AbstractStream
import app.remote.OnlineStateTracker
import app.remote.StreamState
import app.remote.StreamTask
import app.render.BackgroundTask
import app.render.MultiRoleHolder
import app.scheduling.BackfillScheduler
import app.scheduling.MigrationTask
import app.tasks.MultiTaskCallable
import app.widget.DrawerHost
import app.work.WorkItem
import com.google.android.material.carousel.CarouselLayoutManager
import com.revenuecat.purchases.amazon.AmazonBilling

import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ScheduledFuture
            0 -> {
                val activity = payload as Activity
                // A finishing activity is left alone rather than recreated.
                if (activity.isFinishing) return
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt >= 28) {
                    activity.recreate()
                    return
                }
                // On API 26 and 27 the reflective relaunch is required; other pre-28 levels only
                // need one of the two stop methods to exist.
                val isO = sdkInt == 26 || sdkInt == 27
                val reflect = ActivityRecreator.relaunchActivityMethod
                if ((!isO || reflect != null) &&
                    (ActivityRecreator.performStopActivity3ParamsMethod != null ||
                        ActivityRecreator.performStopActivity2ParamsMethod != null)
                ) {
                    try {
                        val o1 = ActivityRecreator.tokenField.get(activity)
                        // The main thread is read only when the token is present; if either is
                        // null, control reaches the plain recreate at the end.
                        val o2 = if (o1 != null) ActivityRecreator.mainThreadField.get(activity) else null
                        if (o1 != null && o2 != null) {
                            val o3 = activity.application
                            // Callbacks are registered before the relaunch so they are in place
                            // when the new instance starts.
                            val o4 = RecreateLifecycleCallbacks(activity)
                            o3.registerActivityLifecycleCallbacks(o4)
                            val handler = ActivityRecreator.mainHandler
                            handler.post(BackgroundTask(2, o4, o1, false))
                            try {
                                if (isO) {
                                    reflect!!.invoke(o2, o1, null, null, 0, false, null, null, false, false)
                                } else {
                                    activity.recreate()
                                }
                            } finally {
                                // Posted in finally so this follow-up is queued even when the
                                // relaunch throws.
                                handler.post(BackgroundTask(3, o3, o4, false))
                            }
                            return
                        }
                    } catch (ignored: Throwable) {
                        // Fall back to a plain recreate below
                    }
                }
                // Reached when reflection is unavailable or fails, so the activity is always
                // recreated one way or another.
                activity.recreate()
            }
            1 -> {
                val view = payload as View
                val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Flags 0 requests the keyboard with no extra show options.
                inputMethodManager.showSoftInput(view, 0)
            }
            2 -> {
                val indexBackfillerContext = payload as BackfillScheduler
                val indexBackfillerContextResult = indexBackfillerContext.backfiller as IndexBackfiller
                val numArgs = indexBackfillerContextResult.persistence.runTransaction(
                    "Backfill Indexes",
                    MultiTaskCallable(indexBackfillerContextResult, 9)
                ) as Int
                // Logs the count returned by the backfill transaction.
                a_2.i(1, "IndexBackfiller", "Documents written: %s", numArgs)
                val DELAY_FULL_BACKFILL_INITIAL_DELAY_MS5 = IndexBackfiller.BACKFILL_DELAY_MS
                // Each run enqueues a fresh copy of itself after BACKFILL_DELAY_MS, so backfill
                // repeats for as long as the queue keeps running it.
                val dispatcher = DelayedDismissRunnable(indexBackfillerContext, 2)
                val rawValue = TimerId.INDEX_BACKFILL
                (indexBackfillerContext.asyncQueue as AsyncQueue).enqueueAfterDelay(rawValue, DELAY_FULL_BACKFILL_INITIAL_DELAY_MS5, dispatcher)
            }
            3 -> {
                val gcContext = payload as MultiRoleHolder
                val useIndexFreeQueryExecution = gcContext.secondary as GarbageCollector
                val indexBackfillDelay = gcContext.source as GcParams
                val completedIndexInfo = useIndexFreeQueryExecution.persistence.runTransaction(
                    "Collect garbage",
                    IndexedCallable(2, useIndexFreeQueryExecution, indexBackfillDelay)
                ) as GcResults
                // Set only after the collection transaction returns; an exception leaves it
                // unchanged and skips rescheduling.
                gcContext.active = true
                val DELAY_FULL_BACKFILL_INITIAL_DELAY_MS6 = GcParams.COLLECT_INTERVAL_MS
                // Reschedules itself every COLLECT_INTERVAL_MS, the same way as the backfill
                // branch.
                val dispatcher2 = DelayedDismissRunnable(gcContext, 3)
                val rawValue2 = TimerId.GARBAGE_COLLECTION
                (gcContext.payload as AsyncQueue).enqueueAfterDelay(rawValue2, DELAY_FULL_BACKFILL_INITIAL_DELAY_MS6, dispatcher2)
            }
            4 -> {
                val migrationContext = payload as MigrationTask
                val migrationContextResult = migrationContext.target as SQLitePersistence
                val resultHolder = arrayOf(false)
                migrationContextResult.query("SELECT migration_name FROM data_migrations")
                    .forEach(ArrayFlagConsumer(resultHolder, 1))
                // The consumer sets resultHolder[0] while scanning migration names; overlays are
                // rebuilt only when it is set.
                if (resultHolder[0]) {
                    val map = HashSet<String>()
                    // A set, so a uid with several queue rows is processed once.
                    val cursor = migrationContextResult.query("SELECT DISTINCT uid FROM mutation_queues").startQuery()
                    try {
                        while (cursor.moveToNext()) {
                            map.add(cursor.getString(0))
                        }
                    } catch (throwable: Throwable) {
                        // On a read failure the cursor is closed and any close error is attached
                        // as suppressed, so the original exception is the one rethrown.
                        if (cursor != null) {
                            try {
                                cursor.close()
                            } catch (suppressed: Throwable) {
                                throwable.addSuppressed(suppressed)
                            }
                        }
                        throw throwable
                    }
                    cursor.close()
                    val next = map.iterator()
                    while (next.hasNext()) {
                        val string = next.next()
                        val result = migrationContextResult
                        val user = User(string)
                        val existingOverlays = result.getMutationQueue(user, result.getIndexManager(user))
                        val fieldSet = HashSet<Any?>()
                        // Collects every document key touched by any batch of this user;
                        // duplicates across batches collapse.
                        for (overlay in existingOverlays.allBatches()) {
                            val valueFieldPaths = overlay.keys()
                            fieldSet.addAll(valueFieldPaths)
                        }
                        val seqNumber = result.getOverlayCache(user)
                        val rawTarget = result.getIndexManager(user)
                        val remoteDocuments = result.remoteDocuments
                        val overlayStore = LocalDocumentsView(remoteDocuments, existingOverlays, seqNumber, rawTarget)
                        overlayStore.recalculateAndSaveOverlays(remoteDocuments.getAll(fieldSet))
                    }
                    // Deleted only after every user has been processed, so a failure partway
                    // through leaves the row and the rebuild runs again next time.
                    migrationContextResult.execute("DELETE FROM data_migrations WHERE migration_name = ?", "BUILD_OVERLAYS")
                }
            }
                (drawer.drawerLayout as DrawerLayout).d()
            }
            8 -> {
                val binding2 = payload as CustomReceiptPreviewBinding
                val binding3 = binding2.binding as AbstractStream
                a_2.g(binding3::class.java.simpleName, "(%x) Stream is open", System.identityHashCode(binding3))
                binding3.state = StreamState.Open
                binding3.backoff.reset()
                // A health check is scheduled only when none is pending, so repeated open events
                // never stack timers.
                if (binding3.healthCheckTask == null) {
                    val binding4 = StreamTask(binding3, 1)
                    val DELAY_FULL_BACKFILL_INITIAL_DELAY_MS7 = AbstractStream.HEALTH_CHECK_TIMEOUT_MS
                    val binding5 = binding3.workerQueue.enqueueAfterDelay(binding3.healthCheckTimerId, DELAY_FULL_BACKFILL_INITIAL_DELAY_MS7, binding4)
                    binding3.healthCheckTask = binding5
                }
            }
            9 -> {
                val binding6 = payload as OnlineStateTracker
                // Cleared first, so the timer is no longer recorded as pending once it has fired.
                binding6.onlineStateTimer = null
                // The timer expects state 1 at firing time; any other state should have cancelled
                // it.
                ViewFinder.hardAssert("Timer should be canceled if we transitioned to a different state.", binding6.state == 1)
                var message = String.format(Locale.ENGLISH, "Backend didn't respond within 10 seconds\n")
                binding6.logOfflineWarning(message)
                binding6.setAndBroadcastState(3)
            }
            10 -> {
                // This branch always throws.
                val instantiateProjection = payload as Throwable
                // An OutOfMemoryError is rethrown as an Error with the original as cause, so
                // handlers that catch only Exception do not swallow it.
                if (instantiateProjection is OutOfMemoryError) {
                    val outOfMemoryError = OutOfMemoryError("Firestore (25.0.0) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.")
                    outOfMemoryError.initCause(instantiateProjection)
                    throw outOfMemoryError
                } else {
                    throw RuntimeException("Internal error in Cloud Firestore (25.0.0).", instantiateProjection)
                }
            }
            11 -> {
                val binding9 = payload as CustomerDialogCallback
                val binding10 = binding9.targetViewHolder as AsyncQueue
                // Must run on the queue's own thread; it is checked before any state is read.
                binding10.verifyIsCurrentThread()
                // Acts only while customChoice is non-null; markDone runs before the stored
                // runnable.
                if (binding9.customChoice as ScheduledFuture<*>? != null) {
                    binding9.markDone()
                    (binding9.dialogLayout as Runnable).run()
                }
            }
            12 -> {
                val binding11 = payload as J_2
                val binding12 = binding11.b
                val binding13 = binding11.f
                // ON_PAUSE is dispatched only when b is 0; ON_STOP additionally requires a to be 0
                // and the pause flag from here, so STOP never precedes PAUSE.
                if (binding12 == 0) {
                    binding11.c = true
                    binding13.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (binding11.a == 0 && binding11.c) {
                    binding13.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    binding11.d = true
                }
            }
            13 -> {
                val binding14 = payload as DeferredRunnableExecutor
                val binding15 = binding14.currentRunnable
                if (binding15 != null) {
                    // If run throws, currentRunnable is not cleared.
                    binding15.run()
                    binding14.currentRunnable = null
                }
            }
            14 -> {
                val binding16 = payload as PendingTaskHost
                PendingTaskHost.runPending(binding16)
            }
            15 -> {
                val binding17 = payload as WorkItem
                val binding18 = MultiTaskCallable(binding17, 16)
                val binding19 = binding17.executor
                (binding19 as SerialExecutor).executeTask(binding18)
            }
            16 -> {
                val binding20 = payload as com.google.android.material.timepicker.e_2
                binding20.m()
            }
            17 -> {
                val binding21 = payload as com.google.firebase.storage.j_2
                try {
                    binding21.e()
                } finally {
                    // a() runs even when e() throws.
                    binding21.a()
                }
            }
            18 -> {
                val binding25 = payload as PendingBillingAction
                AmazonBilling.b(binding25)
            }
            19 -> {
                val binding26 = payload as AmazonBilling
                AmazonBilling.a(binding26)
            }
            20 -> {
                val binding27 = payload as CarouselLayoutManager
                binding27.p0()
            }
            23 -> {
                val binding30 = payload as FontMetadataLoader
                var threadLock1 = binding30.lock
                synchronized(threadLock1) {
                    // With no callback registered, the fetch is skipped entirely and cleanUp is
                    // not called.
                    if (binding30.callback == null) {
                        return
                    }
                }
                try {
                    val binding32 = binding30.fetchFont()
                    var statusCode = binding32.resultCode
                    // For status 2, entering and leaving the lock only waits until the current
                    // holder releases it.
                    if (statusCode == 2) {
                        // Only waits until the lock is free
                        threadLock1 = binding30.lock
                        synchronized(threadLock1) {
                        }
                    }
                    // Any nonzero status, including 2 after the wait, goes to the failure path and
                    // onFailed.
                    if (statusCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. (" + statusCode + ")")
                    }
                    val metadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        // Typeface creation and file mapping both have to succeed; a null from
                        // either is reported as "Unable to open file."
                        val typeface = TypefaceCompatHolder.impl.createFromFontInfo(binding30.context, arrayOf(binding32), 0)
                        val cursor2 = PermissionUtils.mapUriToMemory(binding30.context, binding32.uri)
                        if (cursor2 == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            val readonlyList = a_2.G(cursor2)
                            EmojiMetadataRepo(typeface, readonlyList)
                        } finally {
                            // Trace sections are nested; the inner one ends first, and each ends
                            // even on failure.
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    synchronized(binding30.lock) {
                        // The callback is read again under the lock because it may have been
                        // cleared during the fetch.
                        val strategy = binding30.callback
                        if (strategy != null) {
                            strategy.onLoaded(metadata)
                        }
                    }
                    binding30.cleanUp()
                } catch (throwable: Throwable) {
                    synchronized(binding30.lock) {
                        val strategy = binding30.callback
                        if (strategy != null) {
                            strategy.onFailed(throwable)
                        }
                    }
                    // cleanUp runs on the failure path as well as after success.
                    binding30.cleanUp()
                }
            }
            24 -> {
                val binding33 = payload as ItemListFragment
                (binding33.binding.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = true
                binding33.loadItems()
            27 -> {
                val binding36 = payload as HostedFragment
                binding36.manager.host.restoreState(binding36.savedState)
                // Cleared after restoring so the same saved state is never applied twice.
                binding36.savedState = null
            }
            28 -> {
                val binding37 = payload as TripleHolder
                val binding38 = binding37.listener as TransitionCallback?
                if (binding38 != null) {
                    binding38.onTransition(binding37.target as TransitionInfo, binding37.view as View, true)
                }
            }
            else -> {
                val evictor = payload as CacheEvictor
                val evictionStrategy = evictor.strategy
                // Evicts only while the owning job is neither cancelled nor completed.
                if (evictionStrategy != null && !(evictionStrategy.owner as JobState).run { cancelled || completed }) {
                    evictionStrategy.evict()
                }
                // Cleared whether or not eviction ran, so a new eviction can be scheduled.
                evictor.pending = null
            }
