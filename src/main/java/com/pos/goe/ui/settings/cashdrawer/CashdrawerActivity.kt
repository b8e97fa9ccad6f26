/*
 * Shows the cash-drawer screen for the signed-in user and can also print one given drawer.
 * onCreate inflates the layout and gets both view models from the shared AppContainer factory. It
 * then observes the open drawer for the user's owner and uid through CashdrawerCallback, which is
 * handed this activity. setupPager needs a CashdrawerModel and builds the pager, the tabs and the
 * button handler from it. When an "end_drawer_id" extra is given, a Firestore snapshot listener
 * feeds that drawer document into LiveData, which CashdrawerHandler uses together with the printer
 * list; onDestroy removes that listener.
 */
package com.pos.goe.ui.settings.cashdrawer

import android.os.Bundle

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.firestore.ListenerRegistration
import com.pos.goe.data.model.base.CashdrawerModel

import app.base.BaseActivity
import app.cashdrawer.CashdrawerCallback
import app.cashdrawer.CashdrawerPagerAdapter
import app.cashdrawer.CashdrawerTabConfigurator
import app.cashdrawer.CashdrawerViewModel
import di.AppContainer
import app.listeners.ClickHandler
import app.receipt2.ReceiptFormatter
import app.itemupdate.FunctionObserver
import app.printer.PrinterEntity
import app.sync.CashdrawerHandler
import app.sync.QueryResultHandler
import com.google.android.material.tabs.TabLayoutMediator as TabsMediator
import app.ui.binding.CashdrawerBinding
import printer.settings.PrinterViewModel

class CashdrawerActivity : BaseActivity() {
    lateinit var binding: CashdrawerBinding
    /**
     * Read from the "end_drawer" extra in onCreate, defaulting to 0; any nonzero value makes
     * setupPager open the pager at index 2.
     */
    var endDrawerFlag = 0
    val disposables = ArrayList<ReceiptFormatter>()
    lateinit var printerViewModel: PrinterViewModel
    var fragments: List<*>? = null
    var printers: List<PrinterEntity>? = null
    /**
     * Kept so onDestroy can detach the Firestore listener; it stays null when no end_drawer_id is
     * supplied.
     */
    private var drawerListener: ListenerRegistration? = null

    companion object {
        @JvmField
        val themeResIds = intArrayOf(2131951845, 2131952076)

        @JvmField
        val defaultThemeResIds = intArrayOf(2131951845)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CashdrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val user = remoteConfigHolder.getUser()
        val container = AppContainer.getInstance(this)
        // Both view models share one factory and are scoped to this activity, so they survive
        // configuration changes.
        val viewModel = ViewModelProvider(this, container)[CashdrawerViewModel::class.java]
        printerViewModel = ViewModelProvider(this, container)[PrinterViewModel::class.java]

        // This is set before any drawer data arrives, so setupPager sees the flag whenever it
        // runs.
        endDrawerFlag = intent.getIntExtra("end_drawer", 0)

        val repository = viewModel.repository
        repository.openCashDrawer(user.ownerUid.toString(), user.uid.toString())
            .observe(this, CashdrawerCallback(0, this))

        // A missing extra becomes an empty string, so both missing and blank ids skip the listener
        // and the printer observation.
        val endDrawerDocumentId = intent.getStringExtra("end_drawer_id") ?: ""
        if (endDrawerDocumentId.isNotBlank()) {
            val ownerUid = user.ownerUid
            val remote = repository.firebase
            // QueryResultHandler fills this on each snapshot of the drawer document, and
            // CashdrawerHandler reads it when printers are emitted.
            val drawerLiveData = MutableLiveData<CashdrawerModel?>()
            // Listen to the requested drawer document and hand it to the printer callback
            drawerListener = remote.firestore.collection("cashdrawer").document(ownerUid.toString())
                .collection("drawers").document(endDrawerDocumentId)
                .addSnapshotListener(QueryResultHandler(drawerLiveData, 7))
            // This observation ends with the activity's lifecycle on its own, but the snapshot
            // listener above has to be removed by hand in onDestroy.
            printerViewModel.repository.observePrinters().observe(
                this, FunctionObserver(7, CashdrawerHandler(7, this, drawerLiveData))
            )
        }
    }

    fun setupPager(cashdrawerModel: CashdrawerModel) {
        val user = remoteConfigHolder.getUser()
        val adapter = CashdrawerPagerAdapter(this, cashdrawerModel, user.role.toString())
        val viewPager: ViewPager2 = binding.viewPager
        val tabLayout: TabLayout = binding.tabLayout
        viewPager.adapter = adapter

        // Jump to the third tab when opened with the end_drawer extra
        if (endDrawerFlag != 0) viewPager.setCurrentItem(2, true)

        // The adapter must be set before attach, because TabLayoutMediator.attach throws if the
        // ViewPager2 has no adapter.
        TabsMediator(
            tabLayout,
            viewPager,
            CashdrawerTabConfigurator(user, this)
        ).also { it.attach() }

        binding.button.setOnClickListener(ClickHandler(this, 6))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the registration stops snapshot callbacks into a destroyed activity, and
        // setting it to null makes a second removal a no-op.
        drawerListener?.remove()
        drawerListener = null
        disposables.forEach {
            ReceiptFormatter.clearCache()
        }
    }
}
