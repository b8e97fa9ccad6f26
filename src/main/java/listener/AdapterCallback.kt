/*
 * Once registered on a list adapter, it scrolls the cart list to its newest line whenever the
 * adapter reports a full change or an insertion. Removals and moves do not scroll.
 */
package listener

import androidx.recyclerview.widget.RecyclerView
import com.pos.goe.ui.display.trx.CustomerDisplayTransactionActivity

/**
 * Watches a list's adapter for the screen [host]; [kind] 3 is the customer display's cart list:
 * when lines arrive or change, the list shows its last line (the one just added).
 */
class AdapterCallback(private val host: Any?, private val kind: Int) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() = showLast()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = showLast()

    private fun showLast() {
        // Any other kind returns here, so host is cast only for kind 3 and must then be that
        // activity.
        if (kind != 3) return
        val list = (host as CustomerDisplayTransactionActivity).binding.recyclerCartItems
        val count = list.adapter?.itemCount ?: 0
        // A missing adapter counts as 0 lines and nothing scrolls; with 5 lines the list scrolls
        // to position 4.
        if (count > 0) list.scrollToPosition(count - 1)
    }
}
