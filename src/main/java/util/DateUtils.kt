/*
 * Builds a new SimpleDateFormat per call, since its instances are not thread-safe to share; the
 * device's default time zone decides the date.
 */
package util

import com.google.firebase.Timestamp
import java.text.SimpleDateFormat
import java.util.Locale

/** Dates as the daily documents name them ("yyyy-MM-dd"), which sort as the dates do. */
object DateUtils {
    fun formatDate(timestamp: Timestamp): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(timestamp.toDate())
}
