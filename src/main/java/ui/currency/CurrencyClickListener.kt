/*
 * Click handler that passes its currency to the adapter's item-click callback, cast to
 * CurrencyUpdater. Both type branches do the same thing, and the cast throws ClassCastException if
 * the callback is of another type.
 */
package ui.currency

import app.settings.CurrencyUpdater

import app.adapter.PosListAdapter

import android.view.View

import com.pos.goe.data.model.support.Currency

class CurrencyClickListener(
    private val adapter: PosListAdapter,
    private val currency: Currency,
    private val type : Int
) : View.OnClickListener{
    override fun onClick(v: View?) {
        when (type){
            0 -> {
                val listener = adapter.onItemClickCallback as CurrencyUpdater
                listener.applyCurrency(currency)
            }
            else -> {
                val listener = adapter.onItemClickCallback as CurrencyUpdater
                listener.applyCurrency(currency)
            }
        }
    }
}
