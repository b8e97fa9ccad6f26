/*
 * Handles clicks on the product and discount list screen, choosing the action by actionId. Id 0
 * goes back, ids 1 and 3 ask the activity to add a product, and id 2 and any other id close the
 * button menu and open discount details for a result.
 */
package app.product.edit

import android.content.Intent
import android.view.View
import com.pos.goe.ui.discount.DiscountDetailsActivity
import com.pos.goe.ui.product.AllProductAndDiscountActivity

class DiscountListClickListener(private val activity: AllProductAndDiscountActivity, private val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(actionId) {
            0 -> activity.onBackPressed()
            1 -> { activity.onAddProductClick() }
            2 -> {
                // The menu is toggled closed first, so it is not left open behind the new screen.
                activity.toggleFabMenu()
                val intent = Intent(activity, DiscountDetailsActivity::class.java)
                    .putExtra("from_manage_discount", true)
                // The result comes back under request code 400, marked by the extra as coming from
                // discount management.
                activity.startActivityForResult(intent, 400)
            }
            3 -> { activity.onAddProductClick() }
            else -> {
                activity.toggleFabMenu()
                val intent = Intent(activity, DiscountDetailsActivity::class.java)
                    .putExtra("from_manage_discount", true)
                activity.startActivityForResult(intent, 400)
            }
        }
    }
}
