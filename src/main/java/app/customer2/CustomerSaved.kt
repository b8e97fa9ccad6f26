/*
 * Ends EditCustomerActivity with RESULT_OK, which makes AddCustomerFragment's launcher reload its
 * list.
 */
package app.customer2

import com.pos.goe.ui.customer.management.EditCustomerActivity

/**
 * The edited customer is stored: the screen closes with RESULT_OK (-1).
 */
fun onCustomerSaved(activity: EditCustomerActivity) {
    activity.setResult(-1)
    activity.finish()
}
