/*
 * Takes the date picked in the dialog and writes it into the dashboard activity's shared calendar.
 * It then formats that calendar as a US-locale yyyy-MM-dd string and posts it to the view model's
 * messages.
 */
package app.dashboard.handlers

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.pos.goe.ui.dashboard.DashboardActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DashboardDateSetListener(
    private val activity: DashboardActivity
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int): Unit = with(activity) {
        activity.calendar[Calendar.YEAR] = year
        // The DatePicker month is zero-based like Calendar.MONTH, so it is stored unchanged.
        activity.calendar[Calendar.MONTH] = month
        activity.calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        val format = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(format, Locale.US)
        val message = sdf.format(calendar.time)
        activity.viewModel.messages.postValue(message)
    }
}
