package app.tables

import android.view.View
import com.pos.goe.ui.cart.table.EditTableActivity

/**
 * View.OnClickListener for EditTableActivity: closes the screen or opens the table dialog without a table.
 */
class TableEditClickListener(
    private val activity: EditTableActivity,
    private val variant: Int
) : View.OnClickListener {
    /**
     * Variant 0 closes the editor; any other variant opens the dialog with a null table, meaning a
     * new table is created.
     */
    override fun onClick(v: View) {
        when (variant) {
            0 -> { this.activity.finish() }
            else -> { this.activity.showEditDialog(null) }
        }
    }
}
