package app.account

import com.pos.goe.data.model.base.UserModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body run on the IO dispatcher by FormFieldCallback; saves the user off the main
 * thread, then hands control back to it.
 */
class SaveUserCoroutine(private val fragment: AccountFragment, private val userModel: UserModel): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.session().savePreferredUser(userModel)
        // Switches to the main dispatcher because opening the dashboard touches the fragment.
        withContext(Dispatchers.Main) { loginAndOpenDashboardCoroutine(fragment) }
    }
}
