/*
 * Shows a product grid priced for the selected sales channel, along with search, category
 * filtering, a notification banner and, on tablets, an embedded cart panel. onViewCreated must run
 * first: it sets the lateinit viewModel, user, ownerUid and currency, builds the adapter, and
 * registers LiveData observers that pass each emission to a HomeLiveDataHandler identified by an
 * integer code. Incoming product lists go through updateProductList, which turns them into display
 * items under a channel key. It then reapplies the current search or category filter and calls
 * updateEmptyState to switch between the empty layout and the content. updateLayout and
 * observeFilters follow the device configuration, adding or removing the child cart fragment and
 * wiring the cart and history buttons.
 */
package app.discount2

import android.app.Dialog
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import app.base.BaseFragment
import app.callback.MultiCallback
import app.cart.CartFragment
import app.cart.CartViewModel
import app.dashboard.handlers.ItemCountViewModel
import app.dashboard.handlers.OrderViewModel
import app.dashboard.handlers.DashboardViewModel as StatsViewModel
import app.util3.StringUtils
import app.channel.ChannelNameResolver
import extensions.isTablet
import di.AppContainer
import app.receipt2.PosHelper as PriceFormatter
import app.printer.CartItem
import app.printer.OrderInfo
import app.owner.ui.OwnerViewModel

import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.ChannelModel
import com.google.gson.Gson
import com.pos.goe.data.model.base.ProdukHargaChannel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.base.array.Variant
import com.pos.goe.data.model.support.Notification
import app.ui.binding.DialogBinding
import app.ui.binding.HomeBinding
import com.pos.goe.utils.GridLayoutManagerCustom

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.Date

class HomeFragment : BaseFragment() {
    /**
     * Starts at 3, then onViewCreated replaces it with
     * ChannelNameResolver.getColumnCount(resources) before the grid's GridLayoutManagerCustom is
     * built from it.
     */
    var spanCount = 3
    lateinit var binding: HomeBinding
    var adapter: DiscountItemAdapter? = null
    /**
     * Holds the pending debounced search; searchProducts cancels it on every call, so only the
     * last query typed within 600 ms takes effect.
     */
    var searchJob: Job? = null
    /**
     * The last query that outlived the debounce; updateProductList reapplies it while it is
     * non-empty, so a list refresh keeps the search result instead of resetting it.
     */
    var searchQuery: String? = null
    /**
     * When null, a channel picked through activityLauncher still reprices the grid but leaves the
     * cart's order untouched.
     */
    var orderInfo: OrderInfo? = null
    /**
     * The raw item list that activityLauncher copies and re-keys with a newly picked channel id.
     */
    var products: List<Any?> = emptyList()
    /**
     * Set to the scope of the per-minute refresh coroutine in onViewCreated; it stays null if the
     * adapter was null at that point.
     */
    var scope: CoroutineScope? = null

    /**
     * ownerUid, user and currency are assigned in onViewCreated; reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var ownerUid: String
    lateinit var user: UserModel
    lateinit var currency: String
    /**
     * updateEmptyState treats one category or fewer as no categories, and updateProductList uses
     * element 0 as the default category.
     */
    var categoryList = ArrayList<CategoryModel>()
    val notificationViewModel: OrderViewModel by activityViewModels()

    lateinit var viewModel: HomeViewModel

    val categoryViewModel: OwnerViewModel by activityViewModels()
    val itemCountViewModel: ItemCountViewModel by activityViewModels()
    val filterViewModel: CartViewModel by activityViewModels()
    val statsViewModel: StatsViewModel by activityViewModels()

    /**
     * Only the first element is ever shown by bindNotificationBanner.
     */
    val notifications = ArrayList<Notification>()

    /**
     * Renders notifications[0] into the banner, or hides the banner when the list is empty. Any
     * exception, such as Color.parseColor rejecting a color string, stops binding at that step and
     * is ignored, so the banner keeps whatever was set before it.
     */
    fun bindNotificationBanner() {
        val notificationIcon = binding.notificationIcon
        val notificationTitle = binding.notificationTitle
        val notificationImage = binding.notificationImage
        val notificationMessage = binding.notificationMessage
        val notificationTypeIcon = binding.notificationTypeIcon
        try {
            if (notifications.isNotEmpty()) {
                val notification = notifications[0]
                binding.notificationBackground.visibility = View.VISIBLE
                notificationIcon.visibility  = View.VISIBLE

                // Defaults are reset on every call so colors and tints from a previously shown
                // notification do not carry over when the new one leaves those fields null.
                binding.notificationBackground.setBackgroundColor(Color.WHITE)
                notificationTitle.setTextColor(Color.BLACK)
                notificationMessage.setTextColor(Color.BLACK)
                notificationTypeIcon.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.gray3))
                notificationTypeIcon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.gray7))

                // Clears any earlier picture so it does not linger while Glide loads a new one or
                // when the icon is not a URL.
                notificationImage.setImageBitmap(null)


                // Prefer the app language, fall back to English
                val title = notification.title?.firstOrNull {
                    it.lang == sessionManager().getLanguage()
                } ?: notification.title?.firstOrNull { it.lang == "en" }

                notificationTitle.text = title?.text

                // Same lookup as the title: first the session language, then "en", and null if
                // neither matches, which yields empty text below.
                val spannableString = notification.message?.firstOrNull {
                    it.lang == sessionManager().getLanguage()
                } ?: notification.message?.firstOrNull { it.lang == "en" }

                val text = spannableString?.text ?: ""
                val actionText = spannableString?.actionText ?: ""
                val action = spannableString?.action ?: ""
                val string = SpannableString(text)
                // Example: text "Tap here to renew" with actionText "here" gives start 4 and end
                // 8. If actionText does not occur in text, start is -1, setSpan throws, and the
                // catch below leaves the message unset.
                val start = (text.indexOf(actionText))
                val end = (text.indexOf(actionText) + actionText.length)
                // The span gets the trimmed action, this fragment and the chosen message entry;
                // whatever tapping it does is decided by NotificationLinkSpan.
                string.setSpan(NotificationLinkSpan(action.trim(),this,spannableString), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Maps actionTextStyle onto the same range as the link; null or any unrecognised
                // value gives Typeface.NORMAL.
                val style = when (spannableString?.actionTextStyle) {
                    "bold" -> Typeface.BOLD
                    "italic" -> Typeface.ITALIC
                    "bold_italic" -> Typeface.BOLD_ITALIC
                    else -> Typeface.NORMAL
                }
                val bss = StyleSpan(style)
                string.setSpan(bss, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


                notificationMessage.text = string
                // Without a link movement method, taps on clickable spans in a TextView are not
                // delivered.
                notificationMessage.movementMethod = LinkMovementMethod.getInstance()

                // Timestamp.compareTo is chronological. A negative diff means now is still before
                // showUntil, so the icon is hidden until that moment passes; after that it stays
                // visible as set above.
                notification.showUntil?.let {
                    val now = Date()
                    val timestampNow = Timestamp(now)
                    val diff = timestampNow.compareTo(it)
                    if (diff < 0) {
                        notificationIcon.visibility = View.GONE
                    }
                }

                // An icon value starting with "http" is loaded as a remote image, with an error
                // drawable on failure. Anything else, including null, is treated as a type
                // keyword, and unknown keywords fall back to the bell drawable.
                val type = notification.icon?.trim()
                if (type != null && type.startsWith("http")) {
                    Glide.with(requireContext()).load(type)
                        .error(R.drawable.ic_error_24).into(notificationImage)
                    notificationImage.visibility = View.VISIBLE
                    notificationTypeIcon.visibility = View.GONE
                } else {
                    notificationImage.visibility = View.GONE
                    notificationTypeIcon.visibility = View.VISIBLE
                    notificationTypeIcon.setImageResource(
                        when (type) {
                            "warning" -> R.drawable.ic_warning_24
                            "info" -> R.drawable.ic_info_24
                            "success" -> R.drawable.ic_check_circle_24
                            else -> R.drawable.ic_notifications_24
                        }
                    )
                    // Custom tints apply only in this keyword branch and override the gray
                    // defaults set above.
                    notification.backgroundIconColor?.let {
                        notificationTypeIcon.backgroundTintList = ColorStateList.valueOf(Color.parseColor(it))
                    }
                    notification.iconColor?.let {
                        notificationTypeIcon.imageTintList = ColorStateList.valueOf(Color.parseColor(it))
                    }
                }

                // The background, title and message color overrides come last so they win over the
                // white and black defaults.
                notification.background?.let { binding.notificationBackground.setBackgroundColor(Color.parseColor(it)) }
                notification.titleColor?.let { notificationTitle.setTextColor(Color.parseColor(it)) }
                notification.messageColor?.let {
                    notificationMessage.setTextColor(Color.parseColor(it))
                }
            }else {
                binding.notificationBackground.visibility = View.GONE
            }
        } catch (e: Exception) {

        }
    }
    /**
     * binding is assigned only here; every other method reads it, so none of them may run before
     * the view is created.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomeBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    /**
     * Calls fn only when the role is exactly "Owner" (case-sensitive); any other role gets an
     * attention dialog and fn is not called. Requires user to have been set in onViewCreated.
     */
    internal fun runIfOwner(fn: () -> Unit) {
        if (user.role == "Owner") {
            return fn()
        } else {
            MaterialAlertDialogBuilder(requireContext())
                .setIcon(R.drawable.ic_attention_24)
                .setTitle(R.string.txt_attention)
                .setMessage(R.string.warning_owner)
                .setNegativeButton(R.string.txt_alright, null)
                .show()
        }
    }

    /**
     * Debounces typing: entering "a" then "ab" within 600 ms cancels the first job, so only "ab"
     * is applied. An empty query does not filter; it sets mutableDiscounts to ownerUid again.
     * searchQuery is stored before filtering so later list updates reuse it.
     */
    fun searchProducts(query: String) {
        searchJob?.cancel()
        searchJob = CoroutineScope(Dispatchers.Main).launch {
            delay(600L)
            searchQuery = query
            if (query.isEmpty()) {
                viewModel.mutableDiscounts.value = ownerUid
            } else {
                adapter?.filter?.filter(query)
            }
        }
    }

    /**
     * Opens a dialog listing the channel's variants. selectedVariants is one shared list, filled
     * through VariantSelectionListener and read by DialogClickListener when the button is pressed.
     * If channel.variants is null, the adapter is null, the list shows nothing and the listener is
     * never attached.
     */
    fun showVariantDialog(channel: ProdukHargaChannel, addDirectly: Boolean) {
        val dialog = Dialog(requireContext())
        val dialogBinding = DialogBinding.inflateVariants(layoutInflater)
        dialog.setContentView(dialogBinding.root)
        dialog.window?.let { StringUtils.setWindowBackgroundColor(0, it) }
        val selectedVariants = ArrayList<Variant>()
        val variantAdapter = channel.variants?.let { VariantAdapter(8, it, false) }
        variantAdapter?.selectionListener = VariantSelectionListener(selectedVariants)
        dialogBinding.name.text = channel.name
        dialogBinding.price.text = PriceFormatter.format(currency, channel.price)
        val variantList = dialogBinding.recyclerView
        variantList.layoutManager = LinearLayoutManager(context)
        variantList.setHasFixedSize(true)
        variantList.adapter = variantAdapter
        dialogBinding.button.setOnClickListener(
            DialogClickListener(dialogBinding, this, channel, selectedVariants, addDirectly, dialog)
        )
        dialog.show()
    }

    /**
     * Runs ChannelDiscountLookup on the main thread with the picked variants, the note and the
     * addDirectly flag.
     */
    fun loadChannelVariants(channel: ProdukHargaChannel, variants: ArrayList<Variant>, note: String, addDirectly: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            ChannelDiscountLookup(variants, this@HomeFragment, channel, note, true, addDirectly).lookup()
        }
    }

    /**
     * This is registered in a property initializer because registerForActivityResult must be
     * called before the fragment is created. Calling it later throws.
     */
    val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        // The channel picked on the channel list prices the grid and becomes the cart's channel, as the cart's own choice does.
        val channel = it.data?.getParcelableExtra<ChannelModel>("selected_channel") ?: return@registerForActivityResult
        // commit() writes synchronously, so the stored channel JSON is already in place when the
        // grid is rebuilt below.
        preferences().preferences.edit().putString("active_channel_key", Gson().toJson(channel)).commit()
        orderInfo?.let { info -> filterViewModel.updateOrder(info.copy(channelId = channel.id, channelName = channel.name, channelIcon = channel.icon)) }
        // The channel id becomes the key for toDisplayItems, applied to a copy of products so the
        // stored list is not mutated.
        updateProductList(channel.id.toString(), ArrayList(products))
    }

    /**
     * Order matters: viewModel, user and ownerUid are set before any observer or listener can use
     * them. ownerUid!! throws if the session user has no ownerUid.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        spanCount = ChannelNameResolver.getColumnCount(resources)

        val factory = AppContainer.getInstance(requireActivity())
        viewModel = ViewModelProvider(requireActivity(), factory).get(HomeViewModel::class.java)
        user = sessionManager().getUser()
        ownerUid = user.ownerUid!!
        // Owners get a business record built from the signed-in account
        if (user.role == "Owner"){
            val firebaseUser = FirebaseAuth.getInstance().currentUser
            viewModel.repository.saveBusiness(
                BusinessModel(
                    ownerUid = firebaseUser?.uid,
                    email = firebaseUser?.email,
                    id = firebaseUser?.uid,
                    subscriptionId = "goepos_free"
                )
            )
        }
        // Writing only on a change avoids re-notifying mutableDiscounts observers, since setValue
        // notifies even when the value is equal.
        if (ownerUid != viewModel.mutableDiscounts.value) viewModel.mutableDiscounts.value = ownerUid
        currency = sessionManager().getCurrency()

        adapter = DiscountItemAdapter(ProductClickHandler(this,1))
        binding.productList.apply {
            layoutManager = GridLayoutManagerCustom(requireContext(), spanCount)
            adapter = this@HomeFragment.adapter
            itemAnimator = null
        }
        adapter?.clickListener = MultiCallback(this@HomeFragment,1)

        binding.notificationCard.setOnClickListener(HomeActionClickListener(this, 0))

        notificationViewModel.selectedItemId.observe(viewLifecycleOwner, Observer(HomeLiveDataHandler(this,5)))
        binding.searchView.tag = getString(R.string.hint_search_items)
        binding.searchView.setOnQueryTextListener(SearchQueryListener(this))

        binding.filterContainer.setOnClickListener(HomeActionClickListener(this, 1))
        // A stored 0, or an absent key, means notifications have never been fetched and is passed
        // as null. Any other stored value is passed through as is.
        val lastTimeGetNotif = if (sessionManager().preferences.getLong("last_time_get_notif",0L) == 0L) null else sessionManager().preferences.getLong("last_time_get_notif",0L)
        statsViewModel.repository.getNotifications("${user.ownerUid}", lastTimeGetNotif)
            .observe(viewLifecycleOwner, Observer(HomeLiveDataHandler(this,6)))
        binding.notificationIcon.setOnClickListener(HomeActionClickListener(this, 2))

        viewModel.repository.getCategories(ownerUid).observe(viewLifecycleOwner, Observer(HomeLiveDataHandler(this,8)))
        // Loops until lifecycleScope is cancelled when the fragment is destroyed; if the adapter
        // is null the block does nothing and scope stays null.
        lifecycleScope.launch(Dispatchers.Main){
            adapter?.let {
                scope = this
                // Refresh the list at the start of every minute
                while (true) {
                    it.notifyDataSetChanged()
                    val now = Date()
                    // Example: when now.time % 60000 is 45000, the delay is 15000 ms, so the next
                    // refresh falls exactly on the next minute boundary.
                    delay((60_000) - ((now.time) % 60_000))
                }
            }
        }
        // Runs before the observers below are registered, so the badge mode and cart panel are
        // settled before the first data arrives.
        updateLayout()
        viewModel.productSource.observe(viewLifecycleOwner, Observer(HomeLiveDataHandler(this,1)))
        viewModel.categorySource.observe(viewLifecycleOwner, Observer(HomeLiveDataHandler(this,2)))
        viewModel.channelData.observe(viewLifecycleOwner, Observer(HomeLiveDataHandler(this,3)))
        viewModel.discountList.observe(viewLifecycleOwner, Observer(HomeLiveDataHandler(this,0)))
        viewModel.filterHelper.observe(viewLifecycleOwner, Observer(HomeLiveDataHandler(this,9)))
    }
    /**
     * Re-applies the phone or tablet layout when the fragment survives a configuration change
     * instead of being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayout()
    }

    /**
     * Shows the empty state only when the adapter has zero discounts and there is at most one
     * category. A null adapter makes the size null, which is not 0, so the content is shown. Each
     * time content is shown, observeFilters runs again.
     */
    fun updateEmptyState(){
        if ((adapter?.discounts?.size == 0 && categoryList.size <= 1) ){
            binding.emptyState.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
            binding.searchView.visibility = View.GONE
            binding.categoryPager.visibility = View.GONE
            binding.indicator.visibility = View.GONE
            binding.productList.visibility = View.GONE
            binding.fragmentContainer.visibility = View.GONE
        }else{
            binding.emptyState.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
            binding.searchView.visibility = View.VISIBLE
            binding.categoryPager.visibility = View.VISIBLE
            binding.indicator.visibility = View.VISIBLE
            binding.productList.visibility = View.VISIBLE
            // The cart panel is visible only on tablets, matching updateLayout.
            binding.fragmentContainer.visibility = if (resources.isTablet()) View.VISIBLE else View.GONE
            observeFilters()
        }

    }
    /**
     * Example: a key of "5" with 12 items sets itemCount to 12 and replaces both allItems and
     * discounts with the converted list. Then a non-empty search wins, otherwise the active
     * category is applied, otherwise the adapter is just redrawn. The category pager's adapter
     * must be a CategoryPagerAdapter whose fragments are all CategoryFilterFragment, or the casts
     * throw.
     */
    fun updateProductList(key: String, items: ArrayList<Any?>){
        itemCountViewModel.itemCount.value = items.size
        adapter?.let {
            it.allItems = key.toDisplayItems(items)
            it.discounts = it.allItems
        }

        if (!searchQuery.isNullOrEmpty()) adapter?.filter?.filter(searchQuery)
        else if (categoryList.size > 0){
            // Falls back to the first category when none is selected yet.
            val activeCategory = viewModel.selected.value ?: categoryList[0]
            (binding.categoryPager.adapter as CategoryPagerAdapter).fragments.forEach {
                (it as CategoryFilterFragment).filterCategories(activeCategory.id)
            }
            viewModel.mutableSelected.value = activeCategory
        }else adapter?.notifyDataSetChanged()
        updateEmptyState()
    }

    /**
     * On tablets, focuses search when a hardware keyboard is attached, hides the notification card
     * and replaces the container with a new CartFragment on every call. On phones, removes every
     * child fragment with one commit each. Badges show only on phones, and any exception is
     * printed rather than propagated.
     */
    fun updateLayout(){
        try{
            adapter?.run {
                showBadge = !resources.isTablet()
                notifyDataSetChanged()
            }

            observeFilters()
            if(resources.isTablet()){
                if (resources.configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO){
                    binding.searchView.requestFocus()
                }
                binding.notificationCard.visibility = View.GONE
                binding.fragmentContainer.visibility = View.VISIBLE
                val submitFragment = CartFragment().apply {
                    imageLoader = CartUpdateListener(this@HomeFragment)
                }
                val fm = childFragmentManager
                fm.commit {
                    replace(binding.fragmentContainer.id, submitFragment)
                }
            }else{
                binding.notificationCard.visibility = View.VISIBLE
                binding.fragmentContainer.visibility = View.GONE
                childFragmentManager.fragments.forEach {
                    val fm = childFragmentManager
                    fm.commit {
                        remove(it)
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Each call registers a new cart-items observer (code 4), all tied to viewLifecycleOwner and
     * removed when the view is destroyed. It also rebinds the cart (3) and history (4) click
     * actions.
     */
    fun observeFilters(){
        getFilterViewModel().repository.observeCartItems().observe(viewLifecycleOwner, Observer(HomeLiveDataHandler(this,4)))

        binding.cartContainer.setOnClickListener(HomeActionClickListener(this, 3))
        binding.historyContainer.setOnClickListener(HomeActionClickListener(this, 4))
    }

    /**
     * Kotlin callers still use getFilterViewModel(); Java callers see this function as
     * filterViewModelOf.
     */
    @JvmName("filterViewModelOf") // the property's getter has the JVM name getFilterViewModel
    fun getFilterViewModel() = filterViewModel

    // A line picked in the cart-lines dialog is lowered by one (off the main thread), then the dialog closes.
    fun updateCartItem(item: CartItem, adapter: Any, position: Int, dialog: Dialog) {
        // Example: quantity 3 is written as 2, and a null quantity is treated as 0 and written as
        // -1.
        viewModel.repository.updateCartItem(item, categoryViewModel.dataSource, (item.quantity ?: 0) - 1, false)
        // If the fragment is detached, activity is null and the dialog is not dismissed.
        activity?.runOnUiThread { dialog.dismiss() }
    }
}
