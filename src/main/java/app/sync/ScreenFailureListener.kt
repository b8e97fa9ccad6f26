/*
 * Failure callback that takes a type code but ignores every failure, whatever the code.
 */
package app.sync

import com.google.android.gms.tasks.OnFailureListener

class ScreenFailureListener(val type: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        when (type) {
            0 -> {}
            1 -> {}
            2 -> {}
            3 -> {}
            4 -> {}
            5 -> {}
            else -> {}
        }
    }
}
