package app.ingredient.list

import com.pos.goe.ui.ingredient.ListIngredientActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class IngredientSearchDebounce(
    val keyword: String?,
    val activity: ListIngredientActivity
) {
    // Waits for typing to settle, then refreshes on the main thread
    suspend operator fun invoke() {
        // Waits 1.5 s so fast typing does not fire a search for every keystroke.
        delay(1500L)
        // Switches to Main because the refresh touches views.
        withContext(Dispatchers.Main) { IngredientRefreshCoroutine(keyword, activity)() }
    }
}
