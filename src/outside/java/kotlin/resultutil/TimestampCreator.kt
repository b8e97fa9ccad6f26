/*
 * Rebuilds a Timestamp by reading the seconds and then the nanoseconds, the same order
 * writeToParcel writes them.
 */
package kotlin.resultutil

import android.os.Parcel
import android.os.Parcelable

public class TimestampCreator : Parcelable.Creator<Timestamp> {
    override fun createFromParcel(source: Parcel): Timestamp {
        val seconds = source.readLong()
        val nanoseconds = source.readInt()
        return Timestamp(nanoseconds, seconds)
    }

    override fun newArray(size: Int): Array<Timestamp?> = arrayOfNulls(size)
}
