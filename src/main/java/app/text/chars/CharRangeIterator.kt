/*
 * Yields chars from start toward end by step, counting up for a positive step and down otherwise,
 * and stops after yielding end.
 */
package app.text.chars

class CharRangeIterator(start: Char, val end: Char, val step: Int) : Iterator<Char> {
  /**
   * A range that runs against the step direction starts exhausted.
   */
  var hasNext = if (step > 0) start.compareTo(end) <= 0 else start.compareTo(end) >= 0
  var next = if (hasNext) start.toInt() else end.toInt()

  override fun hasNext(): kotlin.Boolean = hasNext

  override fun next(): kotlin.Char {
    val value = next
    // Reaching end clears hasNext, so end is returned once: 'a' to 'c' by 1 gives a, b, c.
    if (value == end.toInt()) {
      if (!hasNext) throw kotlin.NoSuchElementException()
      hasNext = false
    } else {
      next += step
    }
    return value.toChar()
  }
}
