/*
 * Lists the owner's service charges and opens the add or edit screen. The owner id from the
 * session selects the LiveData that getSnapshotListenerFun returns, and each accepted update
 * rebuilds the list adapter. The floating button opens AddServiceChargeActivity. A tapped row is
 * sent to EditServiceChargeActvity as a ServiceChargeModel under "extra_service_charge", the key
 * that screen reads back.
 */
package com.pos.goe.ui.settings.servicecharge

import app.adapter.PosListAdapter
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.ui.binding.ServiceChargeListBinding as ActivityBinding
import app.currency.RepositoryViewModel
import com.pos.goe.R
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.ui.settings.servicecharge.add.AddServiceChargeActivity
import com.pos.goe.ui.settings.servicecharge.edit.EditServiceChargeActvity
import di.AppContainer

class ServiceChargeActivity : BaseActivity() {

    private lateinit var binding: ActivityBinding
    private var adapter: PosListAdapter? = null

    private lateinit var viewModel: RepositoryViewModel
    private lateinit var ownerUid: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val root = layoutInflater.inflate(R.layout.activity_servicecharge, null)
        binding = ActivityBinding.bind(root)
        setContentView(binding.root)

        // The owner id is read once here, so the observed list stays tied to the user of the
        // session at creation time.
        ownerUid = currentSession().user.ownerUid.toString()
        viewModel = ViewModelProvider(this, AppContainer.from(this))[RepositoryViewModel::class.java]

        binding.backButton.setOnClickListener { finish() }
        binding.fab.setOnClickListener { startActivity(Intent(this, AddServiceChargeActivity::class.java)) }

        // An empty list before any rows were shown leaves the adapter unset; later it clears the rows.
        viewModel.getSnapshotListenerFun(ownerUid).observe(this){ list ->
            if (list.isNotEmpty() || adapter != null){
                // A new adapter is made on every such update instead of refreshing the old
                // one.
                adapter = PosListAdapter(
                    lists = list,
                    context = this,
                    onClickListener = {  item ->
                        val intent = Intent(this, EditServiceChargeActvity::class.java)
                        intent.putExtra("extra_service_charge", item as ServiceChargeModel)
                        startActivity(intent)
                    }
                )
                // The view model is assigned after construction rather than passed in, so each
                // rebuilt adapter gets it again before it is attached.
                adapter?.viewModel = viewModel
                binding.recyclerView.adapter = adapter
            }
        }


    }

}
