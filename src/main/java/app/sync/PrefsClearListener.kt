/*
 * Runs when a Void task succeeds and either saves the last update time into
 * TaggedHandler.Companion.myPrefs or does nothing, depending on kind. The task result is ignored.
 */
package app.sync

import app.goe.ui.TaggedHandler
import com.google.android.gms.tasks.OnSuccessListener

internal class PrefsClearListener(private val kind: Int) : OnSuccessListener<Void> {

    override fun onSuccess(result: Void?) {
        // Of kinds 0 to 28, seventeen save and twelve do nothing: 4, 5, 6, 12, 16, 18, 19, 20, 21,
        // 23, 24 and 27.
        when (kind) {
            0 -> {
                // Each saving branch makes the same call, so these kinds act alike and differ only
                // in where they are created.
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            1 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            2 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            3 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            // Kinds 4, 5 and 6 return Unit, so a success for them leaves the stored update time
            // unchanged.
            4 -> Unit
            5 -> Unit
            6 -> Unit
            7 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            8 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            9 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            10 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            11 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            // Kind 12 makes no save, unlike its neighbours 11 and 13.
            12 -> Unit
            13 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            14 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            15 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            // Kind 16 makes no save, unlike 15 and 17.
            16 -> Unit
            17 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            18 -> Unit
            19 -> Unit
            20 -> Unit
            21 -> Unit
            22 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            23 -> Unit
            24 -> Unit
            25 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            26 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            27 -> Unit
            28 -> {
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
            else -> {
                // Negative kinds and kinds above 28 land here and save, so an unlisted kind
                // behaves like a saving kind rather than a no-op.
                TaggedHandler.saveLastUpdateTime(TaggedHandler.Companion.myPrefs)
            }
        }
    }
}
