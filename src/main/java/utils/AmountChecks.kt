/*
 * Checks an amount string that already parses as a number: isNotPositive by its sign, isOutOfRange
 * by counting whole-part digits once the sign and leading zeros are gone, so "-00012345678901.5"
 * keeps 12345678901, which is 11 digits and out of range.
 */
package utils

/**
 * The checks an entered amount goes through after it parses as a number (decimal point '.').
 */
object AmountChecks {
    /** The most digits the whole part of an amount may have. */
    const val MAX_DIGITS = 10

    /** True when the amount is zero or below. */
    @JvmStatic
    fun isNotPositive(amount: String): Boolean = amount.toBigDecimal().signum() <= 0

    /** True when the whole part of the amount has more than [MAX_DIGITS] digits. */
    @JvmStatic
    fun isOutOfRange(amount: String): Boolean =
        amount.substringBefore('.').trimStart('-', '+').trimStart('0').length > MAX_DIGITS
}

fun String.isNotPositive(): Boolean = AmountChecks.isNotPositive(this)

fun String.isOutOfRange(): Boolean = AmountChecks.isOutOfRange(this)
