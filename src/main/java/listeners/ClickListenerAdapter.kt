/*
 * One class serves both buttons, told apart by the trigger given at construction; every click ends
 * the tax picker activity.
 */
package listeners

import android.view.View
import com.pos.goe.ui.product.tax.SelectTaxActivity

/**
 * The tax picker's two buttons: trigger 0 goes back without a result, any other trigger returns
 * the selected tax.
 */
class ClickListenerAdapter(private val context: SelectTaxActivity, private val trigger: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Trigger 0 is the only value that skips finishWithSelectedTax.
        if (trigger == 0) context.finish() else context.finishWithSelectedTax()
    }
}
