/*
 * Stores the given user as the session's preferred user, then calls onPreferredUserSaved on the
 * main thread.
 */
package app.login

import com.pos.goe.data.model.base.UserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Save User
 */
suspend fun SignInFragment.setUser(userModel : UserModel) {
    session().savePreferredUser(userModel)
    withContext(Dispatchers.Main) {
        onPreferredUserSaved()
    }
}
