/*
 * Holds one refund record for Firestore and passes it between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads back the same
 * sequence. Each nullable number or nested object is preceded by an int flag: 0 for null, 1 for
 * present. CREATOR plugs that constructor into Android's Parcelable machinery, and equals and
 * hashCode cover all seventeen constructor fields. Any field that is added, removed or reordered
 * must change in both the write and read paths together, or every later field is read from the
 * wrong bytes.
 */
package com.pos.goe.data.model.base

import kotlinx.parcelize.parcelableCreator
import com.google.firebase.firestore.ServerTimestamp
import com.google.firebase.firestore.Exclude

import android.os.Parcel
import android.os.Parcelable

import com.pos.goe.data.model.base.map.Customer
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.model.transaction.Tax

import com.google.firebase.Timestamp

data class RefundModel(
    val id: String? = null,
    val ownerUid: String? = null,
    val receiptId: String? = null,
    val status: String? = null,
    val type: String? = null,
    val method: String? = null,
    val products: List<Product>? = null,
    val subtotal: Float? = null,
    val totalPrice: Float? = null,
    val discount: Discount? = null,
    val tax: Tax? = null,
    @field:ServerTimestamp val createdAt: Timestamp? = null,
    var userId: String? = null,
    var userName: String? = null,
    var receiptNumber: String? = null,
    val channelModel: ChannelModel? = null,
    val customer: Customer? = null
) : Parcelable {
    // True when no receipt number is set or it only repeats the first six characters of the id
    @Exclude
    fun isCounterReceiptNumberEmpty() =
        receiptNumber == null || receiptNumber == id?.substring(0, 6)

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A flag of 0 yields null, and
     * nothing more is read for that field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // For example, a two-item list was written as 1, 2, product, product. After the flag
            // has been read, size is 2 and the loop reads two Product entries.
            val size = parcel.readInt()
            val list = ArrayList<Product>(size)
            for (index in 0 until size) {
                // Each element is rebuilt by Product's own creator, so it must match the layout
                // that Product.writeToParcel produces.
                list.add(parcelableCreator<Product>().createFromParcel(parcel))
            }
            list
        },
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        if (parcel.readInt() == 0) null else Discount.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Tax.CREATOR.createFromParcel(parcel),
        parcel.readParcelable(RefundModel::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ChannelModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Customer.CREATOR.createFromParcel(parcel))

    /**
     * Strings go out directly because writeString accepts null. Nullable floats and nested objects
     * get a presence flag first, since they have no built-in null marker.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(ownerUid)
        parcel.writeString(receiptId)
        parcel.writeString(status)
        parcel.writeString(type)
        parcel.writeString(method)
        val products = this.products
        if (products == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the elements so the reader knows how many entries follow.
            parcel.writeInt(products.size)
            for (product in products) {
                product.writeToParcel(parcel, flags)
            }
        }
        val subtotal = this.subtotal
        if (subtotal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(subtotal)
        }
        val totalPrice = this.totalPrice
        if (totalPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(totalPrice)
        }
        val discount = this.discount
        if (discount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            discount.writeToParcel(parcel, flags)
        }
        val tax = this.tax
        if (tax == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tax.writeToParcel(parcel, flags)
        }
        // createdAt travels as a Parcelable and is read back with this class's class loader.
        parcel.writeParcelable(createdAt, flags)
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(receiptNumber)
        val channelModel = this.channelModel
        if (channelModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            channelModel.writeToParcel(parcel, flags)
        }
        val customer = this.customer
        if (customer == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            customer.writeToParcel(parcel, flags)
        }
    }

    /**
     * 0 means the written contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the fields in declaration order and returns false at the first mismatch. The
     * products lists compare element by element through List equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RefundModel) return false

        if (id != other.id) return false
        if (ownerUid != other.ownerUid) return false
        if (receiptId != other.receiptId) return false
        if (status != other.status) return false
        if (type != other.type) return false
        if (method != other.method) return false
        if (products != other.products) return false
        if (subtotal != other.subtotal) return false
        if (totalPrice != other.totalPrice) return false
        if (discount != other.discount) return false
        if (tax != other.tax) return false
        if (createdAt != other.createdAt) return false
        if (userId != other.userId) return false
        if (userName != other.userName) return false
        if (receiptNumber != other.receiptNumber) return false
        if (channelModel != other.channelModel) return false
        if (customer != other.customer) return false

        return true
    }

    /**
     * Folds in each field's hash as result = 31 * result + hash, using 0 for null, so objects that
     * are equal under equals get the same hash. For example, with only id set, the result is
     * id.hashCode() multiplied by 31 sixteen times, with Int overflow wrapping.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (ownerUid?.hashCode() ?: 0)
        result = 31 * result + (receiptId?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (method?.hashCode() ?: 0)
        result = 31 * result + (products?.hashCode() ?: 0)
        result = 31 * result + (subtotal?.hashCode() ?: 0)
        result = 31 * result + (totalPrice?.hashCode() ?: 0)
        result = 31 * result + (discount?.hashCode() ?: 0)
        result = 31 * result + (tax?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (receiptNumber?.hashCode() ?: 0)
        result = 31 * result + (channelModel?.hashCode() ?: 0)
        result = 31 * result + (customer?.hashCode() ?: 0)
        return result
    }

    /**
     * Android locates this companion through the class's static CREATOR field when it rebuilds
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RefundModel> {
        override fun createFromParcel(parcel: Parcel): RefundModel {
            return RefundModel(parcel)
        }

        /**
         * Returns an array whose slots are all null, ready for the caller to fill.
         */
        override fun newArray(size: Int): Array<RefundModel?> {
            return arrayOfNulls(size)
        }
    }
}
