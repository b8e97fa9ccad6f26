/*
 * Groups stateless helpers for integer arithmetic, string concatenation, date formatting, currency
 * formatting by delegation, and throwing fixed exceptions on given conditions. The methods are
 * independent and share no state, though some read or mutate a builder or formatter that the
 * caller passes in.
 */
package app.util2

import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date

object ValueHelpers {

    // 1 maps to 1, 2 maps to -1; any other value throws.
    fun mapOrdinalToSign(ordinal: Int): Int = when (ordinal) {
        1 -> 1
        2 -> -1
        else -> throw NullPointerException()
    }

    /**
     * Divides before doubling, so the remainder is lost: n=7, divisor=2, base=1 gives 7/2=3, then
     * 6, then 7. A zero divisor throws ArithmeticException.
     */
    fun computeDoubledQuotient(n: Int, divisor: Int, base: Int): Int {
        return n / divisor * 2 + base
    }

    /**
     * Multiplies before dividing, which keeps precision that the other order would drop: n=7,
     * factor=3, divisor=2, shift=1 gives 21/2=10, then 11. The product can overflow Int without
     * any error.
     */
    fun multiplyDivideAdd(n: Int, factor: Int, divisor: Int, shift: Int): Int {
        return (n * factor) / divisor + shift
    }

    /**
     * Sample trace: a=2, b=3, c=4, multiplier=5 gives (6+4)*5=50. Long overflow wraps without
     * error.
     */
    fun multiplyAddThenMultiply(a: Long, b: Long, c: Long, multiplier: Long): Long {
        return (a * b + c) * multiplier
    }

    fun formatDate(millis: Long, dateFormat: SimpleDateFormat): String {
        return dateFormat.format(Date(millis)).toString()
    }

    /** The name some screens use for PosHelper.formatCurrency. */
    fun formatCurrency(currencyCode: String?, amount: Float?): String = app.receipt2.PosHelper.formatCurrency(currencyCode, amount)

    fun concatFiveStrings(s1: String, s2: String, s3: String, s4: String, s5: String): String {
        return StringBuilder().append(s1).append(s2).append(s3).append(s4).append(s5).toString()
    }

    /**
     * Mutates the caller's builder, so repeated calls accumulate text and each returned string
     * includes everything appended earlier.
     */
    fun appendCharAndReturn(sb: StringBuilder, str: String, c: Char): String {
        sb.append(str)
        sb.append(c)
        return sb.toString()
    }

    fun newBuilderThree(s1: String, s2: String, s3: String): StringBuilder {
        return StringBuilder().append(s1).append(s2).append(s3)
    }

    fun newBuilderFive(s1: String, s2: String, s3: String, s4: String, s5: String): StringBuilder {
        return StringBuilder().append(s1).append(s2).append(s3).append(s4).append(s5)
    }

    fun requireNonZero(value: Int, msg: String?) {
        if (value == 0) {
            throw NullPointerException(msg.toString())
        }
    }

    fun failIfParcelable(parcelable: Parcelable?) {
        if (parcelable != null) {
            throw ClassCastException()
        }
    }

    fun throwClassCast(value: Any?) {
        throw ClassCastException()
    }

    /**
     * The first term is the encoded byte size of the field tag, and the three given sizes are
     * added to it unchanged.
     */
    fun sumTinkSizes(tag: Int, keySize: Int, algorithmSize: Int, metadataSize: Int): Int {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeTagSize(tag) + keySize + algorithmSize + metadataSize
    }
}
