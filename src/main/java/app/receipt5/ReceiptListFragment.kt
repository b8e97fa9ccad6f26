/*
 * Shows a paged list for an optional Contact passed as the "customer" argument. onViewCreated
 * reads that argument, gets the view model from the activity-scoped provider, stores the preferred
 * user's ownerUid and then builds the list. setupRecyclerView wires the adapter, a kind 0
 * ReceiptListLoadStateObserver for load states and a kind 1 one for the data from loadReceipts.
 */
package app.receipt5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import di.AppContainer
import app.itemupdate.FunctionObserver
import app.listeners.ClickHandler
import app.listeners.MultiTypeAdapter
import app.ui.binding.LoadingListBinding
import app.contacts.ui.ContactSearchViewModel as ReceiptListViewModel
import com.pos.goe.data.model.base.Contact

internal class ReceiptListFragment : BaseFragment() {
    lateinit var binding: LoadingListBinding
    lateinit var adapter: ReceiptAdapter
    lateinit var viewModel: ReceiptListViewModel

    var customer: Contact? = null
    lateinit var ownerUid: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LoadingListBinding.inflate(layoutInflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments = arguments
        this.customer = if (arguments != null)
            arguments.getParcelable<Contact>("customer")
        else null

        // perform dependency injection
        val factory = AppContainer.from(requireActivity())
        // The provider is scoped to the activity, so every fragment of that activity that asks for
        // this class gets the same instance.
        viewModel = ViewModelProvider(requireActivity(), factory)[ReceiptListViewModel::class.java]

        ownerUid = session().getPreferredUser().ownerUid.toString()

        // This call must follow the two assignments above, since setupRecyclerView reads the
        // lateinit viewModel and ownerUid.
        setupRecyclerView()

        binding.actionButton.setOnClickListener(ClickHandler(this, 22))
    }

    fun setupRecyclerView() {
        binding.recyclerView.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE

        this.adapter = ReceiptAdapter(requireContext())

        // The RecyclerView shows the ConcatAdapter returned here, while the adapter field keeps
        // only the receipts, so its itemCount excludes the header and footer rows.
        binding.recyclerView.adapter = adapter.withLoadStateHeaderAndFooter(
            footer = MultiTypeAdapter { adapter.retry() },
            header = MultiTypeAdapter { adapter.retry() }
        )

        adapter.addLoadStateListener(ReceiptListLoadStateObserver(this, 0))

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.setHasFixedSize(true)

        viewModel.loadReceipts(ownerUid, null, customer).observe(viewLifecycleOwner,
            FunctionObserver(20, ReceiptListLoadStateObserver(this, 1)))
    }
}
