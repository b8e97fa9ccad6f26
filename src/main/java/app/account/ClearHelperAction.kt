/*
 * Turns off helper text on one form field: index 0 is nickname, 1 is name, and any other value is
 * store name.
 */
package app.account

class ClearHelperAction(private val fragment: AccountFragment, private val index:Int) : () -> Unit {
    override operator fun invoke() {
        when(index){
            0->fragment.binding.nicknameLayout.isHelperTextEnabled=false
            1->fragment.binding.nameLayout.isHelperTextEnabled=false
            else->fragment.binding.storeNameLayout.isHelperTextEnabled=false
        }
    }
}
