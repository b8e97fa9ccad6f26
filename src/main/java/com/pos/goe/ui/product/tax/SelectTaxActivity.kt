/*
 * Shows the owner's taxes in a list and returns the chosen one to the caller. onCreate binds the
 * layout and fails at once if a required view is absent. It then gets a TaxViewModel and observes
 * the taxes loaded for the current user's ownerUid. Each emitted list rebuilds the
 * TaxSelectAdapter with the incoming selected_tax id preselected. finishWithSelectedTax later
 * reads that adapter's selection and returns it under the same key with RESULT_OK.
 */
package com.pos.goe.ui.product.tax

import com.pos.goe.ui.product.tax.TaxSelectAdapter as PosListAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.ui.binding.SelectTaxBinding as ServiceChargeItemBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.pos.goe.data.model.base.TaxModel
import di.AppContainer
import decoration.LoadProductsCoroutine
import listeners.ClickListenerAdapter
import androidx.lifecycle.ViewModelProvider
import app.itemupdate.FunctionObserver
import app.settings.tax.TaxViewModel
import androidx.viewbinding.ViewBindings

class SelectTaxActivity : BaseActivity() {
    lateinit var binding: ServiceChargeItemBinding
    private lateinit var viewModel: TaxViewModel
    /**
     * Stays null until the first tax list arrives, so finishWithSelectedTax before then returns no
     * tax.
     */
    var selection: PosListAdapter? = null
    private lateinit var ownerUid: String

    companion object {
        /**
         * Trigger value for the back button's listener; the add button's listener gets 1 instead.
         */
        const val INITIAL_VALUE = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the layout and make sure every required child view is present
        val view = layoutInflater.inflate(2131558484, null, false)
        // Each step sets missingId before its lookup, so the exception names the first absent
        // view; a later lookup runs only if every earlier one found its view.
        binding = run {
            var missingId = 2131361906
            if (ViewBindings.findChildViewById<AppBarLayout>(view, 2131361906) != null) {
                missingId = 2131361989
                val backButton = ViewBindings.findChildViewById<ImageButton>(view, 2131361989)
                if (backButton != null) {
                    missingId = 2131362832
                    val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, 2131362832)
                    if (recyclerView != null) {
                        missingId = 2131362961
                        val addButton = ViewBindings.findChildViewById<FloatingActionButton>(view, 2131362961)
                        if (addButton != null) {
                            missingId = 2131363048
                            if (ViewBindings.findChildViewById<Toolbar>(view, 2131363048) != null) {
                                return@run ServiceChargeItemBinding(view as ConstraintLayout, backButton, recyclerView, addButton, 6)
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        setContentView(view)

        // The container serves as the ViewModelProvider factory that builds the TaxViewModel.
        val taxesRepository = AppContainer.getInstance(this)
        viewModel =
            ViewModelProvider(this, taxesRepository).get(TaxViewModel::class.java)
        ownerUid = with(session()) { currentUser().ownerUid.toString() }

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(LoadProductsCoroutine(this))

        val onBackClickListener = ClickListenerAdapter(context = this, trigger = INITIAL_VALUE)
        binding.button.setOnClickListener(onBackClickListener)

        val onAddClickListener = ClickListenerAdapter(context = this, trigger = 1)
        binding.addButton.setOnClickListener(onAddClickListener)

        // Null when the caller sent no tax; selectedItem is then null too.
        val prevTax = intent.getParcelableExtra<TaxModel>("selected_tax")
        // Every emission builds a new adapter and replaces the old one. The preselection is
        // reapplied from prevTax, and any pick made in the old adapter is lost.
        val listOfDataObserver = { value: Any? ->
            selection = PosListAdapter(
                list = value as List<TaxModel>,
                selectedItem = prevTax?.id,
                context = this
            )
            binding.recyclerView.adapter = selection
        }

        // The observer is tied to this activity's lifecycle, so updates stop when it is destroyed.
        viewModel.loadTaxes(userId = ownerUid).observe(this, FunctionObserver(15, listOfDataObserver))

    }

    fun finishWithSelectedTax() {
        // Yields the adapter's selection only when it has a non-null id. Otherwise the extra is
        // null.
        val selectedTax = selection?.selection?.id?.run { selection?.selection as TaxModel? }
        val i = Intent().putExtra("selected_tax", selectedTax)
        setResult(Activity.RESULT_OK, i)
        finish()
    }
}
