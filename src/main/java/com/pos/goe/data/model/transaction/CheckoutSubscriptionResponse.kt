/*
 * Wraps a subscription checkout reply whose "data" JSON object holds a payment URL and an order
 * id, both read by their SerializedName keys. Both levels implement Parcelable, and the outer
 * class writes a presence int ahead of the nested strings so that null data survives the round
 * trip.
 */
package com.pos.goe.data.model.transaction

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class CheckoutSubscriptionResponse(
        @field:SerializedName("data")
        val `data`: Data? = null
) : Parcelable {
    /**
     * A marker of 0 gives null data. Otherwise Data's creator reads the two strings that follow.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it == 0) null else Data.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 1 plus the nested strings, or 0 alone. The constructor depends on this layout.
        `data`?.let { parcel.writeInt(1);it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckoutSubscriptionResponse> {
        override fun createFromParcel(parcel: Parcel): CheckoutSubscriptionResponse {
            return CheckoutSubscriptionResponse(parcel)
        }

        override fun newArray(size: Int): Array<CheckoutSubscriptionResponse?> {
            return arrayOfNulls(size)
        }
    }

    data class Data(
            @field:SerializedName("payment_url")
            val paymentUrl: String? = null,
            @field:SerializedName("order_id")
            val orderId: String? = null
    ) : Parcelable {
        /**
         * Must read paymentUrl before orderId, as writeToParcel writes them. A string written as
         * null reads back as null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(paymentUrl)
            parcel.writeString(orderId)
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
