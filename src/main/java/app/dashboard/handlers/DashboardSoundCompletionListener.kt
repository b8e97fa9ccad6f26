/*
 * When playback completes, releases the activity's mediaPlayer field rather than the player passed
 * in, and does nothing if that field is null.
 */
package app.dashboard.handlers

import android.media.MediaPlayer
import com.pos.goe.ui.dashboard.DashboardActivity

class DashboardSoundCompletionListener(
    private val activity: DashboardActivity
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(player: MediaPlayer): Unit = with(activity) {
        mediaPlayer?.release()
    }
}
