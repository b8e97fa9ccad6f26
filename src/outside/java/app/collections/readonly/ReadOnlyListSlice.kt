/*
 * A read-only view of the source range from offset to toIndex, where slice index i reads
 * source[offset + i].
 */
package app.collections.readonly

import app.intent.IntentUtils
import java.util.RandomAccess

internal class ReadOnlyListSlice<E>(
    private val source: AbstractReadOnlyList<E>,
    private val offset: Int,
    toIndex: Int
) : AbstractReadOnlyList<E>(), RandomAccess {

    init {
        IntentUtils.checkRange(offset, toIndex, source.size)
    }

    private val length = toIndex - offset

    override fun elementCount() = length

    override operator fun get(index: Int): E {
        // Bounds use the slice length, so index 3 throws when the length is 3, even if the source
        // is longer.
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        return source[offset + index]
    }

}
