package app.login

import android.content.Context
import android.content.SharedPreferences
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.UserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.firebase.auth.FirebaseUser
import com.google.gson.Gson

/**
 * Save User
 */
suspend fun SignInFragment.saveUser(authResult: FirebaseUser) {
    val businessDetails = authResult

    // The uid fills both of the first two fields and the email the third.
    val businessModel =
        BusinessModel(
            businessDetails.uid,
            businessDetails.uid,
            businessDetails.email
        )
    viewModel.repository.insertBusiness(businessModel)

    // The signed-in user is stored with role "Owner" and the boolean flag set to true.
    val userModel = UserModel(
        businessDetails.uid,
        businessDetails.email,
        businessDetails.displayName,
        businessDetails.phoneNumber,
        "Owner",
        true,
        businessDetails.email,
        businessDetails.uid
    )
    viewModel.repository.insertUser(userModel)

    val sharedPreferences: SharedPreferences = requireContext().getSharedPreferences("sp", Context.MODE_PRIVATE)
    val gson = Gson()
    val jsonValue = gson.toJson(userModel)
    // apply() writes asynchronously; the JSON is stored under "preferred_user" in the private "sp"
    // file.
    sharedPreferences.edit().putString("preferred_user", jsonValue).apply()

    // Navigation touches views, so it must run on Main.
    withContext(Dispatchers.Main) {
        onPreferredUserSaved()
    }
}

/**
 * The email sign-in's user as read from Firestore (UiCallbackLambda 4, on IO): it is kept as the
 * preferred user, then the dashboard opens. A user with no Firestore record (null) is not saved.
 */
suspend fun SignInFragment.saveUser(user: UserModel?) {
    if (user == null) return
    session().savePreferredUser(user)
    withContext(Dispatchers.Main) {
        onPreferredUserSaved()
    }
}
