package app.settings

import app.adapter.PosListAdapter
import com.pos.goe.data.model.support.Currency
import kotlin.jvm.internal.Ref

class CurrencyUpdater(
    private val prefs: Ref.ObjectRef<Currency?>,
    private val currencyTarget: PosListAdapter,
    private val dependent1: PosListAdapter?,
    private val dependent2: PosListAdapter?,
    private val dependent3: PosListAdapter?,
    private val dependent4: PosListAdapter?,
) {
    /**
     * Stores the chosen currency, marks it in the target list, then clears every dependent list
     * that is present; null dependents are skipped.
     */
    fun invoke(currency: Currency) {
        prefs.element = currency
        currencyTarget.setSelection(currency)
        dependent1?.clearSelection()
        dependent2?.clearSelection()
        dependent3?.clearSelection()
        dependent4?.clearSelection()
    }
}
