/*
 * Handles the answer to the activation form's submission by treating activity as a
 * FillEvleRenActivity. The progress bar is hidden in both cases. A null error shows a short toast
 * and finishes the form. Any other error re-enables the submit button and shows the error string
 * resource followed by the exception's message.
 */
package callback

import android.view.View
import app.remote.IngredientQueryCallback
import com.bumptech.glide.d_2
import com.pos.goe.R
import com.pos.goe.ui.settings.paymentmethod.activation.FillEvleRenActivity

/**
 * A screen's callback, told apart by kind: a list's tap target, the screen [activity] the rows act
 * for (kind 10: the printer list of PrinterActivity), or the answer to a save it made (kind 9: the
 * payment-method activation form's submission, evleren.submitActivationResult).
 */
class ActivityCallback(@JvmField val activity: Any?, @JvmField val kind: Int) : IngredientQueryCallback {

    /** Kind 9: the submission is saved (the form says so and closes) or failed (the form can be sent again). */
    override fun onError(error: Exception?, result: Any?) {
        val form = activity as FillEvleRenActivity
        form.binding.progressBar.visibility = View.GONE
        if (error == null) {
            d_2.f0(form, R.string.activation_submitted)
            form.finish()
        } else {
            form.binding.submitButton.isEnabled = true
            d_2.h0(form, form.getString(R.string.others_terjadi_kesalahan) + " " + error.message)
        }
    }
}
