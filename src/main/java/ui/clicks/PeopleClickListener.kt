/*
 * Handles taps on the people-count screen, where the action is the chosen count. For a nonzero
 * count it builds an OrderInfo from the current people model. It then stores the choice through a
 * background delete task or the view model and returns the count and table to the caller.
 */
package ui.clicks

import android.content.Intent
import android.view.View
import app.printer.OrderInfo
import app.receipt2.BackgroundExecutor
import app.receipt2.PosHelper
import app.sync2.DbDeleteTask
import com.pos.goe.ui.cart.table.people.PeopleActivity

class PeopleClickListener(private val activity: PeopleActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action){
            // The action is the tapped people count: 0 closes without saving anything; any other
            // count saves the table choice with it and returns a result.
            0 -> activity.finish()
            else -> {
                val current = activity.peopleModel
                // Fields from a null peopleModel become null. The timestamp is taken at tap time
                // and the people count is the action value.
                val info = OrderInfo(
                    "1", current?.tableNo, current?.customerName, current?.customerAddress,
                    current?.customerPhone, PosHelper.getCurrentTimestamp(), action, activity.selectedTable, current?.channelId,
                    current?.channelName, current?.channelIcon, current?.email
                )
                // With showOrders set, the DbDeleteTask gets mode 0 when there is no people model
                // and 1 when there is; it is handed to BackgroundExecutor before finish() is
                // called.
                if (activity.showOrders) {
                    if (activity.peopleModel == null) {
                        BackgroundExecutor.execute(DbDeleteTask(activity.viewModel.repository.cartSource, info, 0))
                    } else {
                        BackgroundExecutor.execute(DbDeleteTask(activity.viewModel.repository.cartSource, info, 1))
                    }
                } else {
                    // Without showOrders the view model saves by the selected order's id, which is
                    // null when no order is selected.
                    activity.viewModel.saveOrder(activity.selectedOrder?.id, activity.selectedTable, action)
                }
                // The caller reads these extras under result code 1231.
                val intent = Intent().putExtra("result choose people", action)
                    .putExtra("result choose table", activity.selectedTable)
                activity.setResult(1231, intent)
                activity.finish()
            }
        }
    }
}
