/*
 * Rebuilds one of four row types from a parcel, chosen by the mode given at construction. Nullable
 * numbers go through the int and float helpers below, and strings through readString directly.
 */
package p4

import android.os.Parcel
import android.os.Parcelable
import app.printer.CartItem
import app.printer.DiscountInfo
import app.printer.OrderInfo
import app.printer.PrinterEntity

/**
 * The Parcelable creator that the local rows share; the mode picks the row: 20 cart item,
 * 21 discount, 22 order info, 23 printer. Each reads the fields in the order its writeToParcel
 * writes them, a nullable number behind a 0/1 presence flag.
 */
class PrinterEntityCreator(private val mode: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(p: Parcel): Any = when (mode) {
        // The first string is asserted non-null, so a parcel holding null there throws a
        // NullPointerException.
        20 -> CartItem(
            p.readString()!!, p.readString(), p.readString(), p.float(), p.float(), p.int(),
            p.float(), p.float(), p.readString(), p.float(), p.float(), p.readString(),
            p.readString(), p.readString(), p.int(), p.int(), p.int(), p.float(), p.readString(),
            p.readString(), p.readString(), p.readString(), p.float()
        )
        21 -> DiscountInfo(
            p.readString()!!, p.readString(), p.readString(), p.float(), p.readString(),
            p.readString(), p.readString()
        )
        22 -> OrderInfo(
            p.readString()!!, p.int(), p.readString(), p.readString(), p.readString(),
            p.readString(), p.int(), p.readString(), p.readString(), p.readString(),
            p.readString(), p.readString()
        )
        else -> PrinterEntity(
            p.readString()!!, p.readString(), p.readString(), p.readString(), p.int(), p.float(),
            p.int(), p.readString(), p.int(), p.int(), p.int()
        )
    }

    /**
     * Each mode builds an array of its own row type. JVM arrays are covariant, so the cast to
     * Array<Any?> succeeds, but storing an element of another type into it fails at runtime.
     */
    override fun newArray(size: Int): Array<Any?> = when (mode) {
        20 -> arrayOfNulls<CartItem>(size)
        21 -> arrayOfNulls<DiscountInfo>(size)
        22 -> arrayOfNulls<OrderInfo>(size)
        else -> arrayOfNulls<PrinterEntity>(size)
    } as Array<Any?>

    /**
     * Reads a flag int, then reads the value only when the flag is nonzero. A written 0 gives null
     * and consumes one int; a written 1 followed by 42 gives 42 and consumes two. A field read out
     * of order shifts every read after it.
     */
    private fun Parcel.int(): Int? = if (readInt() == 0) null else readInt()

    private fun Parcel.float(): Float? = if (readInt() == 0) null else readFloat()
}
