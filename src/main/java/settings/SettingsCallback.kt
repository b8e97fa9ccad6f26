/*
 * Never holds the splash: whatever kind it gets, shouldKeepOnScreen returns false.
 */
package settings

import f1.ItemCallback

/** The start screen's splash condition: the splash leaves with the first frame. */
class SettingsCallback(private val kind: Int) : ItemCallback.KeepOnScreenCondition {
    override fun shouldKeepOnScreen(): Boolean = false
}
