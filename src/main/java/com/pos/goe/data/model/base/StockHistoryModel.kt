/*
 * Carries one stock movement record, with its header fields and its item lines, between Android
 * components as a Parcel. createFromParcel has to read the fields in exactly the order
 * writeToParcel writes them. Nullable Booleans and the item list are each written with a leading 1
 * or 0 presence int, so a null value comes back as null. With Firestore, a null createdAt is
 * filled with the server time when the record is written.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.ServerTimestamp
import com.google.firebase.Timestamp

data class StockHistoryModel(
    val id: String? = null,
    val categoryId: String? = null,
    val categoryName: String? = null,
    val stockOut: Boolean? = null,
    val date: String? = null,
    @field:ServerTimestamp val createdAt: Timestamp? = null,
    val note: String? = null,
    val userId: String? = null,
    val userName: String? = null,
    val items: List<StockHistoryItemModel>? = null,
    val transaction: Boolean? = false
) : Parcelable {
    /**
     * The companion must be named CREATOR because Android looks it up by that name when it
     * rebuilds the object.
     */
    companion object CREATOR : Parcelable.Creator<StockHistoryModel> {
        override fun createFromParcel(parcel: Parcel): StockHistoryModel {
            return StockHistoryModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.readString(),
                parcel.readParcelable(StockHistoryModel::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                // presence flag, then size, then each item
                parcel.readInt().takeIf { it != 0 }?.let {
                    // Two items are written as 1, 2, item, item. A null list is written as a
                    // single 0. An empty list is written as 1, 0 and reads back as an empty list,
                    // not null.
                    val size = parcel.readInt()
                    ArrayList<StockHistoryItemModel>(size).apply {
                        // Each item must consume exactly the bytes its own writeToParcel produced,
                        // or every field after the list is misread.
                        repeat(size) { add(StockHistoryItemModel.CREATOR.createFromParcel(parcel)) }
                    }
                },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 })
        }

        override fun newArray(size: Int): Array<StockHistoryModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(categoryId)
        parcel.writeString(categoryName)
        // null is written as 0, true as 1,1 and false as 1,0, matching the reader's flag check.
        stockOut?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(date)
        // Passing null here writes a null marker that readParcelable turns back into null.
        parcel.writeParcelable(createdAt, flags)
        parcel.writeString(note)
        parcel.writeString(userId)
        parcel.writeString(userName)
        items?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        // transaction defaults to false but can still be null, which is kept as a lone 0.
        transaction?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
