/*
 * Maps names that DialogClickListener uses onto this package's types and OrderInfo's fields: two
 * type aliases for the business page and its view model, and read-only extension properties that
 * return OrderInfo fields unchanged.
 */
package app.adapter

import app.printer.OrderInfo

/*
 * The names DialogClickListener's branches give the app's classes. Kind 0 saves the location dialog
 * of the business page (BusinessProfileFragment); kind 1 reads the order info's fields under the
 * names of another version of the contact form (tableNo, peopleNo, tableName and the channel's id,
 * name and icon, in OrderInfo's order).
 */
typealias BusinessDetailFragment = BusinessProfileFragment

typealias BusinessDetailViewModel = BusinessProfileViewModel

/**
 * Each property is a plain getter, so it keeps the field's type and nullness: businessId is the
 * table number as Int?.
 */
internal val OrderInfo.businessId: Int? get() = tableNo

internal val OrderInfo.dateCreated: Int? get() = peopleNo

internal val OrderInfo.dateCreatedMillis: String? get() = tableName

internal val OrderInfo.cashier: String? get() = channelId

internal val OrderInfo.cashierName: String? get() = channelName

internal val OrderInfo.cashdrawerId: String? get() = channelIcon
