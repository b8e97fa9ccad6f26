// Stand-in for androidx.paging (paging-runtime is not served): a small working pager. A Pager's
// flow gives PagingData that loads pages from a PagingSource on demand; PagingDataAdapter shows
// the loaded items, loads the next page when a row near the end is bound, and reports its load
// states to listeners and to LoadStateAdapters.
package androidx.paging

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import java.util.concurrent.CopyOnWriteArrayList

/** Whether a load is running, finished (and whether the end was reached) or failed. */
sealed class LoadState(val endOfPaginationReached: Boolean) {
    class NotLoading(endOfPaginationReached: Boolean) : LoadState(endOfPaginationReached) {
        override fun equals(other: Any?) = other is NotLoading && other.endOfPaginationReached == endOfPaginationReached
        override fun hashCode() = endOfPaginationReached.hashCode()
        override fun toString() = "NotLoading(endOfPaginationReached=$endOfPaginationReached)"
    }

    object Loading : LoadState(false) {
        override fun toString() = "Loading(endOfPaginationReached=false)"
    }

    class Error(val error: Throwable) : LoadState(false) {
        override fun equals(other: Any?) = other is Error && other.error == error
        override fun hashCode() = error.hashCode()
        override fun toString() = "Error(endOfPaginationReached=false, error=$error)"
    }
}

enum class LoadType { REFRESH, PREPEND, APPEND }

/** The states of the three kinds of load. */
data class LoadStates(val refresh: LoadState, val prepend: LoadState, val append: LoadState)

/** The adapter's load states; source holds the PagingSource's, mediator is unused here. */
data class CombinedLoadStates(
    val refresh: LoadState,
    val prepend: LoadState,
    val append: LoadState,
    val source: LoadStates,
    val mediator: LoadStates? = null
)

/**
 * Unlike androidx.paging's PagingConfig, this one has no maxSize or jumpThreshold, and nothing
 * reads enablePlaceholders, so getItem never gives a placeholder null inside the list as the
 * library can.
 */
data class PagingConfig @JvmOverloads constructor(
    val pageSize: Int,
    val prefetchDistance: Int = pageSize,
    val enablePlaceholders: Boolean = true,
    val initialLoadSize: Int = pageSize * 3
)

/** Loads pages of values by key. */
abstract class PagingSource<Key : Any, Value : Any> {
    sealed class LoadParams<Key : Any>(val key: Key?, val loadSize: Int) {
        class Refresh<Key : Any>(key: Key?, loadSize: Int) : LoadParams<Key>(key, loadSize)
        class Append<Key : Any>(key: Key, loadSize: Int) : LoadParams<Key>(key, loadSize)
        class Prepend<Key : Any>(key: Key, loadSize: Int) : LoadParams<Key>(key, loadSize)
    }

    sealed class LoadResult<Key : Any, Value : Any> {
        data class Page<Key : Any, Value : Any>(val data: List<Value>, val prevKey: Key?, val nextKey: Key?) : LoadResult<Key, Value>()
        data class Error<Key : Any, Value : Any>(val throwable: Throwable) : LoadResult<Key, Value>()
    }

    private val onInvalidated = CopyOnWriteArrayList<() -> Unit>()

    @Volatile
    var invalid = false
        private set

    abstract suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value>

    abstract fun getRefreshKey(state: PagingState<Key, Value>): Key?

    fun invalidate() {
        if (!invalid) {
            invalid = true
            for (callback in onInvalidated) callback()
        }
    }

    fun registerInvalidatedCallback(onInvalidatedCallback: () -> Unit) {
        onInvalidated.add(onInvalidatedCallback)
    }
}

/** The pages loaded so far, as given to PagingSource.getRefreshKey. */
class PagingState<Key : Any, Value : Any>(
    val pages: List<PagingSource.LoadResult.Page<Key, Value>>,
    val anchorPosition: Int?,
    val config: PagingConfig
)

/** One generation of paged data: a source to load it from, or a fixed list. */
class PagingData<T : Any> internal constructor(internal val pager: PageLoader<*, T>?, internal val fixed: List<T>) {
    companion object {
        @JvmStatic fun <T : Any> empty(): PagingData<T> = PagingData(null, emptyList())
        @JvmStatic fun <T : Any> from(data: List<T>): PagingData<T> = PagingData(null, data)
    }
}

/** Loads a source's pages in order and keeps them. */
internal class PageLoader<Key : Any, Value : Any>(
    private val config: PagingConfig,
    private val initialKey: Key?,
    private val source: PagingSource<Key, Value>
) {
    val pages = ArrayList<PagingSource.LoadResult.Page<Key, Value>>()
    private var nextKey: Key? = null
    var endReached = false
        private set

    val items: List<Value> get() = pages.flatMap { it.data }

    /** Loads the first page (or the next one); null when it loaded, else the error. */
    suspend fun load(refresh: Boolean): Throwable? {
        // Only REFRESH and APPEND are ever loaded here, and a page's prevKey is kept but never
        // used; the library also prepends pages while prevKey is not null.
        val params: PagingSource.LoadParams<Key> =
            if (refresh) PagingSource.LoadParams.Refresh(initialKey, config.initialLoadSize)
            else PagingSource.LoadParams.Append(nextKey ?: return null, config.pageSize)
        return when (val result = try { source.load(params) } catch (e: Exception) { PagingSource.LoadResult.Error(e) }) {
            is PagingSource.LoadResult.Page -> {
                if (refresh) pages.clear()
                pages.add(result)
                nextKey = result.nextKey
                endReached = result.nextKey == null
                null
            }
            is PagingSource.LoadResult.Error -> result.throwable
        }
    }

    val prefetchDistance: Int get() = config.prefetchDistance
    val invalid: Boolean get() = source.invalid
}

/** Gives a new generation of PagingData each time the source is invalidated. */
class Pager<Key : Any, Value : Any> @JvmOverloads constructor(
    private val config: PagingConfig,
    private val initialKey: Key? = null,
    private val pagingSourceFactory: () -> PagingSource<Key, Value>
) {
    val flow: Flow<PagingData<Value>> = flow {
        while (true) {
            val source = pagingSourceFactory()
            val invalidated = Channel<Unit>(Channel.CONFLATED)
            source.registerInvalidatedCallback { invalidated.trySend(Unit) }
            // Each new generation starts again from initialKey; the library instead asks the
            // invalidated source's getRefreshKey for the key to reload around.
            emit(PagingData(PageLoader(config, initialKey, source), emptyList()))
            invalidated.receive()
        }
    }
}

/** Keeps the latest generation for collectors that come later (a rotated screen). */
fun <T : Any> Flow<PagingData<T>>.cachedIn(scope: CoroutineScope): Flow<PagingData<T>> =
    shareIn(scope, SharingStarted.Lazily, 1)

/** A RecyclerView adapter over PagingData. */
abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder> @JvmOverloads constructor(
    private val diffCallback: DiffUtil.ItemCallback<T>,
    @Suppress("UNUSED_PARAMETER") mainDispatcher: kotlin.coroutines.CoroutineContext? = null
) : RecyclerView.Adapter<VH>() {
    private var items: List<T> = emptyList()
    private var loader: PageLoader<*, T>? = null
    private val requests = Channel<LoadType>(Channel.UNLIMITED)
    private val listeners = CopyOnWriteArrayList<(CombinedLoadStates) -> Unit>()
    private val states = MutableStateFlow<CombinedLoadStates?>(null)
    private var refreshState: LoadState = LoadState.NotLoading(false)
    private var appendState: LoadState = LoadState.NotLoading(false)
    private var appending = false

    val loadStateFlow: Flow<CombinedLoadStates> get() = states.let { s -> flow { s.collect { if (it != null) emit(it) } } }

    private fun publish() {
        // Prepend is always reported as NotLoading(false), even when no earlier page exists; the
        // library reports NotLoading(true) once the first page's prevKey is null.
        val idle = LoadState.NotLoading(false)
        val combined = CombinedLoadStates(refreshState, idle, appendState, LoadStates(refreshState, idle, appendState))
        states.value = combined
        for (l in listeners) l(combined)
    }

    /** Shows [pagingData]; runs its loads until the next submitData replaces it (cancelling this call). */
    suspend fun submitData(pagingData: PagingData<T>) {
        val pager = pagingData.pager
        loader = pager
        if (pager == null) {
            show(pagingData.fixed)
            refreshState = LoadState.NotLoading(true); appendState = LoadState.NotLoading(true); publish()
            return
        }
        while (requests.tryReceive().isSuccess) { /* requests of an older generation */ }
        var type = LoadType.REFRESH
        while (true) {
            if (loader !== pager) return
            if (type == LoadType.REFRESH) { refreshState = LoadState.Loading; appendState = LoadState.NotLoading(false) }
            else { appendState = LoadState.Loading }
            publish()
            val error = pager.load(type == LoadType.REFRESH)
            if (loader !== pager) return
            appending = false
            if (type == LoadType.REFRESH) refreshState = error?.let { LoadState.Error(it) } ?: LoadState.NotLoading(pager.endReached)
            appendState = if (type == LoadType.APPEND && error != null) LoadState.Error(error) else LoadState.NotLoading(pager.endReached)
            if (error == null) show(pager.items)
            publish()
            type = requests.receive()
        }
    }

    private fun show(newItems: List<T>) {
        val old = items
        items = newItems
        // The library diffs old and new lists with DiffUtil off the main thread and reports each
        // move and change. Here only a list that grows and keeps every old item in place counts as
        // an insert at the end; anything else redraws the whole list, and areContentsTheSame is
        // never called.
        if (old.isNotEmpty() && newItems.size >= old.size && old.indices.all { diffCallback.areItemsTheSame(old[it], newItems[it]) }) {
            notifyItemRangeInserted(old.size, newItems.size - old.size)
        } else {
            @Suppress("NotifyDataSetChanged")
            notifyDataSetChanged()
        }
    }

    /** The item at [position]; binding a row near the end asks for the next page. */
    protected fun getItem(position: Int): T? {
        val pager = loader
        if (pager != null && !appending && !pager.endReached && refreshState is LoadState.NotLoading &&
            appendState !is LoadState.Error && position >= items.size - 1 - pager.prefetchDistance
        ) {
            appending = true
            requests.trySend(LoadType.APPEND)
        }
        return items.getOrNull(position)
    }

    fun peek(index: Int): T? = items.getOrNull(index)

    fun snapshot(): List<T> = items.toList()

    override fun getItemCount(): Int = items.size

    /** Loads again what failed last. */
    fun retry() {
        if (refreshState is LoadState.Error) requests.trySend(LoadType.REFRESH)
        else if (appendState is LoadState.Error) { appendState = LoadState.NotLoading(false); appending = true; requests.trySend(LoadType.APPEND) }
    }

    /** Loads the data again from the start. */
    fun refresh() {
        // Reloads from the same source, whereas the library's refresh() invalidates the
        // PagingSource so that the Pager builds a new one from its factory.
        requests.trySend(LoadType.REFRESH)
    }

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) {
        listeners.add(listener)
        states.value?.let(listener)
    }

    fun removeLoadStateListener(listener: (CombinedLoadStates) -> Unit) {
        listeners.remove(listener)
    }

    fun withLoadStateHeader(header: LoadStateAdapter<*>): ConcatAdapter {
        addLoadStateListener { header.loadState = it.prepend }
        return ConcatAdapter(header, this)
    }

    fun withLoadStateFooter(footer: LoadStateAdapter<*>): ConcatAdapter {
        addLoadStateListener { footer.loadState = it.append }
        return ConcatAdapter(this, footer)
    }

    fun withLoadStateHeaderAndFooter(header: LoadStateAdapter<*>, footer: LoadStateAdapter<*>): ConcatAdapter {
        addLoadStateListener { header.loadState = it.prepend; footer.loadState = it.append }
        return ConcatAdapter(header, this, footer)
    }
}

/** Shows one row for a load that is running or failed (a progress bar, a retry button). */
abstract class LoadStateAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    var loadState: LoadState = LoadState.NotLoading(endOfPaginationReached = false)
        set(value) {
            if (field == value) return
            val before = displayLoadStateAsItem(field)
            val after = displayLoadStateAsItem(value)
            field = value
            when {
                before && !after -> notifyItemRemoved(0)
                after && !before -> notifyItemInserted(0)
                after -> notifyItemChanged(0)
            }
        }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = onCreateViewHolder(parent, loadState)

    final override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, loadState)

    final override fun getItemViewType(position: Int): Int = getStateViewType(loadState)

    final override fun getItemCount(): Int = if (displayLoadStateAsItem(loadState)) 1 else 0

    abstract fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): VH

    abstract fun onBindViewHolder(holder: VH, loadState: LoadState)

    open fun getStateViewType(loadState: LoadState): Int = 0

    open fun displayLoadStateAsItem(loadState: LoadState): Boolean = loadState is LoadState.Loading || loadState is LoadState.Error
}
