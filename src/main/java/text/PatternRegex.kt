/*
 * Wraps a compiled regex so that matches tests the whole input, not a substring.
 */
package text

import java.io.Serializable
import java.util.regex.Pattern

class PatternRegex(pattern: String) : Serializable {

    val pattern: Pattern = Pattern.compile(pattern)

    fun matches(input: CharSequence): Boolean = this.pattern.matcher(input).matches()

    override fun toString() = pattern.toString()
}
