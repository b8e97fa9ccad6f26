/*
 * Writes one customer into the device contacts in a single ContentResolver batch. It first looks
 * up a raw contact by the old name and number. With no match, it inserts a new raw contact with
 * its detail rows. With a match, each new value updates the row that holds the matching old value,
 * or is inserted if there is no such row.
 */
package app.intent

import android.content.ContentProviderOperation
import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts

/**
 * Copies a customer to the phone's contacts (needs READ_CONTACTS and WRITE_CONTACTS).
 */
object IntentUtils {

    /** The Parcelable extra [key] of [intent] (the split bill's QRIS result), or null. */
    @JvmStatic
    fun <T : android.os.Parcelable> getParcelableExtraCompat(intent: android.content.Intent, key: String, clazz: Class<T>): T? =
        intent.getParcelableExtra<T>(key)

    /**
     * The phone contact named [oldName] with the number [oldPhone] takes the new name, number,
     * e-mail and address; when there is no such contact a new one is written. An empty new value
     * leaves that detail out.
     */
    @JvmStatic
    fun saveContact(
        context: Context,
        oldName: String, newName: String,
        oldPhone: String, newPhone: String,
        oldEmail: String, newEmail: String,
        oldAddress: String, newAddress: String
    ) {
        val resolver = context.contentResolver
        // Only the first matching phone row is used. A null cursor or no match leaves the id null,
        // which leads to a new contact.
        val rawContactId: Long? = resolver.query(
            Phone.CONTENT_URI, arrayOf(Phone.RAW_CONTACT_ID),
            "${Phone.DISPLAY_NAME} = ? AND ${Phone.NUMBER} = ?", arrayOf(oldName, oldPhone), null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null }

        val operations = ArrayList<ContentProviderOperation>()
        // Each entry holds a data row's MIME type, the column for the value, and the new value;
        // olds must follow the same order.
        val details = listOf(
            Triple(StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, newName),
            Triple(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, newPhone),
            Triple(Email.CONTENT_ITEM_TYPE, Email.ADDRESS, newEmail),
            Triple(StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS, newAddress)
        )
        if (rawContactId == null) {
            // With null account type and name the raw contact stays on the device. This row is
            // inserted even when every detail is empty.
            operations.add(
                ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null).build()
            )
            for ((mimeType, column, value) in details) {
                // Empty new values are skipped, so no empty data row is written.
                if (value.isEmpty()) continue
                // The back reference fills in the id produced by operation 0, the raw contact
                // insert, since that id only exists once the batch runs.
                operations.add(
                    ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                        .withValue(Data.MIMETYPE, mimeType)
                        .withValue(column, value).build()
                )
            }
        } else {
            // The old values pick the rows of this contact to rewrite; a detail it lacks is added.
            val olds = listOf(oldName, oldPhone, oldEmail, oldAddress)
            // The index ties each detail to its old value in olds.
            details.forEachIndexed { index, (mimeType, column, value) ->
                if (value.isEmpty()) return@forEachIndexed
                // A row counts as present only if this contact holds the old value under the same
                // type and column. A null cursor counts as absent.
                val hasRow = resolver.query(
                    Data.CONTENT_URI, arrayOf(Data._ID),
                    "${Data.RAW_CONTACT_ID} = ? AND ${Data.MIMETYPE} = ? AND $column = ?",
                    arrayOf(rawContactId.toString(), mimeType, olds[index]), null
                )?.use { it.moveToFirst() } ?: false
                operations.add(
                    if (hasRow) {
                        // The update selects rows by the old value, so only rows still holding it
                        // change.
                        ContentProviderOperation.newUpdate(Data.CONTENT_URI)
                            .withSelection(
                                "${Data.RAW_CONTACT_ID} = ? AND ${Data.MIMETYPE} = ? AND $column = ?",
                                arrayOf(rawContactId.toString(), mimeType, olds[index])
                            )
                            .withValue(column, value).build()
                    } else {
                        // Here the raw contact id is already known, so it is set directly instead
                        // of by back reference.
                        ContentProviderOperation.newInsert(Data.CONTENT_URI)
                            .withValue(Data.RAW_CONTACT_ID, rawContactId)
                            .withValue(Data.MIMETYPE, mimeType)
                            .withValue(column, value).build()
                    }
                )
            }
        }
        // All operations go in one batch. Its failures are not caught here and reach the caller.
        resolver.applyBatch(ContactsContract.AUTHORITY, operations)
    }
}
