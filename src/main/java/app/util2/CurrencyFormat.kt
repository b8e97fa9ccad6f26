package app.util2

import app.receipt2.PosHelper

/**
 * The amount formatted in this currency code (see PosHelper.formatCurrency).
 */
fun String?.formatCurrency(amount: Float?): String = PosHelper.formatCurrency(this, amount)
