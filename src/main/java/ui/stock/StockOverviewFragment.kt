package ui.stock

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.coroutines.PermissionUtils
import app.currency.FunctionObserverAdapter
import app.dashboard.handlers.DashboardViewModel
import app.ingredient.list.IngredientSearchViewModel
import app.listeners.MultiTypeAdapter
import ui.stock.IngredientStockCallback as ItemClickCallback
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.MainScreenBinding
import com.pos.goe.R
import com.pos.goe.ui.stocks.input.IngredientsStockActivity
import app.owner.ui.OwnerViewModel
import app.goe.ui.ActionHandler
import di.AppContainer
import androidx.activity.result.contract.ActivityResultContracts
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Stock management screen supporting daily stock-in and stock-out.
 */
class StockOverviewFragment : BaseFragment() {
    /** Binding for layout safe access. */
    lateinit var binding: MainScreenBinding

    // Animation state
    private var fabExpanded = false
    /**
     * Lazy so requireContext() runs only on first use; at construction the fragment is not
     * attached and it would throw.
     */
    private val openAnimation: Animation by lazy { AnimationUtils.loadAnimation(requireContext(), R.anim.fab_open) }
    private val closeAnimation: Animation by lazy { AnimationUtils.loadAnimation(requireContext(), R.anim.fab_close) }
    private val showMenuAnimation: Animation by lazy { AnimationUtils.loadAnimation(requireContext(), R.anim.show_fab_menu) }
    private val hideMenuAnimation: Animation by lazy { AnimationUtils.loadAnimation(requireContext(), R.anim.hide_fab_menu) }

    // Owner UID and selected date (the date is used for same-day enforcement)
    private lateinit var ownerUid: String
    /**
     * Must be assigned before openStockScreen runs, or reading it throws. It is compared as text
     * against today in yyyy-MM-dd.
     */
    lateinit var selectedDate: String

    // ViewModels
    private lateinit var ingredientViewModel: IngredientSearchViewModel
    private lateinit var summaryViewModel: OwnerViewModel
    /**
     * Scoped to the host activity, so it is shared with other fragments there.
     */
    private val stockViewModel: DashboardViewModel by activityViewModels()

    // Adapter for the ingredients list
    var ingredientAdapter: MultiTypeAdapter? = null

    // Launcher to open stock activity with result
    private val stockLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), StockRefreshCallbacks(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.main_screen, container, false)
        binding = MainScreenBinding.bind(root)
        return root
    }

    override fun onViewCreated(view: View) {
        // Set up dependencies
        val appContainer = AppContainer.from(requireContext())
        // Both view models are fragment-scoped and built from the same container.
        ingredientViewModel = ViewModelProvider(this, appContainer).get(IngredientSearchViewModel::class.java)
        summaryViewModel = ViewModelProvider(this, appContainer).get(OwnerViewModel::class.java)

        // Owner UID from the current session
        ownerUid = session().current().ownerUid.toString()

        // Configure list and adapter
        ingredientAdapter = MultiTypeAdapter(9)
        binding.listView.apply {
            adapter = ingredientAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // FAB click handlers
        binding.addButton.setOnClickListener(StockClickListener(this, 0))
        // Each index picks a StockClickListener branch. footerView's 6 falls into the else branch,
        // which acts the same as index 3.
        binding.editButton.setOnClickListener(StockClickListener(this, 1))
        binding.deleteButton.setOnClickListener(StockClickListener(this, 2))
        binding.shareButton.setOnClickListener(StockClickListener(this, 3))
        binding.titleView.setOnClickListener(StockClickListener(this, 4))
        binding.subtitleView.setOnClickListener(StockClickListener(this, 5))
        binding.footerView.setOnClickListener(StockClickListener(this, 6))

        // Swipe to refresh configuration
        binding.refreshLayout.run {
            setColorSchemeResources(R.color.primary)
            // This is a separate instance from the launcher's; both reload through
            // loadIngredients.
            setOnRefreshListener(StockRefreshCallbacks(this@StockOverviewFragment))
        }

        // Observe messages from the ViewModel
        stockViewModel.messages.observe(viewLifecycleOwner, FunctionObserverAdapter(24) { ActionHandler(this, 4).invoke(it) })
    }

    /**
     * Toggles the FAB menu open/closed and runs the appropriate animations.
     */
    fun toggleFabMenu() {
        // Snapshot the state so visibility, animations and the final flip all use the same value.
        val isExpanded = fabExpanded
           // Show or hide menu items with animations
        val vis = if (!isExpanded) View.VISIBLE else View.GONE
        binding.editButton.visibility = vis
        binding.deleteButton.visibility = vis
        binding.shareButton.visibility = vis
        binding.titleView.visibility = vis
        binding.subtitleView.visibility = vis
        binding.footerView.visibility = vis

        // addButton stays visible and only animates between open and closed.
        if (!isExpanded) {
            binding.editButton.startAnimation(getShowAnimation())
            binding.deleteButton.startAnimation(getShowAnimation())
            binding.shareButton.startAnimation(getShowAnimation())
            binding.titleView.startAnimation(getShowAnimation())
            binding.subtitleView.startAnimation(getShowAnimation())
            binding.footerView.startAnimation(getShowAnimation())
            binding.addButton.startAnimation(openAnimation)
        } else {
            binding.editButton.startAnimation(getHideAnimation())
            binding.deleteButton.startAnimation(getHideAnimation())
            binding.shareButton.startAnimation(getHideAnimation())
            binding.titleView.startAnimation(getHideAnimation())
            binding.subtitleView.startAnimation(getHideAnimation())
            binding.footerView.startAnimation(getHideAnimation())
            binding.addButton.startAnimation(closeAnimation)
        }
        // Flip last so the next tap takes the other branch.
        fabExpanded = !isExpanded
    }

    /**
     * Returns the animation used for showing FAB items.
     */
    fun getShowAnimation(): Animation = showMenuAnimation

    /**
     * Returns the animation used for hiding FAB items.
     */
    fun getHideAnimation(): Animation = hideMenuAnimation

    /**
     * Reloads the ingredient list for the current owner.
     */
    fun loadIngredients() {
        // Runs on swipe-to-refresh and after a stock screen returns RESULT_OK.
        ingredientViewModel.searchIngredients("", ownerUid,ItemClickCallback(this, 5))
    }

    /**
     * Enforces same-day rule and starts the stock-in or stock-out
     * activity. If today does not match the selected date the user is
     * informed and no activity is launched.
     */
    fun openStockScreen(extraStockOut: Boolean) {
        // Uses the device time zone, and Locale.US keeps the digits ASCII. Month and day are
        // zero-padded, so selectedDate must use the same format to match.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time)
        if (selectedDate.equals(today, ignoreCase = true)) {
            val intent: Intent = Intent(requireContext(), IngredientsStockActivity::class.java)
                .putExtra("extra_stock_out", extraStockOut)
                .putExtra("selected_date", selectedDate)
            // The result arrives in StockRefreshCallbacks.onResult, which reloads the list on
            // RESULT_OK.
            stockLauncher.launch(intent)
        } else {
            // The dates differ, so nothing is launched.
            PermissionUtils.showToast(requireContext(), getString(R.string.toast_stock_wrong_date))
        }
    }
}
