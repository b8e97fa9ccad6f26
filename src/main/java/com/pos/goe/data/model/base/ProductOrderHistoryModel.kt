/*
 * Holds one record of a product quantity change within an order, used both as a Firestore document
 * model and as an Android Parcelable. writeToParcel and createFromParcel must handle the fields in
 * the same order. Nullable non-string fields are written as an int presence flag followed by the
 * value.
 */
package com.pos.goe.data.model.base

import kotlinx.parcelize.parcelableCreator
import com.google.firebase.firestore.ServerTimestamp
import android.os.Parcel
import android.os.Parcelable
import com.pos.goe.data.model.transaction.Product
import com.google.firebase.Timestamp

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, which
 * Firestore's object mapping requires.
 */
data class ProductOrderHistoryModel(
    val orderId: String? = null,
    val ownerUid: String? = null,
    val product: Product? = null,
    val quantityChange: Int? = null,
    val canceled: Boolean? = null,
    val userId: String? = null,
    val userName: String? = null,
    @field:ServerTimestamp
    val createdAt: Timestamp? = null,
    val historyId: String? = null
) : Parcelable {

    /**
     * The field order here is the parcel format, so any new field needs a write here and a
     * matching read in createFromParcel at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeString(ownerUid)
        if (product == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The product is written inline through its own writeToParcel rather than
            // writeParcelable, so createFromParcel must read it back with parcelableCreator<Product>()
            // directly, with no class name in between.
            product.writeToParcel(parcel, flags)
        }
        if (quantityChange == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(quantityChange)
        }
        if (canceled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The boolean goes out as 1 or 0 and is read back as != 0, so true becomes 1 and then
            // true again.
            parcel.writeInt(if (canceled) 1 else 0)
        }
        parcel.writeString(userId)
        parcel.writeString(userName)
        // writeParcelable also records the class name, which is why the read side uses
        // readParcelable with a class loader.
        parcel.writeParcelable(createdAt, flags)
        parcel.writeString(historyId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ProductOrderHistoryModel> {
        override fun createFromParcel(parcel: Parcel): ProductOrderHistoryModel {
            // Nullable values are preceded by a presence flag (0 = null)
            return ProductOrderHistoryModel(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcelableCreator<Product>().createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable<Timestamp>(ProductOrderHistoryModel::class.java.classLoader),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ProductOrderHistoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
