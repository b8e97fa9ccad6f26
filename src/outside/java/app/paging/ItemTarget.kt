package app.paging

/**
 * Load states for refresh, prepend and append, plus the source states; mediator is null when no
 * mediator states are given.
 */
data class ItemTarget(
    val refresh: TaxItemBinding,

    val prepend: TaxItemBinding,

    val append: TaxItemBinding,

    val source: ItemState,

    val mediator: ItemState?
) {
    // The string form is reported under the name CombinedLoadStates.
    override fun toString(): String =
        "CombinedLoadStates(refresh=$refresh, prepend=$prepend, append=$append, source=$source, mediator=$mediator)"
}
