/*
 * Discount entry with optional name, amount, unit, price, id and note that Android can parcel.
 * writeToParcel and CREATOR handle the fields in the same order, with value and price each
 * preceded by a 0/1 presence int.
 */
package com.pos.goe.data.model.transaction

import android.os.Parcel
import android.os.Parcelable

data class Discount(
  val name: String? = null,
  val value: Float? = null,
  val unit: String? = null,
  val price: Float? = null,
  val id: String? = null,
  val note: String? = null
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    val value = value
    val price = price
    dest.writeString(name)
    // A null float writes only the 0 flag with no float after it; value 10 and a null price give
    // name, 1, 10.0, unit, 0, id, note.
    if (value == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeFloat(value)
    }
    dest.writeString(unit)
    if (price == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeFloat(price)
    }
    dest.writeString(id)
    dest.writeString(note)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Discount> {
      override fun createFromParcel(parcel: Parcel) = Discount(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readString(),
        parcel.readString()
      )

      override fun newArray(size: Int) = arrayOfNulls<Discount>(size)
    }
  }
}
