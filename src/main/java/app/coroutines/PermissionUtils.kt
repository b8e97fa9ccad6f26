/*
 * Collects stateless helpers in the companion of an abstract class whose subclasses only supply
 * register and handleError: little-endian byte packing and stream copying, byte escaping, Android
 * intents, toasts, dialogs and pickers, permission and app-op checks, a subscription gate, JSON
 * primitive conversions, file and resource copying, Material shape tweaks and an ISO-8601 duration
 * parser. The duration helpers form one chain: parseIsoDuration scans components, turns each into
 * a raw Long through toDurationLong or toRawDurationMillis, and sums them with plusRaw. In each
 * raw Long the low bit selects nanoseconds or milliseconds. The companion holds no properties, so
 * no state is shared between calls. createTempFontFile, copyRawResource, copyStreamToFile and
 * closeQuietly can be chained to fill a fresh cache file from a raw resource.
 */
package app.coroutines

import android.Manifest
import android.app.AlertDialog
import android.app.AppOpsManager
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Process
import android.os.StrictMode
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.login.DialogClickListener
import app.receipt2.DatePickerListener
import app.receipt2.PosHelper
import app.receipt2.TimePickerListener
import androidx.core.app.AppOpsManagerCompat as AppOpsCompat
import androidx.core.view.ViewCompat as ViewElevation
import com.google.android.material.snackbar.Snackbar
import com.google.crypto.tink.shaded.protobuf.ByteString as i
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.SubscriptionModel
import kotlin.time.DurationUnit
import kotlin.time.Duration
import kotlin.time.toDuration
import kotlin.time.toTimeUnit
import java.lang.IllegalArgumentException as ByteEncodingException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import androidx.activity.result.ActivityResultRegistry as FragmentRegistry
import com.google.android.material.shape.CutCornerTreatment as CutCorner
import com.google.android.material.shape.RoundedCornerTreatment as RoundedCorner
import com.google.android.material.shape.MaterialShapeDrawable as ShapeDrawable
import com.google.android.material.shape.CornerTreatment
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.TooltipCompat
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToLong

abstract class PermissionUtils {
    abstract fun register(registry: FragmentRegistry)

    abstract fun handleError(error: Throwable)

    companion object {
        // Reads until the end of the stream and returns every byte read; the stream itself is not
        // closed here.
        @JvmStatic
        public fun readAllBytes(stream: InputStream): ByteArray {
            // available() is only a size hint for the initial capacity, which is at least
            // DEFAULT_BUFFER_SIZE; the output buffer grows past it when more data arrives.
            val bufs = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, stream.available()))
            copyStream(stream, bufs)
            return bufs.toByteArray()
        }

        // Copies until read returns -1, writing only the n bytes each read actually filled;
        // neither stream is flushed or closed.
        @JvmStatic
        public fun copyStream(input: InputStream, output: OutputStream) {
            val buf = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                output.write(buf, 0, n)
            }
        }

        // Appends the four bytes of data lowest first, so 0x01020304 is written as 04 03 02 01.
        @JvmStatic
        public fun writeIntToStream(stream: ByteArrayOutputStream, data: Int) {
            val bytes = ByteArray(4)
            writeIntLe(bytes, 0, data)
            stream.write(bytes, 0, bytes.size)
        }

        // Accepts any value whose upper 32 bits are all zero or all one, that is -4294967296
        // through 4294967295, and writes its low 32 bits; for example 4294967295 becomes the Int
        // -1 and is written as FF FF FF FF.
        @JvmStatic
        public fun writeUnsignedIntToStream(stream: ByteArrayOutputStream, data: Long) {
            if ((data and 4294967295L.inv()) != 0L && (data and 4294967295L.inv()) != -4294967296L) {
                throw ByteEncodingException("Value $data cannot be represented by 4 bytes.")
            }
            writeIntToStream(stream, data.toInt())
        }

        // Inverse of writeIntLe, combining data[pos..pos+3] lowest first; each byte is masked with
        // 255 so a negative byte does not sign-extend, and FF 00 00 00 yields 255 rather than -1.
        @JvmStatic
        public fun readIntLe(data: ByteArray, pos: Int): Int {
            val b1 = data[pos].toInt() and 255
            val b2 = data[pos + 1].toInt() and 255
            val b3 = data[pos + 2].toInt() and 255
            val b4 = data[pos + 3].toInt() and 255
            return (b4 shl 24) + (b3 shl 16) + (b2 shl 8) + b1
        }

        // Writes intValue into data[pos..pos+3] lowest first; shr keeps the sign but every byte is
        // masked, so -1 becomes FF FF FF FF.
        @JvmStatic
        public fun writeIntLe(data: ByteArray, pos: Int, intValue: Int) {
            data[pos] = (intValue and 255).toByte()
            data[pos + 1] = (intValue shr 8 and 255).toByte()
            data[pos + 2] = (intValue shr 16 and 255).toByte()
            data[pos + 3] = (intValue shr 24 and 255).toByte()
        }

        // Returns the two bytes at pos as an unsigned value from 0 to 65535; FF FF gives 65535,
        // not -1.
        @JvmStatic
        public fun readShortLe(data: ByteArray, pos: Int): Int {
            val b1 = data[pos].toInt() and 255
            val b2 = data[pos + 1].toInt() and 255
            return (b2 shl 8) + b1
        }

        // The low byte goes to pos and the high byte to pos+1; a negative short is widened with
        // its sign, but only its two low bytes are written.
        @JvmStatic
        public fun writeShortLe(data: ByteArray, pos: Int, shortValue: Short) {
            val intValue = shortValue.toInt()
            data[pos] = (intValue and 255).toByte()
            data[pos + 1] = (intValue shr 8 and 255).toByte()
        }

        // Always writes into data[0..7] lowest first with no offset, so data needs at least eight
        // elements; after eight shifts every byte of longValue has been emitted.
        @JvmStatic
        public fun writeLongLe(data: ByteArray, longValue: Long) {
            var longV = longValue
            for (i in 0..7) {
                data[i] = (longV and 255L).toInt().toByte()
                longV = longV shr 8
            }
        }

        // Looks up the context's own package and returns its version name, or an empty string when
        // the package info has none.
        @JvmStatic
        public fun getAppVersionName(context: Context): String {
            val packageManager = context.packageManager
            val packageInfo = packageManager?.getPackageInfo(context.packageName, 0)
            val appVersionName = packageInfo?.versionName
            return appVersionName ?: ""
        }

        // Renders each byte as printable ASCII, a C-style escape for quotes, backslash and the
        // listed control characters, or a three-digit octal escape for everything else.
        @JvmStatic
        public  fun escapeBytes(input: i): String {
            val builder = StringBuilder(input.size())
            for (index in 0 until input.size()) {
                // byteAt yields a signed byte, so values 128 to 255 arrive as negative Ints; their
                // toChar matches no case and b >= 32 fails, so they take the octal branch.
                val b = input.byteAt(index).toInt()
                when (b.toChar()) {
                    '\'' -> builder.append("\\\'")
                    '"' -> builder.append("\\\"")
                    '\\' -> builder.append("\\\\")
                    '\u0007' -> builder.append("\\a")
                    '\b' -> builder.append("\\b")
                    '\n' -> builder.append("\\n")
                    '\r' -> builder.append("\\r")
                    '\t' -> builder.append("\\t")
                    '\u000B' -> builder.append("\\v")
                    '\u000C' -> builder.append("\\f")
                    else -> {
                        if (b >= 32 && b <= 126) {
                            builder.append(b.toChar())
                        } else {
                            // Non-printable bytes are written as a three-digit octal escape
                            builder.append('\\')
                            // Each digit is one octal place plus 48, the code of '0'; byte 0xFF (b
                            // = -1) gives 3, 7, 7 and so "\377", and 0x00 gives "\000". The "and
                            // 3" on the top digit drops the sign bits that ushr leaves above bit
                            // 8.
                            builder.append((((b ushr 6) and 3) + 48).toChar())
                            builder.append((((b ushr 3) and 7) + 48).toChar())
                            builder.append(((b and 7) + 48).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email handlers, with the
        // recipient prefilled; any failure to start it, such as no matching app, ends in a toast
        // instead of a crash.
        @JvmStatic
        fun sendEmail(context: Context, recipient: String) {
            try {
                val intent = Intent(Intent.ACTION_SENDTO)
                    .setData(Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
                val chooserIntent = Intent.createChooser(intent, context.getString(R.string.send_email))
                context.startActivity(chooserIntent)
            } catch (e: Exception) {
                showToast(context, context.getString(R.string.no_email_apps))
            }
        }

        // ACTION_DIAL only fills the dialer with the number and places no call, so no CALL_PHONE
        // permission is involved; a missing dialer app shows a toast.
        @JvmStatic
        fun dialPhone(context: Context, phoneNumber: String) {
            try {
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:$phoneNumber")
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                showToast(context, context.getString(R.string.no_phone_apps))
            }
        }

        // A null view sends a null window token; when the input method service is unavailable the
        // safe call skips the request.
        @JvmStatic
        fun hideKeyboard(context: Context, view: View?) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
        }

        // Always LENGTH_LONG; like any Toast it must be shown from a thread with a Looper,
        // normally the main thread.
        @JvmStatic
        fun showToast(context: Context, msg: String) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        }

        /** The name the screens use for showToast. */
        @JvmStatic
        fun showMessage(context: Context, msg: String) = showToast(context, msg)

        // Reports true only when the active network has Wi-Fi, cellular or Ethernet transport; no
        // active network, missing capabilities or any other transport such as Bluetooth give
        // false. It checks transports only, not whether the internet is reachable.
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork ?: return false
            val activeNetwork =
                connectivityManager.getNetworkCapabilities(network) ?: return false
            return activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }

        // Parses a duration component; overlong all-digit values saturate to Long.MIN_VALUE / Long.MAX_VALUE
        @JvmStatic
        fun parseLongSafe(value: String): Long {
            // offset skips one leading sign so the length test counts only what follows it; for
            // "+12" offset is 1 and two characters remain.
            val offset = if (value.isNotEmpty() && "+-".contains(value[0])) 1 else 0
            // Up to 16 digits always fit in a Long and go straight to toLong; only longer strings
            // reach the saturation check.
            return if (value.length - offset > 16) {
                // A long string holding any non-digit is still passed to toLong, which throws
                // NumberFormatException for it.
                if ((offset until value.length).any { index -> value[index] !in '0'..'9' }) {
                    if (value.startsWith("+")) {
                        value.substring(1).toLong()
                    } else {
                        value.toLong()
                    }
                } else {
                    if (value[0] == '-') {
                        Long.MIN_VALUE
                    } else {
                        Long.MAX_VALUE
                    }
                }
            } else {
                // toLong is given the string without a leading '+', in this branch as in the long
                // one.
                if (value.startsWith("+")) {
                    value.substring(1).toLong()
                } else {
                    value.toLong()
                }
            }
        }

        // Shows a message-only AppCompat dialog with no buttons, dismissed by back or an outside
        // tap; context must be able to host a window, normally an Activity.
        @JvmStatic
        fun showAlertMessage(context: Context, message: String) {
            androidx.appcompat.app.AlertDialog.Builder(context)
                .setMessage(message)
                .show()
        }

        // Checks only the manifest grant for this app; unlike checkPermissionOp it ignores any app
        // op tied to the permission.
        @JvmStatic
        fun hasPermission(context: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        // Returns 0 when granted, -1 when the permission is denied and -2 when its app op is not allowed
        @JvmStatic
        fun checkPermissionOp(context: Context, permission: String): Int {
            // Starts as granted and is only lowered, first by the plain permission check and then
            // by the app op when the permission maps to one.
            var result = PackageManager.PERMISSION_GRANTED
            val myPid = Process.myPid()
            val myUid = Process.myUid()
            val callingPackage = context.packageName

            val grantResult = context.checkPermission(permission, myPid, myUid)
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                result = PackageManager.PERMISSION_DENIED
            } else {
                // permissionToOp gives null for permissions without an app op, and then the grant
                // alone decides the result.
                val op = AppOpsCompat.permissionToOp(permission)
                if (op != null) {
                    var resolvedCallingPackage = callingPackage
                    if (resolvedCallingPackage == null) {
                        val packageManager = context.packageManager
                        val packages = packageManager.getPackagesForUid(myUid)
                        if (packages == null || packages.isEmpty()) {
                            return PackageManager.PERMISSION_DENIED
                        }
                        resolvedCallingPackage = packages[0]
                    }
                    // On API 29 and later the op is checked for the Binder calling uid with the
                    // package and, only if that is allowed, again for this app's uid and
                    // opPackageName, returning the first non-allowed mode. Earlier versions use
                    // noteProxyOpNoThrow, which also records the access.
                    val noteMyProxy = if (Process.myUid() == myUid && context.packageName == resolvedCallingPackage) {
                        if (Build.VERSION.SDK_INT >= 29) {
                            val appOpsManager = context.getSystemService(AppOpsManager::class.java)
                            var mode = appOpsManager.checkOpNoThrow(op, Binder.getCallingUid(), resolvedCallingPackage)
                            if (mode == AppOpsManager.MODE_ALLOWED) {
                                mode = appOpsManager.checkOpNoThrow(op, myUid, context.opPackageName)
                            }
                            mode
                        } else {
                            AppOpsCompat.noteProxyOpNoThrow(context, op, resolvedCallingPackage)
                        }
                    } else {
                        AppOpsCompat.noteProxyOpNoThrow(context, op, resolvedCallingPackage)
                    }

                    // Any mode other than MODE_ALLOWED, such as MODE_IGNORED or MODE_ERRORED, maps
                    // to -2 even though the permission itself was granted.
                    if (noteMyProxy != AppOpsManager.MODE_ALLOWED) {
                        result = -2
                    }
                }
            }
            return result
        }


        // Opens a date picker preset to today; the Calendar and the EditText both go to
        // DatePickerListener, which the dialog calls with the chosen date.
        @JvmStatic
        fun showDatePicker(context: Context, txtDate: EditText) {
            val currentDate = Calendar.getInstance()

            val year = currentDate.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, as DatePickerDialog also expects, so January is passed
            // as 0 without adjustment.
            val month = currentDate.get(Calendar.MONTH)
            val day = currentDate.get(Calendar.DAY_OF_MONTH)

            val datePickerDialog = DatePickerDialog(
                context, DatePickerListener(currentDate, txtDate),
                year,
                month,
                day
            )

            datePickerDialog.show()
        }

        // Opens a 24-hour picker (the final true) preset to the current hour and minute; only
        // txtDate goes to TimePickerListener, which the dialog calls with the chosen time.
        @JvmStatic
        fun showTimePicker(context: Context, txtDate: EditText) {
            val currentDate = Calendar.getInstance()

            val hourOfDay = currentDate.get(Calendar.HOUR_OF_DAY)
            val minutes = currentDate.get(Calendar.MINUTE)
            TimePickerDialog(
                context, TimePickerListener(txtDate),
                hourOfDay,
                minutes,
                true
            ).show()
        }

        // Accepts only the words true and false in any case: "TRUE" gives true, while "1" or "yes"
        // gives null, and so does JsonNull, whose content is "null".
        @JvmStatic
        public fun JsonPrimitive.asBooleanOrNull(): Boolean? {
            val content = this.content
            return when {
                content.equals("true", ignoreCase = true) -> true
                content.equals("false", ignoreCase = true) -> false
                else -> null
            }
        }

        @JvmStatic
        public fun JsonPrimitive.asDoubleOrNull(): Double? {
            return this.content.toDoubleOrNull()
        }

        // A null receiver becomes JsonNull rather than a string primitive holding "null", so it
        // encodes as a JSON null.
        @JvmStatic
        public fun String?.asStringValue(): JsonPrimitive {
            return if (this == null) JsonNull else JsonPrimitive(this)
        }

        @JvmStatic
        public fun Number.asNumberValue(): JsonPrimitive = JsonPrimitive(this)

        // Returning Nothing lets callers use it in expression position, such as after ?:; it
        // always throws, naming the runtime class of the element that had the wrong type.
        @JvmStatic
        fun elementTypeError(type: String, element: JsonElement): Nothing {
            throw IllegalArgumentException("Element ${element::class} is not a $type")
        }

        // A nullable descriptor means the serializer handles null itself and gets value directly;
        // otherwise a null value is written with encodeNull so the non-null serializer never
        // receives it.
        @OptIn(ExperimentalSerializationApi::class)
        @JvmStatic
        fun encodeNullableValue(encoder: Encoder, serializer: SerializationStrategy<Any?>, value: Any?) {
            if (serializer.descriptor.isNullable) {
                encoder.encodeSerializableValue(serializer, value)
                return
            }
            if (value == null) {
                encoder.encodeNull()
            } else {
                encoder.encodeSerializableValue(serializer, value)
            }
        }

        // Two nulls are equal through the identity check; a null first with a non-null second
        // gives false without calling equals.
        @JvmStatic
        fun objectsEqual(first: Any?, second: Any?): Boolean {
            return first === second || first != null && first.equals(second)
        }

        // AppCompatResources also loads vector drawables on API levels where the framework cannot.
        @JvmStatic
        fun loadDrawable(context: Context, resId: Int): Drawable? {
            return AppCompatResources.getDrawable(context, resId)
        }


        // The Uri built for the view, the jpg flag and the file name is shared through a chooser
        // with FLAG_GRANT_READ_URI_PERMISSION so the receiving app may read it. Any exception,
        // from building the Uri or from starting the chooser, is printed and reported in a toast
        // that appends the exception message.
        @JvmStatic
        fun shareImage(context: Context, view: View, jpg: Boolean, filename: String) {
            try {
                val uri: Uri = com.bumptech.glide.c_2.l(context, view, jpg, filename)
                val shareIntent: Intent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri).setType("image/jpeg").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(Intent.createChooser(shareIntent, context.getString(
                    R.string.share_receipt)))
            } catch (e: Exception) {
                e.printStackTrace()
                val errorMessage: String = context.getString(R.string.failed_to_share) + " : " + e.message
                showToast(context, errorMessage)
            }
        }

        // Builds "receipt-<first six characters of id>-<ddMMyyyy-HHmmss>.jpg" from the current
        // local time; for id "A1B2C3D4" the middle part is "A1B2C3".
        @JvmStatic
        fun createReceiptFileName(id: String?): String {
            var prefix = id
            if (prefix != null) {
                try {
                    prefix = prefix.substring(0, 6)
                } catch (e: Exception) {
                    // shorter ids are used as they are
                }
            }
            // The pattern stops at seconds, so two calls within the same second with the same id
            // produce the same name.
            val timestamp = SimpleDateFormat("ddMMyyyy-HHmmss", Locale.getDefault()).format(Date())
            return "receipt-$prefix-$timestamp.jpg"
        }

        // BLUETOOTH_CONNECT and BLUETOOTH_SCAN exist as runtime permissions only from Android 12
        // (API 31, VERSION_CODES.S), so earlier versions report true; from 12 on both must be
        // granted.
        @JvmStatic
        fun hasBluetoothPermissions(context: Context): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.BLUETOOTH_SCAN
                        ) == PackageManager.PERMISSION_GRANTED
            } else {
                true
            }
        }


        // Does nothing when business, subscription or count is null. Otherwise onAllowed runs only
        // when a subscription id is set, the transaction limit exceeds txCount and the status is
        // not Expired; each other case shows a notice. With limitTransaction 100, a count of 99 is
        // allowed, while 100 reaches the final branch and opens PosHelper.showConfirmDialog.
        @JvmStatic
        fun checkSubscription(
            view: View,
            biz: BusinessModel?,
            sub: SubscriptionModel?,
            txCount: Int?,
            role: String,
            onAllowed: () -> Any?
        ) {
            if (biz == null || sub == null || txCount == null) return

            val context = view.context

            // Local builder for both notice dialogs: app logo icon, the given title and message,
            // and one OK button wired to the listener.
            fun alert(title: Int, message: String, listener: DialogClickListener) {
                AlertDialog.Builder(context).apply {
                    setTitle(title)
                    setMessage(message)
                    setIcon(R.drawable.ic_logo)
                    setPositiveButton(context.getString(R.string.ok), listener)
                }.create().show()
            }

            when {
                // Checked first, so without a subscription id only a short Snackbar appears
                // whatever the limit or status. The next branch treats a null limitTransaction as
                // 0, so with no limit every count of zero or more falls to the confirm dialog.
                biz.subscriptionId == null ->
                    Snackbar.make(view, context.getString(R.string.no_subscription_activated), Snackbar.LENGTH_SHORT).show()

                (sub.limitTransaction ?: 0) > txCount -> {
                    // Status is compared ignoring case, so "expired" also blocks; any other
                    // status, null included, runs the callback and returns.
                    if (!sub.status.equals("Expired", ignoreCase = true)) {
                        onAllowed()
                        return
                    }
                    // An expired subscription within the limit is handled by payment: "Good" and
                    // "Paused" show alerts, the Paused text depending on whether role is "Owner";
                    // any other value, null included, goes to PosHelper.showConfirmDialog.
                    when (sub.payment) {
                        "Good" -> alert(R.string.app_name_long, context.getString(R.string.transaction_limit_exceeded), DialogClickListener(20))
                        "Paused" -> alert(R.string.subscription_paused, if (role == "Owner")
                            context.getString(R.string.transact_permission)
                        else
                            context.getString(R.string.view_only_permission), DialogClickListener(21))
                        else -> PosHelper.showConfirmDialog(context, role)
                    }
                }

                else -> PosHelper.showConfirmDialog(context, role)
            }
        }

        /** The name the screens use for checkSubscription. */
        @JvmStatic
        fun checkAccess(rootView: View, business: BusinessModel?, subscription: SubscriptionModel?, activeOutletPosition: Int?, userIdRole: String, callback: () -> Any?) =
            checkSubscription(rootView, business, subscription, activeOutletPosition, userIdRole, callback)

        // Maps the whole content at uri read-only; the mapping stays usable after the use blocks
        // close the channel and descriptor, which they do even on failure. A null descriptor or
        // any IOException, FileNotFoundException included, gives null; other exceptions propagate.
        @JvmStatic
        fun mapUriToMemory(context: Context, uri: Uri): MappedByteBuffer? {
            return try {
                val fileDescriptor = context.contentResolver.openFileDescriptor(uri, "r", null) ?: return null
                fileDescriptor.use { desc ->
                    FileInputStream(desc.fileDescriptor).use { stream ->
                        val channel = stream.channel
                        channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size())
                    }
                }
            } catch (e: IOException) {
                null
            }
        }

        // Truncates toward zero instead of rounding: 10dp at density 2.625 is 26.25 and gives 26.
        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Int {
            val density = context.resources.displayMetrics.density
            return (dp * density).toInt()
        }

        // Maps a view to a state code: 2 visible, 3 gone, 4 invisible (a fully transparent visible view counts as invisible)
        @JvmStatic
        fun getVisibilityCode(view: View): Int {
            with(view) {
                if (alpha == 0f && visibility == 0) return 4

                return when (visibility) {
                    View.VISIBLE -> 2
                    View.INVISIBLE -> 4
                    View.GONE -> 3
                    else -> throw IllegalArgumentException("Unknown visibility $visibility")
                }
            }
        }

        // Last value reached by the progression start..end with the given step
        @JvmStatic
        fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
            // For a positive step the result is end minus the distance from end back to start's
            // residue class: start 0, end 10, step 3 gives floorMod(1 - 0, 3) = 1 and so 9,
            // matching 0, 3, 6, 9. floorMod keeps each difference non-negative when start or end
            // is negative.
            if (step > 0) {
                if (start < end) {
                    return end - Math.floorMod(Math.floorMod(end, step) - Math.floorMod(start, step), step)
                }
            } else {
                // step is not positive here, so only zero is rejected; a negative step mirrors the
                // formula from end upward: start 10, end 0, step -3 gives 0 + floorMod(1 - 0, 3) =
                // 1, matching 10, 7, 4, 1.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                if (start > end) {
                    val size = -step
                    return end + Math.floorMod(Math.floorMod(start, size) - Math.floorMod(end, size), size)
                }
            }
            // A range that is empty for the step's direction, or has start equal to end, returns
            // end unchanged.
            return end
        }

        // Only an IOException from close is swallowed; a null closeable is skipped, and runtime
        // exceptions still propagate.
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                    // ignored
                }
            }
        }

        // Names begin with a dot and carry the process and thread ids, so threads of one process
        // try different names; createNewFile atomically claims the first free name among 100
        // numbered suffixes. Returns null when there is no cache directory or none of the 100 can
        // be created.
        @JvmStatic
        fun createTempFontFile(context: Context): File? {
            val cacheDir = context.cacheDir ?: return null
            val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
            for (i in 0..99) {
                val file = File(cacheDir, prefix + i)
                try {
                    if (file.createNewFile()) {
                        return file
                    }
                } catch (e: IOException) {
                    // ignore and try next
                }
            }
            return null
        }

        // The resource stream is opened here and closed in finally even if copying throws; the
        // result is copyStreamToFile's success flag, while a Resources.NotFoundException from
        // openRawResource is not caught.
        @JvmStatic
        fun copyRawResource(tempFile: File, res: Resources, resId: Int): Boolean {
            var inputStream: InputStream? = null
            return try {
                inputStream = res.openRawResource(resId)
                copyStreamToFile(tempFile, inputStream)
            } finally {
                closeQuietly(inputStream)
            }
        }

        // Overwrites file (append false) with the whole stream in 1 KB chunks and returns false
        // after logging any IOException; the input stream is left open for the caller.
        @JvmStatic
        fun copyStreamToFile(file: File, inputStream: InputStream): Boolean {
            // allowThreadDiskWrites relaxes StrictMode for this thread and returns the previous
            // policy, which the finally block restores after closing the output stream whether the
            // copy succeeds or fails.
            val strictMode = StrictMode.allowThreadDiskWrites()
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file, false)
                val buffer = ByteArray(1024)
                while (true) {
                    val read = inputStream.read(buffer)
                    if (read == -1) break
                    fos.write(buffer, 0, read)
                }
                return true
            } catch (e: IOException) {
                Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: ${e.message}")
                return false
            } finally {
                closeQuietly(fos)
                StrictMode.setThreadPolicy(strictMode)
            }
        }

        // Family 1 gives a cut corner; 0 and every other value give a rounded corner treatment
        // built with size 0.
        @JvmStatic
        fun createCornerTreatment(cornerFamily: Int): CornerTreatment {
            if (cornerFamily != 0) {
                if (cornerFamily != 1) {
                    return RoundedCorner(0f)
                }
                return CutCorner()
            }
            return RoundedCorner(0f)
        }


        // These guards throw at once the exception type in each body and return normally
        // otherwise; checkToIndex lets value equal length, as an exclusive end index may.
        @JvmStatic
        fun checkArgument(message: String, check: Boolean) {
            if (!check) { throw IllegalArgumentException(message) }
        }

        @JvmStatic
        fun checkNonNegative(value: Int) {
            if (value < 0) { throw IllegalArgumentException() }
        }

        @JvmStatic
        fun checkToIndex(value: Int, length: Int) {
            if (value > length) {
                throw IndexOutOfBoundsException("toIndex ($value) is greater than size ($length).")
            }
        }

        @JvmStatic
        fun checkNotNull(value: Any?, message: String) {
            if (value == null) { throw NullPointerException(message) }
        }

        // Parses an ISO-8601 duration such as "PT1H30M" into the raw duration representation
        @JvmStatic
        fun parseIsoDuration(value: String): Long {
            val length = value.length
            if (length == 0) {
                throw IllegalArgumentException("The string is empty")
            }
            val firstChar = value[0]
            // A single leading sign is allowed; only '-' negates, and it is applied to the whole
            // sum at the end rather than per component.
            val index0 = if (firstChar == '+' || firstChar == '-') 1 else 0
            val isNegative = index0 > 0 && value.startsWith('-')
            if (length <= index0) {
                throw IllegalArgumentException("No components")
            }
            // After the sign the next character must be 'P' and at least one character must follow
            // it, so "P" and "-P" are rejected.
            if (value[index0] != 'P') {
                throw IllegalArgumentException()
            }
            var index = index0 + 1
            if (index == length) {
                throw IllegalArgumentException()
            }
            var prevUnit: DurationUnit? = null
            var result = 0L
            var isTimeComponent = false
            while (index < length) {
                // 'T' switches to time units once; a second 'T', or a 'T' ending the string,
                // throws. The pre-increment moves index past the 'T' before the next pass.
                if (value[index] == 'T') {
                    if (isTimeComponent || ++index == length) {
                        throw IllegalArgumentException()
                    }
                    isTimeComponent = true
                    continue
                }
                var end = index
                // The number extends over digits and any '+', '-' or '.', so signed or fractional
                // values such as "-1.5" are taken whole; the first other character must be the
                // unit.
                while (end < value.length) {
                    val c = value[end]
                    if (c !in '0'..'9' && !"+-.".contains(c)) {
                        break
                    }
                    end++
                }
                val component = value.substring(index, end)
                if (component.isEmpty()) {
                    throw IllegalArgumentException()
                }
                // unitIndex is the character right after the number; for "PT1H30M" the first pass
                // reads "1" from index 2 and finds 'H' at index 3.
                val unitIndex = component.length + index
                if (unitIndex < 0 || unitIndex >= value.length) {
                    throw IllegalArgumentException("Missing unit for value $component")
                }
                val unitChar = value[unitIndex]
                index = unitIndex + 1
                // Before 'T' only days are accepted, so year, month and week designators throw.
                val unit: DurationUnit = if (!isTimeComponent) {
                    if (unitChar != 'D') {
                        throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
                    }
                    DurationUnit.DAYS
                } else when (unitChar) {
                    'H' -> DurationUnit.HOURS
                    'M' -> DurationUnit.MINUTES
                    'S' -> DurationUnit.SECONDS
                    else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
                }
                // DurationUnit is ordered from nanoseconds up to days, so each component needs a
                // strictly smaller unit than the previous one; "PT30M1H" and "PT1H2H" both throw.
                if (prevUnit != null && prevUnit <= unit) {
                    throw IllegalArgumentException("Unexpected order of duration components")
                }
                val dotIndex = component.indexOf('.')
                val componentDuration: Long
                // Fractional seconds are split: the whole part is added as seconds, and the
                // fraction, ".5" in "PT1.5S", becomes 0.5 times 1e9, that is 5e8 nanoseconds.
                if (unit == DurationUnit.SECONDS && dotIndex > 0) {
                    val whole = component.substring(0, dotIndex)
                    result = plusRaw(result, toDurationLong(parseLongSafe(whole), unit))
                    val fraction = component.substring(dotIndex).toDouble()
                    val nanos = fraction * unit.toTimeUnit().toNanos(1)
                    if (nanos.isNaN()) {
                        throw IllegalArgumentException("Duration value cannot be NaN.")
                    }
                    val rounded = nanos.roundToLong()
                    componentDuration = if (rounded in -4611686018426999999L until 4611686018427000000L) {
                        toRawDurationNanos(rounded)
                    } else {
                        toRawDurationMillis((fraction * unit.toTimeUnit().toMillis(1)).roundToLong())
                    }
                } else {
                    // Whole components go through toDurationLong. For "PT1H30M" the two parts sum
                    // to 5400 s, so the raw result is 5400000000000 ns shifted left,
                    // 10800000000000.
                    componentDuration = toDurationLong(parseLongSafe(component), unit)
                }
                result = plusRaw(result, componentDuration)
                prevUnit = unit
            }
            if (isNegative) {
                // Negation keeps the unit bit: the raw value is shifted right, negated, shifted
                // back and given its old low bit; raw 10 (5 ns) becomes -10, and raw 11 (5 ms)
                // becomes -9, which is -5 ms.
                result = ((-(result shr 1)) shl 1) + (result.toInt() and 1)
            }
            return result
        }

        // For seconds and smaller units every Int count fits the nanosecond range (Int.MAX_VALUE
        // seconds is about 2.1e18 ns), so it converts directly; minutes and larger go through the
        // range-checked toDurationLong.
        @JvmStatic
        fun toDurationInt(value: Int, unit: DurationUnit): Long {
            return if (unit <= DurationUnit.SECONDS) toRawDurationNanos(
                unit.toTimeUnit().toNanos(value.toLong()
                )
            )
            else toDurationLong(value.toLong(), unit)
        }

        // maxNsIn64Bits is the nanosecond bound expressed in unit, 53375 for DAYS; counts within
        // it become raw nanoseconds, larger ones become milliseconds, clamped and tagged odd. One
        // day gives 86400000000000 ns and raw 172800000000000.
        @JvmStatic
        fun toDurationLong(value: Long, unit: DurationUnit): Long {
            val maxNsIn64Bits = unit.toTimeUnit().convert(4611686018426999999L, DurationUnit.NANOSECONDS.toTimeUnit())
            return if (value in -maxNsIn64Bits..maxNsIn64Bits) {
                toRawDurationNanos(unit.toTimeUnit().toNanos(value))
            } else {
                val valueInMs = DurationUnit.MILLISECONDS.toTimeUnit().convert(value, unit.toTimeUnit())
                valueInMs.coerceIn(-4611686018427387903L, 4611686018427387903L).makeRawDurationOdd()
            }
        }

        // Values inside the millisecond window are multiplied into nanoseconds and stored even;
        // beyond it they stay in milliseconds, clamped and tagged odd. 1500 ms becomes 1500000000
        // ns and raw 3000000000.
        @JvmStatic
        fun toRawDurationMillis(valueInMs: Long): Long {
            return if (valueInMs in -4611686018426L until 4611686018427L) {
                toRawDurationNanos(valueInMs * 1000000)
            } else {
                valueInMs.coerceIn(-4611686018427387903L, 4611686018427387903L).makeRawDurationOdd()
            }
        }

        // Raw durations keep the value shifted left by one; the low bit marks milliseconds instead of nanoseconds
        @JvmStatic
        fun toRawDurationNanos(valueInNs: Long): Long {
            // There is no range check here; each caller keeps valueInNs within the nanosecond
            // bound before the shift.
            return valueInNs shl 1
        }
        
        // Adds two raw durations (nanosecond or millisecond unit), as Duration.plus does.
        private fun plusRaw(a: Long, b: Long): Long {
            // Each raw value is decoded by its low bit into a Duration, the two are added there,
            // and the sum is re-encoded: within the nanosecond bound it stays in nanoseconds,
            // beyond it falls back to clamped whole milliseconds. Raw 2 (1 ns) plus raw 3 (1 ms)
            // is 1000001 ns, raw 2000002.
            fun toDuration(raw: Long): Duration =
                (raw shr 1).toDuration(if ((raw and 1L) == 0L) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS)
            val sum = toDuration(a) + toDuration(b)
            val nanos = sum.inWholeNanoseconds
            return if (nanos in -4611686018426999999L..4611686018426999999L) toRawDurationNanos(nanos)
            else sum.inWholeMilliseconds.coerceIn(-4611686018427387903L, 4611686018427387903L).makeRawDurationOdd()
        }

        // Shifts a millisecond count into raw form and sets the low bit, so 5 ms becomes 11;
        // callers clamp first so the shift keeps the sign.
        @JvmStatic
        fun Long.makeRawDurationOdd(): Long = (this shl 1) + 1

        // IllegalAccessException and InvocationTargetException are each wrapped in
        // RuntimeException, so an exception thrown by the target is the cause of the cause; other
        // exceptions, such as IllegalArgumentException, pass through.
        @JvmStatic
        fun invokeReflective(method: Method, any: Any?, vararg obj: Any? ): Any? {
            try {
                return method.invoke(any, *obj)
            } catch (exe: IllegalAccessException) {
                throw RuntimeException(exe)
            } catch (exe: InvocationTargetException) {
                throw RuntimeException(exe)
            }
        }

        // Only a ShapeDrawable background is updated; any other background leaves the call without
        // effect.
        @JvmStatic
        public fun View.updateBackgroundElevation(): Unit {
            val background = this.background
            if (background is ShapeDrawable) {
                updateElevationFromParents(this, background)
            }
        }

        // The sum covers every ancestor that is a View and stops at the first parent that is not,
        // such as the view root; with the elevation overlay disabled nothing is computed.
        @JvmStatic
        public fun updateElevationFromParents(v: View, background: ShapeDrawable): Unit {
            if (background.isElevationOverlayEnabled) {
                var parentElevation = 0f
                var ancestor: ViewParent? = v.parent
                while (ancestor is View) {
                    parentElevation += ViewElevation.getElevation(ancestor)
                    ancestor = ancestor.parent
                }
                // The drawable is updated only when the summed elevation of all View ancestors has
                // changed.
                if (background.parentAbsoluteElevation != parentElevation) {
                    background.parentAbsoluteElevation = parentElevation
                }
            }
        }

        // Any other background type is left untouched; for a ShapeDrawable this sets the
        // drawable's own elevation, not the view's.
        @JvmStatic
        public fun View.setBackgroundElevation(elevation: Float): Unit {
            val background = this.background
            if (background is ShapeDrawable) {
                background.elevation = elevation
            }
        }

        // TooltipCompat also works on API levels before 26, and a null text clears the tooltip.
        @JvmStatic
        fun setTooltipText(view: View, tooltipText: CharSequence?) {
            TooltipCompat.setTooltipText(view, tooltipText)
        }
    }

}
