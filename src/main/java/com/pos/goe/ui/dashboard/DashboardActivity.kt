/*
 * Runs the main screen for a signed-in user. onCreate inflates the layout, creates the view
 * models, reads the preferred user and starts the Firestore listeners, the remote config fetch,
 * the subscription check, the network callback and the update manager. The user's role decides
 * which drawer entries are built, the header role text and the default page. A page number picks
 * the fragment put in host_fragment, is stored in viewModel.selectedFragment and is matched
 * against NavigationItem.theFragment to highlight a drawer row. onCreateOptionsMenu relies on user
 * and viewModel.summary set by onCreate, and onDestroy removes the listeners onCreate stored.
 */
package com.pos.goe.ui.dashboard

import app.base.BaseActivity
import callbacks.NavigationItemCallback
import app.cart.CartViewModel
import app.sync.ActionHandler
import app.sync.FailureLogger
import app.sync.QueryResultHandler
import app.sync.SuccessCallbackAdapter
import androidx.activity.result.contract.ActivityResultContracts
import app.dashboard.handlers.DailyUpdateCheck
import app.dashboard.handlers.DashboardCallback
import app.dashboard.handlers.DashboardDateSetListener
import app.dashboard.handlers.DashboardDialogClickListener
import app.dashboard.handlers.DashboardLazyFactory
import app.dashboard.handlers.DashboardMenuClickListener
import app.dashboard.handlers.DashboardSoundCompletionListener
import app.dashboard.handlers.DashboardViewModel
import app.dashboard.handlers.DrawerToggleListener
import app.dashboard.handlers.MenuVisibilityUpdater
import app.dashboard.handlers.NavigationAdapter
import app.dashboard.handlers.NavigationTouchListener
import app.dashboard.handlers.NotificationViewModel
import app.dashboard.handlers.OrderNotificationViewModel
import app.dashboard.handlers.SearchViewModel
import app.ui.binding.ActivityDashboardBinding
import app.login.DialogClickListener as DialogClickHandler
import app.owner.ui.DisplaySettingsFragment
import app.owner.ui.OwnerViewModel
import factory.ViewModelFactory
import app.sync.CashdrawerHandler
import app.settings.InstallUpdateHandler
import app.discount2.HomeFragment
import app.account.TaskCompleteListener
import app.render.NetworkStateCallback
import app.currency.FunctionObserverAdapter
import app.dashboard.DashboardFragment
import app.receipt2.PreferencesManager
import menu.MenuEightFragment as ReportFragment
import app.orders.OrderViewModel
import app.orders.OrderListFragment as SaleFragment
import app.contacts.ui.ContactPickerFragment as SalesReportFragment
import app.goe.ui.TaggedHandler as AppPreferences
import subscription.SubscriptionErrorHandler
import app.subscription.SubscriptionViewModel
import app.coroutines.PermissionUtils
import com.pos.goe.R
import com.pos.goe.data.model.NavigationItem
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.support.Slogan
import com.pos.goe.ui.product.AllProductAndDiscountActivity
import com.pos.goe.ui.settings.cashdrawer.CashdrawerActivity
import com.pos.goe.ui.sliding.SlidingImageActivity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class DashboardActivity : BaseActivity() {
    /**
     * Created lazily on first access by the activity-scoped viewModels() delegate; onKeyDown
     * writes the Tab-key result into its searchText.
     */
    private val searchViewModel: SearchViewModel by viewModels()
    val dataViewModel: OwnerViewModel by viewModels()
    val notificationViewModel: NotificationViewModel by viewModels()
    private val orderNotificationViewModel: OrderNotificationViewModel by viewModels()
    /**
     * These lateinit models are assigned in onCreate through ViewModelFactory; reading any of them
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: DashboardViewModel
    /**
     * The fragment currently placed in host_fragment, set by onCreate and openHomeFragment;
     * onOptionsItemSelected checks its type before opening the date picker.
     */
    lateinit var hostFragment: Fragment
    lateinit var cartViewModel: CartViewModel
    lateinit var subscriptionViewModel: SubscriptionViewModel
    lateinit var binding: ActivityDashboardBinding
    lateinit var adapter: NavigationAdapter
    /**
     * Filled once in onCreate from the user's role; a list index equals the adapter position,
     * which selectNavigationItem relies on.
     */
    val navigationItems = ArrayList<NavigationItem>()
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so the unregister
     * call matches the registration.
     */
    val updateListener = InstallUpdateHandler(this, 1)
    lateinit var user: UserModel
    /**
     * Seeds both the initial selectedDate string and the date picker's starting day; nothing in
     * this class moves it.
     */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Starts true, is refreshed when the options menu is built, and updateNetworkIcon maps it to
     * one of two icons.
     */
    var isOnline = true
    /**
     * Stays null until the end of onCreate, so every use goes through a safe call.
     */
    var appUpdateManager: AppUpdateManager? = null
    /**
     * Both values are built by DashboardLazyFactory on first read of .value; lazyCartReady's value
     * is cast to LiveData in onCreateOptionsMenu.
     */
    val lazyMainState = lazy(DashboardLazyFactory<Animation>(this, 0))
    val lazyCartReady = lazy(DashboardLazyFactory<Any?>(this, 1))
    /**
     * At most one player is held: playNotificationSound releases the old one before creating
     * another, and onDestroy releases the last.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * This and the other menu view fields below stay null until onCreateOptionsMenu runs.
     */
    var networkStatusImage: ImageView? = null
    var logoutMenuItem: MenuItem? = null
    var business: BusinessModel? = null
    var menuImage: ImageView? = null
    var isInitialized = false
    var badgeMenuItem: MenuItem? = null
    var badgeText: TextView? = null
    /**
     * Kept so onDestroy can remove the on-hold orders snapshot listener.
     */
    private var onHoldOrdersRegistration: ListenerRegistration? = null
    /**
     * Kept so onDestroy unregisters exactly the callback passed to ConnectivityManager.
     */
    private var registeredNetworkCallback: NetworkStateCallback? = null
    /** The update manager and launcher under the names CashdrawerHandler 15 reads. */
    val updateManager get() = appUpdateManager
    val updateLauncher get() = requestLauncher

    /**
     * Registered in a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; the result callback is empty, so the outcome is ignored.
     */
    val requestLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // toBooleanStrictOrNull gives null for anything other than exactly "true" or "false", so a
        // missing or malformed value falls back to fetching; e.g. "TRUE" gives null and fetches,
        // while "false" skips.
        if (AppPreferences.myPrefs.getString("fetch_remote_config").toBooleanStrictOrNull() ?: true) {
            // Listeners added with an activity argument are removed when this activity stops, so a
            // late result after that is not delivered here.
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, TaskCompleteListener(this, 2))
                .addOnFailureListener(this, FailureLogger(5))
        }
        // binding must exist before setContentView and before any call to setToolbarTitle,
        // setBadgeCount or the other helpers that read it.
        binding = ActivityDashboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val factory = ViewModelProvider(this, ViewModelFactory.getInstance(this))
        viewModel = factory[DashboardViewModel::class.java]
        cartViewModel = factory.get(CartViewModel::class.java)
        // Requested only so the OrderViewModel is created in this activity's store; the returned
        // instance is discarded.
        factory[OrderViewModel::class.java]
        subscriptionViewModel = factory.get(SubscriptionViewModel::class.java)
        // The user is read once here; onResume reads the display name from preferences again on
        // its own.
        user = preferences.getPreferredUser()
        viewModel.repository.getOwnerUid(user.ownerUid.toString())
            .observe(this, FunctionObserverAdapter(1, DashboardCallback(this, 1)))

        // Only Cooker, Cashier and Waiter listen to the orderNotifications document keyed by the
        // owner uid; snapshots are pushed into a local LiveData that is observed with this
        // activity's lifecycle.
        if (user.role == "Cooker" || user.role == "Cashier" || user.role == "Waiter") {
            val orderNotifications = MutableLiveData<Any?>()
            (orderNotificationViewModel.repository.firestore as FirebaseFirestore)
                .collection("orderNotifications").document(user.ownerUid.toString())
                .addSnapshotListener(QueryResultHandler(orderNotifications, 0))
            orderNotifications.observe(this, FunctionObserverAdapter(1, DashboardCallback(this, 2)))
        }
        // Tags analytics with the user, owner uid and owner email so events can be grouped per
        // account.
        Firebase.analytics.setUserProperty("uid", user.uid)
        Firebase.analytics.setUserProperty("ownerUid", user.ownerUid)
        Firebase.analytics.setUserProperty("ownerEmail", user.ownerEmail)
        // The data source needs the owner and user ids before observeDiscounts starts; onDestroy
        // calls stop on it.
        dataViewModel.initDataSource(user.ownerUid, user.uid)
        dataViewModel.dataSource.observeDiscounts()

        val firestoreRepository = viewModel.repository.firestoreRepository
        val onHoldOrders = MutableLiveData<Any?>()
        // Listens to on_hold_orders/{ownerUid}/details sorted by addedTime ascending; results land
        // in onHoldOrders, which becomes viewModel.summary for the menu observer.
        onHoldOrdersRegistration = firestoreRepository.firestore.collection("on_hold_orders").document(user.ownerUid.toString())
            .collection("details").orderBy("addedTime")
            .addSnapshotListener(QueryResultHandler(onHoldOrders, 16))
        viewModel.summary = onHoldOrders
        cartViewModel.loadCart(user.ownerUid.toString())
        // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the device locale is.
        viewModel.selectedDate.value = (SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time))

        // Re-check the subscription at most once an hour, and only when online
        val ownerUid = user.ownerUid.toString()
        val preferencesManager = PreferencesManager(this)
        // 3600000 ms is one hour and a missing key reads as 0, so the first run always checks;
        // e.g. a check 30 minutes ago gives 1800000, which is below the limit, so it is skipped.
        if (System.currentTimeMillis() - preferencesManager.sharedPreferences.getLong(
                "preferred_last_time_check_subscription",
                0L
            ) >= 3600000L && PermissionUtils.isNetworkAvailable(this)
        ) {
            // Cancelling the previous job first leaves at most one check running; the job runs on
            // Dispatchers.IO with SubscriptionErrorHandler added to its coroutine context.
            subscriptionViewModel.checkJob?.cancel()
            subscriptionViewModel.checkJob = subscriptionViewModel.viewModelScope.launch(
                Dispatchers.IO + SubscriptionErrorHandler(subscriptionViewModel)
            ) {
                subscriptionViewModel.checkSubscription(ownerUid, preferencesManager)
            }
        }
        // Display gets 3 entries; Owner gets 10, Cashier 9, and Waiter or Cooker 7; any other role
        // leaves the drawer list empty.
        navigationItems.apply {
            if (user.role == "Display") {
                add(
                    NavigationItem(
                        2131230961,
                        2131951851,
                        5
                    )
                )
                add(
                    NavigationItem(
                        2131230934,
                        2131951737,
                        6
                    )
                )
                add(
                    NavigationItem(
                        2131231025,
                        2131952569,
                        7
                    )
                )
            } else if (user.role in listOf(
                    "Owner",
                    "Cashier",
                    "Waiter",
                    "Cooker"
                )
            ) {
                add(NavigationItem(2131231015, 2131952709, 0))
                add(NavigationItem(2131230999, 2131952341, 1))
                add(NavigationItem(2131231017, 2131952482, 2))
                // This entry is added only for Owner and Cashier.
                if (user.role == "Owner" || user.role == "Cashier")
                    add(NavigationItem(2131231010, 2131951854, 10))
                add(NavigationItem(2131231030, 2131952615, 8))
                // The Owner and Cashier entries here share their first and third arguments and
                // differ only in the second; Owner also gets one more entry.
                when (user.role) {
                    "Owner" -> {
                        add(
                            NavigationItem(
                                2131230966,
                                2131951980,
                                3
                            )
                        )
                        add(
                            NavigationItem(
                                2131231019,
                                2131952506,
                                4
                            )
                        )
                    }
                    "Cashier" -> {
                        add(
                            NavigationItem(
                                2131230966,
                                2131951979,
                                3
                            )
                        )
                    }
                }
                add(
                    NavigationItem(
                        2131230934,
                        2131951737,
                        6
                    )
                )
                add(
                    NavigationItem(
                        2131231025,
                        2131952569,
                        7
                    )
                )
                add(
                    NavigationItem(
                        2131230967,
                        2131952559,
                        9
                    )
                )
            }
        }
        val navHeaderImage = binding.navHeader.navHeaderImage
        val navHeaderUser = binding.navHeader.navHeaderUser
        val navHeaderRole = binding.navHeader.navHeaderRole
        val toolbar = binding.appBarMain.toolbar
        setSupportActionBar(toolbar)
        navHeaderUser.text = user.ownerEmail
        // A role not listed here leaves the role text as the layout sets it.
        when (user.role) {
            "Cashier" -> navHeaderRole.text = getString(2131951768)
            "Waiter" -> navHeaderRole.text = getString(2131952744)
            "Display" -> navHeaderRole.text = getString(2131951904)
            "Owner" -> navHeaderRole.text = getString(2131952361)
            "Cooker" -> navHeaderRole.text = getString(2131951832)
        }
        // The adapter wraps the same navigationItems list, so any later change to the list needs
        // an adapter notify call to show.
        adapter = NavigationAdapter(navigationItems, this)
        val viewManager = LinearLayoutManager(this)
        binding.rvNavigation.apply {
            this.adapter = this@DashboardActivity.adapter
            this.layoutManager = viewManager
            setHasFixedSize(true)
        }
        // Taps on drawer rows are handled by the touch listener instead of by click listeners
        // inside the adapter.
        binding.rvNavigation.addOnItemTouchListener(
            NavigationTouchListener(this, NavigationItemCallback(21, this, binding))
        )

        // Only the Owner's header shows the Firebase Auth photo; the same drawable is used while
        // loading and on error.
        if (user.role == "Owner") {
            Glide.with(this).load(FirebaseAuth.getInstance().currentUser?.photoUrl)
                .apply(
                    RequestOptions.placeholderOf(2131230977)
                        .error(2131230977)
                )
                .into(navHeaderImage)
        } else {
            // Non-owner roles observe the owner data a second time with a different callback code.
            viewModel.repository.getOwnerUid(user.ownerUid.toString())
                .observe(this, FunctionObserverAdapter(1, DashboardCallback(this, 3)))
        }
        // With no "extra host" extra, Display opens page 5 and every other role opens page 0.
        val mHost = intent.getIntExtra(
            "extra host",
            if (user.role == "Display") 5 else 0
        )
        // Pages 2, 1, 3 and 5 have their own fragment and title; any other value, such as 0 or 4,
        // opens HomeFragment, while mHost is still stored and highlighted as passed, e.g. 4
        // highlights the Owner row with page 4 if one exists.
        hostFragment = when (mHost) {
            2 -> {
                setToolbarTitle(2131952482)
                SalesReportFragment()
            }

            1 -> {
                setToolbarTitle(2131952341)
                SaleFragment()
            }

            3 -> {
                setToolbarTitle(2131951979)
                DashboardFragment()
            }

            5 -> {
                setToolbarTitle(2131951851)
                DisplaySettingsFragment()
            }

            else -> {
                setToolbarTitle(2131952709)
                HomeFragment()
            }
        }
        // The replace runs on every onCreate, so after recreation the fragment restored by the
        // fragment manager is replaced by a new one.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.host_fragment, hostFragment)
        }.commit()
        viewModel.selectedFragment.value = mHost
        // Must follow the adapter set-up above, since selectNavigationItem reads
        // adapter.selectedPosition.
        selectNavigationItem(mHost)
        // The version name from the package info is shown under the drawer; a null lookup leaves
        // the text empty.
        val pieceInfo = packageManager?.getPackageInfo(packageName, 0)
        binding.tvVersion.text = pieceInfo?.versionName
        val drawerToggle = DrawerToggleListener(
            this,
            binding.root,
            toolbar
        )
        binding.root.addDrawerListener(drawerToggle)
        // syncState after adding the listener makes the toolbar indicator match the drawer's
        // current open or closed state.
        drawerToggle.syncState()
        binding.navButton.setOnClickListener(DashboardMenuClickListener(this, 0))
        // The back callback is enabled and tied to this activity's lifecycle, so it takes back
        // presses before the default handling.
        onBackPressedDispatcher.addCallback(
            this,
            true,
            DashboardCallback(this, 4)
        )
        val networkCallback = NetworkStateCallback(this, 1)
        registeredNetworkCallback = networkCallback
        val connectivityManager = getSystemService(ConnectivityManager::class.java) as ConnectivityManager
        try {
            // registerDefaultNetworkCallback needs API 24; older devices register a request for
            // any network with internet capability instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                connectivityManager.registerDefaultNetworkCallback(networkCallback)
            else {
                val requestBuilder = NetworkRequest.Builder().addCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET
                )
                connectivityManager.registerNetworkCallback(
                    requestBuilder.build(), networkCallback
                )
            }
        } catch (e: Exception) {
        }
        // Created last, after all views exist, and the install listener is attached right away.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager?.registerListener(updateListener)
    }

    /**
     * Opens on the day held in calendar; maxDate is set to now, so future days cannot be picked,
     * and the chosen date goes to DashboardDateSetListener.
     */
    fun showDatePicker() {
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        val picker =
            DatePickerDialog(this, DashboardDateSetListener(this), year, month, dayOfMonth)
        picker.datePicker.maxDate = Calendar.getInstance().timeInMillis
        picker.show()
    }

    /**
     * The badge shows only when isVisible is true and value is above 0; e.g. (0, true) sets the
     * text to "0" but hides it, and (5, false) hides it without changing the text.
     */
    fun setBadgeCount(value: Int, isVisible: Boolean) {
        if (isVisible) {
            binding.appBarMain.tvBadgeCount.text = value.toString()
            binding.appBarMain.tvBadgeCount.visibility = if (value > 0) View.VISIBLE else View.GONE
        } else {
            binding.appBarMain.tvBadgeCount.visibility = View.GONE
        }
    }

    /**
     * Takes a string resource id, not text, and requires binding to be set.
     */
    fun setToolbarTitle(titleRes: Int) {
        binding.appBarMain.toolbarTitle.text = getString(titleRes)
    }

    // Helper function to update the icon
    fun updateNetworkIcon() {
        val iconRes = if (isOnline) {
            2131230871
        } else {
            2131230872
        }
        networkStatusImage?.setImageResource(iconRes)
    }

    /**
     * Picks the last row whose theFragment equals position, or row 0 when none match; e.g. with
     * the Owner list, page 3 is at index 5 and page 5 falls back to 0. Only the old and new rows
     * are redrawn.
     */
    fun selectNavigationItem(position: Int) {
        var selected = 0
        navigationItems.forEachIndexed { index, item ->
            if (item.theFragment == position) selected = index
        }
        val previous = adapter.selectedPosition
        adapter.selectedPosition = selected
        adapter.notifyItemChanged(previous)
        adapter.notifyItemChanged(adapter.selectedPosition)
    }

    /**
     * Items missing from the inflated menu come back null, so every lookup and listener below uses
     * safe calls.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(2131689473, menu)
        val settingMenuItem = menu?.findItem(R.id.action_product_discount)
        logoutMenuItem = menu?.findItem(R.id.action_logout)
        val customer = menu?.findItem(R.id.action_change_date)
        val refreshMenuItem = menu?.findItem(R.id.action_add_slogan)
        val openCashdrawerMenuItem = menu?.findItem(R.id.action_open_cashdrawer)
        val closeCashdrawerMenuItem = menu?.findItem(R.id.action_close_cashdrawer)
        val menuItemNetwork = menu?.findItem(R.id.action_toggle_theme)
        networkStatusImage = menuItemNetwork?.actionView?.findViewById(R.id.theme_toggle)
        try {
            // The network icon state follows the network check result; on any exception the earlier
            // isOnline value is kept.
            isOnline = PermissionUtils.isNetworkAvailable(this)
        } catch (e: Exception) {
        }
        // The icon is set after the check, so it shows either the new value or, when the check
        // threw, the previous one.
        updateNetworkIcon()
        networkStatusImage?.setOnClickListener(DashboardMenuClickListener(this, 2))
        badgeMenuItem = menu?.findItem(R.id.action_notification)
        // The badge and settings items use custom action views, so their clicks are set on those
        // views rather than handled in onOptionsItemSelected.
        badgeMenuItem?.actionView?.setOnClickListener(DashboardMenuClickListener(this, 3))
        badgeText = badgeMenuItem?.actionView?.findViewById(R.id.badge_count)
        menuImage = settingMenuItem?.actionView?.findViewById(R.id.ivMenuImage)
        settingMenuItem?.actionView?.setOnClickListener(DashboardMenuClickListener(this, 4))

        notificationViewModel.banner.observe(this, FunctionObserverAdapter(1, DashboardCallback(this, 5)))
        // Uses the summary LiveData set in onCreate; if it is null, no observer is added.
        viewModel.summary?.observe(this, FunctionObserverAdapter(1, DashboardCallback(this, 6)))
        // For Owner and Cashier, the hasObservers check keeps a rebuilt menu from adding a second
        // observer to the cart LiveData.
        if (user.role == "Owner" || user.role == "Cashier")
            lazyCartReady.let {
                if (!(it.value as LiveData<*>).hasObservers()) (it.value as LiveData<*>).observe(
                    this,
                    FunctionObserverAdapter(
                        1,
                        ActionHandler(this, closeCashdrawerMenuItem, openCashdrawerMenuItem, 2)
                    )
                )
            }
        // The selected page drives which menu items are visible, so the toolbar follows page
        // changes made by fragments or the drawer.
        viewModel.selectedFragmentData.observe(
            this,
            FunctionObserverAdapter(
                1,
                MenuVisibilityUpdater(
                    this,
                    closeCashdrawerMenuItem,
                    openCashdrawerMenuItem,
                    settingMenuItem,
                    customer,
                    refreshMenuItem,
                    menuItemNetwork
                )
            )
        )

        // Returning true makes the menu show.
        return true
    }

    override fun onDestroy() {
        // Teardown undoes onCreate's registrations before super.onDestroy; unregister errors, such
        // as for a callback that never registered, are swallowed.
        dataViewModel.dataSource.stop()
        appUpdateManager?.unregisterListener(updateListener)
        onHoldOrdersRegistration?.remove()
        registeredNetworkCallback?.let {
            try {
                getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(it)
            } catch (e: Exception) {
            }
        }
        super.onDestroy()
        mediaPlayer?.release()
    }

    /**
     * Tab is consumed: the search box yields a fixed string resource, any other focused view
     * yields its tag as text (null with no focus or tag), and any exception falls back to the
     * string resource.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_TAB -> {
                val tag = try {
                    if (currentFocus is SearchView.SearchAutoComplete)
                        getString(2131952661)
                    else currentFocus?.tag?.toString()
                } catch (e: Exception) {
                    getString(2131952661)
                }
                searchViewModel.searchText.value = tag
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Branches either return early or produce an Intent that is started at the end; the open and
     * close cash drawer items both start CashdrawerActivity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val intent = when (item.itemId) {
            R.id.action_open_cashdrawer -> {
                Intent(this, CashdrawerActivity::class.java)
            }

            R.id.action_close_cashdrawer -> {
                Intent(this, CashdrawerActivity::class.java)
            }

            R.id.action_change_date -> {
                // The date picker only opens when the dashboard or report fragment is hosted; on
                // other pages the tap is still consumed.
                if (hostFragment is DashboardFragment || hostFragment is ReportFragment)
                    showDatePicker()
                return true
            }

            R.id.action_product_discount -> {
                Intent(this, AllProductAndDiscountActivity::class.java)
            }

            // Logout is only confirmed here; the actual work is left to the positive-button
            // listener.
            R.id.action_logout -> {
                AlertDialog.Builder(this).apply {
                    setTitle(getString(2131951824))
                    setMessage(getString(2131951707))
                    setPositiveButton(getString(2131952768), DashboardDialogClickListener(this@DashboardActivity, 1))
                    setNegativeButton(getString(2131952301), DialogClickHandler(11))
                    create().show()
                }

                return true
            }

            R.id.action_add_slogan -> {
                // Page 2 adds one slide with an extra 220f argument, page 1 adds one slide with
                // the shorter constructor, and any other page sends an empty list.
                val slogans = ArrayList<Slogan>()
                // The slogan list depends on the selected page; any other value launches
                // the slide screen with an empty list.
                when (viewModel.selectedFragmentData.value) {
                    2 -> slogans.add(
                        Slogan(
                            2131952041,
                            2131952040,
                            2131230916,
                            220f,
                        )
                    )
                    1 -> slogans.add(
                        Slogan(
                            2131952035,
                            2131952034,
                            2131230913,
                        )
                    )
                    else -> {}
                }
                Intent(
                    this,
                    SlidingImageActivity::class.java
                ).putParcelableArrayListExtra("extra_sliding_images", slogans)
            }

            else -> {
                // Items not handled here, such as the drawer toggle, fall through to the default
                // handling.
                return super.onOptionsItemSelected(
                    item
                )
            }
        }
        startActivity(intent)
        return true
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume so a display name changed elsewhere shows in the header.
        binding.navHeader.navHeaderName.let {
            it.text = preferences.getPreferredUser().displayName
        }
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener(
            SuccessCallbackAdapter(DashboardCallback(this, 0), 21)
        )
        // Both bounds keep today's date and the current milliseconds; e.g. 04:30 and 21:30 fall
        // outside and are checked, while 12:00 is skipped.
        val timeNow = Calendar.getInstance()
        val midnight = Calendar.getInstance().also {
            it.set(Calendar.HOUR_OF_DAY, 5)
            it.set(Calendar.MINUTE, 0)
            it.set(Calendar.SECOND, 0)
        }
        val midnight1 = Calendar.getInstance().also {
            it.set(Calendar.HOUR_OF_DAY, 21)
            it.set(Calendar.MINUTE, 0)
            it.set(Calendar.SECOND, 0)
        }

        // Outside 05:00-21:00, check for an update at most once a day
        if (midnight.timeInMillis > timeNow.timeInMillis || timeNow.timeInMillis > midnight1.timeInMillis) {
            // A stored 0 means no update check has been recorded yet, so checkedToday stays false.
            val timerLong = preferences.sharedPreferences.getLong("preferred_last_time_check_for_update", 0L)
            var checkedToday = false
            if (timerLong != 0L) {
                val calendar = Calendar.getInstance().apply { timeInMillis = timerLong }
                // Same day means equal day of month, month and year; otherwise the check runs,
                // given a network, and DailyUpdateCheck receives timeNow.
                checkedToday = calendar.get(Calendar.DAY_OF_MONTH) == timeNow.get(Calendar.DAY_OF_MONTH) &&
                    calendar.get(Calendar.MONTH) == timeNow.get(Calendar.MONTH) &&
                    calendar.get(Calendar.YEAR) == timeNow.get(Calendar.YEAR)
            }
            if (!checkedToday && PermissionUtils.isNetworkAvailable(this@DashboardActivity))
                appUpdateManager?.appUpdateInfo?.addOnSuccessListener(
                    SuccessCallbackAdapter(DailyUpdateCheck(this, timeNow), 22)
                )
        }
        // This update-info request and the first one in this method run on every resume, whatever
        // the time window gives.
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener(
            SuccessCallbackAdapter(DashboardCallback(this, 8), 23)
        )
    }

    companion object {
        @JvmStatic
        fun openHomeFragment(activity: DashboardActivity) {
            activity.hostFragment = SaleFragment()
            activity.setToolbarTitle(2131952341)
            activity.viewModel.selectedFragment.value = 1
            activity.supportFragmentManager.beginTransaction().apply {
                replace(R.id.host_fragment, activity.hostFragment)
            }.commit()
            activity.selectNavigationItem(1)
        }

        /** Before a held ongoing order opens (HoldOrderSyncJob): the dashboard goes to the sale page. */
        @JvmStatic
        fun prepareForOngoingOrder(activity: DashboardActivity) = openHomeFragment(activity)

        /**
         * Releases any player still held, then creates a new one; MediaPlayer.create returns null
         * on failure, so the safe calls then skip setting the listener and starting playback.
         */
        @JvmStatic
        fun playNotificationSound(activity: DashboardActivity) {
            activity.mediaPlayer?.release()
            activity.mediaPlayer = MediaPlayer.create(activity, 2131886083)
            activity.mediaPlayer?.setOnCompletionListener(
                DashboardSoundCompletionListener(activity),
            )
            activity.mediaPlayer?.start()
        }
    }
}
