/*
 * Saves the edited customer to the device contacts together with the tax details and a nickname,
 * but only when at least one tax field is non-empty. After that it always calls onCustomerSaved on
 * the main thread.
 */
package app.customer2

import app.intent.IntentUtils
import com.pos.goe.ui.customer.management.EditCustomerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveCustomerCoroutine(
    customerTaxNumber: String,
    customerTaxName: String,
    customerTaxAddress: String,
    activity: EditCustomerActivity,
    nickName: String
) {
    try {
        // Null contact fields are passed as empty strings. Any exception from saving is swallowed,
        // so the completion callback still runs.
        if (customerTaxNumber.isNotEmpty() || customerTaxName.isNotEmpty() || customerTaxAddress.isNotEmpty()) {
            IntentUtils.saveContact(
                activity,
                activity.editedContact?.name ?: "",
                nickName,
                activity.editedContact?.phoneNumber ?: "",
                customerTaxNumber,
                activity.editedContact?.email ?: "",
                customerTaxName,
                activity.editedContact?.address ?: "",
                customerTaxAddress
            )
        }
    } catch (e: Exception) {
        // Do nothing
    }

    withContext(Dispatchers.Main) {
        onCustomerSaved(activity)
    }
}
