package com.pos.goe.ui.cart.table

import A7.LiveDataObserver
import B7.CallbackDispatcher
import E2.ChannelNameResolver
import app.coroutines.PermissionUtils
import J6.PosListAdapter
import L1.ResultContract
import O6.OrderViewModel
import O6.TableActivityCallback
import O6.TableActivityClickListener
import O6.TableViewModel
import Z4.ServiceChargeItemBinding
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.utils.GridLayoutManagerCustom
import app.receipt2.SpacingItemDecoration
import di.AppContainer
import n5.ViewModelProvider
import app.base.BaseActivity
import app.printer.OrderInfo

class TableActivity : BaseActivity() {

    private lateinit var binding: ServiceChargeItemBinding

    internal lateinit var viewModel: OrderViewModel

    private val tableListViewModel: TableViewModel by viewModels()

    private lateinit var adapter: PosListAdapter


    var selectedTable: OrderModel? = null
    var optionsHolder: OrderInfo? = null
    var selectTableOnly: Boolean = false

    /**
     * Registered as a property initializer so it happens before the activity is started, as
     * registerForActivityResult requires.
     */
    private val resultLauncher = registerForActivityResult(ResultContract(4), CallbackDispatcher(this, 4))
    var tableName: String = "0"

    var ordersFilter: String = "ongoing"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ServiceChargeItemBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val appContainer = AppContainer.getInstance(this)
        viewModel = ViewModelProvider(this, appContainer).get(OrderViewModel::class)

        // When no table extra is present, tableName stays "0".
        selectedTable = intent.getParcelableExtra("extra selected table")
        tableName = selectedTable?.tableName ?: "0"
        selectTableOnly = intent.getBooleanExtra("extra select table only", false)


        // Only the "Owner" role sees and can use the edit-table button; other roles keep it in its
        // layout default state.
        if (sessionManager().getUser().role == "Owner") {
            binding.ivEditTable.visibility = View.VISIBLE
            binding.ivEditTable.setOnClickListener(
                TableActivityClickListener(this, 0)
            )
        }

        adapter = PosListAdapter(3)
        binding.rvTables.apply {
            layoutManager = GridLayoutManagerCustom(ChannelNameResolver.calculateSpanCount(this@TableActivity.resources))
            setHasFixedSize(true)
            adapter = this@TableActivity.adapter
            addItemDecoration(
                SpacingItemDecoration(PermissionUtils.dpToPx(this@TableActivity, 6f))
            )
        }

        tableListViewModel.observeTables(sessionManager().getUser().ownerUid.toString()).observe(
            this,
            LiveDataObserver(20, TableActivityCallback(this, 0))
        )
        // Both tables and orders are observed so the grid can combine them; either source changing
        // triggers its own callback.
        viewModel.repository.getOrders().observe(
            this,
            LiveDataObserver(20, TableActivityCallback(this, 1))
        )

        // ordersFilter is set after the observers are attached, so an update delivered in between
        // sees the default "ongoing".
        ordersFilter = intent.getStringExtra("orders") ?: "ongoing"

        binding.btnBack.setOnClickListener(
            TableActivityClickListener(this, 1)
        )
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
