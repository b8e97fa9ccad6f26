/*
 * Shows the owner's ingredients in a grid, with search, pull-to-refresh and a dialog for adding or
 * editing an ingredient. onCreate must run first: it sets the binding, the view model, ownerUid
 * and the adapter, which are all lateinit, and then wires each widget to a listener object that
 * carries this activity and a numeric tag. searchIngredients sends the query and ownerUid to the
 * view model, and updateEmptyState reads the adapter's items to decide whether the list or the
 * empty view is shown.
 */
package com.pos.goe.ui.ingredient

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.adapter.DialogClickListener
import app.callback.MultiCallback
import app.dispatch.CallbackDispatcher
import app.goe.ui.ActionHandler
import app.goe.ui.TaggedHandler
import app.ingredient.list.IngredientListClickListener
import app.ingredient.list.IngredientSearchViewModel
import app.receipt2.SpacingItemDecoration
import app.tables.ItemListAdapter
import kotlinx.coroutines.Job as CoroutineJob
import com.pos.goe.R
import com.pos.goe.data.model.base.IngredientModel
import com.pos.goe.utils.GridLayoutManagerCustom
import app.channel.ChannelNameResolver
import app.ui.DelayedDismissRunnable
import app.ui.binding.IngredientFormBinding as PopupInventoryIngredientBinding
import app.coroutines.PermissionUtils
import di.AppContainer
import app.base.BaseActivity
import app.ui.binding.IngredientListBinding as CustomerHistoryBinding
import ui.listener.ActionClickListener
import ui.listener.DismissDialogListener
import java.util.Locale

class ListIngredientActivity : BaseActivity() {

    companion object {}
    lateinit var binding: CustomerHistoryBinding

    lateinit var ingredientAdapter: ItemListAdapter
    lateinit var viewModel: IngredientSearchViewModel

    lateinit var ownerUid: String

    var searchJob: CoroutineJob? = null

    /**
     * A null query is sent as an empty string. Calling this before onCreate sets ownerUid or
     * viewModel throws UninitializedPropertyAccessException.
     */
    fun searchIngredients(query: String?) {
        viewModel.searchIngredients(query.orEmpty(), ownerUid, MultiCallback(this, 3))
    }

    /**
     * The two views are always set opposite to each other. An adapter with zero items shows only
     * emptyState, and one or more items shows only the grid.
     */
    fun updateEmptyState() {
        if (ingredientAdapter.items.isNotEmpty()) {
            binding.emptyState.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        } else {
            binding.emptyState.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }
    }

    fun showIngredient(ingredient: IngredientModel) = showIngredientDialog(ingredient)

    /**
     * A null ingredient leaves the form blank and skips all prefill and delete wiring. A non-null
     * one fills the name and unit and makes the delete button visible and clickable.
     */
    fun showIngredientDialog(ingredient: IngredientModel?) {
        val dialogBinding = PopupInventoryIngredientBinding.inflate(layoutInflater)
        val dialog = Dialog(this)
        dialog.setContentView(dialogBinding.root)

        if (ingredient != null) {
            dialogBinding.titleText.text = getString(R.string.title_ingredient_add)
            // First letter upper-cased, the rest lower-cased
            dialogBinding.nameInput.setText(
                ingredient.name?.let {
                    // Example: "tOMATO" becomes "Tomato". The first letter uses the default locale
                    // and the rest use Locale.ROOT. An empty name stays empty, and a null name
                    // passes null to setText.
                    if (it.isNotEmpty()) it.substring(0, 1).uppercase(
                        Locale.getDefault()
                    ) + it.substring(1).lowercase(Locale.ROOT) else it
                }
            )

            // The unit is cased the same way, so "KG" becomes "Kg".
            dialogBinding.unitInput.setText(
                ingredient.unit?.let {
                    if (it.isNotEmpty()) it.substring(0, 1).uppercase(
                        Locale.getDefault()
                    ) + it.substring(1).lowercase(Locale.ROOT) else it
                }
            )

            dialogBinding.nameInputLayout.hint = getString(R.string.hint_ingredient)

            dialogBinding.deleteButton.visibility = View.VISIBLE
            dialogBinding.deleteButton.isClickable = true
            // The delete listener gets both the ingredient and the dialog, so it can act on that
            // record and close this dialog.
            dialogBinding.deleteButton.setOnClickListener(ActionClickListener(this, ingredient, dialog, 19))
        }

        dialogBinding.closeButton.setOnClickListener(DismissDialogListener(dialog, 20))
        // The save listener is always wired. It gets the dialog binding so it can read the inputs,
        // and it gets the ingredient, which is null when adding.
        dialogBinding.saveButton.setOnClickListener(DialogClickListener(dialogBinding, this, ingredient, dialog, 2))

        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CustomerHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val provider = AppContainer.getInstance(this)
        // The view model comes from the container's factory, so it is scoped to this activity and
        // kept across configuration changes.
        viewModel = ViewModelProvider(this, provider)[IngredientSearchViewModel::class.java]

        ownerUid = currentSession().user.ownerUid.toString()

        ingredientAdapter = ItemListAdapter(ActionHandler(this, 1))
        val baseSpan = ChannelNameResolver.getColumnCount(resources)
        // Large screens get two extra columns. For example, a base count of 3 becomes 5.
        val maxSpan = if (ChannelNameResolver.isLargeScreen(resources)) baseSpan + 2 else baseSpan
        binding.recyclerView.apply {
            adapter = ingredientAdapter
            layoutManager = GridLayoutManagerCustom(this@ListIngredientActivity, maxSpan)
            // The 4 dp gap is converted to pixels for the current display density before the
            // decoration is added.
            val spaceBetweenCards = PermissionUtils.dpToPx(this@ListIngredientActivity, 4f)
            addItemDecoration(SpacingItemDecoration(spaceBetweenCards))

        }

        binding.addButton.setOnClickListener(IngredientListClickListener(this, 0))

        binding.backButton.setOnClickListener(IngredientListClickListener(this, 1))

        binding.searchView.setOnQueryTextListener(TaggedHandler(this, 1))

        binding.swipeRefresh.setColorSchemeResources(R.color.primary_400)
        binding.swipeRefresh.setOnRefreshListener(CallbackDispatcher(this, 24));

        // post queues the runnable on the refresh view's message queue, so it runs after onCreate
        // returns rather than during setup.
        binding.swipeRefresh.post(DelayedDismissRunnable(this, 22))
    }
}
