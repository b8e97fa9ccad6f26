/*
 * Builds the cash-drawer history screen from the business_form layout and fills one or two lists
 * from Firestore records. onCreateView inflates the layout, checks that the required views exist
 * and stores the needed ones in a binding. onViewCreated then reads the current user from the
 * session and, in a coroutine, queries records and attaches list adapters. Owners see two lists,
 * both queried by owner id alone and differing only in the final query flag. Other users see only
 * the first list, limited to their own user id.
 */
package app.cashdrawer.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BusinessFormBinding
import app.ui.dashboard.MixedListAdapter
import kotlinx.coroutines.launch
import com.pos.goe.R
import com.pos.goe.data.model.base.CashdrawerModel
import di.AppContainer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment

class HistoryFragment : BaseFragment() {
    lateinit var binding: BusinessFormBinding
    lateinit var viewModel: HistoryViewModel
    lateinit var userId: String
    lateinit var ownerUid: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.business_form, container, false)

        // The layout must contain every listed view; the first missing one aborts inflation
        fun <T : View> findRequired(id: Int): T = root.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // These views are only checked for presence; their references are not kept.
        findRequired<ImageView>(2131362378)
        findRequired<ImageView>(2131362379)

        val emptyLayout1 = findRequired<ConstraintLayout>(R.id.first_empty_layout)
        val emptyLayout2 = findRequired<ConstraintLayout>(R.id.second_empty_layout)

        val recycler = findRequired<RecyclerView>(R.id.first_recycler)
        val recycler2 = findRequired<RecyclerView>(R.id.second_recycler)

        val title1 = findRequired<TextView>(R.id.tab_title)
        findRequired<TextView>(2131363203)
        findRequired<TextView>(2131363204)
        val title3 = findRequired<TextView>(R.id.second_title)
        // The binding must be assigned here, before onViewCreated reads it; only the views used
        // later are stored.
        BusinessFormBinding().apply {
            this.firstEmptyLayout = emptyLayout1
            this.secondEmptyLayout = emptyLayout2
            this.firstRecycler = recycler
            this.secondRecycler = recycler2
            this.firstTitle = title1
            this.secondTitle = title3
        }.also { binding = it }

        return root
    }

    override fun onViewCreated(v: View) {
        // The view model is scoped to the host activity, so the activity and its other fragments
        // get the same instance.
        viewModel = ViewModelProvider(hostActivity(),
            AppContainer.getInstance(hostActivity())).get(HistoryViewModel::class.java)
        ownerUid = sessionManager().currentUser().ownerUid.toString()
        userId = sessionManager().currentUser().uid.toString()
        mutableListOf<Any>()
        binding.firstRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.secondRecycler.layoutManager = LinearLayoutManager(requireContext())
        // The role is matched by exact string, so any other value, including a different letter
        // case, takes the single-list path.
        if (sessionManager().currentUser().role == "Owner") lifecycleScope.launch {

            // Passing null for the user id fetches records for the whole owner; the two queries
            // differ only in the third argument.
            val cashDrawerList =
                viewModel.repository.firebase.queryRecords(ownerUid, null, false).toMutableList()
            val cashDrawerList2 =
                viewModel.repository.firebase.queryRecords(ownerUid, null, true).toMutableList()
            val adapter2 = MixedListAdapter(context = requireContext(),
                items = cashDrawerList2)
            val adapter1 = MixedListAdapter(context = requireContext(),
                items = cashDrawerList)
            binding.secondRecycler.visibility = View.VISIBLE
            binding.secondTitle.visibility = View.VISIBLE
            binding.secondRecycler.setHasFixedSize(true)
            binding.secondRecycler.adapter = adapter2
            binding.firstRecycler.visibility = View.VISIBLE
            binding.firstTitle.visibility = View.VISIBLE
            binding.firstRecycler.setHasFixedSize(true)
            binding.firstRecycler.adapter = adapter1
            // Each empty layout is shown only when its own list has no records; for example, an
            // empty first query and three second-query records show only the first placeholder.
            binding.firstEmptyLayout.visibility = if (cashDrawerList.isEmpty()) View.VISIBLE else View.GONE
            binding.secondEmptyLayout.visibility = if (cashDrawerList2.isNotEmpty()) View.GONE else View.VISIBLE

        }
        else lifecycleScope.launch {

            // The second recycler, title and empty layout are not touched here, so they keep
            // whatever visibility the layout gives them.
            val cashDrawerList =
                viewModel.repository.firebase.queryRecords(ownerUid, userId, false).toMutableList()
            val adapter = MixedListAdapter(context = requireContext(),
                items = cashDrawerList)
            binding.firstTitle.visibility = View.VISIBLE
            binding.firstRecycler.visibility = View.VISIBLE
            binding.firstRecycler.setHasFixedSize(true)
            binding.firstRecycler.adapter = adapter
            binding.firstEmptyLayout.visibility = if (cashDrawerList.isNotEmpty()) View.GONE else View.VISIBLE

        }
    }
}
