package app.sync

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

/**
 * FailureLogger - listener kegagalan bersama; sebagian id menulis log, id 0..28 lainnya diam.
 *
 * @param id Memilih pesan log untuk listener ini.
 */
class FailureLogger(val id: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // The ids 15, 6, 23, 18, 27 and 28 are checked before the 0..28 range, so those ids log.
        // Every other id from 0 to 28 logs nothing, and only ids outside that range reach the
        // generic message.
        when (id) {
            15 -> {
                // Only ids 15 and 18 also print the stack trace.
                e.printStackTrace()
                Log.d("mylogg", "mylogg ${"gagal sync transaksi $e"}")
            }
            6 -> Log.d("mylogg", "mylogg ${"gagal notif kasir $e"}")
            23 -> Log.d("mylogg", "mylogg ${"gagal notif kitchen $e"}")
            18 -> {
                e.printStackTrace()
                Log.d("mylogg", "mylogg ${"gagal sync expenses $e"}")
            }
            27 -> Log.d("mylogg", "mylogg ${"get recipt gagal $e"}")
            28 -> Log.d("mylogg", "mylogg ${"gagal increment ref $e"}")
            in 0..28 -> {
                // Tanpa log
            }
            else -> Log.d("mylogg", "mylogg ${"GAGAL BOSSS $e "}")
        }
    }
}
