/*
 * Every check here comes down to one rule: parse the text as a BigDecimal and test its sign.
 */
package numbers

import java.math.BigDecimal

/**
 * The check the price, stock and discount fields run after the text parsed as a number: a value
 * below zero is refused. The forms call it by several names.
 */
object NumberChecks {
    /** True when the text is a number below zero; text that is no number is not negative. */
    @JvmStatic
    fun isNegative(value: String): Boolean = (value.toBigDecimalOrNull() ?: BigDecimal.ZERO).signum() < 0

    /**
     * Same rule under another name. For example "-0.5" gives true, while "-0" and "abc" give
     * false.
     */
    @JvmStatic
    fun isNegativeValue(value: String): Boolean = isNegative(value)

    @JvmStatic
    fun isInvalidNumber(value: String): Boolean = isNegative(value)

    @JvmStatic
    fun isInvalidAmount(value: String): Boolean = isNegative(value)

    @JvmStatic
    fun isPriceUsed(value: String): Boolean = isNegative(value)
}
