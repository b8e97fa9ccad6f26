/*
 * A Searchable that holds only a query string; attaching it to an adapter does nothing.
 */
package app.search

class SearchQuery(override val query: String) : Searchable {
    override fun attachTo(adapter: CartCallback<*>) = Unit
}
