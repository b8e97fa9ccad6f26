/*
 * Runs the same product search on submit and on every change, turning a null query into an empty
 * one. Returning false lets SearchView carry on with its default handling.
 */
package app.discount2

import androidx.appcompat.widget.SearchView

/** The home search box: each change of the query searches the products. */
class SearchQueryListener(private val fragment: HomeFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        fragment.searchProducts(query.orEmpty())
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        fragment.searchProducts(newText.orEmpty())
        return false
    }
}
