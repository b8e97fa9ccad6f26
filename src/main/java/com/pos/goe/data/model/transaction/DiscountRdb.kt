/*
 * Mutable name and value pair for a discount, parcelled as the name and then the value behind a
 * 0/1 presence flag.
 */
package com.pos.goe.data.model.transaction

import android.os.Parcel
import android.os.Parcelable

data class DiscountRdb(
  var name: String? = null,
  var value: Float?  = null
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    val value = value
    dest.run {
      writeString(name)
      if (value == null) {
        writeInt(0)
      } else {
        writeInt(1)
        writeFloat(value)
      }
    }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<DiscountRdb> {

      override fun createFromParcel(source: Parcel): DiscountRdb = DiscountRdb(
        name = source.readString(),
        value = if (source.readInt() == 0) null else source.readFloat()
      )

      override fun newArray(size: Int): Array<DiscountRdb?> = arrayOfNulls(size)
    }
  }
}
