/*
 * Adds a finished receipt preview view to the preview activity's container, cast to LinearLayout;
 * the render step calls this on the main dispatcher.
 */
package app.receipt

import android.view.View
import android.widget.LinearLayout
import com.pos.goe.ui.settings.printer.receipt.CustomReceiptPreviewActivity

class ReceiptPreviewAddSuspend(
    val activity: CustomReceiptPreviewActivity,
    val v: View
) {
    suspend fun invoke() {
        val binding = activity.binding
        val container = binding.container
        (container as LinearLayout).addView(v)
    }
}
