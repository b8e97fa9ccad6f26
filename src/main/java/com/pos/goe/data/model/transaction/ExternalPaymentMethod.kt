/*
 * Models a payment method record that is read from Firestore and passed between Android components
 * as a Parcelable. writeToParcel and the Creator must handle fields in exactly the same order. The
 * nested category is written inline behind a presence marker and read back through its own
 * CREATOR. The two excluded helpers work out availability from the flags, the status and the
 * deletion timestamp.
 */
package com.pos.goe.data.model.transaction

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.ServerTimestamp

data class ExternalPaymentMethod(
    val id: String? = null,

    val name: String? = null,

    val activationStatus: String? = null,

    @ServerTimestamp
    val deletedAt: Timestamp? = null,

    val enabledByGoePos: Boolean? = null,

    val enabledByOwner: Boolean? = null,

    val category: PaymentCategory? = null,

    val activationStatusNote: String? = null,
) : Parcelable {

    /**
     * Category is written into the outer parcel rather than as its own Parcelable, so its two
     * strings must keep this write and read order.
     */
    data class PaymentCategory(
        val name: String? = null,

        val type: String? = null,
    ) : Parcelable {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeString(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<PaymentCategory> {
            override fun createFromParcel(parcel: Parcel): PaymentCategory {
                return PaymentCategory(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<PaymentCategory?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PaymentCategory> = Creator()
        }
    }

    // Nullable values are preceded by a marker int: 0 for null, 1 when a value follows
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(activationStatus)
        out.writeParcelable(deletedAt, flags)
        // Each flag takes two ints. For example, enabledByGoePos=false writes 1 then 0, while null
        // writes only 0.
        if (enabledByGoePos == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (enabledByGoePos) 1 else 0)
        }
        if (enabledByOwner == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (enabledByOwner) 1 else 0)
        }
        if (category == null) out.writeInt(0) else {
            out.writeInt(1)
            category.writeToParcel(out, flags)
        }
        out.writeString(activationStatusNote)
    }

    override fun describeContents(): Int {
        return 0
    }


    @Exclude
    fun usable() = enabledByOwner == true &&
            enabledByGoePos == true &&
            activationStatus == "active" &&
            deletedAt == null

    /**
     * Differs from usable only in requiring enabledByOwner to be false, so a null enabledByOwner
     * makes both helpers return false.
     */
    @Exclude
    fun activeButDisabledByOwner() = enabledByOwner == false &&
            enabledByGoePos == true &&
            activationStatus == "active" &&
            deletedAt == null

    class Creator : Parcelable.Creator<ExternalPaymentMethod> {
        override fun createFromParcel(parcel: Parcel): ExternalPaymentMethod {
            // Arguments are evaluated left to right, so each marker readInt is consumed before its
            // value, matching the order in writeToParcel.
            return ExternalPaymentMethod(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(ExternalPaymentMethod::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else PaymentCategory.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ExternalPaymentMethod?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExternalPaymentMethod> = Creator()
    }
}
