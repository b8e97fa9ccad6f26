/*
 * Shows a paged list of "Refund" receipts, optionally filtered by a customer from the fragment
 * arguments, with the same adapter, load-state handling and empty message as the credit list.
 * setupList rebuilds the adapter and remembers the LiveData it observes. On a retry it first
 * detaches observers from the previous LiveData and cancels the previous collector before
 * observing a new one. Each emitted flow is collected in the view lifecycle scope, and its pages
 * are submitted to the current adapter.
 */
package app.receipt5

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import di.AppContainer
import app.listeners.MultiTypeAdapter
import app.ui.binding.LoadingListBinding
import app.contacts.ui.ContactSearchViewModel as ReceiptViewModel
import com.pos.goe.data.model.base.Contact
import androidx.lifecycle.LiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.paging.LoadState.Error
import androidx.paging.LoadState.Loading
import androidx.paging.LoadState.NotLoading as Success

class RefundReceiptFragment : BaseFragment() {
    lateinit var binding: LoadingListBinding
    lateinit var viewModel: ReceiptViewModel
    lateinit var ownerUid: String
    var customer: Contact? = null;
    lateinit var adapter: ReceiptAdapter
    /**
     * The last LiveData returned by getReports, kept so that a later setupList can remove its
     * observers.
     */
    private var reportsData: LiveData<*>? = null
    /**
     * Coroutine collecting the current paging flow; it is cancelled on each new flow and on retry.
     */
    private var reportsJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        this.binding = LoadingListBinding.inflate(layoutInflater, parent)
        return this.binding.root
    }

    override fun onViewCreated(view: View) {
        this.customer = arguments?.getParcelable<Contact>("customer")

        val appContainer = AppContainer.getInstance(requireActivity())
        viewModel = ViewModelProvider(requireActivity(), appContainer).get(ReceiptViewModel::class.java)
        ownerUid = getSession().getUser().ownerUid.toString()

        this.setupList()

        // Retry rebuilds the adapter and resubscribes instead of calling retry on the existing
        // adapter.
        binding.btnRetry.setOnClickListener {
            this@RefundReceiptFragment.setupList()
        }
    }

    fun setupList() {
        binding.rvReceipt.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        this.adapter = ReceiptAdapter(requireContext())
        // header and footer both retry the failed load
        val concatAdapter = adapter.withLoadStateHeaderAndFooter(
            MultiTypeAdapter{ this.adapter.retry() },
            MultiTypeAdapter{ this.adapter.retry() },
        )

        binding.rvReceipt.adapter = concatAdapter
        // The progress bar, list and retry button each track one refresh state: Loading,
        // NotLoading and Error.
        adapter.addLoadStateListener { loadState ->
            binding.progressBar.visibility = if (loadState.source.refresh is Loading) View.VISIBLE else View.GONE
            binding.rvReceipt.visibility = if (loadState.source.refresh is Success) View.VISIBLE else View.GONE
            binding.btnRetry.visibility = if (loadState.source.refresh is Error) View.VISIBLE else View.GONE

            // The no-result text shows only when refresh succeeded, appending reached the end and
            // the adapter holds no rows.
            if (loadState.source.refresh is Success && loadState.append.endOfPaginationReached && adapter.itemCount < 1) {
                binding.rvReceipt.visibility = View.GONE
                binding.tvNoResult.visibility = View.VISIBLE
            } else {
                binding.tvNoResult.visibility = View.GONE
            }
        }

        binding.rvReceipt.layoutManager = LinearLayoutManager(requireContext())
        binding.rvReceipt.setHasFixedSize(true)

        // Each new flow emitted by the LiveData replaces the previous collector, which is tied to
        // the view's lifecycle.
        reportsData?.removeObservers(viewLifecycleOwner)
        // Without these two steps a retry would leave the old observer alive, and both collectors
        // would submit to the adapter field, which now holds the new adapter.
        reportsJob?.cancel()
        val reports = viewModel.getReports(ownerUid, "Refund", customer)
        reportsData = reports
        reports.observe(viewLifecycleOwner) { flowReports ->
            reportsJob?.cancel()
            reportsJob = viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest drops an unfinished submitData when the flow emits newer paging
                // data.
                flowReports.collectLatest { value ->
                    binding.progressBar.visibility = View.GONE
                    binding.rvReceipt.visibility = View.VISIBLE

                    adapter.notifyDataSetChanged()
                    adapter.submitData(value)
                }
            }
        }
    }
}
