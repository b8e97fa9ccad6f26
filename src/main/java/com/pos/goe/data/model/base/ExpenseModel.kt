/*
 * Describes one expense record: its owner, note, category, line items, date, totals and server-set
 * timestamps, flattened into an Android Parcel when it moves between components. writeToParcel
 * flattens the nested Category and ExpenseItem objects through their own writeToParcel, and the
 * Creator rebuilds them through their CREATORs in the same field order, so both sides must change
 * together.
 */
package com.pos.goe.data.model.base

import com.google.firebase.firestore.ServerTimestamp
import android.os.Parcel
import android.os.Parcelable
import com.pos.goe.data.model.base.array.ExpenseItem
import com.pos.goe.data.model.base.map.Category
import com.google.firebase.Timestamp

data class ExpenseModel(
    val id: String? = null,
    val ownerUid: String? = null,
    val note: String? = null,
    val totalPrice: Float? = null,
    val category: Category? = null,
    val items: List<ExpenseItem>? = null,
    val date: String? = null,
    @ServerTimestamp val createdAt: Timestamp? = null,
    @ServerTimestamp val updatedAt: Timestamp? = null,
    val historyExpenseId: String? = null,
    val incomeTotalPrice: Float? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(ownerUid)
        out.writeString(note)
        if (totalPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(totalPrice)
        }
        // Category is written inline without its class name, so the reader must call
        // Category.CREATOR directly instead of readParcelable.
        if (category == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            category.writeToParcel(out, flags)
        }
        // The presence flag separates null from an empty list: null writes 0, an empty list writes
        // 1 and then size 0, and two items write 1, then 2, then both items back to back.
        if (items == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(items.size)
            for (item in items) {
                item.writeToParcel(out, flags)
            }
        }
        out.writeString(date)
        out.writeParcelable(createdAt, flags)
        out.writeParcelable(updatedAt, flags)
        out.writeString(historyExpenseId)
        // incomeTotalPrice is written last, so it must also be read last in createFromParcel.
        if (incomeTotalPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(incomeTotalPrice)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ExpenseModel> {
        override fun createFromParcel(parcel: Parcel): ExpenseModel {
            val id = parcel.readString()
            val ownerUid = parcel.readString()
            val note = parcel.readString()
            val totalPrice = if (parcel.readInt() == 0) null else parcel.readFloat()
            val category = if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel)
            // items is assigned exactly once in each branch, and the ArrayList is sized up front
            // from the count that writeToParcel wrote.
            val items: ArrayList<ExpenseItem>?
            if (parcel.readInt() == 0) {
                items = null
            } else {
                val size = parcel.readInt()
                items = ArrayList(size)
                repeat(size) {
                    items.add(ExpenseItem.CREATOR.createFromParcel(parcel))
                }
            }
            val date = parcel.readString()
            // The timestamps were written with writeParcelable, so they are read back with this
            // model's class loader.
            val createdAt = parcel.readParcelable<Timestamp>(ExpenseModel::class.java.classLoader)
            val updatedAt = parcel.readParcelable<Timestamp>(ExpenseModel::class.java.classLoader)
            val historyExpenseId = parcel.readString()
            val incomeTotalPrice = if (parcel.readInt() == 0) null else parcel.readFloat()
            return ExpenseModel(
                id,
                ownerUid,
                note,
                totalPrice,
                category,
                items,
                date,
                createdAt,
                updatedAt,
                historyExpenseId,
                incomeTotalPrice
            )
        }

        override fun newArray(size: Int): Array<ExpenseModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExpenseModel> = Creator()
    }
}
