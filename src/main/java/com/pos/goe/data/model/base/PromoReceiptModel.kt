/*
 * Holds a paper size, two texts, an image string and three nullable flags, and passes them between
 * Android components through a Parcel. writeToParcel and Creator.createFromParcel must handle the
 * fields in the same order.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

data class PromoReceiptModel(
    val printerPaperSize: String? = null,
    val enableText1: Boolean? = null,
    val enableText2: Boolean? = null,
    val enableImage: Boolean? = null,
    val text1: String? = null,
    val text2: String? = null,
    var image: String? = null
) : Parcelable {

    class Creator : Parcelable.Creator<PromoReceiptModel> {
        override fun createFromParcel(parcel: Parcel): PromoReceiptModel {
            // Reads each flag as a presence int, then a value int only if presence is nonzero;
            // false arrives as 1,0 and null as a single 0.
            return PromoReceiptModel(
                printerPaperSize = parcel.readString(),
                enableText1 = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                enableText2 = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                enableImage = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                text1 = parcel.readString(),
                text2 = parcel.readString(),
                image = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PromoReceiptModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PromoReceiptModel> = Creator()



    }
    override fun describeContents(): Int {
        return 0
    }

    // Nullable booleans are written as a presence flag followed by the value as an int.
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(printerPaperSize)
            // The let block returns Unit, so writeInt(0) runs only when the flag is null.
            enableText1?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            enableText2?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            enableImage?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            writeString(text1)
            writeString(text2)
            writeString(image)
        }
    }
}
