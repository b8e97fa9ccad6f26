/*
 * Carries an order's table, customer and sales channel details and flattens them into a Parcel in
 * a fixed order, with each nullable number behind a presence flag. CREATOR is obtained from
 * PrinterEntityCreator with the argument 22 and cast to this type.
 */
package app.printer

import android.os.Parcel
import android.os.Parcelable
import p4.PrinterEntityCreator

/**
 * Only id, tableNo, addedTime, peopleNo and email have defaults. The customer, table name and
 * channel strings must be passed explicitly, even as null.
 */
data class OrderInfo(
    val id: String = "1",
    val tableNo: Int? = null,
    val customerName: String?,
    val customerAddress: String?,
    val customerPhone: String?,
    val addedTime: String? = null,
    var peopleNo: Int? = null,
    var tableName: String?,
    var channelId: String?,
    var channelName: String?,
    var channelIcon: String?,
    val email: String? = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        if (tableNo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(tableNo)
        }
        writeString(customerName)
        writeString(customerAddress)
        writeString(customerPhone)
        writeString(addedTime)
        // peopleNo is a var, so the compiler cannot smart-cast the property after the null check.
        // Copying it into a local val lets writeInt take a non-null Int; tableNo needs no copy
        // because it is a val.
        val peopleNo = this@OrderInfo.peopleNo
        if (peopleNo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(peopleNo)
        }
        writeString(tableName)
        writeString(channelId)
        writeString(channelName)
        writeString(channelIcon)
        writeString(email)
    }

    override fun toString(): String =
        "OrderInfoEntity(id=$id, tableNo=$tableNo, customerName=$customerName, " +
            "customerAddress=$customerAddress, customerPhone=$customerPhone, addedTime=$addedTime, " +
            "peopleNo=$peopleNo, tableName=$tableName, channelId=$channelId, channelName=$channelName, " +
            "channelIcon=$channelIcon, email=$email)"

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<OrderInfo> =
            PrinterEntityCreator(22) as Parcelable.Creator<OrderInfo>
    }
}
