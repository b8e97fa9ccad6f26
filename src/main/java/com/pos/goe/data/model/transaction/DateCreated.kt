/*
 * Holds a date as three optional strings and lets Android pass it through a Parcel, writing day,
 * month and year in that order and reading them back in the same order.
 */
package com.pos.goe.data.model.transaction

import android.os.Parcel
import android.os.Parcelable

data class DateCreated(
  val day: String? = null,
  val month: String? = null,
  val year: String? = null
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  /**
   * This order must match the reads in createFromParcel.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(day)
    dest.writeString(month)
    dest.writeString(year)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<DateCreated> {
      override fun createFromParcel(parcel: Parcel) = DateCreated(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
      )

      override fun newArray(size: Int) = arrayOfNulls<DateCreated>(size)
    }
  }
}
