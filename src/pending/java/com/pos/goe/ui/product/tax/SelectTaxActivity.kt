package com.pos.goe.ui.product.tax

import app.adapter.PosListAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import bindings.ServiceChargeItemBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pos.goe.data.model.base.TaxModel
import di.AppContainer
import coroutines.LoadProductsCoroutine
import intents.IntentUtils
import listeners.ClickListenerAdapter
import n5.c_2
import app.itemupdate.FunctionObserver
import app.settings.tax.TaxViewModel
import views.ViewFinder

class SelectTaxActivity : BaseActivity() {
    private lateinit var binding: ServiceChargeItemBinding
    private lateinit var viewModel: TaxViewModel
    private var selection: PosListAdapter? = null
    private lateinit var ownerUid: String

    companion object {
        const val INITIAL_VALUE = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the layout and make sure every required child view is present
        val view = layoutInflater.inflate(2131558484, null, false)
        binding = run {
            // Each lookup first records its own ID in missingId, so a failure at any depth reports
            // that exact view.
            var missingId = 2131361906
            if (ViewFinder.findChildView(view, 2131361906) as AppBarLayout? != null) {
                missingId = 2131361989
                val backButton = ViewFinder.findChildView(view, 2131361989) as ImageButton?
                if (backButton != null) {
                    missingId = 2131362832
                    val recyclerView = ViewFinder.findChildView(view, 2131362832) as RecyclerView?
                    if (recyclerView != null) {
                        missingId = 2131362961
                        val addButton = ViewFinder.findChildView(view, 2131362961) as FloatingActionButton?
                        if (addButton != null) {
                            missingId = 2131363048
                            if (ViewFinder.findChildView(view, 2131363048) as Toolbar? != null) {
                                // The binding is built only once all five child views are found,
                                // and the root must be a ConstraintLayout or the cast throws.
                                return@run ServiceChargeItemBinding(view as ConstraintLayout, backButton, recyclerView, addButton, 6)
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; missingId then holds the ID of the first
            // view that was not found, so the message names the failing view.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        setContentView(view)

        val taxesRepository = AppContainer.getInstance(this)
        viewModel =
            c_2(this, taxesRepository).n(TaxViewModel::class)
        ownerUid = with(role) { currentUser().ownerUid.toString() }

        val layoutManager = LinearLayoutManager(RecyclerView.VERTICAL)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.g(LoadProductsCoroutine(this))

        // Both buttons share one listener type; the trigger value (0 for back, 1 for add) tells
        // them apart.
        val onBackClickListener = ClickListenerAdapter(context = this, trigger = INITIAL_VALUE)
        binding.button.setOnClickListener(onBackClickListener)

        val onAddClickListener = ClickListenerAdapter(context = this, trigger = 1)
        binding.addButton.setOnClickListener(onAddClickListener)

        // prevTax may be null, in which case no row starts selected.
        val prevTax = IntentUtils.getExtra(intent, "selected_tax", TaxModel::class.java)
        val listOfDataObserver = { value: List<TaxModel> ->
            selection = PosListAdapter(
                list = value,
                selectedItem = prevTax?.id,
                context = this
            )
            binding.recyclerView.adapter = selection
        }

        // Each emission of the tax list replaces the adapter, keeping the incoming tax preselected
        // by its id.
        viewModel.loadTaxes(userId = ownerUid).observe(this, FunctionObserver(15, listOfDataObserver))

    }

    fun finishWithSelectedTax() {
        // The result is null when nothing is selected, because the cast runs only when the
        // selected item has a non-null id.
        val selectedTax = selection?.selection?.id?.run { selection?.selection as TaxModel? }
        // The result goes back under the same "selected_tax" key that was read on entry.
        val i = Intent().putExtra("selected_tax", selectedTax)
        setResult(Activity.RESULT_OK, i)
        finish()
    }
}
