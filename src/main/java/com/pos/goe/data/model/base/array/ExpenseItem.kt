/*
 * Describes one ledger entry, with its note, price, status, timestamps, edit history and the user
 * and cash drawer tied to it, and moves it through Android Parcels. The Parcel constructor reads
 * the fields in the order writeToParcel writes them, putting a 0/1 presence int before the
 * nullable price, the history list and pemasukan. History elements go through ExpenseItemHistory's
 * own parcel methods, so that class's layout is part of this one's. The Timestamps go through
 * writeParcelable and readParcelable with this class's class loader.
 */
package com.pos.goe.data.model.base.array

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.Exclude
import com.google.firebase.Timestamp
import java.util.ArrayList

data class ExpenseItem(
    val id: String? = null,
    val note: String? = null,
    val price: Float? = null,
    val time: String? = null,
    val status: String? = null,
    val createdAt: Timestamp? = null,
    val updatedAt: Timestamp? = null,
    val deletedAt: Timestamp? = null,
    val history: List<ExpenseItemHistory>? = null,
    val userId: String? = null,
    val userName: String? = null,
    val cashdrawerId: String? = null,
    val pemasukan: Boolean? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        id = parcel.readString(),
        note = parcel.readString(),
        price = parcel.readInt().let { if (it == 0) null else parcel.readFloat() },
        time = parcel.readString(),
        status = parcel.readString(),
        createdAt = parcel.readParcelable(ExpenseItem::class.java.classLoader),
        updatedAt = parcel.readParcelable(ExpenseItem::class.java.classLoader),
        deletedAt = parcel.readParcelable(ExpenseItem::class.java.classLoader),
        // a presence flag, then the element count, then each element
        history = parcel.readInt().let {
            if (it == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<ExpenseItemHistory>(size).apply {
                    repeat(size) { add(ExpenseItemHistory.CREATOR.createFromParcel(parcel)) }
                }
            }
        },
        userId = parcel.readString(),
        userName = parcel.readString(),
        cashdrawerId = parcel.readString(),
        pemasukan = parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
    )

    @Exclude
    fun isPemasukan(): Boolean = pemasukan == true

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(note)
        // A price of 12.5 writes 1 then 12.5, while null writes only 0, matching the flag the
        // constructor reads before readFloat.
        parcel.writeInt(price?.let { 1 } ?: 0)
        price?.let { parcel.writeFloat(it) }
        parcel.writeString(time)
        parcel.writeString(status)
        parcel.writeParcelable(createdAt, flags)
        parcel.writeParcelable(updatedAt, flags)
        parcel.writeParcelable(deletedAt, flags)
        if (history == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count written here sizes the list on read. An empty list writes 1 then 0 and
            // reads back as an empty list, not null.
            parcel.writeInt(history.size)
            history.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(cashdrawerId)
        if (pemasukan == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (pemasukan) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ExpenseItem> {
        override fun createFromParcel(parcel: Parcel): ExpenseItem {
            return ExpenseItem(parcel)
        }

        override fun newArray(size: Int): Array<ExpenseItem?> {
            return arrayOfNulls(size)
        }
    }
}
