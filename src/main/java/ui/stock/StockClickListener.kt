/*
 * Maps a fixed button index to a floating-action-menu action on StockOverviewFragment. Every
 * branch first toggles the menu, then opens the stock screen in stock-in or stock-out mode, or the
 * ingredient list.
 */
package ui.stock

import android.content.Intent
import android.view.View
import com.pos.goe.ui.ingredient.ListIngredientActivity

class StockClickListener(
    private val fragment: StockOverviewFragment,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Indices 1 and 4 open stock-in, 2 and 5 open stock-out, and 3 opens the ingredient list.
        // Index 0 only toggles the menu. Any other index (the fragment passes 6 for the footer)
        // falls to the ingredient list.
        when (index) {
            0 -> {
                fragment.toggleFabMenu()
            }
            1 -> {
                fragment.toggleFabMenu()
                fragment.openStockScreen(extraStockOut = false)
            }
            2 -> {
                fragment.toggleFabMenu()
                fragment.openStockScreen(extraStockOut = true)
            }
            3 -> {
                fragment.toggleFabMenu()
                fragment.startActivity(Intent(fragment.requireContext(), ListIngredientActivity::class.java))
            }
            4 -> {
                fragment.toggleFabMenu()
                fragment.openStockScreen(extraStockOut = false)
            }
            5 -> {
                fragment.toggleFabMenu()
                fragment.openStockScreen(extraStockOut = true)
            }
            else -> {
                fragment.toggleFabMenu()
                fragment.startActivity(Intent(fragment.requireContext(), ListIngredientActivity::class.java))
            }
        }
    }
}
