/*
 * Models a payment status reply that Gson fills from the JSON keys named in the SerializedName
 * annotations, and lets it travel as a Parcelable. The outer object writes an int flag and then,
 * if data is present, the nested Data fields inline. Data writes qrData, a flagged amount, and
 * then seven strings. Both Parcel constructors consume values in the same sequence writeToParcel
 * produced them, so field order and count must stay in step.
 */
package com.pos.goe.data.model.transaction

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class PaymentStatusResponse(
    @SerializedName("data")
    val data: Data? = null
): Parcelable {
    data class Data(
        @SerializedName("qrData")
        val qrData: String? = null,

        @SerializedName("amount")
        val amount: Float? = null,

        @SerializedName("paidAt")
        val paidAt: String? = null,

        @SerializedName("bankName")
        val bankName: String? = null,

        @SerializedName("id")
        val id: String? = null,

        @SerializedName("type")
        val type: String? = null,

        @SerializedName("referenceId")
        val referenceId: String? = null,

        @SerializedName("status")
        val status: String? = null,

        @SerializedName("recNumber")
        val recNumber: String? = null
    ): Parcelable {
        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Order must match writeToParcel below. With amount 12.5f the parcel holds qrData, 1,
         * 12.5f and then paidAt. With amount null it holds qrData, 0 and then paidAt, so the float
         * is skipped and paidAt is read next.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt().let {
                when (it == 0) {
                    true -> null
                    false -> parcel.readFloat()
                }
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(qrData)
            // Nullable amount is preceded by a presence marker (0 = null, 1 = present)
            if (amount == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeFloat(amount)
            }
            out.writeString(paidAt)
            out.writeString(bankName)
            out.writeString(id)
            out.writeString(type)
            out.writeString(referenceId)
            out.writeString(status)
            out.writeString(recNumber)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            when (it == 0) {
                true -> null
                // A nonzero flag means Data's fields follow at once. A 0 flag leaves data null and
                // reads nothing more.
                false -> Data.CREATOR.createFromParcel(parcel)
            }
        }
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (data == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            data.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcel uses to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<PaymentStatusResponse> {
        override fun createFromParcel(parcel: Parcel): PaymentStatusResponse {
            return PaymentStatusResponse(parcel)
        }

        override fun newArray(size: Int): Array<PaymentStatusResponse?> {
            return arrayOfNulls(size)
        }
    }
}
