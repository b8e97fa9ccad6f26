/*
 * Describes a service charge with id, name, type, an after-taxes switch and an optional price, and
 * moves it through an Android Parcel. writeToParcel and CREATOR.createFromParcel must keep the
 * same field order, since a Parcel carries no field names.
 */
package com.pos.goe.data.model.base.array

import android.os.Parcel
import android.os.Parcelable

data class ServiceChargeItem(
    val id: String? = null,
    val name: String? = null,
    val type: String? = null,
    val afterTaxes: Boolean = false,
    val price: Float? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(type)
        // The Boolean is stored as an int, true as 1 and false as 0; the reader treats any nonzero
        // int as true.
        out.writeInt(if (afterTaxes) 1 else 0)
        // Nullable float is prefixed with a presence flag
        if (price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(price)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceChargeItem> {
        override fun createFromParcel(parcel: Parcel): ServiceChargeItem {
            // The fourth read is the afterTaxes int, and the fifth is the price presence flag,
            // followed by the float only when that flag is nonzero.
            return ServiceChargeItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<ServiceChargeItem?> {
            return arrayOfNulls(size)
        }
    }
}
