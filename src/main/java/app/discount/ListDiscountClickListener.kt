/*
 * Serves two buttons by mode: mode 0 closes the discount list, and any other mode opens the
 * discount details screen with an Intent that carries no extras.
 */
package app.discount

import android.content.Intent
import android.view.View
import com.pos.goe.ui.discount.DiscountDetailsActivity
import com.pos.goe.ui.discount.ListDiscountActivity

class ListDiscountClickListener(
    private val activity: ListDiscountActivity,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> activity.finish()
            else -> activity.startActivity(
                Intent(
                    activity,
                    DiscountDetailsActivity::class.java
                )
            )
        }
    }
}
