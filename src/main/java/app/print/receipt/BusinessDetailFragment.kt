/*
 * Shows the business's name and contact details in a plain alert, read from the business of the
 * order detail activity.
 */
package app.print.receipt

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.pos.goe.R
import com.pos.goe.ui.orders.detail.DetailOrderActivity

/** The tag the order detail shows [BusinessDetailFragment] under. */
const val BUSINESS_DETAIL = "BUSINESS_DETAIL"

/** The order detail's business card (OrderDetailClickListener 1): the business's name, phone, e-mail and address. */
class BusinessDetailFragment(private val activity: DetailOrderActivity) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val business = activity.business()
        val location = business.location
        // Street and city are joined with ", ", so a street S with no city gives "S". When both
        // are missing the line is empty, and the filter below drops it along with a blank phone or
        // e-mail.
        val lines = listOf(business.phone, business.email, listOfNotNull(location?.street, location?.city).joinToString(", "))
        return AlertDialog.Builder(activity).setTitle(business.name)
            .setMessage(lines.filterNot { it.isNullOrBlank() }.joinToString("\n"))
            .setPositiveButton(R.string.action_ok, null).create()
    }
}
