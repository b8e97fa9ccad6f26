// Out of the build: the parts of MultiRoleHolder that copy library internals (first commit, kept as
// they were); nothing in the app calls them. The app's own parts are in src/main/kotlin/app/render/MultiRoleHolder.kt.
import android.net.ConnectivityManager
import android.util.Log
import callbacks.DeferredAction
import channels.MessageChannel
import com.google.android.gms.common.internal.K_2
import diskcache.CacheEntry
import diskcache.DiskCache
import enums.MaskPattern
import errors.FormatException
import functions.ValueSupplier
import helpers.UnconditionalEntry
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.math.BigInteger
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicLongArray
import java.util.concurrent.locks.ReentrantLock
import jsonadapter.DelegatingAdapter
import jsonbind.ArrayAdapter
import jsonbind.ConstructedAdapterFactory
import typeadapters.DateAdapter
import jsonbind.IndexedTypeAdapter
import jsonbind.MapAdapterFactory
import jsonbind.NumberAdapter
import jsonbind.ObjectValueAdapter
import jsonbind.PrimitiveAdapterFactory
import jsonbind.ReflectiveAdapterFactory
import jsonbind.SingleTypeAdapterFactory
import jsonbind.StandardAdapters
import jsonutil.Exclusions
import jsonutil.LazyNumber
import kotlin.jvm.functions.Function0
import listeners.ChangeListener
import local.GarbageCollector
import local.KeyNameConverter
import local.LocalStore
import matrix.BitGrid
import qrcode.FormatInfo
import qrcode.MatrixUtil
import qrcode.VersionInfo
import remote.RemoteTarget
import settings.SettingsStore
import sqltypes.SqlTypes
import suppliers.MemoizedSupplier
import tasks.ServiceChargeItemBinding
import tasks.TaskId
import text.StringJoiner
import textparser.ImageEncoder
import util.CollectionUtils
    // region Network state tracking
    override fun register(): Boolean {
        // Before registering, `active` records whether the connectivity service currently reports
        // an active network, so it holds a starting value even before any callback arrives. A
        // RuntimeException from registration is caught and returns false, so callers can tell the
        // callback is not installed. The warning is logged only when the tag allows warnings.
        val self = secondary as MemoizedSupplier
        active = (self.get() as ConnectivityManager).activeNetwork != null
        return try {
            (self.get() as ConnectivityManager).registerDefaultNetworkCallback(source as CartViewModel)
            true
        } catch (e: RuntimeException) {
            if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
                Log.w("ConnectivityMonitor", "Failed to register callback", e)
            }
            false
        }
    }

    override fun unregister() {
        // The callback unregistered here is the CartViewModel held in `source`, which the
        // constructor builds once. That makes it the same instance that register passed in.
        val self = secondary as MemoizedSupplier
        (self.get() as ConnectivityManager).unregisterNetworkCallback(source as CartViewModel)
    }
    // endregion

    // region Bundle operations
    fun putLong(key: String?, value: Long) {
        // The long is stored as its decimal text through putString, for example 42L becomes "42",
        // so it is printed like any other named string entry.
        putString(key, value.toString())
    }

    fun putBoolean(key: String?, value: Boolean) {
        putString(key, value.toString())
    }

    fun putString(key: String?, value: String?) {
        // Each put appends to a singly linked chain. `source` is the current tail, so the old
        // tail's next is pointed at the new entry and `source` moves to it. The head stays in
        // `secondary` for toString. An UnconditionalEntry is printed even when null values are
        // being skipped.
        val entry = UnconditionalEntry(24)
        (source as ServiceChargeItemBinding).next = entry
        source = entry
        entry.value = value
        entry.name = key
    }

    fun addEntry(value: Any?, key: String?) {
        // addEntry appends a plain ServiceChargeItemBinding, unlike the put methods. toString can
        // therefore omit it when its value is null and `active` is set.
        val entry = ServiceChargeItemBinding(24)
        (source as ServiceChargeItemBinding).next = entry
        source = entry
        entry.value = value
        entry.name = key
    }

    override fun toString(): String = when (kind) {
        2 -> {
            // For this kind, `active` acts as the skip-null-values switch read by the loop below.
            // The className constructor starts it as false.
            val filter = active
            val result = StringBuilder(32).run {
                append(payload as String)
                append('{')
                // The walk starts after the head node, which the constructor creates empty and
                // which never holds a value.
                var d = (secondary as ServiceChargeItemBinding).next as ServiceChargeItemBinding?
                var separator = ""
                while (d != null) {
                    val value = d.value
                    val valIsNull = value == null
                    // Unconditional entries are printed even when null values are skipped
                    if (d is UnconditionalEntry || !valIsNull || !filter) {
                        append(separator)
                        val key = d.name as String?
                        if (null != key) {
                            append(key)
                            append('=')
                        }
                        // An array value is wrapped in a one-element array so deepToString renders
                        // its contents, and the outer brackets are then cut off. For example, an
                        // int array of 1 and 2 gives "[[1, 2]]", and the substring from 1 to
                        // length-1 leaves "[1, 2]".
                        if (null != value && value.javaClass.isArray) {
                            val text = Arrays.deepToString(arrayOf(value))
                            append(
                                text,
                                1,
                                text.length - 1
                            )
                        } else {
                            append(value)
                        }
                        // The separator stays empty until the first entry is printed. With entries
                        // a=1, b=null and c=2 and nulls skipped, the output is "Name{a=1, c=2}".
                        separator = ", "
                    }
                    d = d.next as ServiceChargeItemBinding?
                }
                append('}').toString()
            }
            result
        }

        else -> super.toString()
    }
    // endregion

    // region Stored string
    fun getStoredString(): String? {
        // `active` marks that the preference has already been read. Only the first call reads
        // preferences, and later calls return the value cached in `secondary`, including a cached
        // null.
        if (!active) {
            active = true
            secondary = (source as SettingsStore).preferences().getString(payload as String?, null)
        }
        return secondary as String?
    }

    fun setStoredString(value: String?) {
        // The new value is written with apply, and the cache in `secondary` is updated so the next
        // getStoredString returns it. `active` is not set here, so a first read after this still
        // goes to preferences.
        val editor = (source as SettingsStore).preferences().edit()
        editor.putString(payload as String?, value)
        editor.apply()
        secondary = value
    }
    // endregion

    // region Garbage collection scheduling
    override fun start() {
        // A threshold of -1 turns scheduling off entirely. Otherwise INITIAL_DELAY is used while
        // `active` is false, and REGULAR_DELAY once it is true. The constructor starts `active` as
        // false. The scheduled work is a DeferredAction wrapping this holder.
        val interval = (source as GarbageCollector).params.threshold
        if (interval != -1L) {
            val delay = if (active) GarbageCollector.REGULAR_DELAY else GarbageCollector.INITIAL_DELAY
            (payload as ServiceChargeItemBinding).schedule(
                TaskId.GARBAGE_COLLECTION, delay, DeferredAction(this, 3)
            )
        }
    }
    // endregion

        // Builds the default JSON adapter list; the result is not kept
        val excluder = Exclusions.DEFAULT
        val instanceCreators = Collections.emptyMap<Any, Any>()
        Collections.emptyList<Any>()
        Collections.emptyList<Any>()
        val factoriesToAdd = Collections.emptyList<Any>()
        val reflectionFilters = Collections.emptyList<Any>()
        ThreadLocal<Any>()
        ConcurrentHashMap<Any, Any>()
        /**
         * This single constructor instance is shared by the collection, map, annotation and
         * reflective factories below.
         */
        val constructor = InstanceConstructor(reflectionFilters, instanceCreators)
        val factories = ArrayList<Any?>()
        factories.add(StandardAdapters.JSON_ELEMENT_FACTORY)
        factories.add(ObjectValueAdapter.DEFAULT_FACTORY)
        factories.add(excluder)
        factories.addAll(factoriesToAdd)
        factories.add(StandardAdapters.STRING_FACTORY)
        factories.add(StandardAdapters.INTEGER_FACTORY)
        factories.add(StandardAdapters.BOOLEAN_FACTORY)
        factories.add(StandardAdapters.BYTE_FACTORY)
        factories.add(StandardAdapters.SHORT_FACTORY)
        val longAdapter = StandardAdapters.LONG
        /**
         * One factory covers both the primitive long and the boxed Long type. The double and float
         * factories below follow the same pattern.
         */
        factories.add(PrimitiveAdapterFactory(Long::class.javaPrimitiveType, Long::class.javaObjectType, longAdapter))
        val doubleAdapter = IndexedTypeAdapter(28)
        factories.add(PrimitiveAdapterFactory(Double::class.javaPrimitiveType, Double::class.javaObjectType, doubleAdapter))
        val floatAdapter = IndexedTypeAdapter(29)
        factories.add(PrimitiveAdapterFactory(Float::class.javaPrimitiveType, Float::class.javaObjectType, floatAdapter))
        factories.add(NumberAdapter.DEFAULT_FACTORY)
        factories.add(StandardAdapters.ATOMIC_INTEGER_FACTORY)
        factories.add(StandardAdapters.ATOMIC_BOOLEAN_FACTORY)
        /**
         * The same long adapter is wrapped twice, once for AtomicLong and once for
         * AtomicLongArray. Each wrapper is then wrapped again with DelegatingAdapter mode 2, so
         * all three types share the one underlying long adapter.
         */
        val atomicLongAdapter = DelegatingAdapter(longAdapter, 0)
        val nullSafeAtomicLongAdapter = DelegatingAdapter(atomicLongAdapter, 2)
        factories.add(SingleTypeAdapterFactory(AtomicLong::class.java, nullSafeAtomicLongAdapter, 0))
        val atomicLongArrayAdapter = DelegatingAdapter(longAdapter, 1)
        val nullSafeAtomicLongArrayAdapter = DelegatingAdapter(atomicLongArrayAdapter, 2)
        factories.add(SingleTypeAdapterFactory(AtomicLongArray::class.java, nullSafeAtomicLongArrayAdapter, 0))
        factories.add(StandardAdapters.ATOMIC_INTEGER_ARRAY_FACTORY)
        factories.add(StandardAdapters.CHARACTER_FACTORY)
        factories.add(StandardAdapters.STRING_BUILDER_FACTORY)
        factories.add(StandardAdapters.STRING_BUFFER_FACTORY)
        factories.add(SingleTypeAdapterFactory(BigDecimal::class.java, StandardAdapters.BIG_DECIMAL, 0))
        factories.add(SingleTypeAdapterFactory(BigInteger::class.java, StandardAdapters.BIG_INTEGER, 0))
        factories.add(SingleTypeAdapterFactory(LazyNumber::class.java, StandardAdapters.LAZILY_PARSED_NUMBER, 0))
        factories.add(StandardAdapters.URL_FACTORY)
        factories.add(StandardAdapters.URI_FACTORY)
        factories.add(StandardAdapters.UUID_FACTORY)
        factories.add(StandardAdapters.CURRENCY_FACTORY)
        factories.add(StandardAdapters.LOCALE_FACTORY)
        factories.add(StandardAdapters.INET_ADDRESS_FACTORY)
        factories.add(StandardAdapters.BIT_SET_FACTORY)
        factories.add(DateAdapter.FACTORY)
        factories.add(StandardAdapters.CALENDAR_FACTORY)
        /**
         * The SQL time, date and timestamp factories are added only when SqlTypes.SUPPORTED is
         * true. When they are absent, the later factories simply follow Calendar.
         */
        if (SqlTypes.SUPPORTED) {
            factories.add(SqlTypes.TIME_FACTORY)
            factories.add(SqlTypes.DATE_FACTORY)
            factories.add(SqlTypes.TIMESTAMP_FACTORY)
        }
        factories.add(ArrayAdapter.FACTORY)
        factories.add(StandardAdapters.CLASS_FACTORY)
        factories.add(ConstructedAdapterFactory(constructor, 0))
        factories.add(MapAdapterFactory(constructor))
        /**
         * This same annotationFactory object is both added to the list and passed to the
         * reflective factory, so the two hold one instance.
         */
        val annotationFactory = ConstructedAdapterFactory(constructor, 1)
        factories.add(annotationFactory)
        factories.add(StandardAdapters.ENUM_FACTORY)
        /**
         * The reflective factory is added last, after every type-specific factory.
         */
        factories.add(ReflectiveAdapterFactory(constructor, excluder, annotationFactory, reflectionFilters))
        Collections.unmodifiableList(factories)

    // region QR matrix bit reading
    fun appendFormatBit(i: Int, j: Int, versionInfoBits: Int): Int {
        // Bits are added sequentially from left to right.
        // The bits to add must be switched if currently working on a
        // transposition matrix.
        val isRow = active
        val fieldValue = payload as BitGrid
        // The accumulator is shifted left one place, and the low bit is set only if the module is
        // set. For example, 0b101 with a set module becomes 0b1011. When `active` is true, the row
        // and column arguments are swapped, which reads the grid transposed.
        val bitToAdd = versionInfoBits shl 1
        return if (if (isRow) fieldValue.isSet(j, i) else fieldValue.isSet(i, j)) bitToAdd or 1 else bitToAdd
    }
    // endregion

    // region QR code utilities
    fun readFormatInfo(): FormatInfo {
        // The decoded format info is cached in `source`. Each copy takes 15 reads. The first takes
        // 6, 3 and 6 around position 8, skipping index 6 in both runs. The second takes 7 down the
        // column and 8 along the row. For a size of 21, the second copy reads j from 20 down to
        // 14, then i from 13 to 20.
        var cachedInfo = source as FormatInfo?
        if (null == cachedInfo) {
            var formatInfoBits1 = 0
            for (i in 0..6 - 1) {
                formatInfoBits1 = appendFormatBit(i, 8, formatInfoBits1)
            }
            formatInfoBits1 = appendFormatBit(7, 8, formatInfoBits1)
            formatInfoBits1 = appendFormatBit(8, 8, formatInfoBits1)
            formatInfoBits1 = appendFormatBit(8, 7, formatInfoBits1)
            for (j in 5 downTo 0) {
                formatInfoBits1 = appendFormatBit(8, j, formatInfoBits1)
            }
            var formatInfoBits2 = 0

            val bitMatrixHeight = (payload as BitGrid).size
            val jMin = bitMatrixHeight - 7
            for (j in bitMatrixHeight - 1 downTo jMin) {
                formatInfoBits2 = appendFormatBit(8, j, formatInfoBits2)
            }
            for (i in bitMatrixHeight - 8..<bitMatrixHeight) {
                formatInfoBits2 = appendFormatBit(i, 8, formatInfoBits2)
            }

            cachedInfo = FormatInfo.decode(formatInfoBits1, formatInfoBits2)
            if (null == cachedInfo) {
                // Retry with the format bits unmasked
                cachedInfo = FormatInfo.decode(
                    formatInfoBits1 xor 0x5412,
                    formatInfoBits2 xor 0x5412
                )
            }
            // The result is stored before the null check, so a failed decode leaves null cached
            // and the next call reads the bits again.
            source = cachedInfo
            if (null == cachedInfo) {
                // Thrown only when both the plain and the unmasked decode attempts return null.
                throw FormatException.getInstance()
            }
        }
        return cachedInfo
    }

    fun readVersionInfo(): VersionInfo {
        var cachedInfo = secondary as VersionInfo?
        if (null != cachedInfo) return cachedInfo

        val bitMatrixHeight = (payload as BitGrid).size
        // The size follows 4v+17, so a size of 45 gives (45-17)/4 = 7. Versions up to 6 come
        // straight from forNumber without reading any bits, and that result is not cached in
        // `secondary`.
        val provisionalVersion = (bitMatrixHeight - 17) / 4
        if (provisionalVersion <= 6) {
            return VersionInfo.forNumber(provisionalVersion)
        }

        // Read top-right version info: 3 wide by 6 tall
        var versionInfoBits1 = 0
        // The block read is 6 by 3, giving 18 bits with i from 5 down to 0 and j over three
        // columns. For a size of 45, j runs from 36 down to 34.
        val jMin = bitMatrixHeight - 11
        for (i in 5 downTo 0) {
            for (j in bitMatrixHeight - 9 downTo jMin) {
                versionInfoBits1 = appendFormatBit(j, i, versionInfoBits1)
            }
        }

        cachedInfo = VersionInfo.decode(versionInfoBits1)
        // A decoded version is accepted only if the size it implies matches the grid. For example,
        // version 7 must have a size of 45. A mismatch falls through to the second copy.
        if (null != cachedInfo && cachedInfo.number * 4 + 17 == bitMatrixHeight) {
            secondary = cachedInfo
            return cachedInfo
        }

        // Hmm, failed. Try bottom left: 6 wide by 3 tall
        var versionInfoBits2 = 0
        for (i in 5 downTo 0) {
            for (j in bitMatrixHeight - 9 downTo jMin) {
                // The second copy reuses the same ranges with the coordinates swapped, reading the
                // mirrored block.
                versionInfoBits2 = appendFormatBit(i, j, versionInfoBits2)
            }
        }
        cachedInfo = VersionInfo.decode(versionInfoBits2)
        if (null != cachedInfo && cachedInfo.number * 4 + 17 == bitMatrixHeight) {
            secondary = cachedInfo
            return cachedInfo
        }
        throw FormatException.getInstance()
    }

    fun applyMask() {
        if (null == source) {
            return
        }
        // The mask is picked by the dataMask index of the format info cached in `source`.
        // applyMask therefore does nothing until readFormatInfo has succeeded. Since flip toggles
        // bits, applying the mask twice restores the grid.
        val mask = MaskPattern.values(8)[(source as FormatInfo).dataMask]
        val payloadSass = payload as BitGrid
        val bitMatrixHeight = payloadSass.size
        for (y in 0..<bitMatrixHeight) {
            for (x in 0..<bitMatrixHeight) {
                if (MatrixUtil.maskBitAt(mask, y, x)) {
                    payloadSass.flip(x, y)
                }
            }
        }
    }
    // endregion

    // region Table observer counts
    fun retain(vararg tableIds: Int): Boolean {
        synchronized(this) {
            var someTableNeedsASubscription = false
            for (tableId in tableIds) {
                // The post-increment compares the old count, so only a 0 to 1 step reports a table
                // as newly observed. For example, retain(3) returns true the first time and false
                // the second. `active` flags a change for collectTransitions.
                if ((payload as LongArray)[tableId]++ == 0L) {
                    someTableNeedsASubscription = true
                    active = true
                }
            }
            return someTableNeedsASubscription
        }
    }

    fun release(vararg tableIds: Int): Boolean {
        synchronized(this) {
            var someTableNeedsUnsubscription = false
            for (tableId in tableIds) {
                // Only a 1 to 0 step reports a table as no longer observed. Any other decrement
                // changes the count silently.
                if ((payload as LongArray)[tableId]-- == 1L) {
                    someTableNeedsUnsubscription = true
                    active = true
                }
            }
            return someTableNeedsUnsubscription
        }
    }

    fun collectTransitions(): IntArray? {
        synchronized(this) {
            // Returns null when no count has crossed zero since the last call.
            if (!active) {
                return null
            }
            val counts = payload as LongArray
            val previousTableIsUsed = secondary as BooleanArray
            val transitions = source as IntArray
            for (i in counts.indices) {
                val nowUsed = counts[i] > 0
                // Each count is compared with the snapshot from the previous call. For example,
                // retain and then release of one table before a collect leaves the count at 0, the
                // same as before, so that table reports 0.
                if (nowUsed != previousTableIsUsed[i]) {
                    // 1 = now observed, 2 = no longer observed
                    transitions[i] = if (nowUsed) 1 else 2
                } else {
                    // No transition.
                    transitions[i] = 0
                }
                previousTableIsUsed[i] = nowUsed
            }
            active = false
            // The transitions array is reused on every call, so a copy is returned to keep callers
            // from altering it.
            return transitions.clone()
        }
    }
    // endregion

    // region Queue processor
    fun runPendingActions(): Boolean {
        // Early terminate if processing is not needed
        if (active) {
            return false
        }

        // Retrieve and clear pending actions
        val lock = secondary as ReentrantLock
        val pendingActions: List<Function0<*>>
        lock.lock()
        try {
            // The flag is checked again under the lock so that only one caller can claim and clear
            // the list.
            if (active) return false
            active = true
            // The pending list is copied and then cleared while the lock is held, so the actions
            // run outside the lock.
            pendingActions = CollectionUtils.toList(source as ArrayList<Any>) as List<Function0<*>>
            (source as ArrayList<Any>).clear()
        } finally {
            lock.unlock()
        }

        // Execute each action outside the lock
        for (action in pendingActions) {
            action.invoke()
        }

        return true
    }
    // endregion

    // region Disk cache editor
    @Throws(IOException::class)
    fun abort() {
        // Abort completes the edit with success set to false.
        DiskCache.completeEdit(source as DiskCache, this, false)
    }

    fun getOutputFile(): File {
        synchronized(source as DiskCache) {
            val editor = payload as CacheEntry

            // Only the editor currently registered on the entry may take a file. A stale editor
            // gets an IllegalStateException.
            if (editor.currentEditor !== this) {
                throw IllegalStateException()
            }

            // A written flag exists only for entries that are not yet readable. It matches the
            // constructor, which leaves `secondary` null only for readable entries.
            if (!editor.readable) {
                (secondary as BooleanArray)[0] = true
            }

            val file = editor.files[0]
            (source as DiskCache).directory.mkdirs()
            return file
        }
    }
    // endregion

    constructor(store: SettingsStore?, preferenceKey: String?) {
        kind = 3
        source = store
        K_2.e(preferenceKey)
        // This key names the preference that getStoredString and setStoredString read and write.
        payload = preferenceKey
    }

    constructor(matrix: BitGrid) {
        kind = 6
        // `3 and length` binds before `!=`, so the check requires length mod 4 to equal 1. For
        // example, 21 and 25 pass, while 23 fails because 23 and 3 is 3.
        val length = matrix.size
        // The dimension must be at least 21 and of the form 4n + 1
        if (length < 21 || 3 and length != 1) {
            throw FormatException.getInstance()
        }
        payload = matrix
    }

    constructor(tableCount: Int) {
        kind = 1
        // All three arrays are sized by tableCount, so every table id passed to retain or release
        // must lie in 0 until tableCount.
        payload = LongArray(tableCount)
        secondary = BooleanArray(tableCount)
        source = IntArray(tableCount)
    }

    constructor(cache: DiskCache, editor: CacheEntry) {
        kind = 8
        source = cache
        payload = editor
        // One written flag is allocated per value, and only when the entry is not yet readable.
        secondary = if (editor.readable) null else BooleanArray(cache.valueCount)
    }

    constructor(collector: GarbageCollector?, editor: ServiceChargeItemBinding?, localStore: LocalStore?) {
        kind = 5
        source = collector
        // Starting with `active` false makes the first start use INITIAL_DELAY.
        active = false
        payload = editor
        secondary = localStore
    }

    constructor(target: RemoteTarget?, channel: MessageChannel?, listener: ChangeListener?, enabled: Boolean) {
        kind = 4
        payload = target
        secondary = channel
        source = listener
        active = enabled
    }
    constructor(supplier: ValueSupplier?, listener: ComparatorByIndex?) {
        kind = 0
        // This CartViewModel is created once with this holder, and it is the callback that
        // register and unregister both pass.
        source = CartViewModel(this, 0)
        secondary = supplier
        payload = listener
    }

    constructor() {
        kind = 9
        payload = null
        // The lock guards the action list in `source` while runPendingActions copies and clears
        // it.
        secondary = ReentrantLock()
        source = ArrayList<Any>()
    }

    constructor(className: String?) {
        kind = 2
        // `source` and `secondary` start as the same empty head. `secondary` stays at the head for
        // toString, while `source` advances to each appended tail.
        source = ServiceChargeItemBinding(24)
        secondary = source
        active = false
        payload = className
    }
