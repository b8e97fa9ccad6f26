package rules

/** One rule of a validators.Validator: its message and the check a text must pass. */
typealias ValidationMessage = Pair<String, (String) -> Boolean>

/**
 * The username rules ManageUserClickListener adds by kind: 0 all letters in lower case, 5 no
 * special characters, 7 not starting with a number.
 */
fun ValidationMessage(message: String, kind: Int): ValidationMessage = message to when (kind) {
    0 -> { text: String -> text == text.lowercase() }
    5 -> { text: String -> text.all { it.isLetterOrDigit() } }
    7 -> { text: String -> text.firstOrNull()?.isDigit() != true }
    else -> { _: String -> true }
}
