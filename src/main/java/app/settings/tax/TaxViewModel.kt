package app.settings.tax

import androidx.lifecycle.ViewModel
import com.pos.goe.data.model.base.TaxModel
import app.remote.FirestoreDataSource

/**
 * All calls go directly to the repository; this model holds no state.
 */
class TaxViewModel(val repository: FirestoreDataSource) : ViewModel() {

    /* Loads and monitors a given user taxes */
    fun loadTaxes(userId: String) = repository.getTaxes(userId)

    /* Attempts to save a tax to database */
    fun addTax(tax: TaxModel) = repository.addTax(tax)
}
