/*
 * Click listener for the add-item screen that recalculates the total; action 0 and every other
 * action value both just call updateTotal.
 */
package app.orders.add

import android.view.View
import com.pos.goe.ui.orders.detail.add.AddItemActivity

class AddItemButtonListener(val activity: AddItemActivity, val action: Int) : View.OnClickListener{

    override fun onClick(view: View?) {
        when(action){
            0->{
                activity.updateTotal()
            }
            else->{
                activity.updateTotal()
            }
        }
    }
}
