/*
 * Sends a day's or a month's sales totals between Android components as a Parcel. writeToParcel
 * writes the id as a string, then the eighteen counts and totals as values in declaration order.
 * The Parcel constructor reads them back in that order, so the two sequences must stay aligned.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

/** A day's (id yyyy-MM-dd) or a month's (id yyyy-MM) sales report. */
data class ReportModel(
    val id: String? = null,
    val numSales: Int? = null,
    val numReturn: Int? = null,
    val numCredit: Int? = null,
    val totalSales: Float? = null,
    val totalReturn: Float? = null,
    val totalCredit: Float? = null,
    val totalTax: Float? = null,
    val cashTotal: Float? = null,
    val cardTotal: Float? = null,
    val qrisTotal: Float? = null,
    val capitalPrice: Float? = null,
    val grossProfit: Float? = null,
    val numDineIn: Int? = null,
    val numDelivery: Int? = null,
    val numTakeOut: Int? = null,
    val totalDineIn: Float? = null,
    val totalDelivery: Float? = null,
    val totalTakeOut: Float? = null
) : Parcelable {
    /**
     * Each readValue returns the boxed Int or Float that was written, or null. The casts only hold
     * while field kinds follow the write order; for example, the fourth value read must be
     * numCredit's Int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Float::class.java.classLoader) as Float?,
        parcel.readValue(Float::class.java.classLoader) as Float?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Ints and Floats share one list of Any?. writeValue tags each entry with its type, so the
        // mixed list reads back correctly and a missing total stays null.
        listOf(numSales, numReturn, numCredit, totalSales, totalReturn, totalCredit, totalTax,
            cashTotal, cardTotal, qrisTotal, capitalPrice, grossProfit, numDineIn, numDelivery, numTakeOut,
            totalDineIn, totalDelivery, totalTakeOut).forEach { parcel.writeValue(it) }
    }

    /**
     * No field is a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Android looks up this object as the static CREATOR when it rebuilds reports from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ReportModel> {
        override fun createFromParcel(parcel: Parcel): ReportModel = ReportModel(parcel)

        override fun newArray(size: Int): Array<ReportModel?> = arrayOfNulls(size)
    }
}
