/*
 * The symbol follows the device's default locale, so the same code can show differently on
 * different devices.
 */
package util

/** The symbol of this currency code in the device locale (the code itself when it is unknown). */
val String.format: String
    get() = try {
        java.util.Currency.getInstance(this).symbol
    } catch (e: IllegalArgumentException) {
        this
    }
