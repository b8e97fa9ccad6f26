package app.util

import app.util2.ValueHelpers
import java.text.SimpleDateFormat

/** These epoch milliseconds written with the given date format. */
fun Long.formatDate(dateFormat: SimpleDateFormat): String = ValueHelpers.formatDate(this, dateFormat)
