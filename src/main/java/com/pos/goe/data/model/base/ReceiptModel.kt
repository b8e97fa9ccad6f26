/*
 * Holds one receipt that Firestore stores and Android passes between components as a Parcelable,
 * optionally embedding a transaction, refund or credit. Firestore sets createdAt and updatedAt to
 * server time when they are written as null. dateString is left out of Firestore.
 */
package com.pos.goe.data.model.base

import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.ServerTimestamp
import android.os.Parcelable
import com.pos.goe.data.model.transaction.DateCreated
import kotlinx.parcelize.Parcelize
import com.google.firebase.Timestamp

@Parcelize
data class ReceiptModel(
    val id: String? = null,
    val ownerUid: String? = null,
    val type: String? = null,
    val totalPrice: Float? = null,
    val taxPrice: Float? = null,
    val transaction: TransactionModel? = null,
    val refund: RefundModel? = null,
    val credit: CreditModel? = null,
    val transactionId: String? = null,
    val creditId: String? = null,
    val refundsId: ArrayList<String>? = null,
    val note: String? = null,
    val keywords: List<String>? = null,
    val date: DateCreated? = null,
    @field:ServerTimestamp val createdAt: Timestamp? = null,
    @field:ServerTimestamp val updatedAt: Timestamp? = null,
    val parentBillId: String? = null,
    val userId: String? = null,
    val userName: String? = null,
    @get:Exclude var dateString: String? = null,
    val receiptNumber: String? = null
): Parcelable {
    /**
     * Assigns directly into whichever nested objects are present, overwriting their userId and
     * userName with this receipt's values, even when those are null.
     */
    init {
        transaction?.userId = userId
        transaction?.userName = userName
        refund?.userId = userId
        refund?.userName = userName
        credit?.userId = userId
        credit?.userName = userName
    }
}
