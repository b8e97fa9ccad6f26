/*
 * Supplies the whole read-only List contract on top of two members a subclass provides:
 * elementCount for the size and get for indexed access. Searches, equality and hashing walk the
 * list through its iterators. subList returns a ReadOnlyListSlice view over this list instead of a
 * copy.
 */
package app.collections.readonly

internal abstract class AbstractReadOnlyList<E> : List<E> {

    override fun iterator(): Iterator<E> = ElementIterator(this)

    override fun listIterator(): ListIterator<E> = ReadOnlyListIterator(this, 0)

    override fun listIterator(index: Int): ListIterator<E> = ReadOnlyListIterator(this, index)

    abstract fun elementCount(): Int

    override val size: Int get() = elementCount()

    override fun isEmpty(): Boolean = elementCount() == 0

    override operator fun contains(element: E): Boolean = any { it == element }

    override fun containsAll(elements: Collection<E>): Boolean = elements.all { contains(it) }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is List<*>) return false

        if (size != other.size) return false

        val otherIterator = other.iterator()
        for (element in this) {
            if (element != otherIterator.next()) return false
        }
        return true
    }

    override fun indexOf(element: E): Int {
        var index = 0
        for (item in this) {
            if (item == element) return index
            index++
        }
        return -1
    }

    /**
     * Starts at 1 and folds 31 times the running value plus each element hash, with null counting
     * as 0: the list [1, 2] gives 31 * 32 + 2 = 994.
     */
    override fun hashCode(): Int = fold(1) { accumulator, element -> 31 * accumulator + (element?.hashCode() ?: 0) }

    override fun lastIndexOf(element: E): Int {
        val iterator = listIterator(size)
        while (iterator.hasPrevious()) {
            // Under the ListIterator contract, nextIndex after previous() is the index of the
            // element just returned.
            if (iterator.previous() == element) return iterator.nextIndex()
        }
        return -1
    }

    override fun subList(fromIndex: Int, toIndex: Int): List<E> = ReadOnlyListSlice(this, fromIndex, toIndex)

    /**
     * A list that contains itself prints a placeholder instead of recursing forever.
     */
    override fun toString(): String = joinToString(", ", prefix = "[", postfix = "]") { if (it === this) "(this Collection)" else it.toString() }
}
