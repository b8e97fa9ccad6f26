/*
 * Models a business as mapped by Firestore and passed through a Parcel: its contact and tax
 * details, location, currency, subscription id and counts, timestamps, receipt promo content and
 * accepted payment methods. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, including the flag int written before each nullable non-string value.
 * isPromoActive keeps an in-memory override that is never parceled and is not part of the data
 * class's equals or copy.
 */
package com.pos.goe.data.model.base

import android.os.Parcel
import android.os.Parcelable
import com.pos.goe.data.model.base.map.Location
import com.pos.goe.data.model.transaction.ExternalPaymentMethod
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ServerTimestamp

@Suppress("UNUSED_ANONYMOUS_PARAMETER", "unused", "MemberVisibilityCanBePrivate")
data class BusinessModel constructor(

    val id: String? = null,
    val ownerUid: String? = null,
    val email: String? = null,
    val name: String? = null,
    val phone: String? = null,
    val website: String? = null,
    val vatNumber: String? = null,
    val description: String? = null,
    val location: Location? = null,
    val defaultTax: String? = null,
    val currency: String? = null,
    val image: String? = null,

    val subscriptionId: String? = null,
    val subscriptionProducts: Int? = 0,
    val subscriptionStaffs: Int? = 0,

    @ServerTimestamp
    val createdAt: Timestamp? = null,
    @ServerTimestamp
    val updatedAt: Timestamp? = null,

    val displayImage: String? = null,
    val promoReceiptModel: PromoReceiptModel? = null,

    val cash:Boolean? = true,
    val card:Boolean? = true,
    val paylater: Boolean? = true,
    
    val qris: ExternalPaymentMethod? = null,

): Parcelable {
    /**
     * Each readInt() == 0 test consumes the presence flag, and the value itself is read only when
     * the flag is 1. A boolean takes a second int: cash=false is written as 1,0 and read back as
     * false, while cash=null is a single 0 and reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Location.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readParcelable(BusinessModel::class.java.classLoader),
        parcel.readParcelable(BusinessModel::class.java.classLoader),
        parcel.readString(),
        if (parcel.readInt() == 0) null else PromoReceiptModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else ExternalPaymentMethod.CREATOR.createFromParcel(parcel)
    ) {
    }

    /*
     * The receipt promo screen's names (ReceiptPromoSettingActivity) for promoReceiptModel's
     * fields: text 1, the image and text 2 (the screen's "text 3"); isPromoActive is whether the image
     * shows (enableImage), which the screen flips in memory only. None of them is stored.
     */
    val promoText1: String? get() = promoReceiptModel?.text1

    val promoImage2: String? get() = promoReceiptModel?.image

    val promoText3: String? get() = promoReceiptModel?.text2

    @Transient
    private var promoActive: Boolean? = null

    /**
     * Returns the value set here if there is one, otherwise enableImage, with a missing
     * promoReceiptModel counting as false. A copy or a Parcel-rebuilt instance starts again from
     * enableImage.
     */
    var isPromoActive: Boolean
        get() = promoActive ?: (promoReceiptModel?.enableImage == true)
        set(value) { promoActive = value }

    /**
     * Writes fields in the constructor's read order. Moving or adding a field needs the same
     * change on both sides, or every later field is read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(ownerUid)
        parcel.writeString(email)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(website)
        parcel.writeString(vatNumber)
        parcel.writeString(description)
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location.writeToParcel(parcel, flags)
        }
        parcel.writeString(defaultTax)
        parcel.writeString(currency)
        parcel.writeString(image)
        parcel.writeString(subscriptionId)
        if (subscriptionProducts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(subscriptionProducts)
        }
        if (subscriptionStaffs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(subscriptionStaffs)
        }
        // writeParcelable records the Timestamp's class and handles null itself, so no separate
        // flag is written. readParcelable then rebuilds it with BusinessModel's class loader.
        parcel.writeParcelable(createdAt, flags)
        parcel.writeParcelable(updatedAt, flags)
        parcel.writeString(displayImage)
        if (promoReceiptModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            promoReceiptModel.writeToParcel(parcel, flags)
        }
        if (cash == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (cash) 1 else 0)
        }
        if (card == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (card) 1 else 0)
        }
        if (paylater == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (paylater) 1 else 0)
        }
        // Nested models write their fields right after the flag, so their CREATOR must read back
        // exactly what they write.
        if (qris == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            qris.writeToParcel(parcel, flags)
        }
    }

    /**
     * 0 says the parceled content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BusinessModel> {
        override fun createFromParcel(parcel: Parcel): BusinessModel {
            return BusinessModel(parcel)
        }

        override fun newArray(size: Int): Array<BusinessModel?> {
            return arrayOfNulls(size)
        }
    }
}
