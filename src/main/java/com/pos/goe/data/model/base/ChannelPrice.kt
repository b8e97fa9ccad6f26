/*
 * Bundles an optional channel, price and tax model and flattens them into a Parcel. Nested models
 * are written inline through their own writeToParcel, not as tagged Parcelables. So
 * createFromParcel rebuilds them by calling each CREATOR directly, in the same order: channel,
 * price, tax.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable

data class ChannelPrice(
    val channelModel: ChannelModel? = null,
    val price: Float? = null,
    val taxModel: TaxModel? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each nullable value is preceded by a 0/1 presence flag
        if (channelModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The channel is written inline without a class name, so the reader must know the type
            // and call ChannelModel.createFromParcel itself.
            channelModel.writeToParcel(out, flags)
        }
        if (price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(price)
        }
        if (taxModel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            taxModel.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ChannelPrice> {
        override fun createFromParcel(parcel: Parcel): ChannelPrice {

            // Any non-zero flag counts as present. Reading out of the write order would misalign
            // every later value.
            val channel: ChannelModel? = if (parcel.readInt() == 0) null else {
                ChannelModel.createFromParcel(parcel)
            }

            val price: Float? = if (parcel.readInt() == 0) null else {
                parcel.readFloat()
            }

            val tax: TaxModel? = if (parcel.readInt() == 0) null else {
                TaxModel.createFromParcel(parcel)
            }

            return ChannelPrice(
                channelModel = channel,
                price = price,
                taxModel = tax
            )
        }

        override fun newArray(size: Int): Array<out ChannelPrice?>? =
            arrayOfNulls(size)
    }
}
