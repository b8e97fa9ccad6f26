/*
 * Five language codes in a fixed order, each a code setLocale can take.
 */
package support

/** The language codes the app's language menu offers. */
object Languages {
    val list = listOf("en", "in", "hi", "de", "es")
}
