/*
 * Holds an expense total and an income total, both defaulting to 0, and passes them through an
 * Android Parcel.
 */
package com.pos.goe.data.model.support

import android.os.Parcel
import android.os.Parcelable

data class ExpenseAndIncomeTotal(
    val expenseTotal: Float = 0F,
    val incomeTotal: Float = 0F
): Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Expense is written first, and createFromParcel reads in the same order, so changing
        // either side alone swaps the two totals.
        out.writeFloat(expenseTotal)
        out.writeFloat(incomeTotal)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExpenseAndIncomeTotal> = object : Parcelable.Creator<ExpenseAndIncomeTotal> {
            override fun createFromParcel(parcel: Parcel): ExpenseAndIncomeTotal {
                return ExpenseAndIncomeTotal(parcel.readFloat(), parcel.readFloat())
            }

            override fun newArray(size: Int): Array<ExpenseAndIncomeTotal?> {
                return arrayOfNulls(size)
            }
        }
    }
}
