/*
 * Wraps a checkout payment reply that Gson builds from a "data" JSON object. The nested record
 * carries QR data, amount, bank, id, reference and message values. Both levels implement
 * Parcelable so the reply can pass between Android components. The outer class writes a presence
 * int before handing off to the nested writer, and the nested reader must take exactly what that
 * writer put.
 */
package com.pos.goe.data.model.transaction

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class CheckoutPaymentResponse(
        @field:SerializedName("data")
        val data: Data? = null
) : Parcelable {
    /**
     * A marker of 0 yields null data. Any other value passes the rest of the parcel to Data's
     * creator.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it == 0) null else Data.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 1 followed by the nested fields, or just 0 when data is null. This matches the
        // constructor's read.
        data?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckoutPaymentResponse> {
        override fun createFromParcel(parcel: Parcel): CheckoutPaymentResponse {
            return CheckoutPaymentResponse(parcel)
        }

        override fun newArray(size: Int): Array<CheckoutPaymentResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Every field defaults to null, so any JSON key missing from the reply leaves its field null.
     */
    data class Data(
            @field:SerializedName("createdAt")
            val createdAt: String? = null,
            @field:SerializedName("expiredAt")
            val expiredAt: String? = null,
            @field:SerializedName("qrData")
            val qrData: String? = null,
            @field:SerializedName("amount")
            val amount: Float? = null,
            @field:SerializedName("bankName")
            val bankName: String? = null,
            @field:SerializedName("id")
            val id: String? = null,
            @field:SerializedName("type")
            val type: String? = null,
            @field:SerializedName("referenceId")
            val referenceId: String? = null,
            @field:SerializedName("recNumber")
            val recNumber: String? = null,
            @field:SerializedName("message")
            val message: String? = null
    ) : Parcelable {
        /**
         * Reads in the exact order writeToParcel writes. Strings handle null themselves, but the
         * float amount needs a marker int: a null amount reads as 0 with no float after it.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readFloat() },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
        )

        /**
         * This order is the wire format. Since most fields are strings, swapping two writes would
         * silently swap their values on read rather than fail.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(createdAt)
            parcel.writeString(expiredAt)
            parcel.writeString(qrData)
            amount?.let { parcel.writeInt(1); parcel.writeFloat(it) } ?: parcel.writeInt(0)
            parcel.writeString(bankName)
            parcel.writeString(id)
            parcel.writeString(type)
            parcel.writeString(referenceId)
            parcel.writeString(recNumber)
            parcel.writeString(message)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }
}
