/*
 * Holds one discount entry by id, value and unit and flattens it into a Parcel. CREATOR is
 * obtained from PrinterEntityCreator with the argument 21 and cast to this type.
 */
package app.printer

import android.os.Parcel
import android.os.Parcelable
import p4.PrinterEntityCreator

data class DiscountInfo(
    val id: String,
    val discountId:String? = null,
    val name: String?,
    val value: Float? = null,
    val unit: String? = null,
    val note: String? = null,
    val addedTime: String? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The field order is fixed, and only value sits behind a 1 or 0 presence flag, so a reader
     * must follow this exact layout.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(discountId)
        writeString(name)
        if (value == null) {
            writeInt(0)
        }else{
            writeInt(1)
            writeFloat(value)
        }
        writeString(unit)
        writeString(note)
        writeString(addedTime)
    }

    override fun toString(): String =
        "DiscountEntity(id=$id, discountId=$discountId, name=$name, value=$value, unit=$unit, note=$note, " +
            "addedTime=$addedTime)"

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<DiscountInfo> =
            PrinterEntityCreator(21) as Parcelable.Creator<DiscountInfo>
    }
}
