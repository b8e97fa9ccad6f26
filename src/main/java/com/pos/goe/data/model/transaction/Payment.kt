/*
 * Holds one payment record that Firestore maps and that moves between Android components as a
 * Parcelable. writeToParcel and the private parcel constructor must stay in lockstep. Both handle
 * status, method and time, then card, cash and payLater each behind a presence int, then type,
 * paymentId and referenceId. When time is null, Firestore fills it with the server time on write.
 */
package com.pos.goe.data.model.transaction

import com.google.firebase.firestore.ServerTimestamp
import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp

data class Payment(
    val status: String? = null,
    val method: String? = null,
    @field:ServerTimestamp val time: Timestamp? = null,
    val card: Card? = null,
    val cash: Cash? = null,
    val payLater: Boolean? = false,
    val type: String? = null,
    val paymentId: String? = null,
    val referenceId: String? = null
): Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a real static field, which the Android framework needs in
         * order to unparcel.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Payment> {
            override fun createFromParcel(parcel: Parcel): Payment {
                return Payment(parcel)
            }

            override fun newArray(size: Int): Array<Payment?> {
                return arrayOfNulls(size)
            }
        }
    }

    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Payment::class.java.classLoader),
        if (parcel.readInt() == 0) null else Card.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Cash.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(method)
        parcel.writeParcelable(time, flags)
        if (card == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            card.writeToParcel(parcel, flags)
        }
        if (cash == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            cash.writeToParcel(parcel, flags)
        }
        // payLater defaults to false but can still be null, so it uses three states: null is 0,
        // false is 1,0 and true is 1,1.
        if (payLater == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(if (payLater) 1 else 0)
        }
        parcel.writeString(type)
        parcel.writeString(paymentId)
        parcel.writeString(referenceId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
