package app.sync

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import app.goe.ui.TaggedHandler

/**
 * SuccessHandler - listener sukses bersama; sebagian id menyimpan waktu update terakhir.
 *
 * @param id Memilih perilaku listener.
 */
class SuccessHandler(val id: Int) : OnSuccessListener<Any> {
    override fun onSuccess(p0: Any?) {
        when (id) {
            // These ids only record the last update time and ignore the result.
            0, 1, 2, 3, 4, 5, 6, 8, 11, 13, 15, 16 -> TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
            9 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
                Log.d("mylogg", "mylogg ${"sukses sync expenses $p0"}")
            }
            18 -> {
                Log.d("mylogg", "mylogg ${"SUKSES GENERATE COUNTER"}")
                TaggedHandler.saveLastUpdateTime(TaggedHandler.myPrefs)
            }
            // These ids deliberately do nothing with the result.
            7, 10, 12, 14, 17, 19, 20, 21 -> {
                // Hasil tidak dipakai
            }
        }
    }
}
