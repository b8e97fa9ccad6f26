/*
 * Claims the one-time collecting flag, then launches coroutines for pager events, channel events
 * and load states. It waits for a load and keeps collecting only while the refresh state, read
 * under the lock, is not NotLoadingState.
 */
package app.paging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Starts collecting page events in [scope]. Collecting a second time is an error.
 */
internal suspend fun <Key : Any, Value : Any> ReloadJob<Key, Value>.collectPageEvents(
    scope: CoroutineScope
) {
    check(collecting.compareAndSet(false, true)) {
        "Attempt to collect twice from pageEventFlow, " +
            "which is an illegal operation. Did you forget to call Flow<PagingData<*>>" +
            ".cachedIn(coroutineScope)?"
    }

    scope.launch { observePagerEvents(scope) }
    // A rendezvous channel makes each send wait for a receiver.
    val events = Channel<PageEvent<Value>>(Channel.RENDEZVOUS)

    scope.launch { events.observeChannelEvents(ReloadJob = this@collectPageEvents) }
    scope.launch { observeLoadStates(events, this@collectPageEvents) }

    awaitLoad()

    val loadStates = pagerHolder.withLockStateOfType {
        loadStates.get(LoadType.REFRESH)
    }

    if (loadStates !is NotLoadingState) {
        continueCollecting(scope)
    }
}
