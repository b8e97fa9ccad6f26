/*
 * Dismisses the owner's lazily created binding if it is shown, then notifies the owner account
 * with its uid, email and the message. Null ids become "null".
 */
package app.payment

internal class UpdateUserInfoCoroutine(
    private val owner: BasePaymentActivity,
    private val message: String
) {
    fun run() {
        if (owner.lazyBinding.value.isShown) {
            owner.lazyBinding.value.dismiss()
        }

        owner.userViewModel.value.notifyOwner(
            owner.user.ownerUid.toString(),
            owner.user.ownerEmail.toString(),
            message
        )
    }
}
