package text

/* Yields the matches that getNextMatch finds in input, beginning at startIndex */
class MatchSequence(
    val input: CharSequence,
    val startIndex: Int,
    val limit: Int,
    val getNextMatch: (CharSequence, Int) -> Match?
) : Sequence<Match> {
    /**
     * Each call returns a new iterator, so the sequence can be read again.
     */
    override fun iterator() = MatchIterator(this)
}
