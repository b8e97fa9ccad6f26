/*
 * Carries an admin-side payment method description, with a nested category, between Android
 * components as a Parcelable. Each class writes its fields in writeToParcel and reads them back in
 * its Parcel constructor in exactly the same order, so the two must change together. Nullable
 * Booleans and the category get an extra int before them, while strings and string lists encode
 * null by themselves.
 */
package com.pos.goe.data.model.transaction

import android.os.Parcel
import android.os.Parcelable

data class PaymentMethodAdmin(
    val id: String? = null,
    val name: String? = null,
    val active: Boolean? = null,
    val currency: List<String>? = null,
    val category: PaymentCategory? = null,
    val showToNotActivatedUsers: Boolean? = null,
    val tnc: List<String>? = null,
    val statementText: String? = null
): Parcelable {
    data class PaymentCategory(
        val name: String? = null,
        val type: String? = null
    ): Parcelable {
        companion object CREATOR : Parcelable.Creator<PaymentCategory> {
            override fun createFromParcel(parcel: Parcel): PaymentCategory {
                return PaymentCategory(parcel)
            }

            override fun newArray(size: Int): Array<PaymentCategory?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads name and then type, the order writeToParcel uses; swapping either side would
         * exchange the two values.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
            out.writeString(type)
        }
    }

    companion object CREATOR : Parcelable.Creator<PaymentMethodAdmin> {
        override fun createFromParcel(parcel: Parcel): PaymentMethodAdmin {
            return PaymentMethodAdmin(parcel)
        }

        override fun newArray(size: Int): Array<PaymentMethodAdmin?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Mirrors writeToParcel field by field. For active, true is stored as 1,1 and read back as 1
     * != 0, false is stored as 1,0, and null is a lone 0, so no second int is consumed in that
     * case.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            when (it == 0) {
                true -> null
                false -> parcel.readInt() != 0
            }
        },
        parcel.createStringArrayList(),
        parcel.readInt().let {
            when (it == 0) {
                true -> null
                // The category's fields follow the marker directly with no marker of their own,
                // and PaymentCategory's constructor reads exactly its two strings.
                false -> PaymentCategory.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readInt().let {
            when (it == 0) {
                true -> null
                false -> parcel.readInt() != 0
            }
        },
        parcel.createStringArrayList(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        // Nullable values are preceded by a presence marker (0 = null, 1 = present)
        if (active == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (active) 1 else 0)
        }
        // writeStringList records the list size, or -1 for a null list, which
        // createStringArrayList turns back into null.
        out.writeStringList(currency)
        if (category == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            category.writeToParcel(out, flags)
        }
        if (showToNotActivatedUsers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (showToNotActivatedUsers) 1 else 0)
        }
        out.writeStringList(tnc)
        out.writeString(statementText)
    }
}
