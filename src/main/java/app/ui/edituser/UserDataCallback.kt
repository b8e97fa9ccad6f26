/*
 * Callback for EditUserActivity whose untyped argument is cast according to action. A business
 * model sets the activity's isDirty flag, and a staff list appends usernames to its items. Any
 * other action saves the argument as the preferred user on an IO coroutine. It always returns
 * Unit.
 */
package app.ui.edituser

import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.StaffModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.ui.business.manageuser.EditUserActivity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserDataCallback(private val activity: EditUserActivity, private val action : Int) : Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (action) {
            1 -> {
                p1 as BusinessModel?
                p1?.run {

                    // isDirty becomes true when subscriptionStaffs is null or not above zero: null
                    // gives 0, which is true, and 3 gives false. A null model leaves the flag
                    // unchanged.
                    activity.isDirty = (subscriptionStaffs ?: 0) <= 0
                }
            }

            0 -> {
                p1 as ArrayList<StaffModel>
                for (staffModel: StaffModel in p1) {
                    activity.items.add("${staffModel.username}")
                }
            }

            else -> GlobalScope.launch(Dispatchers.IO) {
                SavePreferredUserTask(activity, p1 as UserModel)
            }
        }
        return Unit
    }


}
