/*
 * A stateless object of small helpers. It covers Tink FIPS checks, fixed code-to-value lookups,
 * StringBuilder concatenation, Gson serialization of TaxModel, random UUIDs, window background
 * setters and Parcel writes. Several functions only forward to another one under a different name,
 * and some ignore one of their parameters.
 */
package app.util3

import android.graphics.drawable.ColorDrawable
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.google.crypto.tink.config.TinkFips
import com.google.gson.Gson
import com.pos.goe.data.model.base.TaxModel
import java.util.UUID

object StringUtils {

    const val DEFAULT_VALUE = 1

    /**
     * input is ignored. The result is true whenever Tink is not restricted to FIPS.
     */
    fun isFipsDisabled(input: Int): Boolean {
        return !TinkFips.useOnlyFips()
    }

    /**
     * When Tink is not FIPS-only, this returns true without checking anything. Otherwise it calls
     * Conscrypt.isBoringSslFIPSBuild by reflection and returns false if the class or method is
     * missing or the call throws.
     */
    fun isConscryptFipsBuild(input: Int): Boolean {
        return if (TinkFips.useOnlyFips()) {
            try {
                val conscryptClass = Class.forName("org.conscrypt.Conscrypt")
                val method = conscryptClass.getMethod("isBoringSslFIPSBuild")
                method.invoke(null) as Boolean
            } catch (e: Exception) {
                java.util.logging.Logger.getLogger(StringUtils::class.java.name).info("Conscrypt is not available or does not support checking for FIPS build.")
                false
            }
        } else {
            true
        }
    }

    /**
     * Codes 1 to 3 give false and 4 or 5 give true. Any other code throws NullPointerException.
     */
    fun isExtendedMode(code: Int): Boolean {
        return when (code) {
            1, 2, 3 -> false
            4 -> true
            5 -> true
            else -> throw NullPointerException()
        }
    }

    /**
     * Only codes 1 (256) and 2 (16384) are mapped. Any other code throws NullPointerException.
     */
    fun getBufferSize(code: Int): Int {
        return when (code) {
            1 -> 256
            2 -> 16384
            else -> throw NullPointerException()
        }
    }

    /**
     * Example: seed 1, basis 31 and key "a" (hashCode 97) give (1 + 97) * 31 = 3038. Int
     * arithmetic wraps silently on overflow.
     */
    fun combineHash(seed: Int, basis: Int, key: String): Int {
        return (seed + key.hashCode()) * basis
    }

    /**
     * parent only supplies the context. paramName is ignored, and the view is inflated against
     * owner.
     */
    fun inflateView(parent: ViewGroup, paramName: String, resId: Int, owner: ViewGroup?, attachToRoot: Boolean): View {
        return LayoutInflater.from(parent.context).inflate(resId, owner, attachToRoot)
    }

    /**
     * The output order is right, left, middle, so (7, "a", "b") gives "a7b".
     */
    fun concatIntSegments(left: Int, right: String, middle: String): String {
        return StringBuilder().apply {
            append(right)
            append(left)
            append(middle)
        }.toString()
    }

    /**
     * A new Gson instance is created on every call.
     */
    fun serializeTax(data: TaxModel): String {
        return Gson().toJson(data)
    }

    /**
     * data is ignored, and each call returns a new random version-4 UUID string.
     */
    fun randomUuid(data: String): String {
        return UUID.randomUUID().toString()
    }

    fun concatTwo(left: String, right: String): String {
        return StringBuilder().apply {
            append(left)
            append(right)
        }.toString()
    }

    fun concatThree(left: String, middle: String, right: String): String {
        return StringBuilder().apply {
            append(left)
            append(middle)
            append(right)
        }.toString()
    }

    fun concatFour(w: String, x: String, y: String, z: String): String {
        return StringBuilder().apply {
            append(w)
            append(x)
            append(y)
            append(z)
        }.toString()
    }

    fun concatFive(a: String, b: String, c: String, d: String, e: String): String {
        return StringBuilder().apply {
            append(a)
            append(b)
            append(c)
            append(d)
            append(e)
        }.toString()
    }

    /**
     * The builder itself is returned, not a String, so callers can keep appending.
     */
    fun buildMixedBuilder(m1: String, num1: Int, m2: String, num2: Int, m3: String): StringBuilder {
        return StringBuilder().apply {
            append(m1)
            append(num1)
            append(m2)
            append(num2)
            append(m3)
        }
    }

    /**
     * Any list already stored under key is replaced by the new empty list, which is returned for
     * filling.
     */
    fun putNewList(map: LinkedHashMap<String, ArrayList<Any>>, key: String): ArrayList<Any> {
        val list = ArrayList<Any>()
        map[key] = list
        return list
    }

    fun setWindowBackgroundColor(color: Int, window: Window) {
        window.setBackgroundDrawable(ColorDrawable(color))
    }

    /** The names dialog code uses for [setWindowBackgroundColor] (0 = transparent window). */
    fun styleWindow(color: Int, window: Window) = setWindowBackgroundColor(color, window)
    fun setBackgroundColor(color: Int, window: Window) = setWindowBackgroundColor(color, window)
    fun applyWindowStyle(color: Int, window: Window) = setWindowBackgroundColor(color, window)
    fun configure(color: Int, window: Window) = setWindowBackgroundColor(color, window)

    /** Other names callers use for [serializeTax], [randomUuid] and [concatThree]. */
    fun serialize(data: TaxModel): String = serializeTax(data)
    fun newId(data: String): String = randomUuid(data)
    fun concat(left: String, middle: String, right: String): String = concatThree(left, middle, right)

    /**
     * Appends unpadded lowercase hex, so 255 with ":" adds "ff:". Negative values use two's
     * complement, so -1 adds "ffffffff".
     */
    fun appendHex(num: Int, builder: StringBuffer, separator: String) {
        builder.append(Integer.toHexString(num))
        builder.append(separator)
    }

    /**
     * If right is null, the !! throws after left has already been written, so the parcel holds
     * only left.
     */
    fun writeIntPair(out: Parcel, left: Int, right: Int?) {
        out.writeInt(left)
        out.writeInt(right!!)
    }

    /**
     * Produces the same result as concatFour.
     */
    fun joinFour(w: String, x: String, y: String, z: String): String {
        return StringBuilder().apply {
            append(w)
            append(x)
            append(y)
            append(z)
        }.toString()
    }

    /**
     * Unknown codes return the four-letter string "null", not a null reference.
     */
    fun getChildEventName(code: Int): String {
        return when (code) {
            1 -> "CHILD_REMOVED"
            2 -> "CHILD_ADDED"
            3 -> "CHILD_MOVED"
            4 -> "CHILD_CHANGED"
            5 -> "VALUE"
            else -> "null"
        }
    }

    /**
     * Codes outside 1 to 10 also fall back to the string "null".
     */
    fun getJsonTokenName(code: Int): String {
        return when (code) {
            1 -> "BEGIN_ARRAY"
            2 -> "END_ARRAY"
            3 -> "BEGIN_OBJECT"
            4 -> "END_OBJECT"
            5 -> "NAME"
            6 -> "STRING"
            7 -> "NUMBER"
            8 -> "BOOLEAN"
            9 -> "NULL"
            10 -> "END_DOCUMENT"
            else -> "null"
        }
    }

    /**
     * Only 1 and 2 are mapped; other codes give the string "null".
     */
    fun getVersionName(code: Int): String {
        return when (code) {
            1 -> "V1"
            2 -> "V2"
            else -> "null"
        }
    }
}
