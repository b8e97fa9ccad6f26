/*
 * Wraps an iterator as a sequence and collects a sequence into a list.
 */
package sequence.util

public fun <T> Iterator<T>.asSequence(): Sequence<T> = ConstrainedOnceSequence(SequenceSource<T>(this, 1))

public fun <T> Sequence<T>.toList(): List<T> {
    val iterator = iterator()
    if (!iterator.hasNext()) return emptyList()
    var element = iterator.next()
    // An empty sequence gives emptyList and a single element gives listOf, so an ArrayList is
    // allocated only for two or more elements.
    if (!iterator.hasNext()) return listOf(element)
    val list = ArrayList<T>()
    while (true) {
        list.add(element)
        if (!iterator.hasNext()) return list
        element = iterator.next()
    }
}
