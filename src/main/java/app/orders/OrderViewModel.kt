/*
 * Holds the data source and the order and channel LiveData. orders is a var so fragments can swap
 * it.
 */
package app.orders

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.remote.FirestoreDataSource
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.OrderModel

class OrderViewModel(val repository: FirestoreDataSource) : ViewModel() {

    var orders = MutableLiveData<List<OrderModel>>()
    val channels = MutableLiveData<List<ChannelModel>>()
}
