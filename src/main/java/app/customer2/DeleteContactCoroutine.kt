/*
 * Finds a phone row in the device contacts by the edited customer's name and number, then removes
 * the whole contact that row belongs to. It returns without doing anything when either contacts
 * permission is missing or when nothing matches, and it ignores any exception the delete throws.
 */
package app.customer2

import android.Manifest
import android.net.Uri
import android.provider.ContactsContract
import android.util.Log
import app.coroutines.PermissionUtils
import com.pos.goe.ui.customer.management.EditCustomerActivity

// Deletes the device contact whose name and phone number match the edited customer
suspend fun deleteContactCoroutine(activity: EditCustomerActivity) {
    // If editedContact or its field is null, toString yields the text "null", and the query then
    // matches that text literally.
    val displayName = activity.editedContact?.name.toString()
    val phoneNumber = activity.editedContact?.phoneNumber.toString()

    if (!PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_CONTACTS)
        || !PermissionUtils.hasPermission(activity, Manifest.permission.READ_CONTACTS)) {
        return
    }

    val contentResolver = activity.contentResolver
    val cursor = contentResolver.query(
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID),
        "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} = ? AND ${ContactsContract.CommonDataKinds.Phone.NUMBER} = ? ",
        arrayOf(displayName, phoneNumber),
        null
    )

    // Only the first matching row is read, and use closes the cursor even if reading throws.
    val contactId: Long? = cursor?.use { c ->
        if (c.moveToFirst()) {
            val contactIdIndex = c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
            c.getLong(contactIdIndex)
        } else {
            null
        }
    }

    if (contactId != null && contactId > 0) {
        // The delete targets the aggregate contact by its id rather than the matched phone row, so
        // all of that contact's data is removed, not just this number.
        val deleteUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId.toString())

        try {
            val deleted = contentResolver.delete(deleteUri, null, null)
            Log.d("mylogg", "mylogg " + deleted.toString() + " berhasil dihapus")
        } catch (e: Exception) {

        }
    }

}
