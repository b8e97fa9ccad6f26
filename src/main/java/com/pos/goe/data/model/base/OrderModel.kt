/*
 * Turns an order record into Android Parcel data and rebuilds it, so the order can be passed
 * between components in a Bundle or Intent. writeToParcel and CREATOR.createFromParcel must stay
 * in the same field order. Each nullable number, nested object and list is preceded by an int
 * flag: 0 for null, 1 for present. Strings, timestamps and the final int are written without a
 * flag. The default values on every constructor parameter give Kotlin a no-argument constructor,
 * which Firestore object mapping needs.
 */
package com.pos.goe.data.model.base

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.pos.goe.data.model.base.array.ServiceChargeItem
import com.pos.goe.data.model.base.map.Customer
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.model.transaction.Tax
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ServerTimestamp

data class OrderModel(
    val id: String? = null,
    val ownerUid: String? = null,

    var tableNo: Int? = null,
    var peopleCount: Int? = null,

    val customer: Customer? = null,
    var products: List<Product>? = null,
    val serviceCharge: List<ServiceChargeModel>? = null,
    val serviceChargeItem: List<ServiceChargeItem>? = null,

    val discount: Discount? = null,
    val tax: Tax? = null,
    val staff: Tax? = null,

    val subtotal: Float? = null,
    val totalPrice: Float? = null,

    var status: String? = null,

    @ServerTimestamp
    val createdAt: Timestamp? = null,
    @ServerTimestamp
    val updatedAt: Timestamp? = null,

    var tableName: String? = null,
    var channelId: String? = null,
    var channelName: String? = null,
    var channelIcon: String? = null,

    var defaultOrderNumber: Int = 0,
) : Parcelable {

    /**
     * Any field added, removed or reordered here must be changed the same way in createFromParcel,
     * or every later read goes out of step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(ownerUid)
        if (tableNo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // tableNo is a var, so Kotlin cannot smart-cast it after the null check, and the !! is
            // needed to get an Int.
            parcel.writeInt(tableNo!!)
        }
        if (peopleCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(peopleCount!!)
        }
        if (customer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            customer.writeToParcel(parcel, flags)
        }
        // Copying the var to a local lets the null check smart-cast it for the size and loop
        // below.
        val products = this.products
        if (products == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The list is written as flag, size, then each element with no per-element flag; two
            // products give 1, 2, product, product.
            parcel.writeInt(products.size)
            for (product in products) {
                product.writeToParcel(parcel, flags)
            }
        }

        // serviceCharge is a val, so it is smart-cast directly without a local copy.
        if (serviceCharge == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(serviceCharge.size)
            for (charge in serviceCharge) {
                charge.writeToParcel(parcel, flags)
            }
        }

        if (serviceChargeItem == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(serviceChargeItem.size)
            for (item in serviceChargeItem) {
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
        // A null subtotal writes only 0, and the reader then skips the readFloat, so no float slot
        // is taken.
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
        // writeParcelable records a null itself, so these two fields need no separate presence
        // flag.
        parcel.writeParcelable(createdAt, flags)
        parcel.writeParcelable(updatedAt, flags)
        parcel.writeString(tableName)
        parcel.writeString(channelId)
        parcel.writeString(channelName)
        parcel.writeString(channelIcon)
        // defaultOrderNumber is non-null with a default of 0, so it is written last with no flag.
        parcel.writeInt(defaultOrderNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable looks up a static field named CREATOR, so the companion object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<OrderModel> {
        override fun createFromParcel(parcel: Parcel): OrderModel {
            // Kotlin evaluates arguments left to right, so each flag is read just before its
            // value; for example, 1 then 5 gives tableNo 5, and 0 gives null without a second
            // read.
            return OrderModel(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else Customer.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else readList(parcel, parcelableCreator<Product>()),
                if (parcel.readInt() == 0) null else readList(parcel, ServiceChargeModel.CREATOR),
                if (parcel.readInt() == 0) null else readList(parcel, ServiceChargeItem.CREATOR),
                if (parcel.readInt() == 0) null else Discount.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Tax.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Tax.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readString(),
                parcel.readParcelable(OrderModel::class.java.classLoader),
                parcel.readParcelable(OrderModel::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        // Reads a size followed by that many elements, each written without a presence flag
        private fun <T> readList(parcel: Parcel, creator: Parcelable.Creator<T>): ArrayList<T> {
            val size = parcel.readInt()
            // The list is given an initial capacity equal to the size that was read; a size of 0
            // yields an empty list, not null.
            val list = ArrayList<T>(size)
            for (index in 0 until size) {
                list.add(creator.createFromParcel(parcel))
            }
            return list
        }

        /**
         * newArray fills the new array with nulls so Parcel can store each OrderModel in it.
         */
        override fun newArray(size: Int): Array<OrderModel?> {
            return arrayOfNulls(size)
        }
    }
}
