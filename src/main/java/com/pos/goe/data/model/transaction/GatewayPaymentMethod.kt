/*
 * Models a payment-gateway method that overrides the shared PaymentMethod properties and adds
 * activation and timestamp fields. It is read from Firestore and carried between Android
 * components as a Parcelable. The icon is excluded from Firestore and travels only through the
 * parcel, and writeToParcel and the Creator must keep the same field order.
 */
package com.pos.goe.data.model.transaction

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.ServerTimestamp

/**
 * enabled defaults to false, but the parcel can still carry null because the marker scheme tells
 * it apart.
 */
data class GatewayPaymentMethod(
    @get:Exclude
    override var icon: Int? = null,
    override val id: String? = null,
    override val name: String? = null,
    override var enabled: Boolean? = false,
    override val category: String? = null,
    val activationStatus: String? = null,
    val activationStatusNote: String? = null,
    @ServerTimestamp
    val activeAt: Timestamp? = null,
    @ServerTimestamp
    val createdAt: Timestamp? = null,
    @ServerTimestamp
    val deletedAt: Timestamp? = null,
) : PaymentMethod(icon, id, name, enabled, category), Parcelable {

    // Nullable values are preceded by a marker int: 0 for null, 1 when a value follows
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nullable icon and enabled each take a presence marker int; strings and Timestamps need
        // none because writeString and writeParcelable record null themselves.
        if (icon == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(icon!!)
        }
        out.writeString(id)
        out.writeString(name)
        if (enabled == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (enabled!!) 1 else 0)
        }
        out.writeString(category)
        out.writeString(activationStatus)
        out.writeString(activationStatusNote)
        out.writeParcelable(activeAt, flags)
        out.writeParcelable(createdAt, flags)
        out.writeParcelable(deletedAt, flags)
    }

    class Creator : Parcelable.Creator<GatewayPaymentMethod> {
        override fun createFromParcel(parcel: Parcel): GatewayPaymentMethod {
            // Reads in write order: marker and icon, id, name, marker and enabled, three strings,
            // then the three Timestamps; for example, enabled=true is read as 1 then 1.
            return GatewayPaymentMethod(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(GatewayPaymentMethod::class.java.classLoader),
                parcel.readParcelable(GatewayPaymentMethod::class.java.classLoader),
                parcel.readParcelable(GatewayPaymentMethod::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<GatewayPaymentMethod?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GatewayPaymentMethod> = Creator()
    }
}
