/*
 * Pairs a message with a predicate chosen by kind; an unknown kind gets a predicate that always
 * passes.
 */
package rules

/** One rule of a validators.Validator: its message and the check a text must pass. */
typealias ValidationMessage = Pair<String, (String) -> Boolean>

/**
 * The rules the forms add by kind: 0 all letters in lower case, 5 no special characters, 6 not
 * empty, 7 not starting with a number.
 */
fun ValidationMessage(message: String, kind: Int): ValidationMessage = message to when (kind) {
    // "Abc" fails, while "abc1" passes because digits have no case.
    0 -> { text: String -> text == text.lowercase() }
    // Spaces and punctuation fail; empty text passes.
    5 -> { text: String -> text.all { it.isLetterOrDigit() } }
    6 -> { text: String -> text.isNotEmpty() }
    // Empty text passes; "1ab" fails.
    7 -> { text: String -> text.firstOrNull()?.isDigit() != true }
    else -> { _: String -> true }
}
