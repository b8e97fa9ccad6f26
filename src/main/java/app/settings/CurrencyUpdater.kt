/*
 * Keeps a single currency selection across several currency lists. The chosen currency goes into a
 * shared reference, is marked in this updater's own list, and is cleared from up to four other
 * lists.
 */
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
    /** The grid's own updater; [index] is the grid's place among the five continents. */
    constructor(
        prefs: Ref.ObjectRef<Currency?>,
        currencyTarget: PosListAdapter,
        dependent1: PosListAdapter?,
        dependent2: PosListAdapter?,
        dependent3: PosListAdapter?,
        dependent4: PosListAdapter?,
        index: Int,
    ) : this(prefs, currencyTarget, dependent1, dependent2, dependent3, dependent4)

    /** A tapped currency row (ui.currency.CurrencyClickListener). */
    fun applyCurrency(currency: Currency) = invoke(currency)

    /**
     * The shared ref is set before any list changes, and null dependents are skipped, so a tap in
     * one list leaves only that list highlighted.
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
