/*
 * Carries the net and gross QRIS amounts of a report through an Android Parcel, each as an
 * optional Float.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

class DigitalMethodReportModel(
    val net_qris_amount: Float? = null,
    val gross_qris_amount: Float? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each amount is preceded by a 0/1 flag, so a missing value reads back as null rather than
        // 0f; with only the net amount set, the parcel holds 1, the net amount, then 0.
        if (net_qris_amount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(net_qris_amount)
        }
        if (gross_qris_amount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(gross_qris_amount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DigitalMethodReportModel> {
        override fun createFromParcel(parcel: Parcel): DigitalMethodReportModel {
            // Reads the two flag/value pairs in write order, net amount first.
            return DigitalMethodReportModel(
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<DigitalMethodReportModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DigitalMethodReportModel> = Creator()
    }
}
