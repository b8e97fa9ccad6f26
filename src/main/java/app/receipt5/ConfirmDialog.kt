/*
 * Shows a paged list from ContactSearchViewModel.loadContacts for the session's owner uid and an
 * optional customer taken from the arguments. onViewCreated must assign viewModel and ownerUid
 * before calling setupList, because setupList reads both. Each paging flow the LiveData emits
 * replaces the previous collection into ReceiptAdapter. A load-state listener switches between the
 * progress bar, the list, the retry button and the empty message.
 */
package app.receipt5

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.contacts.ui.ContactSearchViewModel
import di.AppContainer
import app.listeners.MultiTypeAdapter
import app.ui.binding.LoadingListBinding
import com.pos.goe.data.model.base.Contact
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ConfirmDialog: BaseFragment() {
    private lateinit var binding: LoadingListBinding
    private lateinit var viewModel: ContactSearchViewModel
    /**
     * Set in onViewCreated before setupList runs; reading it earlier throws because it is
     * lateinit.
     */
    private lateinit var ownerUid: String
    lateinit var adapter: ReceiptAdapter
    private var customer: Contact? = null
    /**
     * Holds the collection of the current paging flow, so that a new emission from loadContacts
     * cancels the old collection before starting another.
     */
    private var contactsJob: Job? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = LoadingListBinding.inflate(layoutInflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        // Null when no customer argument is supplied; either way it is passed unchanged to
        // loadContacts.
        customer = arguments?.getParcelable<Contact>("customer")

        val appContainer = AppContainer.getInstance(requireActivity())
        viewModel = ViewModelProvider(requireActivity(), appContainer)
            .get(ContactSearchViewModel::class.java)
        ownerUid = session().getUser().ownerUid.toString()
        setupList()
        binding.btnRetry.setOnClickListener {
            adapter.retry()
        }
    }

    private fun setupList() {
        binding.apply {
            rvReceipt.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        }
        adapter = ReceiptAdapter(requireContext())
        // Wraps the adapter so that load-state rows appear at both ends of the list; tapping retry
        // in either row reruns the failed load through the paging adapter.
        val header = adapter.withLoadStateHeaderAndFooter(
            header = MultiTypeAdapter {
                adapter.retry()
            }, footer = MultiTypeAdapter {
                adapter.retry()
            }
        )
        binding.rvReceipt.setAdapter(header)
        adapter.addLoadStateListener { loadState ->
            binding.apply {
                // Exactly one of progress bar, list or retry button is visible, matching whether
                // the source refresh is Loading, NotLoading or Error.
                progressBar.isVisible = loadState.source.refresh is LoadState.Loading
                rvReceipt.isVisible = loadState.source.refresh is LoadState.NotLoading
                btnRetry.isVisible = loadState.source.refresh is LoadState.Error

                // Loading finished without any item: show the empty message instead of the list
                if (loadState.source.refresh is LoadState.NotLoading &&
                    loadState.append.endOfPaginationReached &&
                    adapter.itemCount < 1) {
                    rvReceipt.isVisible = false
                    tvNoResult.isVisible = true
                } else {
                    tvNoResult.isVisible = false
                }
            }
        }

        binding.rvReceipt.layoutManager = LinearLayoutManager(requireContext())
        binding.rvReceipt.setHasFixedSize(true)

        viewModel.loadContacts(ownerUid, "Transaction", customer).observe(viewLifecycleOwner) { flowReports ->
            contactsJob?.cancel()
            // Launched in the view lifecycle scope, so collection stops when the view is
            // destroyed, even if no new emission arrives.
            contactsJob = viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest cancels a still-suspended submitData when newer PagingData
                // arrives, so only the latest data keeps loading.
                flowReports.collectLatest {
                    binding.progressBar.visibility = View.GONE
                    binding.rvReceipt.visibility = View.VISIBLE
                    adapter.notifyDataSetChanged()
                    adapter.submitData(it)
                }
            }
        }
    }

}
