/*
 * Holds one point-of-sale transaction as a Firestore-mapped data class and flattens it into an
 * Android Parcel so it can travel between components. writeToParcel writes the fields in
 * constructor order. Each nullable non-string field is preceded by an int flag, 0 for absent and 1
 * for present, and each list also carries its size. CREATOR.createFromParcel reads that same
 * sequence back into the constructor's positional arguments, so the two methods must change
 * together. The Exclude mark on isCounterReceiptNumberEmpty keeps Firestore from mapping the
 * method as a stored property.
 */
package com.pos.goe.data.model.base

import kotlinx.parcelize.parcelableCreator
import com.google.firebase.firestore.ServerTimestamp
import com.google.firebase.firestore.Exclude

import android.os.Parcel
import android.os.Parcelable

import com.pos.goe.data.model.base.array.ServiceChargeItem
import com.pos.goe.data.model.base.map.Customer
import com.pos.goe.data.model.base.map.Staff
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Payment
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.model.transaction.Tax

import com.google.firebase.Timestamp

/**
 * Every property defaults to null, which lets Firestore build an instance through the no-argument
 * constructor before filling in fields. The ServerTimestamp fields are left for the server to fill
 * when they are written as null.
 */
data class TransactionModel(
    val id: String? = null,
    val ownerUid: String? = null,
    val tableNo: Int? = null,
    val peopleCount: Int? = null,
    val customer: Customer? = null,
    val products: List<Product>? = null,
    val serviceCharge: List<ServiceChargeItem>? = null,
    val discount: Discount? = null,
    val tax: Tax? = null,
    val staff: Staff? = null,
    val subtotal: Float? = null,
    val totalPrice: Float? = null,
    var status: String? = null,
    var payment: Payment? = null,
    val creditId: String? = null,
    @field:ServerTimestamp val createdAt: Timestamp? = null,
    @field:ServerTimestamp val updatedAt: Timestamp? = null,
    var userId: String? = null,
    var userName: String? = null,
    var receiptNumber: String? = null,
    var tableName: String? = null,
    val channelModel: ChannelModel? = null,
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<TransactionModel> {
                // Reads values strictly in the order writeToParcel wrote them. Each flag int is
                // consumed before its value, so a flag of 0 leaves the cursor on the next field's
                // data.
                override fun createFromParcel(parcel: Parcel): TransactionModel {
                    return TransactionModel(
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else Customer.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            // The size written just after the presence flag sets how many Product
                            // records follow. For example, a flag of 1 followed by a size of 3
                            // reads three products, and a size of 0 yields an empty list rather
                            // than null.
                            val size = parcel.readInt()
                            val list = ArrayList<Product>(size)
                            for (index in 0 until size) {
                                // Product's creator is looked up through kotlinx.parcelize, while
                                // the other nested types are read through their own CREATOR
                                // fields.
                                list.add(parcelableCreator<Product>().createFromParcel(parcel))
                            }
                            list
                        },
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            val size = parcel.readInt()
                            val list = ArrayList<ServiceChargeItem>(size)
                            for (index in 0 until size) {
                                list.add(ServiceChargeItem.CREATOR.createFromParcel(parcel))
                            }
                            list
                        },
                        if (parcel.readInt() == 0) null else Discount.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Tax.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else Staff.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else parcel.readFloat(),
                        if (parcel.readInt() == 0) null else parcel.readFloat(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else Payment.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        parcel.readParcelable(TransactionModel::class.java.classLoader),
                        parcel.readParcelable(TransactionModel::class.java.classLoader),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else ChannelModel.CREATOR.createFromParcel(parcel),
                    )
                }

                // Returns an array whose slots are all null; Android fills them when it unparcels
                // arrays of this type.
                override fun newArray(size: Int): Array<TransactionModel?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * A result of 0 declares that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings go out through writeString, which carries null itself, so they need no flag. Ints,
     * floats, nested objects and lists get a leading 0 or 1 flag.
     */
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(id)
        parcel.writeString(ownerUid)
        // For example, a tableNo of 5 writes the ints 1 and 5, while null writes only 0. The
        // reader checks that first int to decide whether to read another.
        if (tableNo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tableNo)
        }
        if (peopleCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(peopleCount)
        }
        if (customer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            customer.writeToParcel(parcel, flags)
        }
        if (products == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes out before the elements so the reader can size its ArrayList and stop
            // after exactly that many products.
            parcel.writeInt(products.size)
            for (product in products) {
                product.writeToParcel(parcel, flags)
            }
        }
        if (serviceCharge == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(serviceCharge.size)
            for (item in serviceCharge) {
                item.writeToParcel(parcel, flags)
            }
        }
        if (discount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            discount.writeToParcel(parcel, flags)
        }
        if (tax == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tax.writeToParcel(parcel, flags)
        }
        if (staff == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            staff.writeToParcel(parcel, flags)
        }
        if (subtotal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(subtotal)
        }
        if (totalPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(totalPrice)
        }
        parcel.writeString(status)
        // payment is a var property, so Kotlin will not smart-cast it after the null check.
        // Copying it into a local val allows the non-null call below.
        val payment = this.payment
        if (payment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payment.writeToParcel(parcel, flags)
        }
        parcel.writeString(creditId)
        // Timestamp is itself Parcelable, and writeParcelable records null directly. That is why
        // createdAt and updatedAt need no separate flag and are read back with readParcelable.
        parcel.writeParcelable(createdAt, flags)
        parcel.writeParcelable(updatedAt, flags)
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(receiptNumber)
        parcel.writeString(tableName)
        if (channelModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            channelModel.writeToParcel(parcel, flags)
        }
    }

    // Counts as empty while unset or still equal to the first six characters of the id.
    @Exclude
    fun isCounterReceiptNumberEmpty(): Boolean {
        // For example, an id of "abc123xyz" makes a receiptNumber of "abc123" count as empty. When
        // id is null, the right-hand side becomes null, so only a null receiptNumber counts.
        return receiptNumber == null || receiptNumber == id?.substring(0, 6)
    }
}
