/*
 * Runs one small UI action on payload, picked by taskType: resetting the customer filter,
 * dismissing a dialog, closing the drawers, or showing a refresh spinner and then reloading
 * categories, ingredients or products. payload must be the type its case casts to, otherwise run
 * throws a ClassCastException.
 */
package app.ui

import android.app.Dialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.customer2.AddCustomerFragment
import ui.stock.StockOverviewFragment as IngredientListFragment
import stock.StockOverviewFragment as ProductListFragment
import app.ui.binding.ActivityDashboardBinding as DrawerHost
import com.pos.goe.ui.ingredient.ListIngredientActivity
import com.pos.goe.ui.stocks.category.StockCategoryActivity

/**
 * Runnable that performs one of several small tasks on [payload], chosen by [taskType].
 */
class DelayedDismissRunnable(
    val payload: Any,
    val taskType: Int
) : Runnable {

    /**
     * A taskType that is not listed does nothing.
     */
    override fun run() {
        when (taskType) {
            5 -> {
                val addCustomerFragment = payload as AddCustomerFragment
                // An empty filter string resets the list to all customers.
                addCustomerFragment.filterCustomers("")
            }
            6 -> {
                val dialog = payload as Dialog
                dialog.dismiss()
            }
            7 -> {
                val drawer = payload as DrawerHost
                drawer.drawerLayout.closeDrawers()
            }
            // Each refresh case turns on the spinner before calling the reload, so the spinner is
            // showing while the reload runs.
            21 -> {
                val binding28 = payload as StockCategoryActivity
                (binding28.binding.swipeRefresh as SwipeRefreshLayout).isRefreshing = true
                binding28.loadCategories()
            }
            22 -> {
                val binding29 = payload as ListIngredientActivity
                (binding29.binding.swipeRefreshLayout as SwipeRefreshLayout).isRefreshing = true
                binding29.searchIngredients("")
            }
            25 -> {
                val binding34 = payload as IngredientListFragment
                binding34.binding.refreshLayout.isRefreshing = true
                binding34.loadIngredients()
            }
            26 -> {
                val binding35 = payload as ProductListFragment
                binding35.binding.refreshLayout.isRefreshing = true
                binding35.loadProducts()
            }
        }
    }
}
