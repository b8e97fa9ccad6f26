/*
 * Routes every text change of a SearchView to the search of the screen it was built for. The
 * screen is chosen by kind and reached by casting target to that screen's type. Submitting takes
 * the same path as typing, and a null text searches for the empty string.
 */
package app.search

import androidx.appcompat.widget.SearchView
import app.stock.entry.BaseStockInputActivity
import app.stock.entry.StockFilterDebounce
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.pos.goe.ui.discount.ListDiscountActivity
import com.pos.goe.ui.product.ListProductActivity
import com.pos.goe.ui.product.paket.SelectPaketActivity
import com.pos.goe.ui.customer.history.CustomerTransactionHistoryActivity
import app.contacts.ui.ContactPickerFragment

/**
 * The search field of the catalogue lists: every change of the text runs that screen's delayed
 * search. kind 18 is the product picker, 19 the bundle picker, 29 the stock in / out items, 21 a
 * customer's receipts, 27 the receipts page, any other the discount list.
 */
class SearchQueryListener(private val target: Any, private val kind: Int) : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean = onQueryTextChange(query)

    override fun onQueryTextChange(newText: String?): Boolean {
        val query = newText.orEmpty()
        // If target is not the type its kind expects, the cast throws ClassCastException at the
        // first keystroke.
        when (kind) {
            18 -> ListProductActivity.search(target as ListProductActivity, query)
            19 -> SelectPaketActivity.search(target as SelectPaketActivity, query)
            // The stock screen's filter is a suspend call, so each change launches it in a new
            // main-thread coroutine instead of calling it directly.
            29 -> CoroutineScope(Dispatchers.Main).launch { StockFilterDebounce(target as BaseStockInputActivity, query)() }
            21 -> CustomerTransactionHistoryActivity.applySearchQuery(target as CustomerTransactionHistoryActivity, query)
            27 -> (target as ContactPickerFragment).viewModel.search(query)
            else -> ListDiscountActivity.loadDiscounts(target as ListDiscountActivity, query)
        }
        // false leaves the event to the SearchView's own handling as well.
        return false
    }
}
