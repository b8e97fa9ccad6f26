/*
 * Lists the business's staff who can be shown on the customer display, and opens that display for
 * the one tapped. onViewCreated observes the owner's staff list from the settings repository,
 * filters it, and puts a fresh HostAdapter on the list each time the data changes. Each row's
 * click calls showHost, which starts the transaction display with that staff member's id as the
 * extra.
 */
package app.owner.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.settings.SettingsViewModel
import com.pos.goe.R
import com.pos.goe.data.model.base.StaffModel
import com.pos.goe.ui.display.trx.CustomerDisplayTransactionActivity
import di.AppContainer

/**
 * The customer display's settings (drawer page 5, and CustomerDisplayActivity): the business's
 * staff who sell; picking one opens the customer display on that seller's transactions
 * (CustomerDisplayTransactionActivity, extra "host_to_be_displayed" = the seller's uid).
 */
class DisplaySettingsFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? =
        inflater.inflate(R.layout.fragment_display_settings, container, false)

    override fun onViewCreated(view: View) {
        val list = view.findViewById<RecyclerView>(R.id.rv_display_hosts)
        val empty = view.findViewById<TextView>(R.id.tv_display_hosts_empty)
        list.layoutManager = LinearLayoutManager(requireContext())
        // The view model is built by AppContainer's factory, which is how it gets the repository
        // that getStaffs reads from.
        val viewModel = ViewModelProvider(this, AppContainer.getInstance(requireContext()))[SettingsViewModel::class.java]
        val ownerUid = preferences().getUser().ownerUid.toString()
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the list
        // and the empty text are never touched after that.
        viewModel.repository.getStaffs(ownerUid).observe(viewLifecycleOwner) { staffs ->
            val hosts = staffs.filterIsInstance<StaffModel>().filter { it.role != "Display" && it.disabled != true }
            empty.visibility = if (hosts.isEmpty()) View.VISIBLE else View.GONE
            // A new adapter is set on every update, so the rows always match the latest list.
            list.adapter = HostAdapter(hosts)
        }
    }

    /** Opens the customer display of [host]. */
    fun showHost(host: StaffModel) {
        val intent = Intent(requireContext(), CustomerDisplayTransactionActivity::class.java)
        intent.putExtra("host_to_be_displayed", host.id)
        startActivity(intent)
    }

    private inner class HostAdapter(val hosts: List<StaffModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = hosts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_staff, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val host = hosts[position]
            // The row falls back to the username when the name is null.
            holder.itemView.findViewById<TextView>(R.id.tv_row_title).text = host.name ?: host.username
            holder.itemView.findViewById<TextView>(R.id.tv_row_subtitle).text = host.role
            holder.itemView.setOnClickListener { showHost(host) }
        }
    }
}
