/*
 * Invoking it calls retry on the adapter held by the dialog.
 */
package app.receipt5

class RefundReloadAction(
    private val dialog: ConfirmDialog,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        dialog.adapter.retry()
    }
}
