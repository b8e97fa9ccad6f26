/*
 * Shows the monthly sales reports for the signed-in owner in a paged list, in the same way as the
 * daily screen. It passes "monthly" both to the adapter, which formats the dates, and to the view
 * model query. onViewCreated must run setupList after viewModel and ownerUid are set, because the
 * collecting coroutine reads both. The list stays hidden behind the loading view until the first
 * page data is delivered.
 */
package ui.report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import di.AppContainer
import reports.ReportsViewModel as ExpensesViewModel
import app.listeners.ClickHandler
import app.listeners.MultiTypeAdapter
import app.base.BaseFragment
import app.ui.binding.LoadingListBinding
import app.ui.callbacks.UiCallbackLambda
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MonthlyReportFragment : BaseFragment() {

    lateinit var binding: LoadingListBinding
    private lateinit var viewModel: ExpensesViewModel
    private lateinit var ownerUid: String
    lateinit var adapter: ReportAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = LoadingListBinding.inflate(layoutInflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        val viewModelFactory: ViewModelProvider.Factory =
            AppContainer.getInstance(requireActivity())
        // Using the activity as the owner lets the fragments of that activity share one view model
        // instance.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory)[ExpensesViewModel::class.java]
        ownerUid = getSession().getUser().ownerUid.toString()
        setupList()
        binding.actionButton.setOnClickListener(ClickHandler(this, 4))
    }

    /**
     * Shows the loading view, sets up the paged monthly report list and fills it from the view model.
     */
    fun setupList() {
        binding.recyclerView.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
        adapter = ReportAdapter(requireContext(), "monthly")
        // Retrying from either load-state row runs the failed page load of the report adapter
        // again.
        val loadingFooterAdapter = MultiTypeAdapter { adapter.retry() }
        val headerAdapter = MultiTypeAdapter { adapter.retry() }
        binding.recyclerView.adapter = adapter.withLoadStateHeaderAndFooter(headerAdapter, loadingFooterAdapter)
        adapter.addLoadStateListener(UiCallbackLambda(this, 3))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.setHasFixedSize(true)

        lifecycleScope.launch {
            // Each emission replaces the data on screen. collectLatest drops a submitData that is
            // still suspended on the older PagingData.
            viewModel.getReports(ownerUid, "monthly").collectLatest { data ->
                binding.loadingView.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
                adapter.notifyDataSetChanged()
                adapter.submitData(data)
            }
        }
    }
}
