/*
 * Describes one line of a stock history entry, parcelled as three strings then two ints. The
 * Creator reads id, name, unit, the ingredient flag and amount positionally, matching
 * writeToParcel's order. amount is the only mutable field, so it can change after construction,
 * and whatever value it holds at write time is what gets parcelled.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

data class StockHistoryItemModel(
    val id: String? = null,
    val name: String? = null,
    val unit: String? = null,
    val ingredient: Boolean = true,
    var amount: Int = 0
) : Parcelable {
   class Creator : Parcelable.Creator<StockHistoryItemModel> {
      override fun createFromParcel(parcel: Parcel): StockHistoryItemModel {
         return StockHistoryItemModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt()
         )
      }

      override fun newArray(size: Int): Array<StockHistoryItemModel?> {
         return arrayOfNulls(size)
      }
   }

   companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<StockHistoryItemModel> = Creator()
   }

   override fun describeContents(): Int {
      return 0
   }

   override fun writeToParcel(out: Parcel, flags: Int) {
      out.run {
         writeString(id)
         writeString(name)
         writeString(unit)
         writeInt(if (ingredient) 1 else 0)
         // amount is written as a raw int, so negative values survive a round trip unchanged.
         writeInt(amount)
      }
   }
}
