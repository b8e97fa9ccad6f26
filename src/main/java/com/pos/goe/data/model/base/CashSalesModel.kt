/*
 * Carries six optional sales amounts and lets them cross Android component boundaries through a
 * Parcel. writeToParcel writes each field as an int presence flag (0 for null, 1 for present),
 * followed by the float only when it is present. The Parcel constructor reads them back in the
 * same fixed order. CREATOR is what Android calls to rebuild instances and arrays.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

data class CashSalesModel(
    val cash: Float? = 0f,
    val credit: Float? = 0f,
    val payLater: Float? = 0f,
    val totalCashSales: Float? = 0f,
    val digital: Float? = null,
    val card: Float? = null
) : Parcelable {
    /**
     * Reads the fields in the order cash, credit, payLater, totalCashSales, digital, card; this
     * order must match writeToParcel exactly. For example, cash=null and credit=5f arrive as 0,
     * then 1, 5.0.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readFloat()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The flag keeps null distinct from 0f; a null written as a bare float would shift
            // every later read.
            if (cash == null) writeInt(0) else {
                writeInt(1)
                writeFloat(cash)
            }
            if (credit == null) writeInt(0) else {
                writeInt(1)
                writeFloat(credit)
            }
            if (payLater == null) writeInt(0) else {
                writeInt(1)
                writeFloat(payLater)
            }
            if (totalCashSales == null) writeInt(0) else {
                writeInt(1)
                writeFloat(totalCashSales)
            }
            if (digital == null) writeInt(0) else {
                writeInt(1)
                writeFloat(digital)
            }
            if (card == null) writeInt(0) else {
                writeInt(1)
                writeFloat(card)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CashSalesModel> {
        override fun createFromParcel(parcel: Parcel): CashSalesModel {
            return CashSalesModel(parcel)
        }

        override fun newArray(size: Int): Array<CashSalesModel?> {
            return arrayOfNulls(size)
        }
    }
}
