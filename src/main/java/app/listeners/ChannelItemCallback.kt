/*
 * Single-method callback that receives the ChannelModel of the tapped channel chip.
 */
package app.listeners

import com.pos.goe.data.model.base.ChannelModel

/** Told which channel chip was tapped (MultiTypeAdapter mode 3 keeps it in `extra`). */
interface ChannelItemCallback {
    fun onItemClicked(channel: ChannelModel)
}
