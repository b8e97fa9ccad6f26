// Out of the build: the parts of StocksHistoryAdapter that copy library internals (first commit, kept as
// they were); nothing in the app calls them. The app's own parts are in src/main/kotlin/app/ui/adapter/StocksHistoryAdapter.kt.
import android.util.Log
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ConcatAdapterController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.NestedAdapterWrapper
import app.ui.binding.LocalStorageProvider
import app.ui.holder.StockHistoryViewHolder
import app.util.formatDate
import com.pos.goe.data.model.base.StockHistoryModel
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale
        // source is set before the when block because kind 2 replaces opt with a controller built
        // around this adapter, and every later kind-2 branch casts source to that controller.
        source = if (kind == 2) ConcatAdapterController(this) else opt
        when (kind) {
            2 -> {
                val adapters = delegateAdapters.asList()
                val controller = source as ConcatAdapterController
                var next = 0
                val count = adapters.size
                while (next < count) {
                    val adapter = adapters[next]
                    next++
                    val wrappers = controller.mWrappers
                    // index always equals the current wrapper count, so each adapter is appended
                    // and the children keep their argument order.
                    val index = wrappers.size
                    if (index < 0 || index > wrappers.size) {
                        throw IndexOutOfBoundsException("Index must be between 0 and ${wrappers.size}. Given:$index")
                    }
                    // With stable ids enabled, every child must report stable ids or construction
                    // fails. With them disabled, a child's stable ids are only logged and then
                    // ignored.
                    if (controller.mStableIdMode != ConcatAdapter.Config.StableIdMode.NO_STABLE_IDS) {
                        require(adapter.hasStableIds()) { "All sub adapters must have stable ids when stable id mode is ISOLATED_STABLE_IDS or SHARED_STABLE_IDS" }
                    } else if (adapter.hasStableIds()) {
                        Log.w(
                            "ConcatAdapter",
                            "Stable ids in the adapter will be ignored as the ConcatAdapter is configured not to have stable ids"
                        )
                    }
                    // skip adapters that are already part of this concatenation
                    var existingIndex = -1
                    // The same adapter instance passed twice is added once. The later duplicate is
                    // skipped before it is wrapped, attached or counted.
                    wrappers.forEachIndexed { i, w ->
                        if (existingIndex == -1 && w.adapter === adapter) existingIndex = i
                    }
                    if (existingIndex != -1) continue

                    val wrapper = NestedAdapterWrapper(
                        adapter,
                        controller,
                        controller.mViewTypeStorage,
                        controller.mStableIdStorage.createStableIdLookup()
                    )
                    wrappers.add(index, wrapper)
                    // A newly wrapped child is told about every RecyclerView the controller still
                    // holds. Cleared weak references are passed over.
                    for (reference in controller.mAttachedRecyclerViews) {
                        val recyclerView = reference.get()
                        if (recyclerView != null) {
                            adapter.onAttachedToRecyclerView(recyclerView)
                        }
                    }

                    // Insertion is announced only for a child that already has items. The range
                    // starts after all items of earlier children, so children of 3 and 4 items
                    // give a third child a start of 7.
                    if (wrapper.cachedItemCount > 0) {
                        val start = controller.countItemsBefore(wrapper)
                        controller.mConcatAdapter.notifyItemRangeInserted(start, wrapper.cachedItemCount)
                    }

                    controller.calculateAndUpdateStateRestorationPolicy()
                }
                val stableIdMode = controller.mStableIdMode
                // The outer adapter reports stable ids exactly when the controller's mode is not
                // NO_STABLE_IDS, and this runs once after all children are added.
                setHasStableIds(stableIdMode != ConcatAdapter.Config.StableIdMode.NO_STABLE_IDS)
            }
        }
    constructor() : this(1, ArrayList<StockHistoryModel>()) {
    }
    constructor(vararg adapters: RecyclerView.Adapter<RecyclerView.ViewHolder>) : this(2, null, *adapters) {
    }
    /**
     * Kind 2 sums each child's cached count, so children with 3 and 5 items give 8.
     */
        return when (kind) {
            0 -> (source as ArrayList<Variant>).size
            1 -> (source as ArrayList<StockHistoryModel>).size
            else -> {
                val wrappers = (source as ConcatAdapterController).mWrappers
                var result = 0
                wrappers.forEach { result += it.cachedItemCount }
                result
            }
        }
    }

    override fun findRelativeAdapterPositionIn(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        viewHolder: RecyclerView.ViewHolder,
        localPosition: Int
    ): Int {
        return when (kind) {
            2 -> {
                val controller = source as ConcatAdapterController
                val wrapper = controller.mBinderLookup[viewHolder]
                if (wrapper == null) RecyclerView.NO_POSITION else {
                    // The global position is turned into the child's own position. Global 7 with 5
                    // items in earlier children gives local 2, which must lie inside the child's
                    // current item count.
                    val local = localPosition - controller.countItemsBefore(wrapper)
                    val childAdapter = wrapper.adapter
                    val itemCount = childAdapter.itemCount
                    check(!(local < 0 || local >= itemCount)) { "Detected inconsistent adapter updates. The local position of the view holder maps to $local which is out of bounds for the adapter with size $itemCount.Make sure to immediately call notify methods in your adapter when you change the backing dataviewHolder:${viewHolder}adapter:$adapter" }
                    childAdapter.findRelativeAdapterPositionIn(adapter, viewHolder, local)
                }
            }
            else -> super.findRelativeAdapterPositionIn(adapter, viewHolder, localPosition)
        }
    }

    override fun getItemId(position: Int): Long {
        return when (kind) {
            2 -> {
                val controller = source as ConcatAdapterController
                // The located holder is cleared and handed back as the controller's reusable
                // holder. Its wrapper and position are read first, because they are reset
                // afterwards.
                val located = controller.findWrapperAndLocalPosition(position)
                val wrapper = located.mWrapper
                val localId = wrapper.adapter.getItemId(located.mLocalPosition)
                val globalId = wrapper.mStableIdLookup.localToGlobal(localId)
                located.mInUse = false
                located.mWrapper = null
                located.mLocalPosition = -1
                controller.mReusableHolder = located
                globalId
            }
            else -> super.getItemId(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (kind) {
            2 -> {
                val controller = source as ConcatAdapterController
                // The child's view type is mapped to a global type so that equal local types from
                // different children stay distinct.
                val located = controller.findWrapperAndLocalPosition(position)
                val wrapper = located.mWrapper
                val localType = wrapper.adapter.getItemViewType(located.mLocalPosition)
                val globalType = wrapper.mViewTypeLookup.localToGlobal(localType)
                located.mInUse = false
                located.mWrapper = null
                located.mLocalPosition = -1
                controller.mReusableHolder = located
                globalType
            }
            else -> super.getItemViewType(position)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        when (kind) {
            2 -> {
                val controller = source as ConcatAdapterController
                val attachedViews = controller.mAttachedRecyclerViews
                // The return leaves the whole method, so a RecyclerView already in the list is
                // neither added again nor re-announced to the children.
                attachedViews.forEach { ref ->
                    if (ref.get() === recyclerView) {
                        // trying to re-attach, bail out
                        return
                    }
                }
                attachedViews.add(WeakReference(recyclerView))
                controller.mWrappers.forEach { it.adapter.onAttachedToRecyclerView(recyclerView) }
            }
            else -> { }
        }
        when (kind) {
            0 -> {
                val holder = holder as VariantViewHolder
                val bindPo = holder.bindingAdapterPosition
                // Binding uses bindingAdapterPosition and skips holders with no position. A null
                // entry leaves the previous text in place.
                if (bindPo != RecyclerView.NO_POSITION) {
                    val data = (source as ArrayList<Variant?>)[bindPo]
                    if (data != null) holder.binding.textName.text = data.name
                }
            }
            1 -> {
                val holder = holder as StockHistoryViewHolder
                // Kind 1 indexes by the position argument, unlike kind 0.
                val data = (source as ArrayList<StockHistoryModel>)[position]
                val binding = holder.binding
                binding.run {
                    val stateOwner = if (data.stockOut == true) 2131231030 else 2131231029
                    configProvider.setImageResource(stateOwner)
                    val categoryName = data.categoryName?.let { name ->
                        if (name.isNotEmpty()) {
                            // The first character is uppercased in the default locale and the rest
                            // is lowercased, so "bEEF" becomes "Beef". An empty name passes
                            // through unchanged.
                            name.substring(0, 1).uppercase(Locale.getDefault()) +
                            name.substring(1).lowercase()
                        } else name
                    }
                    writerProvider.text = categoryName
                    val userNS = data.userName
                    clockProvider.text = userNS
                    val noteS = data.note
                    readerProvider.text = noteS
                    val dateS = data.createdAt?.let { createdAt ->
                        val fullSeconds = createdAt.seconds * 1000 + createdAt.nanoseconds / 1000000
                        val sdf = SimpleDateFormat("E, dd MMM yy - HH:mm", Locale.getDefault())
                        fullSeconds.formatDate(sdf)
                    }
                    executorProvider.text = dateS
                    val ingredient = data.items?.let { items ->
                        items.isNotEmpty() && items[0].ingredient == true
                    }
                    val ingredients = ingredient == true
                    val text = cacheProvider.run {
                        context.resources.getString(if (ingredients) 2131952095 else 2131952459)
                    }
                    // With null items the label shows a count of 0.
                    val dataCount = data.items?.size ?: 0
                    val color = if (ingredients) 2131230894 else 2131231028
                    storeProvider.setImageResource(color)
                    cacheProvider.run { this }.text = "$dataCount $text"
                    optionsProvider.run {
                        // Each bind gives the nested list a fresh layout manager. When items are
                        // null the adapter is set to null, clearing the list left from an earlier
                        // bind.
                        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        setHasFixedSize(true)
                        adapter = data.items?.let { items -> StockHistoryItemAdapter(items) }
                    }
                }
            }
            else -> {
                val controller = source as ConcatAdapterController
                val located = controller.findWrapperAndLocalPosition(position)
                // The holder is mapped to its wrapper before the child binds it. Recycling and
                // failed-recycle callbacks look the wrapper up there.
                controller.mBinderLookup[holder] = located.mWrapper
                val wrapper = located.mWrapper
                val localPosition = located.mLocalPosition
                wrapper.adapter.bindViewHolder(holder, localPosition)
                located.mInUse = false
                located.mWrapper = null
                located.mLocalPosition = -1
                controller.mReusableHolder = located
            }
        return when (kind) {
            0 -> {
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_general_name, parent, false)
                    .run { ItemGeneralNameBinding.bind(this).let(::VariantViewHolder) }
            }
            1 -> {
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_stocks_history, parent, false)
                    .run {
                        val binding0 = LocalStorageProvider.bind(this)
                        StockHistoryViewHolder(binding0)
                    }
            }
            else -> {
                val controller = source as ConcatAdapterController
                // The global view type selects the owning child and is converted back to the type
                // that child expects.
                val wrapper = controller.mViewTypeStorage.getWrapperForGlobalType(viewType)
                val localViewType = wrapper.mViewTypeLookup.globalToLocal(viewType)
                wrapper.adapter.onCreateViewHolder(parent, localViewType)
            }
        }
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        when (kind) {
            2 -> {
                val controller = source as ConcatAdapterController
                val attachedViews = controller.mAttachedRecyclerViews
                // The scan runs backwards so the iterator can remove entries. Cleared references
                // are dropped on the way, and it stops at the first match.
                val reverseIterator = attachedViews.listIterator(attachedViews.size)
                while (reverseIterator.hasPrevious()) {
                    val ref = reverseIterator.previous()
                    val attached = ref.get()
                    if (attached == null) reverseIterator.remove() else {
                        if (attached === recyclerView) {
                            reverseIterator.remove()
                            break
                        }
                    }
                }
                // Children are notified even when the RecyclerView was not found in the list.
                controller.mWrappers.forEach { it.adapter.onDetachedFromRecyclerView(recyclerView) }
            }
            else -> {}
        }
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return when (kind) {
            2 -> {
                val controller = source as ConcatAdapterController
                val binderLookup = controller.mBinderLookup
                // A holder not bound through this adapter throws. The mapping is removed only
                // after the child has answered.
                val wrapper = binderLookup[holder] ?: throw IllegalStateException(
                    "Cannot find wrapper for $holder, seems like it is not bound by" +
                            " this adapter: $controller"
                )
                val result = wrapper.adapter.onFailedToRecycleView(holder)
                binderLookup.remove(holder)

                result
            }
            else -> super.onFailedToRecycleView(holder)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (kind) {
            2 -> {
                val controller = source as ConcatAdapterController
                val wrapper = controller.getWrapper(holder)
                wrapper.adapter.onViewAttachedToWindow(holder)
            }
            else -> {}
        }
    }
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (kind) {
            2 -> {
                val controller = source as ConcatAdapterController
                val wrapper = controller.getWrapper(holder)
                wrapper.adapter.onViewDetachedFromWindow(holder)
            }
            else -> {}
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (kind) {
            2 -> {
                val controller = source as ConcatAdapterController
                val binderLookup = controller.mBinderLookup
                val wrapper = binderLookup[holder] ?: throw IllegalStateException(
                    "Cannot find wrapper for $holder, seems like it is not bound by" +
                            " this adapter: $controller"
                )
                wrapper.adapter.onViewRecycled(holder)
                // The mapping is dropped after the child's callback, so a holder recycled twice
                // without a new bind throws.
                binderLookup.remove(holder)
            }
            else -> {}
        }
    }
