/*
 * Defines a Firestore-mapped payment method that is always in the "manual" category with the gear
 * drawable, and parcels itself by hand. The parcel constructor must read the fields in the exact
 * order writeToParcel writes them: id, name, enabled, createdAt, deletedAt. Icon and category are
 * never written to the parcel; on reading they come back from the fixed arguments passed to the
 * parent.
 */
package com.pos.goe.data.model.transaction

import com.google.firebase.firestore.ServerTimestamp
import android.os.Parcel
import android.os.Parcelable
import com.pos.goe.R
import com.google.firebase.Timestamp

data class ManualPaymentMethod(
        override val id: String? = null,
        override val name: String? = null,
        override var enabled: Boolean? = true,
        @field:ServerTimestamp val createdAt: Timestamp? = null,
        @field:ServerTimestamp val deletedAt: Timestamp? = null
) : PaymentMethod(
        R.drawable.setting_gear,
        id = id,
        name = name,
        enabled = enabled,
        category = "manual"
), Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readParcelable(ManualPaymentMethod::class.java.classLoader),
            parcel.readParcelable(ManualPaymentMethod::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        if (enabled == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (enabled!!) 1 else 0)
        }
        parcel.writeParcelable(createdAt, flags)
        parcel.writeParcelable(deletedAt, flags)
    }

    /**
     * This named companion is the static CREATOR that Android looks up to rebuild instances from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<ManualPaymentMethod> {
        override fun createFromParcel(parcel: Parcel): ManualPaymentMethod {
            return ManualPaymentMethod(parcel)
        }

        override fun newArray(size: Int): Array<ManualPaymentMethod?> {
            return arrayOfNulls(size)
        }
    }
}
