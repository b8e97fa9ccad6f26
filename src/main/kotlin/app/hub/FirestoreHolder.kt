/*
 * Gives one class many unrelated roles, chosen by the integer kind fixed at construction, with two
 * untyped slots, payload and extra, holding whatever that role needs. In the Cloud Functions role
 * (kind 1), payload holds a regional Functions client and extra the default Firestore. Each
 * suspend method builds a parameter map, calls a named callable with a timeout read from app
 * preferences, parses the reply with Gson, and wraps it in SuccessResult or ErrorResult. Other
 * kinds cache permission checks, hold a cross-process file lock or an inflated layout, forward
 * category selections to filter fragments, or just carry two objects. Most accessors and methods
 * cast the slots to the type their role expects, so calling one on a holder of another kind fails
 * at the cast.
 */
package app.hub

import android.animation.Animator
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.R
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.TransactionModel
import com.pos.goe.data.model.transaction.BankAccountCheckResponse
import com.pos.goe.data.model.transaction.CheckoutPaymentResponse
import com.pos.goe.data.model.transaction.CheckoutSubscriptionResponse
import com.pos.goe.data.model.transaction.PaymentStatusResponse
import com.pos.goe.data.model.transaction.SubscriptionPaymentStatusResponse
import com.pos.goe.ui.orders.detail.add.AddItemActivity
import app.base.BaseFragment
import com.google.firebase.functions.HttpsCallableResult as CallResult
import com.google.firebase.functions.FirebaseFunctions as FunctionsClient
import com.google.firebase.functions.FirebaseFunctionsException as FunctionsException
import app.discount2.CategorySelectListener
import app.discount2.HomeFragment
import app.discount2.CategoryFilterFragment as ListCategoryFragment
import com.google.gson.JsonObject as JsonMap
import com.google.gson.Gson as JsonParser
import app.goe.ui.TaggedHandler as AppPrefs
import app.remote.ErrorResult
import app.remote.SuccessResult
import kotlinx.coroutines.tasks.await as awaitResult
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher

/**
 * Implements CategorySelectListener only for the category-selection role, whose listener method
 * expects payload to be a list of filter fragments.
 */
class FirestoreHolder : CategorySelectListener {
    /**
     * Fixed for the holder's life; it picks the branch that onCategorySelected and toString take
     * and decides how the two slots are meant to be read.
     */
    @JvmField
    val kind: Int

    @JvmField
    var payload: Any? = null
    @JvmField
    var extra: Any? = null

    /** Kind 8 (inflateLayout) is the binding of a detail screen's frame: root and the fragment container. */
    val root: FrameLayout get() = payload as FrameLayout
    /**
     * For holders built by inflateLayout, root and container read the same object, because that
     * factory puts the inflated frame in both slots.
     */
    val container: FrameLayout get() = extra as FrameLayout
    /** Kind 1: the Firestore instance beside the Functions client. */
    val db: FirebaseFirestore get() = extra as FirebaseFirestore
    /** [settings] The same Firestore under the name PaymentSettingsState's callers read. */
    val firestore: FirebaseFirestore get() = extra as FirebaseFirestore

    /**
     * Only kinds 1 and 4 fill the fields; any other kind leaves both null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> {
                // One client per region, shared by every caller
                val client = FunctionsClient.getInstance("us-central1")
                this.payload = client
                // The default Firestore goes in extra, which db and firestore read back; payload
                // keeps the Functions client that every callable method casts it to.
                this.extra = FirebaseFirestore.getInstance()
            }
            4 -> {
                // Kind 4 holds two separate int-to-int maps; clearCache empties only the one in
                // payload.
                this.payload = SparseIntArray()
                this.extra = SparseIntArray()
            }
        }
    }

    /**
     * Stores both slots exactly as given, in the order kind, payload, extra.
     */
    constructor(kind: Int, payload: Any?, extra: Any?) {
        this.kind = kind
        this.payload = payload
        this.extra = extra
    }

    /**
     * Takes extra before payload; the Boolean is what separates this signature from the (kind,
     * payload, extra) constructor.
     */
    constructor(kind: Int, extra: Any?, payload: Any?, flag: Boolean) {
        this.kind = kind
        this.extra = extra
        this.payload = payload
    }

    /**
     * Every fragment in the payload list filters to the chosen category's id before the selection
     * is posted. Kind 23 posts to the HomeFragment view model's mutableSelected; any other kind
     * expects an AddItemActivity in extra and posts to its selected. postValue hands the value to
     * the main thread, so the call may come from any thread.
     */
    override fun onCategorySelected(category: CategoryModel) {
        when (kind) {
            23 -> {
                // The list is read without a type check, so each element must be a
                // CategoryFilterFragment, or the cast throws part way through the loop after
                // earlier fragments have already filtered.
                for (fragment in payload as ArrayList<*>) {
                    (fragment as ListCategoryFragment).filterCategories(category.id)
                }
                (extra as HomeFragment).viewModel.mutableSelected.postValue(category)
            }
            else -> {
                for (fragment in payload as ArrayList<*>) {
                    (fragment as ListCategoryFragment).filterCategories(category.id)
                }
                (extra as AddItemActivity).viewModel.selected.postValue(category)
            }
        }
    }

    /**
     * Asks the cancelPayment callable to cancel the payment with this reference id. It returns a
     * SuccessResult wrapping the reply as a generic Gson JsonObject, or an ErrorResult carrying
     * the failure message. The declared type is Any, so callers must cast the result.
     */
    suspend fun cancelPayment(referenceId: String, ownerUID: String, ownerEmail: String): Any {
        val map = hashMapOf("referenceId" to referenceId, "ownerUID" to ownerUID, "ownerEmail" to ownerEmail)
        val log = "cancelPayment $map"
        Log.d("mylogg", "mylogg $log")
        // Call pattern shared by every callable method: look up the callable by name on the client
        // in payload, set the preference timeout in seconds, call it with the map, and suspend
        // until the Task completes. The reply's data is turned into a string and parsed by Gson
        // into the response type.
        return try {
            val callable = (payload as FunctionsClient).getHttpsCallable("cancelPayment")
            val task = callable.withTimeout(AppPrefs.myPrefs.getTimeoutSeconds(), TimeUnit.SECONDS).call(map)
            val data = (task.awaitResult() as CallResult).data
            val resultLog = "hasil $data"
            Log.d("mylogg", "mylogg $resultLog")
            SuccessResult(JsonParser().fromJson(data.toString(), JsonMap::class.java))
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
     * Sends the owner and bank account details to the registerPayment callable and parses the
     * reply as BankAccountCheckResponse; failures become ErrorResult exactly as in cancelPayment.
     */
    suspend fun registerPayment(
        ownerUID: String,
        ownerEmail: String,
        bankName: String,
        bankNumber: String,
        bankShortCode: String,
        bankAccountName: String
    ): Any {
        // The keys are the callable's parameter names, and all six values are passed unchanged, so
        // an empty string is sent as an empty string.
        val map = hashMapOf(
            "ownerUID" to ownerUID,
            "ownerEmail" to ownerEmail,
            "bankName" to bankName,
            "bankNumber" to bankNumber,
            "bankShortCode" to bankShortCode,
            "bankAccountName" to bankAccountName
        )
        val log = "param = $map"
        Log.d("mylogg", "mylogg $log")
        return try {
            val callable = (payload as FunctionsClient).getHttpsCallable("registerPayment")
            val task = callable.withTimeout(AppPrefs.myPrefs.getTimeoutSeconds(), TimeUnit.SECONDS).call(map)
            val data = (task.awaitResult() as CallResult).data
            val resultLog = "hasil $data"
            Log.d("mylogg", "mylogg $resultLog")
            SuccessResult(JsonParser().fromJson(data.toString(), BankAccountCheckResponse::class.java))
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
     * [settings] The bank account check before a payment method's activation is submitted
     * (evleren.EvleRenSaver): registerPayment for the account's holder [accountName] and number.
     */
    suspend fun submitActivation(ownerUid: String?, ownerEmail: String?, bankName: String?, accountName: String, bankShortCode: String?, bankNumber: String): app.remote.Result =
        registerPayment(ownerUid.orEmpty(), ownerEmail.orEmpty(), bankName.orEmpty(), bankNumber, bankShortCode.orEmpty(), accountName) as app.remote.Result

    /**
     * Sends its single key spelled ownerUid and logs nothing before the call; the reply is parsed
     * as a generic JsonObject.
     */
    suspend fun checkExpiredSubscription(ownerUid: String): Any {
        val map = hashMapOf("ownerUid" to ownerUid)
        return try {
            val callable = (payload as FunctionsClient).getHttpsCallable("checkExpiredSubscription")
            val task = callable.withTimeout(AppPrefs.myPrefs.getTimeoutSeconds(), TimeUnit.SECONDS).call(map)
            val data = (task.awaitResult() as CallResult).data
            val resultLog = "hasil $data"
            Log.d("mylogg", "mylogg $resultLog")
            SuccessResult(JsonParser().fromJson(data.toString(), JsonMap::class.java))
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
     * Asks for the status of one payment by its reference id and parses the reply as
     * PaymentStatusResponse; only the reply is logged, not the request.
     */
    suspend fun checkStatusPayment(ownerUID: String, ownerEmail: String, referenceId: String): Any {
        val map = hashMapOf("ownerUID" to ownerUID, "ownerEmail" to ownerEmail, "referenceId" to referenceId)
        return try {
            val callable = (payload as FunctionsClient).getHttpsCallable("checkStatusPayment")
            val task = callable.withTimeout(AppPrefs.myPrefs.getTimeoutSeconds(), TimeUnit.SECONDS).call(map)
            val data = (task.awaitResult() as CallResult).data
            val resultLog = "hasil $data"
            Log.d("mylogg", "mylogg $resultLog")
            SuccessResult(JsonParser().fromJson(data.toString(), PaymentStatusResponse::class.java))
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
     * [settings] Opens the checkout of a plan paid outside the store (Cloud Function
     * createPaymentSubscription): a CheckoutSubscriptionResponse with the payment page and order id.
     */
    suspend fun createSubscriptionCheckout(args: Map<String, Any?>): app.remote.Result {
        // Follows the same flow as the other calls but does not log failures, and it hands the
        // caller's map to call without changes, so both overloads below decide every key
        // themselves.
        return try {
            val callable = (payload as FunctionsClient).getHttpsCallable("createPaymentSubscription")
            val task = callable.withTimeout(AppPrefs.myPrefs.getTimeoutSeconds(), TimeUnit.SECONDS).call(args)
            val data = (task.awaitResult() as CallResult).data
            Log.d("mylogg", "mylogg hasil $data")
            SuccessResult(JsonParser().fromJson(data.toString(), com.pos.goe.data.model.transaction.CheckoutSubscriptionResponse::class.java))
        } catch (e: FunctionsException) {
            e.printStackTrace()
            ErrorResult("Server Error: " + e.message)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorResult("Failed processing data: " + e.message)
        }
    }

    /** [settings] The checkout of a plan by its plan and period (the older form of the call). */
    suspend fun createSubscriptionCheckout(orderId: String?, planId: String?, productId: String, productName: String, amount: Float, quantity: Int, durationMonths: Int, trialDays: Int): app.remote.Result =
        createSubscriptionCheckout(mapOf("orderId" to orderId, "planId" to planId, "id" to productId, "name" to productName,
            "amount" to amount, "quantity" to quantity, "durationMonths" to durationMonths, "trialDays" to trialDays))

    /** [settings] The checkout of an order's plan with a coupon (app.subscription.billing.checkoutCoroutine). */
    suspend fun checkoutSubscription(orderId: String, planId: String, couponCode: String): app.remote.Result =
        createSubscriptionCheckout(mapOf("orderId" to orderId, "planId" to planId, "couponCode" to couponCode))

    /**
     * Looks up a subscription payment by subscriptionId for the given owner and parses the reply
     * as SubscriptionPaymentStatusResponse.
     */
    suspend fun checkStatusSubscription(subscriptionId: String, ownerUID: String, ownerEmail: String): Any {
        val map = hashMapOf("subscriptionId" to subscriptionId, "ownerUID" to ownerUID, "ownerEmail" to ownerEmail)
        return try {
            val callable = (payload as FunctionsClient).getHttpsCallable("checkStatusSubscription")
            val task = callable.withTimeout(AppPrefs.myPrefs.getTimeoutSeconds(), TimeUnit.SECONDS).call(map)
            val data = (task.awaitResult() as CallResult).data
            val resultLog = "hasil $data"
            Log.d("mylogg", "mylogg $resultLog")
            SuccessResult(JsonParser().fromJson(data.toString(), SubscriptionPaymentStatusResponse::class.java))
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
     * Starts a payment checkout for one transaction. The whole TransactionModel is sent under
     * transactionData, and the amount is sent separately from model.totalPrice, so both are read
     * from the same model at call time.
     */
    suspend fun checkoutPayment(
        ownerUID: String,
        ownerEmail: String,
        userId: String,
        userName: String,
        model: TransactionModel,
        paymentId: String,
        expirationTime: Int
    ): Any {
        // Serialized to one JSON string, so transactionData travels as text rather than as a
        // nested map.
        val transactionData = JsonParser().toJson(model)
        val map = hashMapOf(
            "ownerUID" to ownerUID,
            "ownerEmail" to ownerEmail,
            "userId" to userId,
            "userName" to userName,
            "transactionData" to transactionData,
            "paymentId" to paymentId,
            "amount" to model.totalPrice,
            "expirationTime" to expirationTime
        )
        return try {
            val callable = (payload as FunctionsClient).getHttpsCallable("checkoutPayment")
            val task = callable.withTimeout(AppPrefs.myPrefs.getTimeoutSeconds(), TimeUnit.SECONDS).call(map)
            val data = (task.awaitResult() as CallResult).data
            val resultLog = "hasil $data"
            Log.d("mylogg", "mylogg $resultLog")
            SuccessResult(JsonParser().fromJson(data.toString(), CheckoutPaymentResponse::class.java))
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
     * Calls the same createPaymentSubscription callable as createSubscriptionCheckout, but with
     * the plan's id, name, price, usage limits and a payment expiry, and parses the reply as
     * CheckoutSubscriptionResponse.
     */
    suspend fun createPaymentSubscription(
        ownerUID: String,
        ownerEmail: String,
        id: String,
        name: String,
        price: Float,
        limitTransaction: Int,
        limitProduct: Int,
        limitStaff: Int
    ): Any {
        // The expiry in hours comes from a preference string: "24" gives 24, while a non-numeric
        // value such as "2h" falls back to 1.
        val paymentExpired = AppPrefs.myPrefs.getString("subscription_payment_expiration_in_hour").toIntOrNull() ?: 1
        val map = hashMapOf(
            "id" to id,
            "name" to name,
            "price" to price,
            "limitTransaction" to limitTransaction,
            "limitProduct" to limitProduct,
            "limitStaff" to limitStaff,
            "paymentExpired" to paymentExpired,
            "ownerUID" to ownerUID,
            "ownerEmail" to ownerEmail
        )
        return try {
            val callable = (payload as FunctionsClient).getHttpsCallable("createPaymentSubscription")
            val task = callable.withTimeout(AppPrefs.myPrefs.getTimeoutSeconds(), TimeUnit.SECONDS).call(map)
            val data = (task.awaitResult() as CallResult).data
            val resultLog = "hasil $data"
            Log.d("mylogg", "mylogg $resultLog")
            SuccessResult(JsonParser().fromJson(data.toString(), CheckoutSubscriptionResponse::class.java))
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
     * Kind 14 prints its bounds.
     */
    override fun toString(): String {
        // Only kind 14 has custom text; every other kind uses the default class-name-and-hash
        // form. For example, payload 3 and extra 7 give Bounds{lower=3 upper=7}.
        if (kind != 14) {
            return super.toString()
        }
        return "Bounds{lower=" + payload + " upper=" + extra + "}"
    }

    /**
     * Checks the permission once and caches the answer in extra, so later calls skip the system
     * check. Caching happens only when extra starts null, and the cached Boolean then occupies
     * extra for the rest of the holder's life.
     */
    fun hasNetworkStatePermission(
        context: Context
    ): Boolean {
        if (extra == null) {
            // checkCallingOrSelfPermission returns 0, which is PERMISSION_GRANTED, when the
            // permission is held, so extra becomes true or false.
            extra = context.checkCallingOrSelfPermission(
                "android.permission.ACCESS_NETWORK_STATE"
            ) == 0
        }
        // The warning is logged on every call while the permission is missing, but only if the
        // FirebaseInstanceId tag is loggable at level 3, which is Log.DEBUG.
        if (extra == false && Log.isLoggable("FirebaseInstanceId", 3)) {
            Log.d(
                "FirebaseInstanceId",
                "Missing Permission: android.permission.ACCESS_NETWORK_STATE " +
                    "this should normally be included by the manifest merger, but may " +
                    "needed to be manually added to your manifest"
            )
        }
        // Precondition: extra was null or a Boolean before the first call; any other value skips
        // the null check and makes this cast throw.
        return extra as Boolean
    }

    /**
     * Uses the same caching scheme as hasNetworkStatePermission, but for WAKE_LOCK and kept in
     * payload, so one holder can cache both answers side by side.
     */
    fun hasWakeLockPermission(
        context: Context
    ): Boolean {
        if (payload == null) {
            payload = context.checkCallingOrSelfPermission(
                "android.permission.WAKE_LOCK"
            ) == 0
        }
        if (payload == false && Log.isLoggable("FirebaseInstanceId", 3)) {
            Log.d(
                "FirebaseInstanceId",
                "Missing Permission: android.permission.WAKE_LOCK " +
                    "this should normally be included by the manifest merger, but may " +
                    "needed to be manually added to your manifest"
            )
        }
        return payload as Boolean
    }

    /**
     * Empties the payload map of a kind 4 holder; the map in extra keeps its entries.
     */
    fun clearCache() {
        (payload as SparseIntArray).clear()
    }

    /**
     * Requires a Context in payload; "connectivity" is the CONNECTIVITY_SERVICE name. Returns
     * false when there is no active network, and otherwise whether that network is connected.
     */
    fun isNetworkConnected(): Boolean {
        val manager = (payload as Context)
            .getSystemService("connectivity") as ConnectivityManager
        val info: NetworkInfo? = manager.activeNetworkInfo
        return info != null && info.isConnected
    }

    companion object {
        /**
         * Process-wide holder that getInstance creates lazily.
         */
        @JvmField
        var sInstance: FirestoreHolder? = null

        @JvmField
        var metadataInstance: FirestoreHolder? = null

        /**
         * Takes an exclusive lock on generatefid.lock in the app's files directory, which
         * serialises work across processes that share that directory. lock() blocks until no other
         * process holds the lock. On success, a kind 24 holder keeps the channel in payload and
         * the lock in extra, and the lock stays held until those are released and closed. I/O
         * errors, JVM Errors and an overlapping lock within this JVM are logged and yield null;
         * any other throwable propagates.
         */
        @JvmStatic
        fun acquireCrossProcessLock(context: Context): FirestoreHolder? {
            var lockFileChannel: FileChannel? = null
            var fileLock: FileLock? = null
            try {
                val lockFile = File(context.filesDir, "generatefid.lock")
                lockFileChannel = RandomAccessFile(lockFile, "rw").channel
                // Opening the file in rw mode creates it if absent, and lock() with no arguments
                // locks the whole file exclusively.
                fileLock = lockFileChannel.lock()
                return FirestoreHolder(24, lockFileChannel, fileLock)
            } catch (e: Throwable) {
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) {
                    throw e
                }
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
                try {
                    // Both cleanups are null-safe because the failure may come before the channel
                    // or the lock exists. Their own IOExceptions are ignored so that null is still
                    // returned.
                    fileLock?.release()
                } catch (ignored: IOException) {
                }
                try {
                    lockFileChannel?.close()
                } catch (ignored: IOException) {
                }
                return null
            }
        }

        /**
         * Synchronized so that two threads cannot each create a holder. The result is a kind 0
         * holder with both slots null, returned on every call until sInstance is reassigned.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirestoreHolder {
            if (sInstance == null) {
                val holder = FirestoreHolder(0)
                holder.payload = null
                holder.extra = null
                sInstance = holder
            }
            return sInstance!!
        }

        @JvmStatic
        fun countStripes(length: Int, pos: Int): Int {
            var result = 0
            var expected = 0
            for (i in 0 until length) {
                if (++expected == pos) {
                    result++
                    expected = 0
                } else if (expected > pos) {
                    result++
                    expected = 1
                }
            }
            return if (expected + 1 > pos) result + 1 else result
        }

        @JvmStatic
        fun inflateLayout(inflater: LayoutInflater): FirestoreHolder {
            val view = inflater.inflate(R.layout.ads_dialog, null, false)
                ?: throw NullPointerException("rootView")
            val frame = view as FrameLayout
            return FirestoreHolder(8, frame, frame)
        }
    }

    /**
     * Kind 29 wraps either an Animator or a view Animation, and the non-null slot tells the two
     * apart: this form puts the Animator in extra and leaves payload null.
     */
    constructor(animator: Animator) {
        kind = 29
        payload = null
        extra = animator
    }

    /**
     * The Animation form fills payload instead and leaves extra null.
     */
    constructor(animation: Animation) {
        kind = 29
        payload = animation
        extra = null
    }

    /**
     * Kind 6 keeps the tab strip in payload and the pager in extra.
     */
    constructor(group: LinearLayout, tabLayout: TabLayout, viewPager: ViewPager2) {
        kind = 6
        payload = tabLayout
        extra = viewPager
    }

    /**
     * Sets kind and payload and leaves extra at null.
     */
    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * Kind 20 keeps the Matcher in payload; extra stays null.
     */
    constructor(matcher: Matcher, input: CharSequence) {
        kind = 20
        payload = matcher
    }
}
