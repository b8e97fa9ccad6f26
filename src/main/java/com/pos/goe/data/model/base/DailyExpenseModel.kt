/*
 * Holds one owner's expense totals for a single date, with Firestore setting both timestamps on
 * the server when they are null at write time. writeToParcel and the nested Creator walk the
 * fields in one shared order, since a Parcel carries no field names.
 */
package com.pos.goe.data.model.base

import com.google.firebase.firestore.ServerTimestamp
import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp

data class DailyExpenseModel(
    val id: String? = null,
    val ownerUid: String? = null,
    val date: String? = null,
    val month: String? = null,
    val totalExpenses: Float? = null,
    val numExpenses: Int? = null,
    @ServerTimestamp val createdAt: Timestamp? = null,
    @ServerTimestamp val updatedAt: Timestamp? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(ownerUid)
        out.writeString(date)
        out.writeString(month)
        // A nullable number is written as a 0/1 presence flag, followed by the value only when it
        // is present, so null and 0f stay distinct; for example, 12.5f becomes 1 and then 12.5f.
        if (totalExpenses == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(totalExpenses)
        }
        if (numExpenses == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(numExpenses)
        }
        out.writeParcelable(createdAt, flags)
        out.writeParcelable(updatedAt, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DailyExpenseModel> {
        override fun createFromParcel(parcel: Parcel): DailyExpenseModel {
            // Fields are read back by position in the order they were written, so reordering
            // either side shifts every later field.
            return DailyExpenseModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readParcelable(DailyExpenseModel::class.java.classLoader),
                parcel.readParcelable(DailyExpenseModel::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<DailyExpenseModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DailyExpenseModel> = Creator()
    }
}
