package app.login

import android.content.Context
import android.content.SharedPreferences
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.UserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import p4.l_2
import q4.e_2
import z5.k_2

/**
 * Save User
 */
suspend fun SignInFragment.saveUser(authResult: l_2) {
    val businessDetails = authResult as e_2

    // b.a fills both of the first two fields and b.f the third.
    val businessModel =
        BusinessModel(
            businessDetails.b.a,
            businessDetails.b.a,
            businessDetails.b.f
        )
    viewModel.repository.insertBusiness(businessModel)

    // The signed-in user is stored with role "Owner" and the boolean flag set to true.
    val userModel = UserModel(
        businessDetails.b.a,
        businessDetails.b.f,
        businessDetails.b.c,
        businessDetails.b.u,
        "Owner",
        true,
        businessDetails.b.f,
        businessDetails.b.a
    )
    viewModel.repository.insertUser(userModel)

    val sharedPreferences: SharedPreferences = U().getSharedPreferences("sp", Context.MODE_PRIVATE)
    val gson = k_2()
    val jsonValue = gson.f(userModel)
    // apply() writes asynchronously; the JSON is stored under "preferred_user" in the private "sp"
    // file.
    sharedPreferences.edit().putString("preferred_user", jsonValue).apply()

    // Navigation touches views, so it must run on Main.
    withContext(Dispatchers.Main) {
        openBusinessDetail()
    }
}
