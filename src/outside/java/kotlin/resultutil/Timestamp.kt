package kotlin.resultutil

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A Timestamp represents a point in time independent of any time zone or calendar, represented as
 * seconds and fractions of seconds at nanosecond resolution in UTC Epoch time.
 *
 * #### Examples
 *
 * ```
 * val epoch = Timestamp(seconds = 0, nanoseconds = 0)
 *
 * val y2k = Timestamp(seconds = 946684800, nanoseconds = 0)
 *
 * val lastMillis = Timestamp(seconds = -1, nanoseconds = 999 * 1000 * 1000)
 *
 * val now = Timestamp(Date())
 * ```
 */
public class Timestamp(public val nanoseconds: Int, public val seconds: Long): Comparable<Timestamp>, Parcelable {
    // Negative millisecond remainders are moved into the previous second
    public constructor(date: Date) : this(
        Math.floorMod(date.time, 1000L).toInt() * 1000000, Math.floorDiv(date.time, 1000L)
    )

    /**
     * Every construction path, including the Date and Parcel ones, passes through this check.
     */
    init {
        TimestampValidator.validate(nanoseconds, seconds)
    }

    /**
     * Orders by seconds first and uses nanoseconds only to break ties, so for pre-epoch values (-1
     * s, 999999999 ns) still sorts before (0 s, 0 ns).
     */
    public fun compareWith(other: Timestamp): Int = compareValuesBy(this, other, Timestamp::seconds, Timestamp::nanoseconds)

    /**
     * Truncates to milliseconds: 1500000 ns adds 1 ms and the remaining 500000 ns are dropped.
     */
    public fun toDate(): Date = Date(seconds * 1000 + (nanoseconds / 1000000))

    override fun describeContents(): Int = 0

    override fun compareTo(other: Timestamp): Int = compareWith(other)

    override fun hashCode(): Int {
        // Mixes the low 32 bits of seconds, then adds the high 32 bits, so values far from the
        // epoch still change the hash.
        var result = 37 * 37 * seconds.toInt()
        result += (seconds shr 32).toInt()
        result = 37 * result + nanoseconds
        return result
    }

    /**
     * Writes seconds before nanoseconds; TimestampCreator reads them back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(seconds)
            writeInt(nanoseconds)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Equality follows compareWith, so two instances with the same seconds and nanoseconds are
        // equal, consistent with hashCode.
        return (other === this) || (other is Timestamp && compareWith(other) == 0)
    }

    override fun toString(): String = "Timestamp(seconds=$seconds, nanoseconds=$nanoseconds)"

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<Timestamp> = TimestampCreator()
    }
}
