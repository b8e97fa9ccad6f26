/*
 * Shows the product stock list with a floating action menu that opens stock-in or stock-out entry,
 * or the product and discount screen. onViewCreated sets up the view models, adapter, menu clicks
 * and pull-to-refresh. RefreshHandler calls back into loadProducts on a swipe or after the stock
 * screen returns OK, and AlertConfirmListener works through productAdapter and productViewModel.
 * selectedDate is lateinit and nothing in this class assigns it, so it must be set before a menu
 * item opens a stock screen, or openProductStock throws.
 */
package stock

import app.adapter.PosListAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.discount.ActivityUiUpdater
import com.pos.goe.R
import com.pos.goe.ui.product.AllProductAndDiscountActivity
import com.pos.goe.ui.stocks.input.ProductStockActivity
import app.dashboard.handlers.DashboardViewModel
import app.ui.binding.MainScreenBinding
import di.AppContainer
import app.goe.ui.ActionHandler
import app.goe.ui.TaggedHandler
import app.currency.FunctionObserverAdapter
import app.owner.ui.OwnerViewModel
import app.product.edit.ProductStockViewModel
import app.coroutines.PermissionUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class StockOverviewFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; RefreshHandler reads listView and refreshLayout from it.
     */
    lateinit var binding: MainScreenBinding

    /**
     * Public so that AlertConfirmListener can redraw a single row after an alert is dismissed.
     */
    lateinit var productAdapter: PosListAdapter
    lateinit var ownerUid: String
    lateinit var selectedDate: String
    lateinit var productViewModel: ProductStockViewModel

    private lateinit var discountViewModel: OwnerViewModel

    /**
     * Scoped to the host activity, so the same instance and its messages are shared with anything
     * else in that activity.
     */
    val overviewViewModel: DashboardViewModel by activityViewModels()

    /** The list the day's overview goes to (MultiHandler's else-kind): the product list. */
    val overviewAdapter get() = productAdapter

    /**
     * Opening the menu plays rotate_back on the add button, and closing it plays rotate_forward.
     */
    private val rotateBackAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_back)
    }
    private val rotateAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_forward)
    }
    private val fabShowAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.fab_open)
    }
    private val fabHideAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(requireContext(), R.anim.fab_close)
    }

    /**
     * True while the six menu items are shown; the menu starts collapsed.
     */
    private var expanded = false


    /**
     * Registered as a field initializer because activity-result registration must happen before
     * the fragment reaches the created state.
     */
    private val stockActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            RefreshHandler(this)
        )



    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?) : View? {
        val inflate = inflater.inflate(R.layout.main_screen,group,false)
        binding = MainScreenBinding.bind(inflate)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val container = AppContainer.from(requireContext())
        // Scoped to this fragment, with the app container acting as the factory.
        productViewModel = ViewModelProvider(this, container)[ProductStockViewModel::class.java]

        discountViewModel = ViewModelProvider(this, container)[OwnerViewModel::class.java]

        ownerUid = session().currentUser().ownerUid.toString()

        productAdapter = PosListAdapter(ActivityUiUpdater(this, 3))
        binding.listView.apply {
            adapter = productAdapter
            layoutManager = LinearLayoutManager(this.context)
        }



        // The add button only toggles the menu; every other item also collapses the menu before it
        // acts.
        binding.addButton.setOnClickListener { toggleFabMenu() }
        binding.editButton.setOnClickListener { toggleFabMenu(); openProductStock(false) }
        binding.deleteButton.setOnClickListener { toggleFabMenu(); openProductStock(true) }
        binding.shareButton.setOnClickListener {
            toggleFabMenu()
            startActivity(Intent(requireContext(), AllProductAndDiscountActivity::class.java))
        }

        // The title, subtitle and footer repeat the edit, delete and share actions.
        binding.titleView.setOnClickListener { toggleFabMenu(); openProductStock(false) }
        binding.subtitleView.setOnClickListener { toggleFabMenu(); openProductStock(true) }
        binding.footerView.setOnClickListener {
            toggleFabMenu()
            startActivity(Intent(requireContext(), AllProductAndDiscountActivity::class.java))
        }

        binding.refreshLayout.apply {
            setColorSchemeResources(R.color.colorPrimary)
            // This is a second RefreshHandler, separate from the launcher's; it holds only the
            // fragment, so both instances behave the same.
            setOnRefreshListener(RefreshHandler(this@StockOverviewFragment))
        }

        // Bound to viewLifecycleOwner so that messages stop arriving once the view is destroyed.
        overviewViewModel.messages.observe(viewLifecycleOwner, FunctionObserverAdapter(26) { ActionHandler(this, 5).invoke(it) })

    }



    private fun toggleFabMenu() {

        // This uses the state from before the toggle: when expanded is false, the items become
        // VISIBLE and play the show animation, and expanded then becomes true.
        val isVisible = if (!expanded) View.VISIBLE else View.GONE
        binding.editButton.visibility = isVisible
        binding.deleteButton.visibility = isVisible
        binding.shareButton.visibility = isVisible
        binding.titleView.visibility = isVisible
        binding.subtitleView.visibility = isVisible
        binding.footerView.visibility = isVisible


        if (!expanded) {
            binding.editButton.startAnimation(fabShowAnimation)
            binding.deleteButton.startAnimation(fabShowAnimation)
            binding.shareButton.startAnimation(fabShowAnimation)
            binding.titleView.startAnimation(fabShowAnimation)
            binding.subtitleView.startAnimation(fabShowAnimation)
            binding.footerView.startAnimation(fabShowAnimation)
            binding.addButton.startAnimation(rotateBackAnimation)

        } else {
            binding.editButton.startAnimation(fabHideAnimation)
            binding.deleteButton.startAnimation(fabHideAnimation)
            binding.shareButton.startAnimation(fabHideAnimation)
            binding.titleView.startAnimation(fabHideAnimation)
            binding.subtitleView.startAnimation(fabHideAnimation)
            binding.footerView.startAnimation(fabHideAnimation)
            binding.addButton.startAnimation(rotateAnimation)

        }

        // The flag is flipped last so that both the visibility step and the animation step read
        // the same old state.
        expanded = !expanded
    }

    fun loadProducts() {
        // Depends on productViewModel and ownerUid, so calling it before onViewCreated throws an
        // uninitialized-property error.
        productViewModel.loadProductsByOwner(ownerUid, TaggedHandler(this,7))
    }

    // Stock can only be entered when the selected date is today.
    private fun openProductStock(isStockOut: Boolean) {
        // Locale.US keeps the digits ASCII, and the comparison is plain string equality, so a
        // selectedDate in any other format never matches and always shows the toast.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time)

        if (selectedDate.equals(today, ignoreCase = true)) {
            val intent = Intent(requireContext(), ProductStockActivity::class.java)
                .putExtra("extra_stock_out", isStockOut)
                .putExtra("selected_date", selectedDate)
            // The result is delivered to RefreshHandler.onActivityResult, which reloads the list
            // only on RESULT_OK.
            stockActivityLauncher.launch(intent)
        } else {
            PermissionUtils
                .showToast(requireContext(), getString(R.string.pilihanmu_hanya_bisa_di_hari_ini))
        }
    }

}
