/*
 * Holds a product record mapped from Firestore, with its stock, price, tax, channel and discount
 * settings, and passes between Android components as a Parcelable.
 */
package com.pos.goe.data.model.base

import com.google.firebase.firestore.ServerTimestamp
import android.os.Parcelable
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.base.map.Category
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product
import com.google.firebase.Timestamp
import java.util.ArrayList
import kotlinx.parcelize.Parcelize

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor, which
 * Firestore object mapping needs. The field target puts ServerTimestamp on the backing field, so a
 * null createdAt is filled with the server time on write.
 */
@Parcelize
data class ProductModel(
    val id: String? = null,
    val ownerUid : String? = null,
    val name: String? = null,
    val price: Float? = null,
    val code: String? = null,
    val category: Category? = null,
    val color: String? = null,
    val bookmark: Boolean? = false,
    val variants: ArrayList<Variant>? = null,
    @field:ServerTimestamp val createdAt: Timestamp? = null,
    val trackStock: Boolean? = false, //Lacak stok
    val currentStock: Int? = 0,
    var showStockAlert: Boolean? = false, //Tampilkan peringatan stok
    val orderPrintAtBar: Int? = 0,
    val moreAdvance: Boolean? = true, //more option or less
    val capitalPrice: Float? = null,
    val paket : List<Product>? = null,
    val tax : TaxModel? = null,
    val channels : List<ChannelPrice>? = null,
    val discount: Discount? = null
) : Parcelable {

    /**
     * Prints all twenty constructor properties in declaration order, so any property added to the
     * constructor must also be added here.
     */
    override fun toString(): String {
        return "ProductModel(id=$id, ownerUid=$ownerUid, name=$name, price=$price, code=$code, category=$category, color=$color, bookmark=$bookmark, variants=$variants, createdAt=$createdAt, trackStock=$trackStock, currentStock=$currentStock, showStockAlert=$showStockAlert, orderPrintAtBar=$orderPrintAtBar, moreAdvance=$moreAdvance, capitalPrice=$capitalPrice, paket=$paket, tax=$tax, channels=$channels, discount=$discount)"
    }


}
