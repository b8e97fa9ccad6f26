/*
 * Holds the parsed result of a bank account check, with Gson mapping the JSON keys "data",
 * "bankNumber", "message" and "statusCode" onto nullable fields, and lets the object travel
 * through an Android Parcel. The outer writeToParcel writes a 0/1 presence flag and then hands off
 * to Data.writeToParcel. The outer CREATOR reads that flag before calling Data.CREATOR, so both
 * sides must keep the same field order. The nullable Int statusCode uses the same flag-then-value
 * scheme.
 */
package com.pos.goe.data.model.transaction

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BankAccountCheckResponse(
    @SerializedName("data")
    val data: Data? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<BankAccountCheckResponse> {
                override fun createFromParcel(parcel: Parcel): BankAccountCheckResponse {
                    return BankAccountCheckResponse(
                        data =
                            if (parcel.readInt() == 0) {
                                null
                            } else {
                                Data.CREATOR.createFromParcel(parcel)
                            },
                    )
                }

                override fun newArray(size: Int): Array<BankAccountCheckResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String =
        "BankAccountCheckResponse(data=$data)"

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // The flag lets createFromParcel tell a missing Data from a present one, since
        // Data.writeToParcel has no way to record null itself.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
    }

    data class Data(
        @SerializedName("bankNumber")
        val bankNumber: String? = null,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("statusCode")
        val statusCode: Int? = null,
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR =
                object : Parcelable.Creator<Data> {
                    override fun createFromParcel(parcel: Parcel): Data {
                        return Data(
                            bankNumber = parcel.readString(),
                            message = parcel.readString(),
                            statusCode =
                                if (parcel.readInt() == 0) {
                                    null
                                } else {
                                    parcel.readInt()
                                },
                        )
                    }

                    override fun newArray(size: Int): Array<Data?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun toString(): String =
            "Data(bankNumber=$bankNumber, message=$message, statusCode=$statusCode)"

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeString(bankNumber)
            parcel.writeString(message)
            // readInt cannot return null, so a flag comes before the value: null writes just 0,
            // while a statusCode of 42 writes 1 and then 42.
            if (statusCode == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(statusCode)
            }
        }
    }
}
