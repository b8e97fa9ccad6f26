package pricing

import java.math.BigDecimal

/**
 * A price as plain digits for an input field: no grouping, no trailing zeros ("12.5", "1000").
 * [currency] is the code it is in (null: none); an absent value is "0".
 */
fun realPrice(currency: String?, value: Number?): String =
    BigDecimal(value?.toString() ?: "0").stripTrailingZeros().toPlainString()
