/*
 * Counts the stored discounts, then on the main thread shows a snackbar when any exist or starts
 * creating the given discount when there are none.
 */
package app.discount2

import com.pos.goe.data.model.base.DiscountModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DiscountCountCheck(
    private val discount: DiscountModel,
    private val fragment: HomeFragment
) {

    suspend operator fun invoke() {
        with(fragment) {
            // SELECT count(*) FROM discounts
            val count = viewModel
                .repository
                .localStore
                .dao
                .countDiscounts()
            // Only the UI tasks are switched to Dispatchers.Main. A non-zero count of any size
            // takes the snackbar path.
            if (count != 0) {
                withContext(Dispatchers.Main) {
                    showSnackbarTask()(this)
                }
            } else {
                withContext(Dispatchers.Main) {
                    createDiscountTask(discount)(this)
                }
            }
        }
    }
}
