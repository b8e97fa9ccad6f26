/*
 * Builds read-only sets: setOf picks its result by element count, and plus merges two sets into
 * one insertion-ordered set.
 */
package app.collections.readonly

import com.bumptech.glide.c_2

import java.util.LinkedHashSet

fun <T> setOf(vararg elements: T): Set<T> =
    when (elements.size) {
        0 -> EmptySet
        1 -> c_2.G(elements[0])
        else -> elements.toCollection(
            LinkedHashSet(Maps.mapCapacity(elements.size))
        )
    }

public operator fun <T> Set<T>.plus(elements: Set<T>): LinkedHashSet<T> {
    // Capacity covers both sizes even when the sets overlap, so duplicates only leave spare room.
    val result = LinkedHashSet<T>(Maps.mapCapacity(size + elements.size))
    result.addAll(this)
    ListUtils.addAll(elements, result)
    return result
}
