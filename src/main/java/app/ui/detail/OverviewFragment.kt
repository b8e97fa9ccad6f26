/*
 * Shows the order list layout and passes each orders update from the activity-scoped
 * OrderViewModel to ActionHandler with case 9.
 */
package app.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import app.goe.ui.ActionHandler
import app.itemupdate.FunctionObserver
import app.orders.OrderViewModel
import app.base.BaseFragment
import app.ui.binding.ActivityBinding

class OverviewFragment : BaseFragment() {
    lateinit var binding: ActivityBinding
    private val viewModel: OrderViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding =
            ActivityBinding.inflateOrderList(layoutInflater, container)
        return binding.root as ConstraintLayout
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed and start
        // again with a new view.
        viewModel.orders.observe(viewLifecycleOwner, FunctionObserver(1) { ActionHandler(this, 9).invoke(it) })

    }


}
