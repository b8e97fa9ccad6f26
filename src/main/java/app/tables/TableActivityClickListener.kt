/*
 * Handles TableActivity's buttons. Variant 0 opens EditTableActivity on top and leaves
 * TableActivity in the back stack, while any other variant finishes TableActivity.
 */
package app.tables

import android.content.Intent
import android.view.View
import com.pos.goe.ui.cart.table.EditTableActivity
import com.pos.goe.ui.cart.table.TableActivity

/** View.OnClickListener that opens the table editor or closes TableActivity. */
class TableActivityClickListener(
    private val activity: TableActivity,
    private val variant: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (variant) {
            0 -> { this.activity.startActivity(Intent(this.activity, EditTableActivity::class.java)) }
            else -> { this.activity.finish() }
        }
    }
}
