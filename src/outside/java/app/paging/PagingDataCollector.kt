package app.paging

/**
 * Emits the current load states, read under the holder's lock, to [collector].
 */
internal suspend fun <Key : Any, Value : Any> ReloadJob<Key, Value>.collectPagingData(
    collector: FlowEmitter<PagingData<Value>>
) {
    // The conversion runs inside the lock, so no update lands partway through the read.
    val loadStates = pagerHolder.withLockStateOfType {
        loadStates.toPagingData()
    }
    val pagingData = PagingData<Value>(loadStates, null)
    collector.emit(pagingData)
}
