/*
 * Records one cash drawer session: its starting cash, the expected and actual amounts in the
 * drawer and their difference, the start and end times, the user, an open/closed status, a note,
 * and nested sales and expense/income totals. Every constructor parameter has a default, so Kotlin
 * generates the no-argument constructor that Firestore needs to map documents. The Parcelable
 * methods write and read the fields in one fixed order. Nullable numbers and nested objects are
 * prefixed by a 0/1 presence flag, while strings and timestamps rely on the Parcel's own null
 * handling.
 */
package com.pos.goe.data.model.base

import com.google.firebase.firestore.ServerTimestamp

import android.os.Parcel
import android.os.Parcelable

import com.pos.goe.data.model.support.ExpenseAndIncomeTotal
import com.pos.goe.data.model.support.Sales

import com.google.firebase.Timestamp

data class CashdrawerModel(
    val id: String? = null,
    var ownerUid: String? = null,
    val sales: Sales? = null,
    val expenseAndIncomeTotal: ExpenseAndIncomeTotal? = null,
    val cashStarting: Float? = 0f,
    val diference: Float? = 0f,
    val expetedInDrawer: Float? = 0f,
    val actualInDrawer: Float? = 0f,
    @field:ServerTimestamp
    val startDrawer: Timestamp? = null,
    @field:ServerTimestamp
    val endDrawer: Timestamp? = null,
    val userId: String? = null,
    val userName: String? = null,
    val status: Boolean = false,
    val note: String? = null
) : Parcelable {
    /**
     * Nested Sales and ExpenseAndIncomeTotal objects are read inline through their own CREATOR
     * after their flag. Their read and write methods must therefore consume exactly the data they
     * produce, or every later field is misread.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Sales.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ExpenseAndIncomeTotal.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readParcelable<Timestamp>(CashdrawerModel::class.java.classLoader),
        parcel.readParcelable<Timestamp>(CashdrawerModel::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(ownerUid)
            // Writes the nested object straight into this Parcel rather than as a separate
            // Parcelable, so no class name is stored.
            if (sales == null) writeInt(0) else {
                writeInt(1)
                sales.writeToParcel(this, flags)
            }
            if (expenseAndIncomeTotal == null) writeInt(0) else {
                writeInt(1)
                expenseAndIncomeTotal.writeToParcel(this, flags)
            }
            if (cashStarting == null) writeInt(0) else {
                writeInt(1)
                writeFloat(cashStarting)
            }
            if (diference == null) writeInt(0) else {
                writeInt(1)
                writeFloat(diference)
            }
            if (expetedInDrawer == null) writeInt(0) else {
                writeInt(1)
                writeFloat(expetedInDrawer)
            }
            if (actualInDrawer == null) writeInt(0) else {
                writeInt(1)
                writeFloat(actualInDrawer)
            }
            writeParcelable(startDrawer, flags)
            writeParcelable(endDrawer, flags)
            writeString(userId)
            writeString(userName)
            // A Boolean is stored as an int, 1 for true and 0 for false.
            writeInt(if (status) 1 else 0)
            writeString(note)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CashdrawerModel> {
        override fun createFromParcel(parcel: Parcel): CashdrawerModel {
            return CashdrawerModel(parcel)
        }

        override fun newArray(size: Int): Array<CashdrawerModel?> {
            return arrayOfNulls(size)
        }
    }
}
