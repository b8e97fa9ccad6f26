/*
 * Keeps a paged customer list: filterCustomers resets it and loads the first page, and scrolling
 * to the end loads the next page, keyed by the last row's updatedAt. A page of fewer than 20 stops
 * further loads. A page that arrives after the search text changed, or after the view is gone, is
 * dropped. Rows open EditCustomerActivity through the same launcher that refreshes the list.
 */
package app.customer2

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.customer.CustomerViewModel
import app.listeners.ClickHandler
import app.remote.IngredientQueryCallback
import app.ui.DelayedDismissRunnable
import com.google.firebase.Timestamp
import com.pos.goe.R
import com.pos.goe.data.model.base.Contact
import com.pos.goe.ui.customer.management.EditCustomerActivity
import java.util.Date

/**
 * The drawer's customer page: the business's customers, newest first, 20 a page, narrowed by the
 * search text. The add button opens AddCustomerActivity and a row opens EditCustomerActivity; the
 * list is read again when either comes back with RESULT_OK.
 */
class AddCustomerFragment : BaseFragment() {
    private lateinit var viewModel: CustomerViewModel
    private lateinit var searchInput: EditText
    private lateinit var emptyText: TextView
    /**
     * These are the rows the adapter shows; only filterCustomers clears the list and only loadPage
     * appends to it.
     */
    private val customers = ArrayList<Contact>()
    private val adapter = CustomerListAdapter()
    private var query = ""
    /**
     * True when the last page held at least 20 customers, so another page may follow; this gates
     * the scroll loader.
     */
    private var lastPageFull = false
    /**
     * Set while a page request is in flight, so scrolling does not ask for the same page twice.
     */
    private var loading = false

    /**
     * registerForActivityResult runs while the fragment is being constructed, which the framework
     * requires before the fragment is created.
     */
    val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) filterCustomers(query)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? =
        inflater.inflate(R.layout.fragment_customers, container, false)

    override fun onViewCreated(view: View) {
        viewModel = ViewModelProvider(this).get(CustomerViewModel::class.java)
        searchInput = view.findViewById(R.id.search_input)
        emptyText = view.findViewById(R.id.tv_empty)
        val list = view.findViewById<RecyclerView>(R.id.rv_customers)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // The next page is read when the list is scrolled to its end.
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false at the bottom. The last row's updatedAt then
                // becomes the cursor for the next, older page.
                if (!recyclerView.canScrollVertically(1) && lastPageFull && !loading) loadPage(customers.lastOrNull()?.updatedAt)
            }
        })
        view.findViewById<View>(R.id.btn_add_customer).setOnClickListener(ClickHandler(this, 16))
        // The trimmed text is compared with the current query, so extra spaces or the same text
        // again do not reload.
        searchInput.doAfterTextChanged { if (it.toString().trim() != query) filterCustomers(it.toString().trim()) }
        view.post(DelayedDismissRunnable(this, 5))
    }

    /** Shows the customers matching [query] (all of them for an empty query) from the first page. */
    fun filterCustomers(query: String) {
        this.query = query
        customers.clear()
        // Notifying before the request clears the old rows at once, instead of when the new page
        // arrives.
        adapter.notifyDataSetChanged()
        loadPage(null)
    }

    private fun loadPage(after: Timestamp?) {
        loading = true
        val ownerUid = session().currentUser().ownerUid.toString()
        // The query is captured so the callback can tell whether its page is still wanted.
        val forQuery = query
        // With no cursor, the search starts from now, giving the newest customers first.
        viewModel.searchCustomers(ownerUid, forQuery, after ?: Timestamp(Date()), object : IngredientQueryCallback {
            override fun onError(error: Exception?, result: Any?) {
                // loading is cleared even for a page that gets dropped, so the next scroll can
                // load again.
                loading = false
                if (view == null || forQuery != query) return
                val page = (result as List<*>?)?.filterIsInstance<Contact>() ?: emptyList()
                // For example, a page of 20 leaves lastPageFull true and the next scroll loads
                // more, while a page of 13 ends the list.
                lastPageFull = page.size >= 20
                val start = customers.size
                customers.addAll(page)
                // Only the new range is announced, so the existing rows are not bound again.
                adapter.notifyItemRangeInserted(start, page.size)
                emptyText.visibility = if (customers.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    private inner class CustomerListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = customers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_customer, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val contact = customers[position]
            holder.itemView.findViewById<TextView>(R.id.tv_customer_name).text = contact.name
            holder.itemView.findViewById<TextView>(R.id.tv_customer_phone).text =
                if (contact.phoneNumber.isNullOrEmpty()) "-" else contact.phoneNumber
            holder.itemView.setOnClickListener {
                launcher.launch(Intent(requireContext(), EditCustomerActivity::class.java).putExtra("contact", contact))
            }
        }
    }
}
