/*
 * Shows one business's orders for one channel. It reads the session user, the currency and the
 * channel argument, then observes the owner's business. DetailObserver takes over from there and
 * fills the fields below as each result arrives. showOrderDetails does nothing until the
 * subscription has been stored.
 */
package app.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import app.itemupdate.FunctionObserver
import app.orders.OrderViewModel
import app.orders.PosListAdapter
import app.sync.TaskLambda
import app.base.BaseFragment
import app.ui.binding.ActivityBinding
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.base.UserModel
import app.coroutines.PermissionUtils
import kotlinx.coroutines.Job

class BusinessDetailFragment : BaseFragment() {
    lateinit var binding: ActivityBinding
    val viewModel: OrderViewModel by activityViewModels()
    lateinit var user: UserModel
    lateinit var business: BusinessModel
    lateinit var subscriptionModel: SubscriptionModel
    var selectedPosition = 0
    lateinit var listOrder: List<OrderModel>
    var orderAdapter: PosListAdapter? = null
    var channel: ChannelModel? = null
    lateinit var currency: String
    /**
     * Holds the once-a-minute refresh loop started for the shown orders, so that the loop can be
     * replaced when a new list arrives and cancelled with the view.
     */
    var pollJob: Job? = null



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ActivityBinding.inflateOrderList(layoutInflater, container)
        return binding.root as ConstraintLayout
    }


    override fun onDestroyView() {
        // Cancelled first, because the loop runs in the fragment's lifecycleScope, which outlasts
        // the view, and would otherwise keep redrawing the adapter of a discarded list.
        pollJob?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        user = getSession().user
        currency = getSession().currency
        // May be null when no "channel" argument was given, and the order filter then keeps only
        // orders whose channelId is also null.
        channel = arguments?.getParcelable<ChannelModel>("channel")

        viewModel.repository.getBusiness(user.ownerUid.toString()).observe(viewLifecycleOwner, FunctionObserver(2, DetailObserver(this, 2)))

    }

    /** The orders' view model under the name the order-card callback calls it by. */
    fun viewModel(): OrderViewModel = viewModel

    fun showOrderDetails(orderModel: OrderModel){
        // The business is stored before the subscription is requested, so once this check passes
        // both are set. Until then a tap on an order does nothing.
        if (!::subscriptionModel.isInitialized) return
        PermissionUtils.checkAccess((binding.root as ConstraintLayout),business, subscriptionModel,selectedPosition, user.role.toString(), TaskLambda(2, this, orderModel))
    }

}
