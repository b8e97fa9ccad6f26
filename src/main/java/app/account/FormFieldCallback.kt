/*
 * Routes a result by index. Index 0 casts it to UserModel and saves it through SaveUserCoroutine
 * on an IO coroutine. Indexes 1, 2 and any other value cast it to String and show it as helper
 * text on nickname, name or store name.
 */
package app.account

import com.pos.goe.data.model.base.UserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FormFieldCallback(private val fragment: AccountFragment, private val index: Int) : (Any) -> Unit {
    override operator fun invoke(data: Any) {
        when(index){
            0-> GlobalScope.launch(Dispatchers.IO, block = SaveUserCoroutine(fragment, data as UserModel))
            1->fragment.binding.nicknameLayout.setHelperText(data as String)
            2->fragment.binding.nameLayout.setHelperText(data as String)
            else->fragment.binding.storeNameLayout.setHelperText(data as String)
        }
    }
}
