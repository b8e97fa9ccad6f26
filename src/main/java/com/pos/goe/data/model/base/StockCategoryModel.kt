/*
 * Carries a stock category's id, name and stockOut flag, and parcels them as two strings then an
 * int. createFromParcel reads the same three values in that order, so the constructor's argument
 * order must track writeToParcel.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

data class StockCategoryModel(
    val id: String? = null,
    val name: String? = null,
    val stockOut: Boolean = false
) : Parcelable{

   class Creator : Parcelable.Creator<StockCategoryModel> {
      override fun createFromParcel(parcel: Parcel): StockCategoryModel {
         return StockCategoryModel(parcel.readString(), parcel.readString(), parcel.readInt() != 0)
      }

      override fun newArray(size: Int): Array<StockCategoryModel?> {
         return arrayOfNulls(size)
      }
   }

   companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<StockCategoryModel> = Creator()
   }

   override fun describeContents(): Int {
      return 0
   }

   override fun writeToParcel(out: Parcel, flags: Int) {
      out.run {
         writeString(id)
         writeString(name)
         // Stored as 1 or 0, and any nonzero int reads back as true; unlike StaffModel.disabled
         // there is no null state.
         writeInt(if (stockOut) 1 else 0)
      }
   }
}
