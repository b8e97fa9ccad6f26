/*
 * Handles the close, retry and clear buttons of the digital payment report screen by mode, acting
 * directly on the activity's binding and fields.
 */
package D7

import android.view.View
import android.widget.Button
import com.github.ybq.android.spinkit.SpinKitView
import com.pos.goe.ui.reports.digitalpayment.DigitalPaymentReportActivity

class DigitalPaymentClickListener(
    val activity: DigitalPaymentReportActivity,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        with(activity) {
            // 0 closes the screen, 1 retries loading, anything else clears the selected transaction and reloads
            when (mode) {
                0 -> finish()
                1 -> {
                    // The clicked retry button is hidden and the spinner shown before the fetch
                    // starts.
                    view.visibility = View.GONE
                    binding.spinner.visibility = View.VISIBLE
                    fetchQrisTransactions()
                }
                else -> {
                    // The selection is cleared and the cancel button hidden before the list
                    // reloads.
                    transaction = null
                    (binding.cancelButton as Button).visibility = View.GONE
                    fetchQrisTransactions()
                }
            }
        }
    }
}
