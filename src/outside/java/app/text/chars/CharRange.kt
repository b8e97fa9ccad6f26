package app.text.chars

class CharRange(start: kotlin.Char, endInclusive: kotlin.Char) : CharProgression(start, endInclusive) {

  private companion object {
    /** An empty range of values of type Char. */
    val EMPTY: CharRange = CharRange('\u0001', '\u0000')
  }

  // A range whose start is greater than its end is empty; all empty ranges are equal.
  public override fun equals(other: kotlin.Any?): kotlin.Boolean =
      other is CharRange && (first > last && other.first > other.last || first == other.first && last == other.last)

  /**
   * Every empty range hashes to -1, matching equals, which treats all empty ranges as equal.
   */
  public override fun hashCode(): kotlin.Int =
      if (first > last) -1 else 31 * first.toInt() + last.toInt()

  public override fun toString(): kotlin.String = "$first..$last"
}
