package app.orders.add

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.data.model.transaction.Product
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.receipt2.CombinedLiveData
import app.remote.FirestoreDataSource
import app.discount2.toDisplayItems
import com.pos.goe.data.model.ProdukChannelDanDiskon
import com.pos.goe.data.model.base.DiscountModel

/**
 * Exposes product, discount, channel and loading state as read-only LiveData backed by private
 * mutable inputs.
 */
class ProductViewModel(val repository: FirestoreDataSource) : ViewModel() {

    val queryInput = MutableLiveData<String>()
    /**
     * Each owner id posted to queryInput loads that owner's products and discounts for a sale, and
     * the resulting list, priced on the order's channel, is emitted through query.
     */
    val query: LiveData<List<ProdukChannelDanDiskon>?> = Transformations.switchMap(queryInput) {
        Transformations.map(repository.getDiscountsAndProducts(it, "for-transaction")) { items -> channelId.toDisplayItems(items) }
    }

    /** The order's channel: its products are priced as sold on it. */
    var channelId: String? = null
    val productsInput = MutableLiveData<List<Product>?>()
    val products: LiveData<List<Product>?> = productsInput
    val discountsInput = MutableLiveData<Discount?>()
    val discounts = MutableLiveData<DiscountModel?>()

    val channelInput = MutableLiveData<Float>()

    /** The category picked last in the category pages (app.hub.FirestoreHolder's else-kind), like the home screen's mutableSelected. */
    val selected = MutableLiveData<com.pos.goe.data.model.base.CategoryModel>()
    /** The order's items total, as the screen last computed it. */
    val res_channel: LiveData<Float> = channelInput
    /**
     * Emits when either the channel list or the discounts change, combining the two sources.
     */
    val channelMediator = CombinedLiveData(channelInput, discounts)

    private val loading = MutableLiveData<Boolean?>()
    val loadingOut: LiveData<Boolean?> = loading

}
