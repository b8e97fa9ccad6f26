// Out of the build: the parts of FirestoreHolder that copy library internals (first commit, kept as
// they were); nothing in the app calls them. The app's own parts are in src/main/kotlin/app/hub/FirestoreHolder.kt.
import android.app.Application
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import com.google.android.gms.common.internal.Preconditions
import app.animinfo.ItemInfo
import app.backend.BackendRegistry
import app.backend.ContextFactory
import app.balancer.RoundRobinBalancer
import app.bits.Binarizer
import app.bits.BitGrid
import app.bits.BitRow
import app.bytes.ByteOptions
import app.bytes.ByteStr
import app.bytes.DataBuffer
import app.cache.CacheNode
import app.callbacks.DefaultNetworkCallback
import app.callbacks.DispatchRunnable
import app.calls.CallableRef
import app.collection.KeyedArray
import app.collection.PendingMap
import app.connectivity.ConnectivityReceiver
import app.connectivity.ForegroundTracker
import app.connectivity.MemoryCallbacks
import app.connectivity.NetworkStatus
import app.core.CoreApp
import app.decode.NotFoundError
import app.decode.Point
import app.decode.PointCallback
import app.defaults.Defaults
import app.fontrequest.FontCallback
import app.fonts.FailureRunnable
import app.fonts.TypefaceResult
import app.functions.CallResult
import app.functions.FunctionsClient
import app.functions.FunctionsComponent
import app.functions.FunctionsException
import app.home.ListCategoryFragment
import app.inject.InstanceProvider
import app.json.JsonEscapes
import app.jsonparse.JsonMap
import app.jsonparse.JsonParser
import app.keys.DocKey
import app.measurement.Flags
import app.measurement.MeasurementLog
import app.measurement.RetryTask
import app.measurement.TriggerRegistrar
import app.billing.work.TriggerUri
import app.meta.FunctionMetadata
import app.meta.FunctionMetadataReader
import app.nodes.IndexedNode
import app.nodes.Node
import app.prefs.AppPrefs
import app.recycler.ItemHolder
import app.recycler.PendingInfo
import app.rect.RectangleDetector
import app.refs.DocRef
import app.registry.MetadataRegistry
import app.rpc.AddressGroup
import app.rpc.Attrs
import app.rpc.ChannelState
import app.rpc.Endpoint
import app.rpc.StateInfo
import app.rpc.SubchannelListener
import app.scan.AlignmentFinder
import app.scan.AlignmentMark
import app.sorted.RefSortedSet
import app.status.StatusConsumer
import app.tables.ResourceTable
import app.tasks.awaitResult
import app.tasks.checkArgument
import app.text.GroupValuesList
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
                // reading the field makes sure the client class is initialized
                FunctionsClient.providerInstalled
                val component = CoreApp.getInstance().get(FunctionsComponent::class.java) as FunctionsComponent
                Preconditions.checkNotNull(component, "Functions component does not exist.")
                // Locked on the component so concurrent callers share one client per region key
                // instead of each creating one.
                val client = synchronized(component) {
                    var instance = component.instances["us-central1"] as FunctionsClient?
                    if (instance == null) {
                        instance = component.factory.create()
                        component.instances["us-central1"] = instance
                    }
                    instance
                }
            }
            5 -> {
                this.payload = PendingMap()
                this.extra = KeyedArray()
            }
            16 -> {
                // Both sets must hold the same refs, one ordered by key and one by target.
                // removeMatchingEntries removes from both to keep them in step.
                this.payload = RefSortedSet(Collections.emptyList<Any>(), DocRef.BY_KEY)
                this.extra = RefSortedSet(Collections.emptyList<Any>(), DocRef.BY_TARGET)
            }
            21 -> {
                val defaults = Defaults.DEFAULT
                this.payload = CallableRef(defaults.payload as CallableRef)
                // Arrays.copyOf gives this holder its own 10-element array: a shorter default is
                // zero-padded, a longer one cut.
                this.extra = Arrays.copyOf(defaults.extra as LongArray, 10)
            }
            22 -> {
                val table = ResourceTable.DEFAULT
                this.payload = SparseIntArray()
                this.extra = table
    fun isInBounds(point: Point): Boolean {
        val x = point.x
        if (x >= 0.0f) {
            val image = payload as BitGrid
            val width = image.width
            if (x <= width - 1) {
                val y = point.y
                if (y > 0.0f && y <= image.height - 1) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * extra must be a TriggerRegistrar and payload the TriggerUri that failed. registeringTrigger
     * is cleared first so a later registration can start whatever branch follows. Without the
     * retry flag the trigger is handed to handleTriggerFailure and not re-queued.
     */
    fun onRegisterTriggerFailed(cause: Throwable) {
        val registrar = extra as TriggerRegistrar
        registrar.checkOnWorker()
        registrar.registeringTrigger = false
        val service = registrar.service
        if (!service.config.isEnabled(null, Flags.RETRY_TRIGGERS)) {
            registrar.handleTriggerFailure()
            registrar.logger().error.log("registerTriggerAsync failed with throwable", cause)
            return
        }
        registrar.pendingTriggers().add(payload as TriggerUri)
        // Starting from a delay of 1, successive failures schedule waits of 1, 2, 4 ... 64
        // seconds. The next failure sees 128, resets the delay to 1 and schedules nothing, but the
        // uri stays queued.
        if (registrar.retryDelaySeconds > 64) {
            registrar.retryDelaySeconds = 1
            val log = registrar.logger()
            val appId = MeasurementLog.safe(service.appInfo().appId())
            val error = MeasurementLog.safe(cause.toString())
            log.warn.log("registerTriggerAsync failed. May try later. App ID, throwable", appId, error)
            return
        }
        val log = registrar.logger()
        val appId = MeasurementLog.safe(service.appInfo().appId())
        val delayText = MeasurementLog.safe(registrar.retryDelaySeconds.toString())
        val error = MeasurementLog.safe(cause.toString())
        log.warn.log("registerTriggerAsync failed. App ID, delay in seconds, throwable", appId, delayText, error)
        val delay = registrar.retryDelaySeconds
        // One RetryTask is created lazily and reused for every later reschedule.
        if (registrar.retryTask == null) {
            registrar.retryTask = RetryTask(registrar, service, 0)
        }
        // The delay never exceeds 64 here, so the millisecond value is at most 64000 and cannot
        // overflow Int.
        registrar.retryTask!!.schedule((delay * 1000).toLong())
        // back off by doubling the delay for the next attempt
        registrar.retryDelaySeconds = registrar.retryDelaySeconds shl 1
    }

    /**
     * Result 0 delivers the typeface; any other code goes to the failure runnable. Both are
     * posted, so the listener always runs on the handler's thread.
     */
    fun dispatchHandlerMessage(result: TypefaceResult) {
        val resultCode = result.result
        val handler = extra as Handler
        val listener = payload as FontCallback
        if (resultCode == 0) {
            handler.post(DispatchRunnable(6, listener, result.typeface, false))
        } else {
            handler.post(FailureRunnable(listener, resultCode, 0))
        }
    }

    /**
     * Returns null when the key is absent, the entry is null or the flag bit is not set. A flag
     * other than 4 or 8 throws only when its bits are set in the entry.
     */
    fun removeInfoByFlag(key: ItemHolder, flag: Int): ItemInfo? {
        val map = payload as PendingMap
        val index = map.indexOfKey(key)
        if (index < 0) {
            return null
        }
        val info = map.valueAt(index) as PendingInfo?
        if (info != null) {
            val flags = info.flags
            if ((flags and flag) != 0) {
                val updatedFlags = flags and flag.inv()
                info.flags = updatedFlags
                // The info is read before the entry may be cleared and returned to the pool, so
                // the returned value stays valid.
                val action = when (flag) {
                    4 -> info.preInfo
                    8 -> info.postInfo
                    else -> throw IllegalArgumentException("Must provide flag PRE or POST")
                }
                // 12 is 4 and 8 together. Other bits do not keep the entry alive: flags 5 with 4
                // removed leave 1, and the entry is dropped and recycled. Fields are nulled before
                // release so the pool holds no stale references.
                if ((updatedFlags and 12) == 0) {
                    map.removeAt(index)
                    info.flags = 0
                    info.preInfo = null
                    info.postInfo = null
                    PendingInfo.POOL.release(info)
                }
                return action
            }
        }
        return null
    }

    /**
     * Listeners are called while holding the list's lock, so changes made under the same lock
     * cannot interleave with a notification.
     */
    fun notifyReachability(isReachable: Boolean) {
        synchronized(extra as ArrayList<*>) {
            for (listener in extra as ArrayList<*>) {
                (listener as StatusConsumer).accept(
                    if (isReachable) NetworkStatus.REACHABLE else NetworkStatus.UNREACHABLE
                )
            }
        }
    }

    /**
     * Only a reachable state is reported here; a disconnected network produces no call.
     */
    fun onAppForeground() {
        android.support.v4.media.session.a_2.i(1, "AndroidConnectivityMonitor", "App has entered the foreground.")
        if (isNetworkConnected()) {
            notifyReachability(true)
        }
    }

    /**
     * Seeks in the by-target set to the ref with the empty key and this id. It stops at the first
     * ref of another target, so it depends on that ordering keeping one target's refs together. An
     * unknown id yields the empty key set.
     */
    fun collectMatchingEntries(id: Int): RefSortedSet {
        val start = DocRef(DocKey.empty(), id)
        val iterator = (extra as RefSortedSet).iteratorFrom(start)
        var keys = DocKey.EMPTY_KEY_SET
        while (iterator.inner.hasNext()) {
            val ref = iterator.next() as DocRef
            if (ref.targetId != id) {
                break
            }
            keys = keys.insert(ref.key)
        }
        return keys
    }

    /**
     * The lock is released before the channel is closed. If release throws, close is not reached
     * and the error is only logged.
     */
    fun releaseLock() {
        try {
            (extra as FileLock).release()
            (payload as FileChannel).close()
        } catch (ex: IOException) {
            Log.e(
                "CrossProcessLock",
                "encountered error while releasing, ignoring",
                ex
            )
        }
    }

    /**
     * Clears only bit 1. An absent key is a no-op, and the entry stays even if its flags reach 0.
     */
    fun clearFlagForKey(key: ItemHolder) {
        val map = payload as PendingMap
        val info = map.getOrDefault(key, null) as PendingInfo? ?: return
        info.flags = info.flags and 1.inv()
    }

    /**
     * remove returns the updated set, so both fields are reassigned. The iterator keeps walking
     * the set held before the loop.
     */
    fun removeMatchingEntries(id: Int): RefSortedSet {
        val start = DocRef(DocKey.empty(), id)
        val iterator = (extra as RefSortedSet).iteratorFrom(start)
        var keys = DocKey.EMPTY_KEY_SET
        while (iterator.inner.hasNext()) {
            val ref = iterator.next() as DocRef
            if (ref.targetId != id) {
                break
            }
            keys = keys.insert(ref.key)
            payload = (payload as RefSortedSet).remove(ref)
            extra = (extra as RefSortedSet).remove(ref)
        }
        return keys
    }

    /**
     * Scans from the end and compares by identity; only the first match found is marked. The slot
     * becomes DELETED with garbage set, so compaction is left for later. The pending entry is then
     * removed and recycled the same way.
     */
    fun removeKeyFromMap(key: ItemHolder) {
        val changedHolders = extra as KeyedArray
        var i = changedHolders.size() - 1
        while (i >= 0) {
            if (key !== changedHolders.valueAt(i)) {
                i--
                continue
            }
            val values = changedHolders.values
            val current = values[i]
            val deleted = KeyedArray.DELETED
            if (current !== deleted) {
                values[i] = deleted
                changedHolders.garbage = true
            }
            break
        }
        val info = (payload as PendingMap).remove(key) as PendingInfo? ?: return
        info.flags = 0
        info.preInfo = null
        info.postInfo = null
        PendingInfo.POOL.release(info)
    }

    /**
     * Walks the Bresenham line from start to end, end pixel included via xLimit. When steep, x and
     * y are swapped so the loop always advances along the longer axis; realX/realY swap them back
     * for pixel reads. From (0,0) to (4,2) the visited pixels are (0,0), (1,0), (2,1), (3,1),
     * (4,2). NaN means the white, black, white sequence was never completed.
     */
    fun measureTransitionDistance(startX: Int, startY: Int, endX: Int, endY: Int): Float {
        val steep = Math.abs(endY - startY) > Math.abs(endX - startX)
        val fromX: Int
        val fromY: Int
        val toX: Int
        val toY: Int
        if (steep) {
            fromX = startY
            fromY = startX
            toX = endY
            toY = endX
        } else {
            fromX = startX
            fromY = startY
            toX = endX
            toY = endY
        }
        val dx = Math.abs(toX - fromX)
        val dy = Math.abs(toY - fromY)
        var error = -dx / 2
        val xstep = if (fromX < toX) 1 else -1
        val ystep = if (fromY < toY) 1 else -1
        val xLimit = toX + xstep
        var y = fromY
        // 0: looking for white, 1: looking for black, 2: looking for white again
        var state = 0
        val image = payload as BitGrid
        var x = fromX
        while (x != xLimit) {
            val realX = if (steep) y else x
            val realY = if (steep) x else y
            if ((state == 1) == image.get(realX, realY)) {
                if (state == 2) {
                    return com.bumptech.glide.c_2.p(x, y, fromX, fromY)
                }
                state++
            }
            error += dy
            if (error > 0) {
                // Stops before y would step past the end row.
                if (y == toY) {
                    break
                }
                y += ystep
                error -= dx
            }
            x += xstep
        }
        // A line that ends while still inside the second white run is measured to the clipped end
        // point.
        if (state == 2) {
            return com.bumptech.glide.c_2.p(xLimit, toY, fromX, fromY)
        }
        return Float.NaN
    }

    /**
     * Measures from start towards end, then from start along the mirrored direction, clipping the
     * mirrored end to the image. With startX 10 and endX 30 the mirror is -10, so scaleX = 10 / 20
     * = 0.5 and otherX becomes 0. The y component is then shortened by the same factor before its
     * own clipping.
     */
    fun measureBidirectionalDistance(startX: Int, startY: Int, endX: Int, endY: Int): Float {
        val forward = measureTransitionDistance(startX, startY, endX, endY)
        var otherX = startX - (endX - startX)
        val image = payload as BitGrid
        var otherY = 0
        val scaleX: Float
        if (otherX < 0) {
            scaleX = startX.toFloat() / (startX - otherX)
            otherX = 0
        } else {
            val width = image.width
            if (otherX >= width) {
                scaleX = (width - 1 - startX).toFloat() / (otherX - startX)
                otherX = width - 1
            } else {
                scaleX = 1.0f
            }
        }
        val originY = startY.toFloat()
        val projectedY = (originY - (endY - startY) * scaleX).toInt()
        val scaleY: Float
        if (projectedY < 0) {
            scaleY = originY / (startY - projectedY)
        } else {
            val height = image.height
            if (projectedY >= height) {
                scaleY = (height - 1 - startY).toFloat() / (projectedY - startY)
                otherY = height - 1
            } else {
                otherY = projectedY
                scaleY = 1.0f
            }
        }
        // scaleY, from clipping the mirrored y, also shortens the x offset so the mirrored line
        // keeps its direction.
        return measureTransitionDistance(startX, startY, ((otherX - startX) * scaleY + startX).toInt(), otherY) + forward - 1.0f
    }

    /**
     * Counts colour changes along the line from from to to. toY is clamped to height - 1, toX is
     * not. The end pixel itself is never compared. The count can stop early once y reaches toY.
     */
    fun countTransitions(from: Point, to: Point): Int {
        var fromX = from.x.toInt()
        var fromY = from.y.toInt()
        var toX = to.x.toInt()
        val image = payload as BitGrid
        val height = image.height
        var xstep = 1
        var toY = Math.min(height - 1, to.y.toInt())
        val steep = Math.abs(toY - fromY) > Math.abs(toX - fromX)
        var transitions = 0
        if (steep) {
            val swapX = fromX
            fromX = fromY
            fromY = swapX
            val swapToX = toX
            toX = toY
            toY = swapToX
        }
        val dx = Math.abs(toX - fromX)
        val dy = Math.abs(toY - fromY)
        var error = -dx / 2
        val ystep = if (fromY < toY) 1 else -1
        if (fromX >= toX) {
            xstep = -1
        }
        var inBlack = image.get(if (steep) fromY else fromX, if (steep) fromX else fromY)
        var x = fromX
        var y = fromY
        while (x != toX) {
            val isBlack = image.get(if (steep) y else x, if (steep) x else y)
            if (isBlack != inBlack) {
                transitions++
                inBlack = isBlack
            }
            error += dy
            if (error > 0) {
                if (y == toY) {
                    return transitions
                }
                y += ystep
                error -= dx
            }
            x += xstep
        }
        return transitions
    }

    /**
     * Returns a new kind 9 holder carrying this holder's extra; this holder is not changed.
     */
    fun updateEventCache(node: IndexedNode, fullyInitialized: Boolean, filtered: Boolean): FirestoreHolder {
        return FirestoreHolder(9, CacheNode(node, fullyInitialized, filtered), extra as CacheNode)
    }

    }

    /**
     * Sets bit 8, the POST flag, replacing any earlier postInfo. A missing entry is taken from the
     * pool first.
     */
    fun putPendingAction(key: ItemHolder, action: ItemInfo?) {
        val map = payload as PendingMap
        var info = map.getOrDefault(key, null) as PendingInfo?
        if (info == null) {
            info = PendingInfo.obtain()
            map[key] = info
        }
        info.postInfo = action
        info.flags = info.flags or 8
    }

    /**
     * Uses both directions when both are measured: 14 is 2 x 7, so the result is the mean of the
     * two values each divided by 7. If only one is NaN, the other alone is used. If both are NaN,
     * the result is NaN.
     */
    fun computeAverageDistance(from: Point, to: Point): Float {
        val fromX = from.x.toInt()
        val fromY = from.y
        val toX = to.x.toInt()
        val toY = to.y
        val forward = measureBidirectionalDistance(fromX, fromY.toInt(), toX, toY.toInt())
        val backward = measureBidirectionalDistance(to.x.toInt(), toY.toInt(), from.x.toInt(), fromY.toInt())
        if (forward.isNaN()) {
            return backward / 7.0f
        }
        if (backward.isNaN()) {
            return forward / 7.0f
        }
        return (forward + backward) / 14.0f
            SuccessResult(JsonParser().fromJson(PaymentStatusResponse::class.java, data.toString()))
        } catch (e: FunctionsException) {
            e.printStackTrace()
            val errorLog = "firebaseFunctionException " + e.message
            Log.d("mylogg", "mylogg $errorLog")
            ErrorResult("Server Error: " + e.message)
        } catch (e: Exception) {
            e.printStackTrace()
            val errorLog = "Exception " + e.message
            Log.d("mylogg", "mylogg $errorLog")
            ErrorResult("Failed processing data: " + e.message)
        }
    }

    /**
     * Updates from a subchannel no longer registered for its address group, compared by identity,
     * are ignored. TRANSIENT_FAILURE or IDLE triggers re-resolution, and IDLE also asks the
     * subchannel to reconnect.
     */
    override fun updateSubchannelState(newState: StateInfo) {
        val balancer = extra as RoundRobinBalancer
        val subchannels = balancer.subchannels
        val subchannel = payload as Endpoint
        val group = subchannel.getAddresses()
        if (subchannels[AddressGroup(group.addresses, Attrs.EMPTY)] === subchannel) {
            val state = newState.state
            val failure = ChannelState.TRANSIENT_FAILURE
            val idle = ChannelState.IDLE
            if (state == failure || state == idle) {
                balancer.helper.refreshResolution()
            }
            val currentState = newState.state
            if (currentState == idle) {
                subchannel.requestConnection()
            }
            val stateRef = RoundRobinBalancer.stateRefOf(subchannel)
            // a failing subchannel stays failed until it reports READY or another failure
            if (!(stateRef.value as StateInfo).state.equals(failure) ||
                !currentState.equals(ChannelState.CONNECTING) && !currentState.equals(idle)
            ) {
                stateRef.value = newState
                balancer.updateState()
            }
        }
    }

    suspend fun checkStatusSubscription(subscriptionId: String, ownerUID: String, ownerEmail: String): Any {
        val map = hashMapOf("subscriptionId" to subscriptionId, "ownerUID" to ownerUID, "ownerEmail" to ownerEmail)
        return try {
            val callable = (payload as FunctionsClient).callable("checkStatusSubscription")
            val task = callable.withTimeout(AppPrefs.myPrefs.getTimeoutSeconds(), TimeUnit.SECONDS).call(map)
            val data = (task.awaitResult() as CallResult).data
            val resultLog = "hasil $data"
            Log.d("mylogg", "mylogg $resultLog")
            SuccessResult(JsonParser().fromJson(SubscriptionPaymentStatusResponse::class.java, data.toString()))
     * Seeks the by-key set to the first ref at or after (key, 0) and checks the key matches. False
     * when nothing lies at or after it.
     */
    fun hasKey(key: DocKey): Boolean {
        val start = DocRef(key, 0)
        val iterator = (payload as RefSortedSet).iteratorFrom(start)
        if (!iterator.inner.hasNext()) {
            return false
        }
        return (iterator.next() as DocRef).key == key
    }

    /**
     * The search window is the estimate plus or minus allowanceFactor x moduleSize, clipped to the
     * image. Module size 4 with factor 4 gives a 16-pixel allowance. A window narrower or shorter
     * than 3 modules (12 pixels here) throws NotFoundError at once.
     */
    @Throws(NotFoundError::class)
    fun findFinderPattern(moduleSize: Float, allowanceFactor: Float, estimateX: Int, estimateY: Int): AlignmentMark {
        val allowance = (allowanceFactor * moduleSize).toInt()
        val left = Math.max(0, estimateX - allowance)
        val image = payload as BitGrid
        val regionWidth = Math.min(image.width - 1, estimateX + allowance) - left
        val minSize = 3.0f * moduleSize
        if (regionWidth < minSize) {
            throw NotFoundError.instance()
        }
        val top = Math.max(0, estimateY - allowance)
        val regionHeight = Math.min(image.height - 1, estimateY + allowance) - top
        if (regionHeight < minSize) {
            throw NotFoundError.instance()
        }
        val finder = AlignmentFinder(payload as BitGrid, left, top, regionWidth, regionHeight, moduleSize, extra as PointCallback)
        val finderWidth = finder.width
        val startX = finder.startX
        val maxJ = finderWidth + startX
        val height = finder.height
        val middleI = height / 2 + finder.startY
        val stateCount = IntArray(3)
        // scan rows outward from the middle of the region
        for (iGen in 0 until height) {
            // Rows are visited outward from the middle: middle, -1, +1, -2, +2 and so on, so
            // centres near the estimate are tried first.
            val i = (if ((iGen and 1) == 0) (iGen + 1) / 2 else -((iGen + 1) / 2)) + middleI
            stateCount[0] = 0
            stateCount[1] = 0
            stateCount[2] = 0
            var j = startX
            val grid = finder.image
            // Leading unset pixels are skipped so each row's counting starts on a set pixel.
            while (j < maxJ && !grid.get(j, i)) {
                j++
            }
            var currentState = 0
            while (j < maxJ) {
                if (grid.get(j, i)) {
                    if (currentState == 1) {
                        stateCount[1]++
                    } else if (currentState == 2) {
                        if (finder.foundPatternCross(stateCount)) {
                            val confirmed = finder.handlePossibleCenter(i, j, stateCount)
                            if (confirmed != null) {
                                return confirmed
                            }
                        }
                        // The last of the three runs becomes the first count and the current set
                        // pixel opens a new middle run. Scanning continues without restarting at
                        // this pixel.
                        stateCount[0] = stateCount[2]
                        stateCount[1] = 1
                        stateCount[2] = 0
                        currentState = 1
                    } else {
                        currentState++
                        stateCount[currentState]++
                    }
                } else {
                    if (currentState == 1) {
                        currentState++
                    }
                    stateCount[currentState]++
                }
                j++
            }
            // Rechecks at the row end so a pattern touching the right edge of the window is still
            // tried.
            if (finder.foundPatternCross(stateCount)) {
                val confirmed = finder.handlePossibleCenter(i, maxJ, stateCount)
                if (confirmed != null) {
                    return confirmed
                }
            }
        }
        // When no centre was confirmed, the first stored candidate is returned. Only an empty
        // candidate list throws.
        val possibleCenters = finder.possibleCenters
        if (possibleCenters.isEmpty()) {
            throw NotFoundError.instance()
        }
        return possibleCenters[0] as AlignmentMark
    }

    /**
     * The result is computed once and cached twice: in binarizer.matrix, so every holder sharing
     * the binarizer reuses it, and in extra for this holder.
     */
    fun binarizeImage(): BitGrid {
        if ((extra as BitGrid?) == null) {
            val binarizer = payload as Binarizer
            var matrix = binarizer.matrix
            if (matrix == null) {
                val source = binarizer.source
                val width = source.width
                val height = source.height
                val result: BitGrid
                // The 40-pixel cut-off keeps the local path at 5 or more blocks per axis (40 / 8 =
                // 5). The 5x5 averaging window below needs that many to stay inside blackPoints.
                if (width < 40 || height < 40) {
                    // small images use a single global histogram threshold
                    result = BitGrid(width, height)
                    if (binarizer.luminances.size < width) {
                        binarizer.luminances = ByteArray(width)
                    }
                    val buckets = binarizer.buckets
                    // Histogram of 32 buckets keyed by the top five bits of luminance, so 200
                    // falls in bucket 25. Only rows at 1/5..4/5 of the height and the middle 3/5
                    // of each row are sampled.
                    for (x in 0 until 32) {
                        buckets[x] = 0
                    }
                    for (y in 1 until 5) {
                        val row = height * y / 5
                        val rowLuminances = source.getRow(binarizer.luminances, row)
                        val right = width * 4 / 5
                        for (x in width / 5 until right) {
                            buckets[(rowLuminances[x].toInt() and 0xff) shr 3]++
                        }
                    }
                    val blackPoint = Binarizer.estimateBlackPoint(buckets)
                    val luminances = source.getMatrix()
                    for (y in 0 until height) {
                        val offset = y * width
                        for (x in 0 until width) {
                            if ((luminances[offset + x].toInt() and 0xff) < blackPoint) {
                                result.set(x, y)
                            }
                        }
                    }
                } else {
                    // larger images use local thresholds computed per 8x8 block
                    val luminances = source.getMatrix()
                    // Blocks are 8x8 and the counts round up, so a width of 100 gives 13 block
                    // columns. The last block's offset is clamped to width - 8 (92 rather than
                    // 96), so it overlaps its neighbour instead of reading past the row.
                    var subWidth = width shr 3
                    if ((width and 7) != 0) {
                        subWidth++
                    }
                    var subHeight = height shr 3
                    if ((height and 7) != 0) {
                        subHeight++
                    }
                    val maxYOffset = height - 8
                    val maxXOffset = width - 8
                    val blackPoints = Array(subHeight) { IntArray(subWidth) }
                    for (y in 0 until subHeight) {
                        var yoffset = y shl 3
                        if (yoffset > maxYOffset) {
                            yoffset = maxYOffset
                        }
                        for (x in 0 until subWidth) {
                            var xoffset = x shl 3
                            if (xoffset > maxXOffset) {
                                xoffset = maxXOffset
                            }
                            var offset = yoffset * width + xoffset
                            var yy = 0
                            var sum = 0
                            var max = 0
                            var min = 255
                            while (yy < 8) {
                                for (xx in 0 until 8) {
                                    val pixel = luminances[offset + xx].toInt() and 0xff
                                    sum += pixel
                                    if (pixel < min) {
                                        min = pixel
                                    }
                                    if (pixel > max) {
                                        max = pixel
                                    }
                                }
                                // Once a block's spread exceeds 24, the remaining rows are only
                                // summed, skipping the min/max updates. The outer yy++ then pushes
                                // yy past 8 and ends the block. Either way sum covers all 64
                                // pixels, so sum shr 6 is their mean.
                                if (max - min > 24) {
                                    while (true) {
                                        yy++
                                        offset += width
                                        if (yy >= 8) {
                                            break
                                        }
                                        for (xx in 0 until 8) {
                                            sum += luminances[offset + xx].toInt() and 0xff
                                        }
                                    }
                                }
                                yy++
                                offset += width
                            }
                            var average = sum shr 6
                            // A flat block (spread 24 or less) takes half its minimum as
                            // threshold, unless its neighbours suggest more. The neighbour mix is
                            // left counted twice, plus above and above-left. Left 100, above 90,
                            // above-left 110 gives (200 + 90 + 110) / 4 = 100, and a block with
                            // min 80 then takes 100 instead of 40.
                            if (max - min <= 24) {
                                average = min / 2
                                if (y > 0 && x > 0) {
                                    val above = blackPoints[y - 1]
                                    val aboveValue = above[x]
                                    val current = blackPoints[y]
                                    val leftIndex = x - 1
                                    val neighborAverage = (current[leftIndex] * 2 + aboveValue + above[leftIndex]) / 4
                                    if (min < neighborAverage) {
                                        average = neighborAverage
                                    }
                                }
                            }
                            blackPoints[y][x] = average
                        }
                    }
                    result = BitGrid(width, height)
                    for (y in 0 until subHeight) {
                        var yoffset = y shl 3
                        if (yoffset > maxYOffset) {
                            yoffset = maxYOffset
                        }
                        val lastRow = subHeight - 3
                        // The window centre is clamped to [2, subHeight - 3] so rows top - 2 ..
                        // top + 2 always exist. Edge blocks therefore share the window of the
                        // nearest interior block.
                        val top = if (y < 2) 2 else Math.min(y, lastRow)
                        for (x in 0 until subWidth) {
                            var xoffset = x shl 3
                            if (xoffset > maxXOffset) {
                                xoffset = maxXOffset
                            }
                            val lastColumn = subWidth - 3
                            val leftIndex = if (x < 2) 2 else Math.min(x, lastColumn)
                            var sum = 0
                            for (z in -2..2) {
                                val blackRow = blackPoints[top + z]
                                sum = blackRow[leftIndex - 2] + blackRow[leftIndex - 1] + blackRow[leftIndex] +
                                    blackRow[leftIndex + 1] + blackRow[leftIndex + 2] + sum
                            }
                            val average = sum / 25
                            var offset = yoffset * width + xoffset
                            var yy = 0
                            while (yy < 8) {
                                for (xx in 0 until 8) {
                                    // Local thresholds set pixels at or below the 5x5 average of
                                    // 25 block values. The small-image path sets only pixels
                                    // strictly below the black point.
                                    if ((luminances[offset + xx].toInt() and 0xff) <= average) {
                                        result.set(xoffset + xx, yoffset + yy)
                                    }
                                }
                                yy++
                                offset += width
                            }
                        }
                    }
                }
                binarizer.matrix = result
                matrix = binarizer.matrix
            }
            extra = matrix
        }
        return extra as BitGrid
    }

    /**
     * The passed row is cleared and reused when wide enough, otherwise a new one is allocated, so
     * callers must use the returned row. Here the histogram covers the whole row.
     */
    fun binarizeRow(row: BitRow, y: Int): BitRow {
        var blackRow = row
        val binarizer = payload as Binarizer
        val source = binarizer.source
        val width = source.width
        val size = blackRow.size
        if (size < width) {
            blackRow = BitRow(width)
        } else {
            val length = blackRow.bits.size
            for (i in 0 until length) {
                blackRow.bits[i] = 0
            }
        }
        if (binarizer.luminances.size < width) {
            binarizer.luminances = ByteArray(width)
        }
        val buckets = binarizer.buckets
        for (i in 0 until 32) {
            buckets[i] = 0
        }
        val rowLuminances = source.getRow(binarizer.luminances, y)
        for (x in 0 until width) {
            buckets[(rowLuminances[x].toInt() and 0xff) shr 3]++
        }
        val blackPoint = Binarizer.estimateBlackPoint(buckets)
        if (width < 3) {
            for (x in 0 until width) {
                if ((rowLuminances[x].toInt() and 0xff) < blackPoint) {
                    blackRow.set(x)
                }
            }
        } else {
            // sharpen with a simple -1 4 -1 kernel before thresholding
            var left = rowLuminances[0].toInt() and 0xff
            var center = rowLuminances[1].toInt() and 0xff
            var x = 1
            // Sharpening needs both neighbours, so x = 0 and x = width - 1 are never set. With
            // left 100, centre 80, right 100 the value is (320 - 200) / 2 = 60.
            while (x < width - 1) {
                val next = x + 1
                val right = rowLuminances[next].toInt() and 0xff
                if ((center * 4 - left - right) / 2 < blackPoint) {
                    blackRow.set(x)
                }
                left = center
                x = next
                center = right
            }
        }
        return blackRow
    }

    /**
     * Null unless the cache is fully initialized.
     */
    fun getActiveUpdate(): Node? {
        val cache = extra as CacheNode
        return if (cache.fullyInitialized) cache.indexedNode.node else null
    }

    /**
     * Created on first use and cached in extra.
     */
    fun getItems(): List<*> {
        if ((extra as GroupValuesList?) == null) {
            extra = GroupValuesList(this)
        }
        return extra as GroupValuesList
    }

    /**
     * Kind 14 prints its bounds. Kind 11 builds and caches the binarized matrix as a side effect,
     * printing an empty string on NotFoundError.
            if (kind == 11) {
                val imageInfo = ""
                return try {
                    binarizeImage().toString()
                } catch (ex: NotFoundError) {
                    imageInfo
                }
            }
         * Moves the point one unit away from (x, y) on each axis, and moves +1 when equal. Point
         * (5,5) against (3,8) becomes (6,4).
         */
        @JvmStatic
        fun nudgePointAway(point: Point, x: Float, y: Float): Point {
            val pointX = point.x
            val newX = if (pointX < x) pointX - 1.0f else pointX + 1.0f
            val pointY = point.y
            val newY = if (pointY < y) pointY - 1.0f else pointY + 1.0f
            return Point(newX, newY)
        }

        /**
         * Each element becomes a quoted JSON string. Characters below 0x80 with a replacement
         * entry, plus U+2028 and U+2029, are escaped. Everything else is copied in runs between
         * escapes. The elements array is cloned so later caller changes do not reach the holder.
         */
        @JvmStatic
        fun fromJsonStrings(vararg elements: String): FirestoreHolder {
            try {
                val encoded = arrayOfNulls<ByteStr>(elements.size)
                val buffer = DataBuffer()
                for (i in elements.indices) {
                    val element = elements[i]
                    val replacements = JsonEscapes.REPLACEMENT_CHARS
                    buffer.writeByte(34)
                    val length = element.length
                    var last = 0
                    for (j in 0 until length) {
                        val ch = element[j]
                        val replacement: String = if (ch < '\u0080') {
                            replacements[ch.code] ?: continue
                        } else if (ch == '\u2028') {
                            "\\u2028"
                        } else if (ch == '\u2029') {
                            "\\u2029"
                        } else {
                            continue
                        }
                        if (last < j) {
                            buffer.writeUtf8(last, j, element)
                        }
                        buffer.writeUtf8(0, replacement.length, replacement)
                        last = j + 1
                    }
                    if (last < length) {
                        buffer.writeUtf8(last, length, element)
                    }
                    buffer.writeByte(34)
                    buffer.readByte()
                    encoded[i] = buffer.readByteString()
                }
                return FirestoreHolder(25, elements.clone(), ByteOptions.of(encoded))
            } catch (e: IOException) {
                throw AssertionError(e)
            }
        }

        /**
         * Moves 1 / (magnitude + 1) of the way to target. Magnitude 3 from (0,0) towards (8,4)
         * gives (2,1).
         */
        @JvmStatic
        fun lerpPoint(origin: Point, target: Point, magnitude: Int): Point {
            val targetX = target.x
            val originX = origin.x
            val steps = (magnitude + 1).toFloat()
            val targetY = target.y
            val originY = origin.y
            return Point(originX + (targetX - originX) / steps, originY + (targetY - originY) / steps)
        }

        /**
         * Lines that are empty, start with '#' or hold only whitespace are skipped. The result is
         * an array indexed by each entry's index, sized maxIndex + 1, with unused slots left null.
         * The map of entries is kept in extra.
         */
        @JvmStatic
        fun loadFunctionMetadata(): FirestoreHolder {
            if (metadataInstance == null) {
                // touching the pattern initializes the reader class before its resource is read
                FunctionMetadataReader.PATTERN
                val resourceStream = FunctionMetadataReader::class.java
                    .getResourceAsStream("functionMetadata.txt")
                    ?: throw RuntimeException("resource 'functionMetadata.txt' not found")
                val reader: BufferedReader
                try {
                    reader = BufferedReader(InputStreamReader(resourceStream, "UTF-8"))
                } catch (ex: UnsupportedEncodingException) {
                    throw RuntimeException(ex)
                }
                val registry = MetadataRegistry(1)
                try {
                    var line: String? = reader.readLine()
                    while (line != null) {
                        if (line.length >= 1 && line[0] != '#' && line.trim().length >= 1) {
                            FunctionMetadataReader.readLine(registry, line)
                        }
                        line = reader.readLine()
                    }
                    reader.close()
                } catch (ioEx: IOException) {
                    throw RuntimeException(ioEx)
                }
                val fm = registry.byName as HashMap<*, *>
                val mapSize = fm.size
                val allMetadata = arrayOfNulls<FunctionMetadata>(mapSize)
                fm.values.toTypedArray().copyInto(allMetadata as Array<Any?>)
                val arrFn = arrayOfNulls<FunctionMetadata>(registry.maxIndex + 1)
                for (idx in 0 until mapSize) {
                    val value = allMetadata[idx]!!
                    arrFn[value.index] = value
                }
                metadataInstance = FirestoreHolder(10, arrFn, fm)
            }
            return metadataInstance!!
        }

        /**
     * RectangleDetector construction may throw NotFoundError, in which case no holder is created.
     */
    @Throws(NotFoundError::class)
    constructor(image: BitGrid) {
        kind = 17
        payload = image
        extra = RectangleDetector(image)
    }

    /**
    }

    /**
     * Connectivity monitor, kind 19. The listener list and context are set before any callback is
     * registered, because callbacks reach notifyReachability and isNetworkConnected, which use
     * them. API 24 and above use the default network callback; older versions, or a missing
     * manager, fall back to the broadcast.
     */
    constructor(context: Context) {
        kind = 19
        extra = ArrayList<Any>()
        checkArgument("Context must be non-null", context != null)
        payload = context
        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
        val application = context.applicationContext as Application
        val isForeground = AtomicBoolean()
        application.registerActivityLifecycleCallbacks(
            ForegroundTracker(this, isForeground)
        )
        application.registerComponentCallbacks(
            MemoryCallbacks(isForeground)
        )
        if (Build.VERSION.SDK_INT >= 24 && connectivityManager != null) {
            connectivityManager.registerDefaultNetworkCallback(DefaultNetworkCallback(this, 2))
        } else {
            context.registerReceiver(ConnectivityReceiver(this, 0), IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        }
