/*
 * Refreshes the ingredient list only when the keyword is null or empty, showing the swipe spinner
 * and searching with an empty keyword.
 */
package app.ingredient.list

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.pos.goe.ui.ingredient.ListIngredientActivity

class IngredientRefreshCoroutine(
    val keyword: String?,
    val activity: ListIngredientActivity
) {
    suspend operator fun invoke() {
        if (keyword.isNullOrEmpty()) {
            (activity.binding.swipeRefresh as SwipeRefreshLayout).isRefreshing = true
            activity.searchIngredients("")
        }
    }
}
