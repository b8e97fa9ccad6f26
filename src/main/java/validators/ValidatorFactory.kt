/*
 * Builds a chain of text rules and runs it once: each builder call appends a message and a
 * predicate and returns the same Validator, and check() tests the rules in order and reports
 * through whichever callback is set. ValidatorFactory only constructs Validators.
 */
package validators

import android.util.Patterns

/**
 * Checks one text against a list of rules in the order they were added. check() runs them all: the
 * first failing rule's message goes to the error callback, else the success callback runs.
 */
class Validator(private val text: String) {
    val rules = ArrayList<Pair<String, (String) -> Boolean>>()
    var errorCallback: ((String) -> Any?)? = null
    var successCallback: (() -> Unit)? = null

    fun rule(message: String, passes: (String) -> Boolean) = apply { rules.add(message to passes) }

    fun validEmail(message: String) = rule(message) { Patterns.EMAIL_ADDRESS.matcher(it).matches() }

    fun nonEmpty(message: String) = rule(message) { it.isNotEmpty() }

    fun minimumLength(length: Int, message: String = "Must be at least $length characters") =
        rule(message) { it.length >= length }

    fun maximumLength(message: String, length: Int = MAX_LENGTH) = rule(message) { it.length <= length }

    /**
     * A length-only overload whose message names the limit, so 32 gives "Must be at most 32
     * characters".
     */
    fun maximumLength(length: Int) = maximumLength("Must be at most $length characters", length)

    fun atLeastOneLetter(message: String) = rule(message) { text -> text.any { it.isLetter() } }

    fun atLeastOneNumber(message: String) = rule(message) { text -> text.any { it.isDigit() } }

    /**
     * Any character that is neither a letter nor a digit counts, a space included.
     */
    fun atLeastOneSpecialCharacter(message: String) = rule(message) { text -> text.any { !it.isLetterOrDigit() } }

    fun check(): Boolean {
        // firstOrNull stops at the first rule that fails, so later rules are not evaluated; with
        // no rules nothing fails and check() returns true.
        val failed = rules.firstOrNull { !it.second(text) }
        if (failed != null) errorCallback?.invoke(failed.first) else successCallback?.invoke()
        return failed == null
    }

    companion object {
        const val MAX_LENGTH = 32
    }
}

object ValidatorFactory {
    fun create(text: String) = Validator(text)

    /** The same, under the name the staff form calls it by. */
    fun validator(text: String) = create(text)
}
