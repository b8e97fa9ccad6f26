/*
 * Describes one credit sale record: table, customer, products, service charges, discount, tax,
 * staff, totals, status and timestamps, with a derived check on the receipt number. Firestore maps
 * documents to it, and Parcelize lets Android components pass it in a Bundle or Intent.
 */
package com.pos.goe.data.model.base

import com.google.firebase.firestore.ServerTimestamp
import com.google.firebase.firestore.Exclude

import android.os.Parcelable

import com.pos.goe.data.model.base.array.ServiceChargeItem
import com.pos.goe.data.model.base.map.Customer
import com.pos.goe.data.model.base.map.Staff
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.data.model.transaction.Tax

import kotlinx.parcelize.Parcelize

import com.google.firebase.Timestamp

@Parcelize
data class CreditModel(
    val id: String? = null,
    val ownerUid: String? = null,
    val tableNo: Int? = null,
    val peopleCount: Int? = null,
    val customer: Customer? = null,
    val products: List<Product>? = null,
    val serviceCharge: List<ServiceChargeItem>? = null,
    val discount: Discount? = null,
    val tax: Tax? = null,
    val staff: Staff? = null,
    val subtotal: Float? = null,
    val totalPrice: Float? = null,
    val status: String? = null,
    val transactionId: String? = null,
    @ServerTimestamp val payLaterTime: Timestamp? = null,
    @ServerTimestamp val createdAt: Timestamp? = null,
    @ServerTimestamp val updatedAt: Timestamp? = null,
    var userId: String? = null,
    var userName: String? = null,
    var receiptNumber: String? = null,
    var tableName: String? = null,
    val channelModel: ChannelModel? = null,
) : Parcelable {
    // True when no receipt number is set or it is only the first six characters of the id
    @get:Exclude
    val isCounterReceiptNumberEmpty: Boolean get() = receiptNumber == null || receiptNumber == id?.substring(0,6)
}
