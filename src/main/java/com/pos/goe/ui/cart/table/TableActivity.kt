/*
 * Table picker that shows the owner's tables in a grid and tracks the selected table and the
 * current order info. Intent extras supply the preselected table, whether the screen only selects,
 * and the order filter. Two LiveData streams, the table list and the repository's order info, each
 * feed their own TableActivityCallback. Results of activities started through resultLauncher go to
 * a CallbackDispatcher.
 */
package com.pos.goe.ui.cart.table

import androidx.lifecycle.Observer
import app.dispatch.CallbackDispatcher
import app.channel.ChannelNameResolver
import app.coroutines.PermissionUtils
import app.adapter.PosListAdapter
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as ResultContract
import app.tables.OrderViewModel
import app.tables.TableActivityCallback
import app.tables.TableActivityClickListener
import app.tables.TableViewModel
import app.ui.binding.ActivityTableBinding
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.utils.GridLayoutManagerCustom
import app.receipt2.SpacingItemDecoration
import di.AppContainer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.printer.OrderInfo

class TableActivity : BaseActivity() {

    private lateinit var binding: ActivityTableBinding

    internal lateinit var viewModel: OrderViewModel

    private val tableListViewModel: TableViewModel by viewModels()

    lateinit var adapter: PosListAdapter


    var selectedTable: OrderModel? = null
    var optionsHolder: OrderInfo? = null
    var selectTableOnly: Boolean = false

    /**
     * Registered as a property initializer so it happens during construction, before the activity
     * reaches STARTED, which the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(ResultContract(), CallbackDispatcher(this, 4))
    /**
     * Stays "0" when no table was passed in.
     */
    var tableName: String = "0"

    var ordersFilter: String = "ongoing"

    // The names f1.MultiTypeDelegate.onTableSelected (a table tapped -> PeopleActivity) reads.
    val isViewOnly get() = selectTableOnly
    val people get() = optionsHolder
    val status get() = ordersFilter
    val selectedPeople get() = selectedTable
    val peopleLauncher get() = resultLauncher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTableBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val appContainer = AppContainer.getInstance(this)
        viewModel = ViewModelProvider(this, appContainer).get(OrderViewModel::class.java)

        selectedTable = intent.getParcelableExtra("extra selected table")
        tableName = selectedTable?.tableName ?: "0"
        selectTableOnly = intent.getBooleanExtra("extra select table only", false)


        // The role check is an exact, case-sensitive string match. For any other role the edit
        // icon keeps its layout visibility and gets no click listener.
        if (sessionManager().getUser().role == "Owner") {
            binding.ivEditTable.visibility = View.VISIBLE
            binding.ivEditTable.setOnClickListener(
                TableActivityClickListener(this, 0)
            )
        }

        adapter = PosListAdapter(3)
        binding.rvTables.apply {
            layoutManager = GridLayoutManagerCustom(this@TableActivity, ChannelNameResolver.getColumnCount(this@TableActivity.resources))
            setHasFixedSize(true)
            adapter = this@TableActivity.adapter
            addItemDecoration(
                SpacingItemDecoration(PermissionUtils.dpToPx(this@TableActivity, 6f))
            )
        }

        tableListViewModel.observeTables(sessionManager().getUser().ownerUid.toString()).observe(
            this,
            Observer { TableActivityCallback(this, 0)(it) }
        )
        viewModel.repository.observeOrderInfo().observe(
            this,
            Observer { TableActivityCallback(this, 1)(it) }
        )

        // Set after the observers are registered, but LiveData only delivers once the activity is
        // STARTED, after onCreate returns, so anything read through status by then is already the
        // intent's filter.
        ordersFilter = intent.getStringExtra("orders") ?: "ongoing"

        binding.btnBack.setOnClickListener(
            TableActivityClickListener(this, 1)
        )
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
