/*
 * A product record with optional pricing, stock, variant, bundle, tax and discount data, made
 * passable between Android components through hand-written Parcel code. writeToParcel writes the
 * fields in declaration order and puts an int flag before most nullable non-string values: 0 for
 * null, or 1 followed by the value. Creator.createFromParcel reads them back in exactly that order
 * with the same flags. Both sides must change together, because adding, dropping or reordering a
 * field on one side shifts every later read. The createdAt field carries Firestore's
 * ServerTimestamp annotation, so the server fills a null value when the document is written.
 */
package com.pos.goe.data.model.base

import kotlinx.parcelize.parcelableCreator
import com.google.firebase.firestore.ServerTimestamp
import android.os.Parcel
import android.os.Parcelable
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.base.map.Category
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product
import com.google.firebase.Timestamp

/**
 * Every constructor parameter has a default, so the class also gets a no-argument constructor;
 * showStockAlert is the only mutable property.
 */
data class ProdukHargaChannel(
    val id: String? = null,
    val ownerUid: String? = null,
    val name: String? = null,
    val price: Float? = null,
    val code: String? = null,
    val category: Category? = null,
    val color: String? = null,
    val bookmark: Boolean? = false,
    val variants: ArrayList<Variant>? = null,
    @field:ServerTimestamp val createdAt: Timestamp? = null,
    val trackStock: Boolean? = false,
    val currentStock: Int? = 0,
    var showStockAlert: Boolean? = false,
    val orderPrintAtBar: Int? = 0,
    val moreAdvance: Boolean? = true,
    val capitalPrice: Float? = null,
    val paket: List<Product>? = null,
    val tax: TaxModel? = null,
    val discount: Discount? = null
) : Parcelable {
    /**
     * Passes values positionally to the constructor, so the read order must match both the
     * parameter order and the write order in writeToParcel.
     */
    class Creator : Parcelable.Creator<ProdukHargaChannel> {
        override fun createFromParcel(parcel: Parcel): ProdukHargaChannel {
            return ProdukHargaChannel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else arrayListOf<Variant>().apply {
                    // The element count comes right after the presence flag, so a list of two
                    // variants arrives as 1, 2 and then two Variant payloads.
                    repeat(parcel.readInt()) {
                        add(Variant.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readParcelable(ProdukHargaChannel::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) null else arrayListOf<Product>().apply {
                    repeat(parcel.readInt()) {
                        // Bundle items are rebuilt through parcelize's generated creator and
                        // written with Product.writeToParcel. The result is an ArrayList even
                        // though paket is typed as List.
                        add(parcelableCreator<Product>().createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else TaxModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Discount.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, for the framework to populate.
         */
        override fun newArray(size: Int): Array<ProdukHargaChannel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProdukHargaChannel> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(ownerUid)
            writeString(name)
            // With a price of 12.5, this writes 1 and then 12.5. A null price writes only 0, and
            // the reader then skips readFloat.
            if (price == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeFloat(price)
            }
            writeString(code)
            if (category == null) {
                writeInt(0)
            } else {
                writeInt(1)
                category.writeToParcel(this, flags)
            }
            writeString(color)
            if (bookmark == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Booleans are stored as 1 or 0 after the presence flag, and the reader turns them
                // back with readInt() != 0.
                writeInt(if (bookmark) 1 else 0)
            }
            if (variants == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(variants.size)
                variants.forEach {
                    it.writeToParcel(this, flags)
                }
            }
            // writeParcelable records its own null marker and class name, so no separate flag is
            // written. The reader uses readParcelable with this class's loader.
            writeParcelable(createdAt, flags)
            if (trackStock == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (trackStock) 1 else 0)
            }
            if (currentStock == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(currentStock)
            }
            if (showStockAlert == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // showStockAlert is a var, so Kotlin cannot smart-cast it after the null check,
                // and it is compared with true instead.
                writeInt(if (showStockAlert == true) 1 else 0)
            }
            if (orderPrintAtBar == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(orderPrintAtBar)
            }
            if (moreAdvance == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (moreAdvance) 1 else 0)
            }
            if (capitalPrice == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeFloat(capitalPrice)
            }
            // Same count-then-elements layout as variants, and read back with the same structure
            // in createFromParcel.
            if (paket == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(paket.size)
                paket.forEach {
                    it.writeToParcel(this, flags)
                }
            }
            if (tax == null) {
                writeInt(0)
            } else {
                writeInt(1)
                tax.writeToParcel(this, flags)
            }
            if (discount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                discount.writeToParcel(this, flags)
            }
        }
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
