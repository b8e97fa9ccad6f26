/*
 * Supplies the two shared success callbacks for Purchases.logInWith; each receives the customer
 * info and the created flag and does nothing, whatever its mode.
 */
package app.login

import com.revenuecat.purchases.CustomerInfo
import kotlin.jvm.internal.Lambda

/**
 * CustomerInfo Handler; the log-in result is ignored.
 */
class CustomerInfoHandler(arity: Int, private val mode: Int) : Lambda<Unit>(arity), Function2<CustomerInfo, Boolean, Unit> {

    override fun invoke(customerInfo: CustomerInfo, flag: Boolean) {
        when (mode) {
            0 -> {}
            else -> {}
        }

    }
    companion object {
        val loginHandler = CustomerInfoHandler(2, 0)
        val emailLoginHandler = CustomerInfoHandler(2, 1)
    }

}
