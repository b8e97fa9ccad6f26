/*
 * Carries one on-hold order and copies it through an Android Parcel by hand, with no generated
 * code. writeToParcel lays the fields down in a fixed sequence, and Creator.createFromParcel reads
 * them back in that same sequence, so the two must always change together. Nested models
 * (discount, tax, items, the ongoing order, billed items, service charges) write and read their
 * own bytes through their writeToParcel methods and CREATOR objects. The companion's CREATOR
 * exposes Creator to the Android framework.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable
import com.pos.goe.data.model.support.BilledItem

data class OnHoldOrderModel(
    val id: String? = null,
    val tableNo: Int? = null,
    val peopleCount: Int? = null,
    val customerName: String? = null,
    val customerAddress: String? = null,
    val customerPhone: String? = null,
    val addedTime: String? = null,
    val discount: OnHoldDiscountModel? = null,
    val tax: OnHoldTaxModel? = null,
    val items: List<OnHoldOrderItemModel>? = null,
    val totalPrice: Float? = null,
    val onGoingOrderModel: OrderModel? = null,
    val parentBillId: String? = null,
    val splitId: HashMap<String,String>? = null,
    val billedItems: List<BilledItem>? = null,
    val serviceCharge: List<ServiceChargeModel>? = null,
    val tableName: String? = null,
    val channelId: String? = null,
    val channelName: String? = null,
    val channelIcon: String? = null,
    val customerEmail: String? = null
) : Parcelable {

    // Nullable values are preceded by a presence flag (0 = null, 1 = present).
    class Creator : Parcelable.Creator<OnHoldOrderModel> {
        /**
         * Kotlin evaluates named arguments in the order they are written, so the argument order
         * here is the read order and must mirror writeToParcel exactly. For example, tableNo = 5
         * is written as 1 then 5; here the first readInt returns 1, so the second returns 5.
         */
        override fun createFromParcel(parcel: Parcel): OnHoldOrderModel {
            return OnHoldOrderModel(
                id = parcel.readString(),
                tableNo = if (parcel.readInt() == 0) null else parcel.readInt(),
                peopleCount = if (parcel.readInt() == 0) null else parcel.readInt(),
                customerName = parcel.readString(),
                customerAddress = parcel.readString(),
                customerPhone = parcel.readString(),
                addedTime = parcel.readString(),
                discount = if (parcel.readInt() == 0) null else OnHoldDiscountModel.CREATOR.createFromParcel(parcel),
                tax = if (parcel.readInt() == 0) null else OnHoldTaxModel.CREATOR.createFromParcel(parcel),
                items = if (parcel.readInt() == 0) null else {
                    // The element count comes right after the flag. Each element then consumes its
                    // own bytes through its creator, so one element whose read and write disagree
                    // shifts every later field.
                    val size = parcel.readInt()
                    ArrayList<OnHoldOrderItemModel>(size).apply {
                        repeat(size) { add(OnHoldOrderItemModel.CREATOR.createFromParcel(parcel)) }
                    }
                },
                totalPrice = if (parcel.readInt() == 0) null else parcel.readFloat(),
                onGoingOrderModel = if (parcel.readInt() == 0) null else OrderModel.CREATOR.createFromParcel(parcel),
                parentBillId = parcel.readString(),
                splitId = if (parcel.readInt() == 0) null else {
                    // Each entry is a key string followed by a value string. The writer only emits
                    // the non-null strings of a HashMap<String,String>, so the !! assertions hold
                    // for data produced by writeToParcel. An empty map is written as size 0, and
                    // the loop is skipped.
                    val size = parcel.readInt()
                    HashMap<String, String>(size).apply {
                        for (i in 0 until size) {
                            val key = parcel.readString()!!
                            val value = parcel.readString()!!
                            this[key] = value
                        }
                    }
                },
                billedItems = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<BilledItem>(size).apply {
                        repeat(size) { add(BilledItem.CREATOR.createFromParcel(parcel)) }
                    }
                },
                serviceCharge = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<ServiceChargeModel>(size).apply {
                        repeat(size) { add(ServiceChargeModel.CREATOR.createFromParcel(parcel)) }
                    }
                },
                tableName = parcel.readString(),
                channelId = parcel.readString(),
                channelName = parcel.readString(),
                channelIcon = parcel.readString(),
                customerEmail = parcel.readString()
            )
        }

        /**
         * The framework calls this to build typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<OnHoldOrderModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field on OnHoldOrderModel, which is where the
         * Android Parcelable framework looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OnHoldOrderModel> = Creator()
    }

    /**
     * This bitmask is 0, which declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The sequence of writes is the wire format. Strings go through writeString without a presence
     * flag, because Parcel encodes null strings itself.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        if (tableNo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tableNo)
        }
        if (peopleCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(peopleCount)
        }
        dest.writeString(customerName)
        dest.writeString(customerAddress)
        dest.writeString(customerPhone)
        dest.writeString(addedTime)
        if (discount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            discount.writeToParcel(dest, flags)
        }
        if (tax == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            tax.writeToParcel(dest, flags)
        }
        if (items == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Writing the size after the flag keeps an empty list (flag 1, size 0) distinct from
            // null (flag 0).
            dest.writeInt(items.size)
            for (item in items) {
                item.writeToParcel(dest, flags)
            }
        }
        if (totalPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(totalPrice)
        }
        if (onGoingOrderModel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            onGoingOrderModel.writeToParcel(dest, flags)
        }
        dest.writeString(parentBillId)
        if (splitId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(splitId.size)
            // HashMap iteration order is unspecified, but the reader rebuilds a map, so entry
            // order has no effect on the result.
            for ((key, value) in splitId) {
                dest.writeString(key)
                dest.writeString(value)
            }
        }
        if (billedItems == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(billedItems.size)
            for (item in billedItems) {
                item.writeToParcel(dest, flags)
            }
        }
        if (serviceCharge == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(serviceCharge.size)
            for (item in serviceCharge) {
                item.writeToParcel(dest, flags)
            }
        }
        // These strings are read last. Any field appended here must also be appended at the end of
        // createFromParcel.
        dest.writeString(tableName)
        dest.writeString(channelId)
        dest.writeString(channelName)
        dest.writeString(channelIcon)
        dest.writeString(customerEmail)
    }

}
