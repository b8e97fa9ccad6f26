// Out of the build: the parts of ComponentHolder that copy library internals (first commit, kept as
// they were); nothing in the app calls them. The app's own parts are in src/main/kotlin/app/main/ComponentHolder.kt.
import adapters.ListenerAdapter
import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.a0_2
import androidx.lifecycle.t_2
import auth.AuthUser
import auth.UserInfo
import auth.UserMetadata
import billing.BillingSink
import cache.CacheStore
import cache.HexChars
import callbacks.TokenCallback
import catalog.CategorySelectCallback
import catalog.ListCategoryFragment
import checks.Checks
import com.google.android.gms.common.internal.K_2
import com.google.android.gms.internal.firebase_auth_api.zzafm
import com.google.android.gms.internal.firebase_auth_api.zzaft
import com.google.android.gms.internal.firebase_auth_api.zzxy
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzhy
import com.google.android.gms.internal.play_billing.zzic
import com.google.android.gms.internal.play_billing.zzio
import com.google.android.gms.internal.play_billing.zziv
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import config.FactoryInfo
import connection.ConnectionContext
import connection.TokenProvider
import convert.ValueConverter
import core.AppInstance
import kotlin.resultutil.ResultUtils
import database.BlockInfo
import database.DbPath
import app.display.sync.EventScheduler
import database.TokenChangeListener
import database.WriteListener
import dbref.DatabaseError
import dbref.DbReference
import decode.DecodeListener
import delegates.Delegate
import destinations.Destinations
import digest.DigestHolder
import encoding.Encoding
import events.EventTransport
import executors.TaskExecutor
import factories.InstanceFactory
import factors.PhoneFactorInfo
import factors.TotpFactorInfo
import fragments.BaseFragment
import functions.SerializerFactory
import holders.ValueHolder
import keys.DecodeOptions
import keys.Digester
import loaders.LoaderEntry
import loaders.LoaderStore
import logging.Logger
import points.PointItem
import pool.DigestPool
import pools.ExecutorPool
import proxy.ProxyUtils
import queue.TaskQueue
import resources.DrawableResource
import results.ResultBox
import rpc.CallStatus
import runnables.TaskRunnable
import scanner.ScanCallback
import scanner.ScanResult
import serial.Serializer
import serialcache.CacheEntry
import serialcache.RegistryMap
import serialcache.SerializerCache
import snapshot.IndexedNode
import socket.ConnectionEvent
import socket.SocketWriter
import solver.Builders
import solver.Row
import solver.Variable
import targets.Target
import tasks.DispatchTask
import tasks.TokenFailureListener
import tasks.TokenSuccessListener
import text.StringUtils
import tokens.TokenSource
import tokensource.TokenSourceImpl
import transport.TransportBackend
import transport.TransportHub
import typeinfo.ClassRef
import viewmodels.StoreProvider
import java.io.IOException
import java.io.PrintWriter
import java.util.Collections
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONException
import org.json.JSONObject
    constructor(delegate: Delegate) {
        this.kind = 5
        this.second = Collections.synchronizedMap(HashMap<Any?, Any?>())
        this.first = delegate
    }

    constructor(target: Target) {
        // The holder in first is mutated by update, which returns the target held in second.
        this.kind = 0
        this.first = ValueHolder(1, 0.toByte())
        this.second = target
    }

    constructor(context: ConnectionContext, writer: SocketWriter) {
        this.kind = 16
        this.second = context
        this.first = writer
        // The writer keeps a back reference to this holder, so both must be built together.
        writer.owner = this
    }

    constructor(owner: t_2, store: a0_2) {
        this.kind = 8
        this.first = owner
        this.second = StoreProvider(store, LoaderStore.FACTORY).get(LoaderStore::class) as LoaderStore
    }

    constructor() {
        this.kind = 9
        this.first = CacheStore(1000L)
        this.second = ExecutorPool.create(10, InstanceFactory(11))
    }

    constructor(context: Context, billingInfo: zzio?) {
        this.kind = 2
        val sink = BillingSink()
        // Any failure while setting up the transport, including an unsupported encoding, only
        // disables the sink, so construction never throws and later log calls become no-ops or
        // fail quietly.
        try {
            TransportHub.initialize(context)
            val factoryInfo: FactoryInfo = TransportHub.getInstance().newFactory(Destinations.DEFAULT)
            val encoding = Encoding("proto")
            val supported = factoryInfo.supportedEncodings as Set<*>
            // The factory must accept the proto encoding; otherwise the exception is caught below
            // and the sink is disabled.
            if (!supported.contains(encoding)) {
                throw IllegalArgumentException(
                    String.format(
                        "%s is not supported byt this factory. Supported encodings are: %s.",
                        encoding,
                        supported
                    )
                )
            }
            sink.transport = EventTransport(factoryInfo.backend as TransportBackend, encoding, factoryInfo.runtime as TransportHub)
        } catch (e: Throwable) {
            sink.disabled = true
        }
        this.second = sink
        this.first = billingInfo
    }

    constructor(queue: TaskQueue) {
        this.kind = 14
        this.first = queue
        this.second = AtomicReference<Any?>()
        // The queue's ready callback is given this holder, which is how the token source reference
        // in second gets filled in later.
        queue.whenReady(ListenerAdapter(this, 2))
    }

    constructor(factory: SerializerFactory) {
        this.kind = 7
        this.first = factory
        this.second = RegistryMap()
    }

    constructor(value: Any?) {
        this.kind = 10
        val status = CallStatus.INITIAL
        Checks.checkNotNull(status, "status")
        this.first = status
        this.second = value
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, second: Any?, first: Any?) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    constructor(row: Row) {
        this.kind = 15
        this.second = row
    }

        viewModel.categoryData.publish(category)
    }

    override fun logPersistedWrite(code: String?, message: String?) {
        // A null code means the write succeeded; only a non-null code produces an error, and the
        // same error value goes to both the warning and the completion.
        val firebaseError = if (code != null) DatabaseError.fromStatus(code, message) else null
        val repo = this.first as BlockInfo
        val repoPath = repo.path
        val ev = this.second as EventScheduler
        EventScheduler.warnIfFailed(
            ev,
            "Persisted write",
            repoPath,
            firebaseError
        )
        EventScheduler.finishWrite(ev, repo.id, repo.path, firebaseError)
    override fun dispatch(executor: TaskExecutor, listener: TokenChangeListener) {
        val task = DispatchTask(executor, listener, 0)
        (this.first as TaskQueue).whenReady(task)
    }

    override fun invokeCachedMethod(type: ClassRef, args: ArrayList<*>): Any? {
        val javaType = ProxyUtils.getType(type)
        val cache = ((this.second as RegistryMap).get(javaType) as CacheEntry).values
        var box = cache.get(args)
        if (box == null) {
            val result: Any? = try {
                (this.first as SerializerFactory).invoke(type, args) as Serializer?
            } catch (throwable: Throwable) {
                // A thrown failure is cached as a result value, so later calls with the same args
                // return the stored failure instead of invoking the factory again.
                ResultUtils.createFailure(throwable)
            }
            box = ResultBox(result)
            // Two threads can miss the cache for the same args at once; putIfAbsent keeps the
            // first stored box so every caller returns the same result, and the losing computation
            // is discarded.
            val existing = cache.putIfAbsent(args, box)
            if (existing != null) {
                box = existing
            }
        }
        return (box as ResultBox).value
    }

    fun computeDigest(key: Digester): String {
        val holder = (this.second as DigestPool).acquire() as DigestHolder
        try {
            key.updateDigest(holder.messageDigest)
            val digestBytes = holder.messageDigest.digest()
            val hexChars = HexChars.buffer
            // The hex buffer is shared across all callers, so it is filled and turned into a
            // String under its lock; each digest byte becomes two characters, for example 0xA7
            // gives "a7" at positions 2i and 2i+1.
            synchronized(hexChars) {
                for (i in digestBytes.indices) {
                    val b = digestBytes[i]
                    hexChars[i * 2] = HexChars.digits[((b.toInt() and 255) ushr 4)]
                    hexChars[i * 2 + 1] = HexChars.digits[(b.toInt() and 15)]
                }
                return String(hexChars)
            }
        } finally {
            (this.second as DigestPool).release(holder)
        }
    }

    fun child(path: String): ComponentHolder {
        val reference = (this.second as DbReference).child(path)
        val node = (this.first as IndexedNode).node.getChild(DbPath(path))
        return ComponentHolder(13, reference, IndexedNode.from(node))
    }

    override fun onScanResult(result: ScanResult) {
        (this.first as ScanCallback).onScanResult(result)
    }

    override fun fetchToken(forceRefresh: Boolean, callback: TokenCallback) {
        // When no token source has been set yet, the callback gets a null token immediately rather
        // than waiting.
        val source = (this.second as AtomicReference<*>).get() as TokenSource?
        if (source != null) {
            (source as TokenSourceImpl).getToken(forceRefresh)
                .addOnSuccessListener(TokenSuccessListener(callback, 0))
                .addOnFailureListener(TokenFailureListener(callback, 0))
        } else {
            callback.onToken(null)
        }
    }

    // Writes the state of every registered loader.
    fun dump(prefix: String, writer: PrintWriter) {
        val store = this.second as LoaderStore
        // With no loaders nothing is written, not even the header line.
        if (store.loaders.size > 0) {
            writer.print(prefix)
            writer.println("Loaders:")
            val innerPrefix = "$prefix    "
            var index = 0
            // The loader count is re-read on each pass, and the loop returns once the index
            // reaches it.
            while (true) {
                val loaders = store.loaders
                if (index >= loaders.size) {
                    return
                }
                val entry = loaders.values[index] as LoaderEntry
                writer.print(prefix)
                writer.print("  #")
                writer.print(store.loaders.keys[index])
                writer.print(": ")
                writer.println(entry.toString())
                writer.print(innerPrefix)
                writer.print("mId=")
                writer.print(entry.id)
                writer.print(" mArgs=")
                writer.println(entry.args)
                writer.print(innerPrefix)
                writer.print("mLoader=")
                writer.println(entry.loader)
                val loader = entry.loader
                val loaderPrefix = StringUtils.concat(innerPrefix, "  ")
                writer.print(loaderPrefix)
                writer.print("mId=")
                writer.print(loader.id)
                writer.print(" mListener=")
                writer.println(loader.listener)
                if (loader.started || loader.contentChanged) {
                    writer.print(loaderPrefix)
                    writer.print("mStarted=")
                    writer.print(loader.started)
                    writer.print(" mContentChanged=")
                    writer.print(loader.contentChanged)
                    writer.print(" mProcessingChange=")
                    writer.println(false)
                }
                if (loader.abandoned || loader.reset) {
                    writer.print(loaderPrefix)
                    writer.print("mAbandoned=")
                    writer.print(loader.abandoned)
                    writer.print(" mReset=")
                    writer.println(loader.reset)
                }
                if (loader.task != null) {
                    writer.print(loaderPrefix)
                    writer.print("mTask=")
                    writer.print(loader.task)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                if (loader.cancellingTask != null) {
                    writer.print(loaderPrefix)
                    writer.print("mCancellingTask=")
                    writer.print(loader.cancellingTask)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                if (entry.observer != null) {
                    writer.print(innerPrefix)
                    writer.print("mCallbacks=")
                    writer.println(entry.observer)
                    val observer = entry.observer
                    val observerPrefix = "$innerPrefix  "
                    writer.print(observerPrefix)
                    writer.print("mDeliveredData=")
                    writer.println(observer.deliveredData)
                }
                writer.print(innerPrefix)
                writer.print("mData=")
                val data = entry.data
                val builder = StringBuilder(64)
                val tail: String
                if (data == null) {
                    tail = "null"
                } else {
                    // Only the class name and the identity hash of the data class are printed, not
                    // the data contents, so large values are never rendered.
                    val dataClass = data.javaClass
                    builder.append(dataClass.simpleName)
                    builder.append("{")
                    builder.append(Integer.toHexString(System.identityHashCode(dataClass)))
                    tail = "}"
                }
                writer.println(builder.append(tail).toString())
                writer.print(innerPrefix)
                writer.print("mStarted=")
                // A loader entry counts as started when it has at least one active observer.
                writer.println(entry.activeObservers > 0)
                index++
            }
        }
    }

    // Returns the cached hex digest for the key, computing and caching it when missing.
    fun getSafeKey(key: Digester): String {
        val cache = this.first as CacheStore
        // The cache lock is held only for the lookup and the store, not while hashing, so two
        // threads may both compute the same digest; the later put simply overwrites with an equal
        // value.
        var result = synchronized(cache) {
            cache.get(key) as String?
        }
        if (result == null) {
            result = computeDigest(key)
        }
        // The digest is stored again even on a cache hit, which re-inserts the key.
        synchronized(cache) {
            cache.put(key, result)
            return result
        }
    }

    fun getValue(type: Class<*>): Any? {
        return ValueConverter.convert((this.first as IndexedNode).node.value, type)
    }

    fun update(newFirst: Any?, newSecond: Any?): Any? {
        val holder = this.first as ValueHolder
        holder.first = newFirst
        holder.second = newSecond
        return this.second
    }

    fun post(event: ConnectionEvent) {
        (this.second as ConnectionContext).executor.execute(TaskRunnable(17, this, event, false))
    }

    fun sendText(text: String) {
        val writer = this.first as SocketWriter
        synchronized(writer) {
            // Sends are serialized on the writer so frames from different threads never
            // interleave; the 1 is the frame type passed through unchanged and the text is sent as
            // UTF-8 bytes.
            writer.sendFrame(1.toByte(), text.toByteArray(SocketWriter.UTF8))
        }
    }

    fun deserializeUser(json: JSONObject): AuthUser? {
        var error: Exception? = null
        try {
            val cachedTokenState = json.getString("cachedTokenState")
            val applicationName = json.getString("applicationName")
            val anonymous = json.getBoolean("anonymous")
            var version = "2"
            val storedVersion = json.getString("version")
            if (storedVersion != null) {
                version = storedVersion
            }
            val userInfos = json.getJSONArray("userInfos")
            val length = userInfos.length()
            // A stored user with no user infos is treated as absent and yields null rather than a
            // partial user.
            if (length == 0) {
                return null
            }
            val infos = ArrayList<Any?>(length)
            for (index in 0 until length) {
                infos.add(UserInfo.fromJson(userInfos.getString(index)))
            }
            val app = AppInstance.getInstance(applicationName)
            val user = AuthUser(app, infos)
            // The token state is applied only when present, so a user restored without it carries
            // no token.
            if (!TextUtils.isEmpty(cachedTokenState)) {
                val token = zzafm.zzb(cachedTokenState)
                K_2.i(token)
                user.token = token
            }
            // The anonymous flag is only ever cleared here, never set, so the value from the
            // constructor stands when the JSON says anonymous.
            if (!anonymous) {
                user.anonymous = false
            }
            user.version = version
            if (json.has("userMetadata")) {
                val metadata = UserMetadata.fromJson(json.getJSONObject("userMetadata"))
                if (metadata != null) {
                    user.metadata = metadata
                }
            }
            if (json.has("userMultiFactorInfo")) {
                val factors = json.getJSONArray("userMultiFactorInfo")
                if (factors != null) {
                    val factorList = ArrayList<Any?>()
                    for (index in 0 until factors.length()) {
                        val factor = JSONObject(factors.getString(index))
                        val factorId = factor.optString("factorIdKey")
                        // Factor entries with an unknown id are kept as null, so the list length
                        // still matches the JSON array.
                        factorList.add(
                            if ("phone" == factorId) PhoneFactorInfo.fromJson(factor)
                            else if (Objects.equals(factorId, "totp")) TotpFactorInfo.fromJson(factor)
                            else null
                        )
                    }
                    user.setMultiFactorInfo(factorList)
                }
            }
            if (json.has("passkeyInfo")) {
                val passkeys = json.getJSONArray("passkeyInfo")
                if (passkeys != null) {
                    val passkeyList = ArrayList<Any?>()
                    for (index in 0 until passkeys.length()) {
                        passkeyList.add(zzaft.zza(JSONObject(passkeys.getString(index))))
                    }
                    user.passkeys = passkeyList
                    return user
                }
            }
            return user
        } catch (e: JSONException) {
            error = e
        } catch (e: ArrayIndexOutOfBoundsException) {
            error = e
        } catch (e: IllegalArgumentException) {
            error = e
        } catch (e: zzxy) {
            error = e
        }
        // Every parse failure is reported through Log.wtf with the logger tag and ends in a null
        // user, never a thrown exception.
        Log.wtf((this.second as Logger).tag, error)
        return null
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(source: ImageDecoder.Source, width: Int, height: Int, options: DecodeOptions): DrawableResource {
            val decoded: Drawable = ImageDecoder.decodeDrawable(source, DecodeListener(width, height, options))
            // Only an animated result is accepted; a still image from the same source is turned
            // into an IOException so callers can fall back.
            if (decoded !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $decoded")
            }
            return DrawableResource(decoded, 2)
        }
    }

    fun log(event: zzhy?) {
        // A null event is silently dropped, and any failure while building or sending the record
        // is logged and swallowed so billing logging never throws.
        if (event == null) {
            return
        }
        try {
            val builder = zziv.zzv()
            val info = this.first as zzio?
            if (info != null) {
                builder.zzk(info)
            }
            builder.zzi(event)
            (this.second as BillingSink).log(builder.zzc() as zziv)
        } catch (e: Throwable) {
            zzb.zzk("BillingLogger", "Unable to log.")
        }
    }

    fun log(event: zzic?) {
        if (event == null) {
            return
        }
        try {
            val builder = zziv.zzv()
            val info = this.first as zzio?
            if (info != null) {
                builder.zzk(info)
            }
            builder.zzj(event)
            (this.second as BillingSink).log(builder.zzc() as zziv)
        } catch (e: Throwable) {
            zzb.zzk("BillingLogger", "Unable to log.")
        }
    }

    override fun addResultPoints(points: List<PointItem>) {
        for (point in points) {
            val viewfinderView = (this.second as DecoratedBarcodeView).b
            // At most 20 result points are kept on the viewfinder; later points in the batch are
            // dropped, but all points are still forwarded below.
            if (viewfinderView.f.size < 20) {
                viewfinderView.f.add(point)
            }
        }
        (this.first as ScanCallback).addResultPoints(points)
    }

    override fun toString(): String {
        return when (this.kind) {
            8 -> {
                val builder = StringBuilder(128)
                    .append("LoaderManager{")
                    .append(Integer.toHexString(System.identityHashCode(this)))
                    .append(" in ")
                val ownerClass = (this.first as t_2).javaClass
                builder.append(ownerClass.simpleName).append("{")
                    .append(Integer.toHexString(System.identityHashCode(ownerClass))).append("}}").toString()
            }
            13 -> {
                val key = (this.second as DbReference).key
                "DataSnapshot { key = " + key + ", value = " + (this.first as IndexedNode).node.toValue(true) + " }"
            }
            15 -> {
                val variable = this.first as Variable?
                var text = "[ "
                if (variable != null) {
                    // Exactly nine strength values are printed, so the variable is expected to
                    // carry at least nine entries.
                    for (i in 0 until 9) {
                        text = Builders.start(text).append((this.first as Variable).strengths[i]).append(" ").toString()
                    }
                }
                Builders.startWith(text, "] ").append(this.first as Variable?).toString()
            }
            else -> super.toString()
        }
    }
