/*
 * Shares an image of the given view through PermissionUtils, named after the transaction id.
 */
package app.receipt4

import android.view.View
import app.coroutines.PermissionUtils

suspend fun ReceiptDetailFragment.printReceipt(view: View) {
    val context = requireContext()
    PermissionUtils.shareImage(context, view, true, PermissionUtils.createReceiptFileName(transaction.id))
}
