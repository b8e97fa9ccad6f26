/*
 * Serializes the user model to JSON with Gson and stores it under preferred_user in the "sp"
 * preferences, opened with mode 0 (private); apply() writes it asynchronously.
 */
package app.ui.edituser

import com.pos.goe.data.model.base.UserModel
import com.pos.goe.ui.business.manageuser.EditUserActivity
import com.google.gson.Gson as k_2

fun SavePreferredUserTask(activity: EditUserActivity, userModel: UserModel) {
    val sp = activity.getSharedPreferences("sp", 0)
    val pUser = k_2().toJson(userModel)
    sp.edit().putString("preferred_user", pUser).apply()
}
