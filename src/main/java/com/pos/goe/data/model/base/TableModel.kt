/*
 * Holds a table's optional id and name and carries them across an Android Parcel. writeToParcel
 * writes id then name, and CREATOR reads them back in that same order.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

data class TableModel constructor(
        val id: String? = null,
        val name: String? = null
): Parcelable {

    override fun toString(): String {
        return "TableModel(id=$id" +
                ", name=$name" +
                ")"
    }

    companion object CREATOR : Parcelable.Creator<TableModel> {
        /**
         * Reads in the order writeToParcel wrote, so swapping these reads would put the name into
         * id.
         */
        override fun createFromParcel(parcel: Parcel): TableModel = TableModel(
                parcel.readString(),
                parcel.readString()
        )

        override fun newArray(size: Int): Array<TableModel?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }
}
