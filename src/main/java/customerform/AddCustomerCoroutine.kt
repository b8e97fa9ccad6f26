/*
 * Runs inside a coroutine. The contact is copied on the caller's dispatcher, then the screen is
 * closed on the main thread, so the form ends with RESULT_OK whether the copy returns or throws an
 * Exception.
 */
package customerform

import app.intent.IntentUtils
import com.pos.goe.ui.customer.management.AddCustomerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies the new customer to the phone's contacts, then closes the form with RESULT_OK; a failed
 * copy still closes it.
 */
suspend fun addCustomerCoroutine(
    phoneNumber: String,
    email: String,
    address: String,
    activity: AddCustomerActivity,
    name: String
) {
    try {
        IntentUtils.saveContact(activity, "", name, "", phoneNumber, "", email, "", address)
    } catch (e: Exception) {
        // Do nothing
    }
    withContext(Dispatchers.Main) {
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1)
        activity.finish()
    }
}
