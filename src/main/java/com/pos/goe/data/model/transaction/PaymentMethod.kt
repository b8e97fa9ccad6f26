/*
 * Base payment method that ManualPaymentMethod extends with a fixed icon and category. Icon and
 * enabled are parcelled as a presence int followed by the value. The parcel constructor reads the
 * five fields back in the order they were written.
 */
package com.pos.goe.data.model.transaction

import com.google.firebase.firestore.Exclude
import android.os.Parcel
import android.os.Parcelable

open class PaymentMethod(
        @get:Exclude open var icon: Int?,
        open val id: String?,
        open val name: String?,
        open var enabled: Boolean?,
        open val category: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (icon == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(icon!!)
        }
        parcel.writeString(id)
        parcel.writeString(name)
        if (enabled == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (enabled!!) 1 else 0)
        }
        parcel.writeString(category)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This creator always builds a plain PaymentMethod, so a subclass that overrides writeToParcel
     * needs its own CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<PaymentMethod> {
        override fun createFromParcel(parcel: Parcel): PaymentMethod {
            return PaymentMethod(parcel)
        }

        override fun newArray(size: Int): Array<PaymentMethod?> {
            return arrayOfNulls(size)
        }
    }
}
