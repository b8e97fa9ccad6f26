/*
 * Reads the ANDROID_ID secure setting through the context's content resolver and returns an empty
 * string when the platform answers null, so callers always get a non-null String.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/** Which device a sale was made on: the device's Android id, stored with each transaction. */
object DeviceId {
    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
