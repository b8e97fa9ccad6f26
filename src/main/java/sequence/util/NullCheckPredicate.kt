/*
 * Singleton predicate that returns true only for a null argument.
 */
package sequence.util

internal object NullCheckPredicate : (Any?) -> Boolean {
    override fun invoke(it: Any?) = it == null
}
