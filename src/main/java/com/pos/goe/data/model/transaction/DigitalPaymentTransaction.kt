/*
 * Describes a payment transaction record with nested disbursement, reference and transaction
 * details, and lets Android pass it between components as a Parcelable. Each class writes its
 * fields in a fixed sequence in writeToParcel, and its CREATOR reads them back in exactly that
 * sequence, so the two lists must always change together. Nullable floats and nested objects carry
 * an int presence flag, while strings and Timestamps rely on the Parcel's own null handling.
 */
package com.pos.goe.data.model.transaction

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp

/**
 * Every property is nullable with a null default, so the class also has a no-argument constructor;
 * id is the only var and can be assigned after construction.
 */
data class DigitalPaymentTransaction(
    val totalfeeTrx: Float? = null,
    val totalNetAmount: Float? = null,
    val updateAt: Timestamp? = null,
    val description: String? = null,
    val ownerEmail: String? = null,
    val createdAt: Timestamp? = null,
    val totalGroosAmount: Float? = null,
    var id: String? = null,
    val typePayment: String? = null,
    val paymentGateway: String? = null,
    val status: String? = null,
    val totalfeeTransfer: Float? = null,
    val disbursement: Disbursement? = null,
    val referenceData: ReferenceData? = null,
    val transactionData: TransactionData? = null
) : Parcelable {

    /**
     * Bank and completion details for a payout; its field order in writeToParcel is the contract
     * that createFromParcel below relies on.
     */
    data class Disbursement(
        val bankAccountGoe: String? = null,
        val bankAccountNameOwner: String? = null,
        val bankAccountNoGoe: String? = null,
        val bankAccountNoOwner: String? = null,
        val bankNameGoe: String? = null,
        val bankNameOwner: String? = null,
        val completed_time: Timestamp? = null,
        val type: String? = null
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(bankAccountGoe)
            parcel.writeString(bankAccountNameOwner)
            parcel.writeString(bankAccountNoGoe)
            parcel.writeString(bankAccountNoOwner)
            parcel.writeString(bankNameGoe)
            parcel.writeString(bankNameOwner)
            // Timestamp is written with writeParcelable, which records null itself, so no presence
            // flag is needed here.
            parcel.writeParcelable(completed_time, flags)
            parcel.writeString(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Disbursement> {

                override fun createFromParcel(parcel: Parcel): Disbursement {
                    // Positional arguments follow the write order exactly: six strings, the
                    // Timestamp, then type; swapping any two silently assigns values to the wrong
                    // properties.
                    return Disbursement(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readParcelable(Disbursement::class.java.classLoader),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<Disbursement?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class ReferenceData(
        val bankName: String? = null,
        val type: String? = null
    ) : Parcelable {

        /**
         * Two strings in a fixed order, read back in the same order by createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(bankName)
            parcel.writeString(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ReferenceData> {

                override fun createFromParcel(parcel: Parcel): ReferenceData {
                    return ReferenceData(
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<ReferenceData?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Links to a related transaction by id and receipt number, serialized as two strings in
     * declaration order.
     */
    data class TransactionData(
        val id: String? = null,
        val receiptNumber: String? = null
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(receiptNumber)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<TransactionData> {

                override fun createFromParcel(parcel: Parcel): TransactionData {
                    return TransactionData(
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<TransactionData?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match; a null typePayment or "Withdrawal" both give false.
     */
    fun isWithdrawal() = typePayment == "withdrawal"

    // Nullable floats and nested objects are written behind a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For totalfeeTrx = 2.5f this writes int 1 then float 2.5; for null it writes only int 0,
        // so the reader must check the flag before reading any float.
        if (totalfeeTrx == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(totalfeeTrx)
        }
        if (totalNetAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(totalNetAmount)
        }
        // Timestamps and strings need no flag because writeParcelable and writeString already
        // encode null.
        parcel.writeParcelable(updateAt, flags)
        parcel.writeString(description)
        parcel.writeString(ownerEmail)
        parcel.writeParcelable(createdAt, flags)
        if (totalGroosAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(totalGroosAmount)
        }
        parcel.writeString(id)
        parcel.writeString(typePayment)
        parcel.writeString(paymentGateway)
        parcel.writeString(status)
        if (totalfeeTransfer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(totalfeeTransfer)
        }
        // Nested objects are written inline through their own writeToParcel rather than
        // writeParcelable, so no class name goes into the Parcel and the reader must call the
        // matching CREATOR directly.
        if (disbursement == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            disbursement.writeToParcel(parcel, flags)
        }
        if (referenceData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            referenceData.writeToParcel(parcel, flags)
        }
        if (transactionData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            transactionData.writeToParcel(parcel, flags)
        }
    }

    /**
     * Zero because none of the fields hold file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DigitalPaymentTransaction> {

            override fun createFromParcel(parcel: Parcel): DigitalPaymentTransaction {
                // Arguments are read positionally in the same order writeToParcel wrote them: each
                // flag int is consumed first, then the value only when the flag is non-zero. The
                // last argument tests != 0 instead of == 0, but it decides the same way.
                return DigitalPaymentTransaction(
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    parcel.readParcelable(DigitalPaymentTransaction::class.java.classLoader),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable(DigitalPaymentTransaction::class.java.classLoader),
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    if (parcel.readInt() == 0) null else Disbursement.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else ReferenceData.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() != 0) TransactionData.CREATOR.createFromParcel(parcel) else null
                )
            }

            // Used by the framework to allocate typed arrays when unparceling lists of
            // transactions; entries start as null.
            override fun newArray(size: Int): Array<DigitalPaymentTransaction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
