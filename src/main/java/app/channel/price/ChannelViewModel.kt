/*
 * Supplies the UI with a fixed list of three sales channels wrapped in LiveData. getChannels only
 * delegates to loadChannels, which builds a new list and a new holder on every call.
 */
package app.channel.price

import androidx.lifecycle.MutableLiveData as D_2
import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource
import com.pos.goe.data.model.base.ChannelModel

class ChannelViewModel(val repository: FirestoreDataSource) : ViewModel() {

    /** The same channels under the name the ongoing-orders page asks for them by. */
    fun getChannels(): D_2<ArrayList<ChannelModel>> = loadChannels()

    /**
     * Each call returns a separate LiveData that already holds its value, so an observer of one
     * holder never sees changes made to another.
     */
    fun loadChannels(): D_2<ArrayList<ChannelModel>> {
        val channels: D_2<ArrayList<ChannelModel>> = D_2()
        val list = ArrayList<ChannelModel>().apply {
            add(ChannelModel("channel_take_out", "Take Out", "channel_take_out"))
            add(ChannelModel("channel_dine_in", "Dine In" , "channel_dine_in"))
            add(ChannelModel("channel_delivery", "Delivery", "channel_delivery"))
        }
        // Assigning value directly must happen on the main thread, because LiveData.setValue
        // throws when it is called from a background thread.
        channels.value = list
        return channels
    }
}
