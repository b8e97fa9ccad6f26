// Out of the build: the parts of GoeDatabase that copy library internals (first commit, kept as
// they were); nothing in the app calls them. The app's own parts are in src/main/kotlin/com/pos/goe/data/source/local/room/GoeDatabase.kt.
import persistence.CategoryFilter
import persistence.DatabaseConfiguration
import persistence.InvalidationTracker
import persistence.OpenHelperDelegate
import sqlite.NumberFormatter
import app.search.Searchable
import framework.CartCallback
import android.database.Cursor
import android.os.CancellationSignal
import android.os.Looper
        private val migrationContainer = TaggedCompanion(19)
    }
    @Volatile
    private var openHelper: CartCallback? = null

    internal var queryExecutor: Executor? = null

    internal var configuration: CategoryFilter? = null
    private lateinit var internalOpenHelper: NumberFormatter
    private var allowMainThreadQueries = false
    private var callbacks: List<Any>? = null
    private val typeConverters: MutableMap<Class<*>, Any> = LinkedHashMap()

    val readWriteLock = ReentrantReadWriteLock()
    private val suspendingTransactionId = ThreadLocal<Any>()

    private val backingFieldMap: MutableMap<String, Any> = Collections.synchronizedMap(LinkedHashMap())
    private val daoInstances: MutableMap<Class<*>, Any> = LinkedHashMap()

    private val invalidationTracker = createInvalidationTracker()

    abstract fun createOpenHelper(config: DatabaseConfiguration): NumberFormatter

    abstract fun createInvalidationTracker(): InvalidationTracker

    abstract fun getCartItemDao(): CurrentDrawerBinding

    open fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        return emptyMap()
    }

    open fun getAutoMigrations(autoMigrationSpecs: LinkedHashMap<Class<*>, Any>): List<Any> {
        return emptyList()
    }

    open fun getRequiredAutoMigrationSpecs(): Set<Class<*>> {
        return emptySet()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unwrapDelegate(clazz: Class<T>, delegate: NumberFormatter?): T? {
        if (clazz.isInstance(delegate)) {
            return delegate as T?
        }
        if (delegate is OpenHelperDelegate) {
            return unwrapDelegate(clazz, delegate.delegate)
        }
        return null
    }

    private fun assertNotMainThread() {
        // allowMainThreadQueries is private and never set here, so every call from the main thread
        // throws.
        if (!allowMainThreadQueries && Looper.getMainLooper().thread == Thread.currentThread()) {
            throw IllegalStateException(
                "Cannot access database on the main thread since it may potentially lock the UI for a long period of time."
            )
    internal fun assertNotSuspendingTransaction() {
        // Throws only when this thread still carries a suspending-transaction marker while the
        // writable database is not in a transaction.
        if (!getOpenHelper().writableDatabase.inTransaction() && suspendingTransactionId.get() != null) {
            throw IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.")
        }
    }

    fun getOpenHelper(): NumberFormatter {
        return internalOpenHelper
    }

    fun query(query: Searchable, signal: CancellationSignal?): Cursor {
        assertNotMainThread()
        assertNotSuspendingTransaction()
        // A null signal takes the overload without cancellation support.
        return if (signal != null) {
            getOpenHelper().writableDatabase.query(query, signal)
        } else {
            getOpenHelper().writableDatabase.query(query)
        }
    }

    fun endTransaction() {
        // With nested transactions inTransaction() stays true until the outermost one ends, so
        // versions are refreshed once, after the outermost end.
        getOpenHelper().writableDatabase.endTransaction()
        // Refresh invalidation tracker after transaction ends
        if (!getOpenHelper().writableDatabase.inTransaction()) {
            invalidationTracker.refreshVersionsAsync()
        }
    }

    fun setTransactionSuccessful() {
        getOpenHelper().writableDatabase.setTransactionSuccessful()
    }

    fun performClear() {
        assertNotMainThread()
        assertNotMainThread()
        // This opens a transaction and leaves it open. The caller must call
        // setTransactionSuccessful and endTransaction.
        val writableDb = getOpenHelper().writableDatabase

        invalidationTracker.syncTriggers(writableDb)
        // Under write-ahead logging a non-exclusive transaction lets other connections keep
        // reading while this one writes.
        if (writableDb.isWriteAheadLoggingEnabled) {
            writableDb.beginTransactionNonExclusive()
        } else {
            writableDb.beginTransaction()
        }
    }
