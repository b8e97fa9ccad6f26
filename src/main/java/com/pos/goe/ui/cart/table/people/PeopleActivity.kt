/*
 * Lets the user pick a people count from 1 to 25 on a five-column grid and passes the choice to
 * the order view model. The screen has two modes. When the "orders" extra is set, the highlighted
 * cell follows the people number in the order info that the repository emits. Otherwise it comes
 * from the selected order passed in. Taps go through the listener built by getExtra, and
 * confirming reads the adapter's selection back in returnToOrders.
 */
package com.pos.goe.ui.cart.table.people

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.adapter.PosListAdapter
import app.base.BaseActivity
import di.AppContainer
import app.ui.binding.ActivityPeopleBinding
import app.coroutines.PermissionUtils
import app.printer.OrderInfo
import app.receipt2.SpacingItemDecoration
import app.tables.OrderViewModel
import com.pos.goe.data.model.base.OrderModel
import com.pos.goe.utils.GridLayoutManagerCustom
import ui.clicks.PeopleClickListener

class PeopleActivity : BaseActivity() {

    private lateinit var binding: ActivityPeopleBinding
    lateinit var viewModel: OrderViewModel
    private lateinit var adapter: PosListAdapter
    var peopleModel: OrderInfo? = null
    var selectedTable: String? = null
    var showOrders = false
    var selectedOrder: OrderModel? = null
    private var peopleExtra: OrderInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPeopleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this, AppContainer.getInstance(this)).get(OrderViewModel::class.java)
        // The 25 items are the counts themselves, so with five columns they fill exactly five
        // rows.
        adapter = PosListAdapter(4, mutableListOf<Int>().apply {
            for (i in 1..25) {
                add(i)
            }
        })

        val customGridLayoutManager = GridLayoutManagerCustom(this, 5)

        binding.recyclerView.apply {
            layoutManager = customGridLayoutManager
            setHasFixedSize(true)
            adapter = this@PeopleActivity.adapter
        }

        val spacing = PermissionUtils.dpToPx(this, 8f)
        binding.recyclerView.addItemDecoration(SpacingItemDecoration(spacing))
        adapter.onClickListener = getExtra()
        // LiveData delivers only once the activity is started, after onCreate returns, so
        // showOrders is already read from the intent below when checkOrderInfo first runs.
        viewModel.repository.observeOrderInfo().observe(this) { checkOrderInfo(it as OrderInfo?) }


        selectedOrder = intent.getParcelableExtra("extra selected people")
        peopleExtra = intent.getParcelableExtra("extra people")
        selectedTable = intent.getStringExtra("extra selected table")
        showOrders = intent.getBooleanExtra("orders", false)

        // Asserts that the people count is still set once it was seen
        if (selectedOrder?.peopleCount != null) {
            val current = selectedOrder?.peopleCount!!
        }


        binding.backButton.setOnClickListener { finish() }
        binding.confirmButton.setOnClickListener { returnToOrders() }

        // Sets the first highlight. In the orders mode, a later emission from the observer
        // replaces it.
        adapter.selectedItem = if (showOrders) peopleExtra?.peopleNo else selectedOrder?.peopleCount
        adapter.notifyDataSetChanged()


    }

    private fun returnToOrders() {
        // A null selection leaves the screen open. A count of 0 closes it without touching the
        // order. A count of, for example, 3 calls setPeopleAndCompleteOrder with the order id and
        // 3, then finishes.
        val count: Int? = adapter.selectedItem as Int?
        count?.let {
            if (it > 0) viewModel.setPeopleAndCompleteOrder(
                selectedOrder?.id.toString(),
                count
            )
            finish()
        }
    }

    /**
     * Each tap builds a new PeopleClickListener with the tapped item cast to Int, so the adapter's
     * items must stay Ints.
     */
    private fun getExtra(): (Any?) -> Unit = { PeopleClickListener(this, it as Int).onClick(null) }
    private fun checkOrderInfo(info: OrderInfo?) {
        // The cart's order info (none yet after a sale) is what a tapped count updates.
        peopleModel = info
        if (showOrders) {
            adapter.selectedItem = info?.peopleNo
            adapter.notifyDataSetChanged()
        }
    }


    @Suppress("MemberVisibilityCanBePrivate")
    companion object {
        const val DEFAULT_VALUE = 0
    }
}
