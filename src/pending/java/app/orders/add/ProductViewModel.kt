package app.orders.add

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.receipt2.CombinedLiveData
import app.remote.FirestoreDataSource
import com.pos.goe.data.model.ProdukChannelDanDiskon
import com.pos.goe.data.model.base.DiscountModel

/**
 * Exposes product, discount, channel and loading state as read-only LiveData backed by private
 * mutable inputs.
 */
class ProductViewModel(private val repository: FirestoreDataSource) : ViewModel() {

    private val queryInput = MutableLiveData<String>()
    /**
     * Each new value posted to queryInput is passed to repository.search, and the resulting list
     * is emitted through query.
     */
    val query: LiveData<List<ProdukChannelDanDiskon>?> = Transformations.k(queryInput) { repository.search(it) }
    private val productsInput = MutableLiveData<List<ProdukChannelDanDiskon>?>()
    val products: LiveData<List<ProdukChannelDanDiskon>?> = productsInput
    private val discountsInput = MutableLiveData<List<DiscountModel>?>()
    val discounts: LiveData<List<DiscountModel>?> = discountsInput

    private val channelInput = MutableLiveData<List<ProdukChannelDanDiskon>?>()
    /**
     * Emits when either the channel list or the discounts change, combining the two sources.
     */
    val channelMediator = CombinedLiveData(channelInput, discounts)

    private val loading = MutableLiveData<Boolean?>()
    val loadingOut: LiveData<Boolean?> = loading

}
