/*
 * Shows an owner's products and discounts in one list, with a floating action menu, a search box
 * and an empty-state panel. onCreate resolves the user's ownerUid and subscribes to three LiveData
 * sources, handing each emission to a ProductScreenCallback selected by an integer. That callback
 * side is expected to fill `business`, `subscription` and `pagerAdapter`, which the search and
 * add-product paths read later. Row clicks and the add flow launch other screens with request
 * codes that onActivityResult matches to pick a snackbar message.
 */
package com.pos.goe.ui.product

import app.ui.binding.AllProductAndDiscountBinding as FormScreenBinding
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job as LaunchedJob
import kotlinx.coroutines.launch
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.base.UserModel
import app.receipt2.PosHelper
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.ui.discount.DiscountDetailsActivity
import di.AppContainer
import androidx.lifecycle.ViewModelProvider
import app.product.edit.DiscountAdapter
import app.product.edit.DiscountListener
import app.product.edit.ProductScreenCallback
import app.product.edit.ProductViewModel
import app.base.BaseActivity
import com.google.android.material.snackbar.Snackbar as MessageBar

class AllProductAndDiscountActivity : BaseActivity(), DiscountListener {

    lateinit var binding: FormScreenBinding
    lateinit var viewModel: ProductViewModel
    var pagerAdapter: DiscountAdapter? = null

    private lateinit var user: UserModel
    lateinit var ownerUid: String
    lateinit var business: BusinessModel
    var subscription: SubscriptionModel? = null
    private var isFabMenuOpen = false

    private var searchJob: LaunchedJob? = null
    var selectedCategory: CategoryModel? = null
    /**
     * Delegates to selectedCategory's property reference, so reading or writing either name uses
     * the same stored value.
     */
    var lastAddedCategory: CategoryModel? by this::selectedCategory

    /**
     * Each animation is loaded lazily on first use, which happens after onCreate, when the
     * activity's context is ready.
     */
    private val rotateForwardAnim: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.rotate_forward)
    }
    private val rotateBackAnim: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.rotate_back)
    }
    private val fabOpenAnim: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.fab_open)
    }
    private val fabCloseAnim: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.fab_close)
    }
    val emptyStateAnim: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.bottom_down)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val appContainer = AppContainer.getInstance(this)
        // The AppContainer serves as the ViewModel factory, and scoping to this activity keeps one
        // ProductViewModel across configuration changes.
        viewModel = ViewModelProvider(this, appContainer).get(ProductViewModel::class.java)

        user = sessionManager().currentUser()
        ownerUid = user.ownerUid.toString()
        // The query is set before the observers below subscribe, so productState is keyed to this
        // owner from the start.
        viewModel.setQuery(ownerUid)

        // The business and subscription pair arms the FAB menu, the back button and the search.
        viewModel.productState.observe(this) { state ->
            ProductScreenCallback(this, 1).invoke(state)
        }

        // The "no-filter" string is passed as the repository's filter argument, so the full list
        // is requested and narrowing is left to the adapter's filter.
        viewModel.repository.getDiscountsAndProducts(ownerUid, "no-filter").observe(this) { products ->
            ProductScreenCallback(this, 0).invoke(products)
        }

        // Each observer builds a fresh ProductScreenCallback for each emission, with a different
        // integer selector (0, 1, 3) per data source.
        viewModel.repository.getCategories(ownerUid).observe(this) { categories ->
            ProductScreenCallback(this, 3).invoke(categories)
        }
    }

    // A product row opens the edit screen; its result comes back under request code 200.
    override fun onProductClick(item: ProductAndDiscount) {
        startActivityForResult(Intent(this, EditProductActivity::class.java).putExtra("product", item.product), 200)
    }

    // A discount row opens the discount form in edit mode; its result comes back under 500.
    override fun onDiscountClick(item: ProductAndDiscount) {
        startActivityForResult(Intent(this, DiscountDetailsActivity::class.java).putExtra("extra edit discount", item.discount), 500)
    }

    /**
     * This only flips the menu's current state; it does not check that the menu is open.
     */
    fun closeFabMenu() = toggleFabMenu()

    fun searchProducts(query: String) {
        // Cancelling the previous job means a burst of keystrokes leaves only the newest launch
        // pending. While pagerAdapter is still null, a search does nothing.
        searchJob?.cancel(null)
        searchJob = CoroutineScope(Dispatchers.Main).launch {
            pagerAdapter?.filter?.filter(query)
        }
    }

    // Checks the subscription's product limit and payment state before opening the add product screen
    fun onAddProductClick() {
        // The menu is toggled first, whatever the outcome of the checks below.
        toggleFabMenu()

        val root: View = binding.root
        val currentBusiness = business
        val currentSubscription = subscription
        val role = user.role.toString()
        val openAddProduct = {
            startActivityForResult(Intent(this, AddProductActivity::class.java), 100)
        }

        // With no subscription loaded, nothing but the toggle happens. Reading `business` before
        // it is assigned throws, since it is lateinit.
        if (currentSubscription != null) {
            val context = root.context
            if (currentBusiness.subscriptionId != null) {
                // A null limit counts as 0, and a null product count also counts as 0. Example: a
                // limit of 10 with 7 products passes, while 10 with 10 fails and falls through to
                // the confirm dialog.
                val productLimit = currentSubscription.limitProduct ?: 0
                if (productLimit > (currentBusiness.subscriptionProducts ?: 0)) {
                    // Any status other than "Expired" (case-insensitive) opens the add screen at
                    // once under request code 100.
                    if (!currentSubscription.status.equals("Expired", ignoreCase = true)) {
                        openAddProduct()
                        return
                    }
                    val payment = currentSubscription.payment
                    if (payment == "Good") {
                        val builder = AlertDialog.Builder(context)
                        builder.setTitle(2131952624).setMessage(context.getString(2131952628)).setIcon(2131230839)
                            .setPositiveButton(context.getString(2131952719)) { dialog, _ -> dialog.dismiss() }
                        builder.create().show()
                        return
                    }
                    // An expired subscription whose payment is neither "Good" nor "Paused" also
                    // falls through to showConfirmDialog.
                    if (payment == "Paused") {
                        val builder = AlertDialog.Builder(context)
                        // The message is chosen by the role string, and only an exact "Owner"
                        // match gets the first text.
                        val message = context.getString(if (role == "Owner") 2131952631 else 2131952632)
                        builder.setTitle(2131952635).setMessage(message).setIcon(2131230839)
                            .setPositiveButton(context.getString(2131952719)) { dialog, _ -> dialog.dismiss() }
                        builder.create().show()
                        return
                    }
                }
                // Reached when the product limit is used up, or when the subscription is expired
                // with an unmatched payment state.
                PosHelper.showConfirmDialog(context, role)
            } else {
                val message = context.getString(2131952716)
                // A duration of -1 is Snackbar.LENGTH_SHORT.
                MessageBar.make(root, message, -1).show()
            }
        }
    }

    fun toggleFabMenu() {
        if (!isFabMenuOpen) {
            // INVISIBLE rather than GONE keeps the menu's layout space, so opening and closing do
            // not shift the screen.
            binding.toggleButton.visibility = View.VISIBLE
            binding.optionView.visibility = View.VISIBLE
            binding.title.visibility = View.VISIBLE
            binding.subtext.visibility = View.VISIBLE
        } else {
            binding.toggleButton.visibility = View.INVISIBLE
            binding.optionView.visibility = View.INVISIBLE
            binding.title.visibility = View.INVISIBLE
            binding.subtext.visibility = View.INVISIBLE
        }

        if (!isFabMenuOpen) {
            binding.optionView.startAnimation(fabOpenAnim)
            binding.toggleButton.startAnimation(fabOpenAnim)
            binding.subtext.startAnimation(fabOpenAnim)
            binding.title.startAnimation(fabOpenAnim)
            // The same open animation instance is started on four views, while the cover image
            // rotates separately to show the toggle direction.
            binding.coverImage.startAnimation(rotateForwardAnim)
        } else {
            binding.optionView.startAnimation(fabCloseAnim)
            binding.toggleButton.startAnimation(fabCloseAnim)
            binding.subtext.startAnimation(fabCloseAnim)
            binding.title.startAnimation(fabCloseAnim)
            binding.coverImage.startAnimation(rotateBackAnim)
        }

        // This reads the flag before it is flipped below, so clickability follows the state after
        // this toggle.
        binding.optionView.isClickable = !isFabMenuOpen
        binding.toggleButton.isClickable = !isFabMenuOpen

        // The flag flips last, so every branch above sees the state from before the toggle.
        isFabMenuOpen = !isFabMenuOpen
    }

    /**
     * Passing true shows the list and hides the empty panel. Passing false does the reverse and
     * resets the caption text.
     */
    private fun setEmptyState(hasProducts: Boolean) {
        if (hasProducts) {
            binding.emptyStateLayout.visibility = View.GONE
            binding.listView.visibility = View.VISIBLE
        } else {
            binding.emptyStateLayout.visibility = View.VISIBLE
            binding.captionText.text = getString(2131952198)
            binding.listView.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 110 marks a finished add-product action; the returned name is formatted
        // into the message and may be null if the extra is missing.
        if (requestCode == 100 && resultCode == 110) {
            val productName = data?.getStringExtra("result add product")
            val message = resources.getString(2131952641, productName)
            MessageBar.make(binding.root, message, -1).show()
        }
        // -1 is Activity.RESULT_OK. The boolean extra picks between two messages, with a missing
        // extra treated as false.
        if (requestCode == 400 && resultCode == -1) {
            val message = if (data?.getBooleanExtra("result add discount", false) == true) {
                resources.getString(2131952639)
            } else {
                resources.getString(2131951991)
            }
            MessageBar.make(binding.root, message, -1).show()
        }
        // The edited and deleted flags are checked on their own, so a result carrying both shows
        // both snackbars.
        if (requestCode == 200 && resultCode == 110) {
            val edited = data?.getBooleanExtra("result edit product", false)
            val deleted = data?.getBooleanExtra("result delete product", false)
            if (edited == true) {
                MessageBar.make(binding.root, resources.getString(2131952458), -1).show()
            }
            if (deleted == true) {
                MessageBar.make(binding.root, resources.getString(2131952450), -1).show()
            }
        }
        // Request code 500 matches onDiscountClick, so this reports edits or deletions from the
        // discount form.
        if (requestCode == 500 && resultCode == -1) {
            val edited = data?.getBooleanExtra("result edit discount", false)
            val deleted = data?.getBooleanExtra("result delete discount", false)
            if (edited == true) {
                MessageBar.make(binding.root, resources.getString(2131951902), -1).show()
            }
            if (deleted == true) {
                MessageBar.make(binding.root, resources.getString(2131951897), -1).show()
            }
        }
    }

    companion object {
        /**
         * A null query becomes an empty string before it reaches the adapter filter.
         */
        fun searchProducts(activity: AllProductAndDiscountActivity, query: String?) = activity.searchProducts(query.orEmpty())

        /**
         * `visible` is passed straight through as hasProducts, so true means the list is shown.
         */
        fun updateListVisibility(activity: AllProductAndDiscountActivity, visible: Boolean) = activity.setEmptyState(visible)
    }
}
