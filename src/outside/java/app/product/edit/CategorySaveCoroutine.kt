/*
 * A suspend function object that waits one second and then runs a channel action for the given
 * category name on the main thread.
 */
package app.product.edit

import com.pos.goe.ui.product.AllProductAndDiscountActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CategorySaveCoroutine(private val activity: AllProductAndDiscountActivity, private val categoryName : String) {
    suspend operator fun invoke() {
        // If the coroutine is cancelled during the delay, the action never runs, and the caller
        // stays suspended until the action ends on Dispatchers.Main.
        delay(1000L)
        withContext(Dispatchers.Main, ChannelCoroutineAction(activity, categoryName))
    }
}
