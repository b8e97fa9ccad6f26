/*
 * Wraps a cart item with a selected flag and a split number, defaulting to 1, so it can be passed
 * through an Android Parcel. writeToParcel and CREATOR must handle fields in the same order:
 * presence flag, cart item, selected, splitNo, cartEntityId.
 */
package com.pos.goe.data.model.support

import androidx.annotation.Keep
import android.os.Parcel
import android.os.Parcelable
import app.printer.CartItem

data class BilledItem(
    @get:Keep
    var cartEntity: CartItem? = null,
    var selected: Boolean = false,
    var splitNo: Int = 1,
    var cartEntityId: String? = null
) : Parcelable {
    init {
        // When no id is given, it is copied from the cart item; it stays null if both are null.
        if (cartEntityId == null)
            cartEntityId = cartEntity?.id
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (cartEntity == null) {
            // The 0/1 flag tells the reader whether a CartItem follows, so the reader knows
            // whether to call CartItem.CREATOR.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cartEntity?.writeToParcel(out, flags)
        }
        out.writeInt(if (selected) 1 else 0)
        out.writeInt(splitNo)
        out.writeString(cartEntityId)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<BilledItem> {
            override fun createFromParcel(parcel: Parcel): BilledItem {
                // Kotlin evaluates these arguments left to right, so the reads happen in the order
                // the fields were written.
                return BilledItem(
                    if (parcel.readInt() == 0) null else CartItem.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()
                )
            }
            override fun newArray(size: Int): Array<BilledItem?> = arrayOfNulls(size)
        }
    }
}
