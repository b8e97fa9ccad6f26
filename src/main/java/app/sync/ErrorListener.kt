/*
 * Failure callback for Play Services tasks whose reaction is picked by the integer given at
 * construction. A few types log the exception under the "mylogg" tag or print its stack trace,
 * while the rest, and any number not listed, drop the failure.
 */
package app.sync

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

class ErrorListener(private val type: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        when (type) {
            // Empty branches swallow the exception and leave no trace.
            0 -> {}
            1 -> {}
            2 -> {}
            3 -> {}
            4 -> Log.d("mylogg", "mylogg " + ("gagal refund $e"))
            5 -> {}
            6 -> {}
            7 -> {}
            8 -> {}
            9 -> {}
            10 -> {}
            11 -> {
                e.printStackTrace()
                Log.d("mylogg", "mylogg " + ("gagal sync kredit $e"))
            }
            12 -> {}
            13 -> {}
            14 -> Log.d("mylogg", "mylogg " + ("GAGAL set timestamp $e"))
            15 -> {}
            16 -> {}
            17 -> {}
            18 -> {}
            19 -> {}
            20 -> e.printStackTrace()
            21 -> {}
            22 -> {}
            23 -> e.printStackTrace()
            24 -> {}
            25 -> {}
            26 -> {}
            27 -> {}
            28 -> e.printStackTrace()
        }
    }
}
