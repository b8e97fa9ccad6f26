/*
 * Writes the picked time as zero-padded 24-hour HH:mm, e.g. 9 and 5 give 09:05, and clears the
 * field's error.
 */
package app.receipt2

import android.app.TimePickerDialog
import android.widget.EditText
import android.widget.TimePicker
import java.util.Locale

class TimePickerListener(private val editText: EditText) :
    TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        editText.setText(String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute))
        editText.error = null
    }
}
