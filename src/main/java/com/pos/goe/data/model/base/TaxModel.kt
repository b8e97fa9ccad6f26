/*
 * Holds a tax entry with an optional rate value and a flag for whether prices already include it,
 * and flattens it into an Android Parcel. writeToParcel and CREATOR must handle the same fields in
 * the same order, because a Parcel stores no field names.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

data class TaxModel constructor(
        val id: String? = null,
        val ownerUid: String? = null,
        val name: String? = null,
        val value: Float? = null,
        val priceIncludesTax: Boolean = false
) : Parcelable {

    override fun toString(): String {
        return "TaxModel(id=$id" +
                ", ownerUid=${ownerUid}" +
                ", name=${name}" +
                ", value=${value}" +
                ", priceIncludesTax=${priceIncludesTax}" +
                ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(ownerUid)
        dest.writeString(name)
        // A leading 1/0 marks whether a value follows
        value.apply {
            this?.let {
                dest.writeInt(1)
                dest.writeFloat(it)
            }?:run {
                dest.writeInt(0)
            }
        }
        // The Boolean is written as an Int, with true as 1 and false as 0.
        dest.writeInt(if(priceIncludesTax) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<TaxModel> {
        override fun createFromParcel(parcel: Parcel): TaxModel = TaxModel(
                id = parcel.readString(),
                ownerUid = parcel.readString(),
                name = parcel.readString(),
                value = when(parcel.readInt()) {
                    // A 0 flag means no float follows, so none is read. Any other flag reads the
                    // float, so 1 followed by 7.5f gives a value of 7.5f.
                    0 -> null
                    else -> parcel.readFloat()
                },
                priceIncludesTax = when(parcel.readInt()) {
                    // Any nonzero Int reads as true, which matches the 1 written for true.
                    0 -> false
                    else -> true
                }
        )

        override fun newArray(size: Int): Array<TaxModel?> = arrayOfNulls(size)
    }

}
