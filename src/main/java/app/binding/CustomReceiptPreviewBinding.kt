/*
 * Handles the result of saving the receipt promo settings. It always restores the buttons and
 * hides the progress view, then either confirms and closes the screen or shows the error.
 */
package app.binding

import android.view.View
import android.widget.Toast
import app.coroutines.PermissionUtils
import app.remote.IngredientQueryCallback
import com.pos.goe.R
import com.pos.goe.ui.settings.printer.receipt.ReceiptPromoSettingActivity
import views.ActivityReceiptPromoSettingBinding

/**
 * The answer to the receipt promo's save (app.receipt.ReceiptPromoClickListener 3, kind 17): the
 * save and cancel buttons come back and the progress view goes; once saved the screen closes,
 * else the error is shown.
 */
class CustomReceiptPreviewBinding(
    val kind: Int,
    val binding: ActivityReceiptPromoSettingBinding,
    val activity: ReceiptPromoSettingActivity,
    val shown: Boolean
) : IngredientQueryCallback {
    /**
     * Both outcomes arrive here: a null error means the save succeeded, and result is not used.
     */
    override fun onError(error: Exception?, result: Any?) {
        // The buttons are re-enabled before the branch, so the user can try again when the save
        // fails.
        binding.submitButton.isEnabled = true
        binding.skipButton.isEnabled = true
        binding.optionView.visibility = View.GONE
        if (error == null) {
            Toast.makeText(activity, R.string.promo_saved, Toast.LENGTH_SHORT).show()
            activity.finish()
        } else {
            PermissionUtils.showMessage(activity, error.message.toString())
        }
    }
}
