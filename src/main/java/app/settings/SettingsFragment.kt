/*
 * Builds the settings screen and keeps it in step with the signed-in user, the stored preferences
 * and in-app updates. onCreateView looks up the views of the inflated layout and packs them into
 * binding. onViewCreated then uses binding to show or hide sections by user role, attach a
 * numbered SettingsClickListener to each tappable view, restore the receipt switch, fill in the
 * currency, version and language text, load the currency list and create the update manager. The
 * manager registered there is unregistered in onDestroyView with the same updateListener, and
 * onResume asks it for update info. setLocale stores a new language, relabels the hosting
 * DashboardActivity and rebuilds this fragment through fragment transactions.
 */
package app.settings

import app.sync.SuccessCallbackAdapter

import app.ui.binding.ActivityDashboardBinding.NavHeader as ActivityBinding

import app.ui.binding.SettingsBinding

import providers.DrawerLazyInit

import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult as ResultContract

import android.content.pm.PackageInfo
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import util.ViewFinder

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.support.Currency
import com.pos.goe.ui.dashboard.DashboardActivity

import com.google.android.play.core.appupdate.AppUpdateManagerFactory as ChannelNameResolver

import app.coroutines.PermissionUtils

import com.google.android.play.core.appupdate.AppUpdateManager as CurrencyManager

import support.ComparatorByIndex
import support.Languages

import di.AppContainer

import localization.LocaleHelper

import fragment.TransactionOp
import fragment.TransactionRecord

import androidx.lifecycle.ViewModelProvider as ModelProvider

import app.base.BaseFragment

import ui.listener.CompoundCheckListener

/**
 * Most fields below are only filled in from onViewCreated on, so the lateinit ones throw if they
 * are read before that runs.
 */
class SettingsFragment : BaseFragment() {
    val lazyValue = lazy(DrawerLazyInit(this, 2))

    lateinit var viewModel: SettingsViewModel

    lateinit var binding: SettingsBinding

    lateinit var user: UserModel

    var currencies: List<Currency> = emptyList()
    /**
     * Read from preferences in onViewCreated and shown unchanged in currencyText.
     */
    lateinit var activeCurrency: String

    /**
     * Stays null until the business LiveData first emits, and is replaced on each later emission
     * while the view lives.
     */
    var business: BusinessModel? = null
    /**
     * Created anew on every onViewCreated, so after a view rebuild it points to the newest
     * manager, which is the one onDestroyView unregisters from.
     */
    var manager: CurrencyManager? = null
    /**
     * Kept as one instance for the fragment's life so the object passed to unregisterListener is
     * the very one passed to registerListener.
     */
    val updateListener = InstallUpdateHandler(this, 0)
    /**
     * Registered while the fields are initialized, because registerForActivityResult must be
     * called before the fragment reaches STARTED; registering later in the lifecycle throws.
     */
    val permissionLauncher = registerForActivityResult(ResultContract(), LaunchResultCallback(0))

    /**
     * Fills binding as a side effect and returns the layout root, or throws if any looked-up view
     * is absent.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        val views = layoutInflater.inflate(2131558578, container, false)

        // Bind every view of the layout; the id of the first missing one is reported below.
        var missingId = 2131361974
        run bind@{
            // The `as T?` casts let a missing view come through as null and leave the block, but a
            // view of the wrong type still throws ClassCastException.
            val button = ViewFinder.find(views, 2131361974) as MaterialButton? ?: return@bind
            missingId = 2131362063
            ViewFinder.find(views, 2131362063) as CardView? ?: return@bind
            // The inflated view is itself cast to ConstraintLayout and becomes both the binding
            // root and the return value.
            val root = views as ConstraintLayout
            missingId = 2131362356
            ViewFinder.find(views, 2131362356) as ImageView? ?: return@bind
            missingId = 2131362358
            ViewFinder.find(views, 2131362358) as ImageView? ?: return@bind
            missingId = 2131362362
            ViewFinder.find(views, 2131362362) as ImageView? ?: return@bind
            missingId = 2131362368
            ViewFinder.find(views, 2131362368) as ImageView? ?: return@bind
            missingId = 2131362371
            ViewFinder.find(views, 2131362371) as ImageView? ?: return@bind
            missingId = 2131362373
            ViewFinder.find(views, 2131362373) as ImageView? ?: return@bind
            missingId = 2131362375
            ViewFinder.find(views, 2131362375) as ImageView? ?: return@bind
            missingId = 2131362389
            ViewFinder.find(views, 2131362389) as ImageView? ?: return@bind
            missingId = 2131362391
            ViewFinder.find(views, 2131362391) as ImageView? ?: return@bind
            missingId = 2131362392
            ViewFinder.find(views, 2131362392) as ImageView? ?: return@bind
            missingId = 2131362393
            ViewFinder.find(views, 2131362393) as ImageView? ?: return@bind
            missingId = 2131362394
            ViewFinder.find(views, 2131362394) as ImageView? ?: return@bind
            missingId = 2131362395
            ViewFinder.find(views, 2131362395) as ImageView? ?: return@bind
            missingId = 2131362396
            ViewFinder.find(views, 2131362396) as ImageView? ?: return@bind
            missingId = 2131362398
            ViewFinder.find(views, 2131362398) as ImageView? ?: return@bind
            missingId = 2131362405
            ViewFinder.find(views, 2131362405) as ImageView? ?: return@bind
            missingId = 2131362406
            ViewFinder.find(views, 2131362406) as ImageView? ?: return@bind
            missingId = 2131362407
            ViewFinder.find(views, 2131362407) as ImageView? ?: return@bind
            missingId = 2131362409
            ViewFinder.find(views, 2131362409) as ImageView? ?: return@bind
            missingId = 2131362414
            ViewFinder.find(views, 2131362414) as ImageView? ?: return@bind
            missingId = 2131362415
            ViewFinder.find(views, 2131362415) as ImageView? ?: return@bind
            missingId = 2131362465
            val viewModeToggle = ViewFinder.find(views, 2131362465) as ImageView? ?: return@bind
            missingId = 2131362540
            val securityCard = ViewFinder.find(views, 2131362540) as ConstraintLayout? ?: return@bind
            missingId = 2131362543
            val currencySection = ViewFinder.find(views, 2131362543) as ConstraintLayout? ?: return@bind
            missingId = 2131362511
            val businessSection = ViewFinder.find(views, 2131362511) as LinearLayout? ?: return@bind
            missingId = 2131362545
            val bluetoothSection = ViewFinder.find(views, 2131362545) as ConstraintLayout? ?: return@bind
            missingId = 2131362550
            val shortcutGuideCard = ViewFinder.find(views, 2131362550) as ConstraintLayout? ?: return@bind
            missingId = 2131362556
            val clearDataCard = ViewFinder.find(views, 2131362556) as ConstraintLayout? ?: return@bind
            missingId = 2131362559
            val receiptSizeCard = ViewFinder.find(views, 2131362559) as ConstraintLayout? ?: return@bind
            missingId = 2131362527
            val themeSection = ViewFinder.find(views, 2131362527) as LinearLayout? ?: return@bind
            missingId = 2131362563
            val printerSettingsSection = ViewFinder.find(views, 2131362563) as ConstraintLayout? ?: return@bind
            missingId = 2131362565
            val mediaSection = ViewFinder.find(views, 2131362565) as ConstraintLayout? ?: return@bind
            missingId = 2131362571
            val syncSection = ViewFinder.find(views, 2131362571) as ConstraintLayout? ?: return@bind
            missingId = 2131362572
            val securitySection = ViewFinder.find(views, 2131362572) as ConstraintLayout? ?: return@bind
            missingId = 2131362573
            val accountSection = ViewFinder.find(views, 2131362573) as ConstraintLayout? ?: return@bind
            missingId = 2131362574
            val notificationsSection = ViewFinder.find(views, 2131362574) as ConstraintLayout? ?: return@bind
            missingId = 2131362575
            val layoutSection = ViewFinder.find(views, 2131362575) as LinearLayout? ?: return@bind
            missingId = 2131362578
            val printSettingsSection = ViewFinder.find(views, 2131362578) as ConstraintLayout? ?: return@bind
            missingId = 2131362580
            val backupSection = ViewFinder.find(views, 2131362580) as ConstraintLayout? ?: return@bind
            missingId = 2131362936
            val alwaysPrintSwitch = ViewFinder.find(views, 2131362936) as SwitchMaterial? ?: return@bind
            missingId = 2131362938
            ViewFinder.find(views, 2131362938) as SwitchMaterial? ?: return@bind
            missingId = 2131362980
            ViewFinder.find(views, 2131362980) as TextView? ?: return@bind
            missingId = 2131363019
            ViewFinder.find(views, 2131363019) as TextView? ?: return@bind
            missingId = 2131363020
            ViewFinder.find(views, 2131363020) as TextView? ?: return@bind
            missingId = 2131363022
            ViewFinder.find(views, 2131363022) as TextView? ?: return@bind
            missingId = 2131363023
            ViewFinder.find(views, 2131363023) as TextView? ?: return@bind
            missingId = 2131363024
            ViewFinder.find(views, 2131363024) as TextView? ?: return@bind
            missingId = 2131363025
            ViewFinder.find(views, 2131363025) as TextView? ?: return@bind
            missingId = 2131363027
            ViewFinder.find(views, 2131363027) as TextView? ?: return@bind
            missingId = 2131363029
            val infoText = ViewFinder.find(views, 2131363029) as TextView? ?: return@bind
            missingId = 2131363030
            ViewFinder.find(views, 2131363030) as TextView? ?: return@bind
            missingId = 2131363031
            ViewFinder.find(views, 2131363031) as TextView? ?: return@bind
            missingId = 2131363033
            ViewFinder.find(views, 2131363033) as TextView? ?: return@bind
            missingId = 2131363034
            ViewFinder.find(views, 2131363034) as TextView? ?: return@bind
            missingId = 2131363035
            val noteText = ViewFinder.find(views, 2131363035) as TextView? ?: return@bind
            missingId = 2131363036
            ViewFinder.find(views, 2131363036) as TextView? ?: return@bind
            missingId = 2131363038
            ViewFinder.find(views, 2131363038) as TextView? ?: return@bind
            missingId = 2131363039
            ViewFinder.find(views, 2131363039) as TextView? ?: return@bind
            missingId = 2131363040
            ViewFinder.find(views, 2131363040) as TextView? ?: return@bind
            missingId = 2131363041
            ViewFinder.find(views, 2131363041) as TextView? ?: return@bind
            missingId = 2131363043
            ViewFinder.find(views, 2131363043) as TextView? ?: return@bind
            missingId = 2131363044
            ViewFinder.find(views, 2131363044) as TextView? ?: return@bind
            missingId = 2131363162
            val versionText = ViewFinder.find(views, 2131363162) as TextView? ?: return@bind
            missingId = 2131363186
            val currencyText = ViewFinder.find(views, 2131363186) as TextView? ?: return@bind
            missingId = 2131363215
            val languageText = ViewFinder.find(views, 2131363215) as TextView? ?: return@bind
            missingId = 2131363246
            val summaryText = ViewFinder.find(views, 2131363246) as TextView? ?: return@bind
            missingId = 2131363252
            ViewFinder.find(views, 2131363252) as TextView? ?: return@bind
            missingId = 2131363254
            val detailText = ViewFinder.find(views, 2131363254) as TextView? ?: return@bind
            missingId = 2131363256
            val captionText = ViewFinder.find(views, 2131363256) as TextView? ?: return@bind
            missingId = 2131363263
            val labelText = ViewFinder.find(views, 2131363263) as TextView? ?: return@bind
            missingId = 2131363264
            val linkText = ViewFinder.find(views, 2131363264) as TextView? ?: return@bind
            missingId = 2131363301
            val footerText = ViewFinder.find(views, 2131363301) as TextView? ?: return@bind

            // Initialize the views binding and return the main view for show.
            binding = SettingsBinding(
                root,
                button,
                viewModeToggle,
                securityCard,
                currencySection,
                businessSection,
                bluetoothSection,
                shortcutGuideCard,
                clearDataCard,
                receiptSizeCard,
                themeSection,
                printerSettingsSection,
                mediaSection,
                syncSection,
                securitySection,
                accountSection,
                notificationsSection,
                layoutSection,
                printSettingsSection,
                backupSection,
                alwaysPrintSwitch,
                infoText,
                noteText,
                versionText,
                currencyText,
                languageText,
                summaryText,
                detailText,
                captionText,
                labelText,
                linkText,
                footerText
            )
            // Returns from onCreateView itself, skipping the throw below.
            return root
        }
        // Reached only through return@bind, so missingId is the first id whose lookup failed;
        // getResourceName turns it into a readable name for the message.
        val resourceName = views.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Unregisters under a lock on the manager, the same lock onViewCreated takes to register,
     * before the base class tears the view down.
     */
    override fun onDestroyView() {
        // Unregister the update listener
        val manager = this.manager
        if (manager != null) {
            synchronized(manager) {
                manager.unregisterListener(updateListener)
            }
        }
        super.onDestroyView()
    }

    /**
     * manager is set in onViewCreated, which runs before the first onResume, so the safe calls
     * skip only when create returned null.
     */
    override fun onResume() {
        super.onResume()
        // With a network connection two success listeners are added to the update-info task, one
        // with code 18 and one with code 17; without it only the code-17 listener is added.
        if (PermissionUtils.isNetworkAvailable(requireContext())) {
            manager?.appUpdateInfo?.addOnSuccessListener(SuccessCallbackAdapter(ExpensesViewModel(this, 0), 18))
        }
        manager?.appUpdateInfo?.addOnSuccessListener(SuccessCallbackAdapter(ExpensesViewModel(this, 1), 17))
    }

    /**
     * Must run after onCreateView has filled binding; every binding access below depends on it.
     */
    override fun onViewCreated(view: View) {
        val container = AppContainer.getInstance(requireContext())

        // Pass the appContainer into the factory
        viewModel = ModelProvider(this, container).get(SettingsViewModel::class)

        // Observe the business of the user's owner
        user = preferences().user()
        // Observing with viewLifecycleOwner stops delivery once this view is destroyed, so a
        // rebuilt view adds its own observer instead of stacking old ones.
        viewModel.businessRepository
            .getBusiness(user.ownerUid.toString())
            .observe(viewLifecycleOwner) { business ->
                this.business = business
            }
        activeCurrency = preferences().activeCurrency()

        val context = requireContext()
        val pm = context.packageManager
        // versionName may be null if the package info is unavailable; the text view is then given
        // null.
        val pInfo: PackageInfo? = pm?.getPackageInfo(context.packageName, 0)
        val versionName = pInfo?.versionName
        // longVersionCode exists only from Android P on, so older devices and missing package info
        // both give null.
        val versionCode =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && pInfo != null) pInfo.longVersionCode else null

        val Owner = "Owner"
        // The role checks below are independent ifs on exact string matches. Any other role, or
        // one with different casing, keeps the layout's own visibility except where the Display
        // branch applies.
        val currentRole = user.role == Owner
        val businessSection = binding.businessSection
        val mediaSection = binding.mediaSection
        val bluetoothSection = binding.bluetoothSection
        val themeSection = binding.themeSection
        val printSettingsSection = binding.printSettingsSection
        val currencySection = binding.currencySection
        if (currentRole) {
            // Owners see every section
            printSettingsSection.setVisibility(VISIBLE)
            bluetoothSection.setVisibility(VISIBLE)
            binding.layoutSection.setVisibility(VISIBLE)
            binding.notificationsSection.setVisibility(VISIBLE)
            binding.syncSection.setVisibility(VISIBLE)
            binding.securitySection.setVisibility(VISIBLE)
            binding.accountSection.setVisibility(VISIBLE)
            currencySection.setVisibility(VISIBLE)
            themeSection.setVisibility(VISIBLE)
            currencySection.setVisibility(VISIBLE)
            mediaSection.setVisibility(VISIBLE)
            businessSection.setVisibility(VISIBLE)
        }
        // A Cashier gets only three sections made visible; the rest keep whatever visibility the
        // layout gives them.
        if (user.role == "Cashier") {
            themeSection.setVisibility(VISIBLE)
            printSettingsSection.setVisibility(VISIBLE)
            currencySection.setVisibility(VISIBLE)
        }
        val printerSettingsSection = binding.printerSettingsSection
        val shortcutGuideCard = binding.shortcutGuideCard
        // This branch runs after the role blocks above, so it is the last to set the five views it
        // names. Every non-Display role gets shortcutGuideCard shown.
        if (user.role == "Display") {
            // Display users don't see these sections
            binding.securityCard.setVisibility(GONE)
            printerSettingsSection.setVisibility(GONE)
            binding.infoText.setVisibility(GONE)
            binding.noteText.setVisibility(GONE)
            shortcutGuideCard.setVisibility(GONE)
        } else {
            shortcutGuideCard.setVisibility(VISIBLE)
        }
        // Each view gets its own listener instance tagged with a distinct number from 0 to 12, so
        // any view added here needs a number not yet used.
        printSettingsSection.setOnClickListener(SettingsClickListener(this, 12))
        printerSettingsSection.setOnClickListener(SettingsClickListener(this, 0))
        binding.receiptSizeCard.setOnClickListener(SettingsClickListener(this, 1))
        bluetoothSection.setOnClickListener(SettingsClickListener(this, 2))
        currencySection.setOnClickListener(SettingsClickListener(this, 3))
        shortcutGuideCard.setOnClickListener(SettingsClickListener(this, 4))
        businessSection.setOnClickListener(SettingsClickListener(this, 5))
        themeSection.setOnClickListener(SettingsClickListener(this, 6))
        mediaSection.setOnClickListener(SettingsClickListener(this, 7))
        binding.linkText.setOnClickListener(SettingsClickListener(this, 8))
        binding.viewModeToggle.setOnClickListener(SettingsClickListener(this, 9))
        binding.backupSection.setOnClickListener(SettingsClickListener(this, 10))
        binding.clearDataCard.setOnClickListener(SettingsClickListener(this, 11))

        // Handle always print receipt preference
        val prefs = preferences()
        val printSwitch = binding.alwaysPrintSwitch
        // An unset preference reads as false, so a new install starts with the switch off.
        val isAlwaysPrintEnabled = prefs.sharedPreferences.getBoolean("preferred_always_print_receipt", false)
        // The checked state is restored before the listener is attached, so restoring it does not
        // fire CompoundCheckListener as if the user had toggled it.
        printSwitch.setChecked(isAlwaysPrintEnabled)
        printSwitch.setOnCheckedChangeListener(CompoundCheckListener(this, 1))

        // Set data
        binding.currencyText.text = activeCurrency
        binding.versionText.text = versionName
        val sharedPrefs = preferences()
        val currentLocale = sharedPrefs.locale()
        // Only five locale codes are mapped, and any other value, including an unset one, falls
        // back to the same string as "en".
        val localeDisplayName =
            when (currentLocale) {
                "en" -> getString(2131951948)
                "hi" -> getString(2131952073)
                "es" -> getString(2131952593)
                "de" -> getString(2131951888)
                "in" -> getString(2131952091)
                else -> getString(2131951948)
            }
        binding.languageText.text = localeDisplayName
        // Load currencies from resources
        with(resources) {
            // The four arrays are read as parallel lists: entry i of each describes the same
            // currency.
            val currencyCodes = getStringArray(2130903042)
            val currencyNames = getStringArray(2130903040)
            val currencySymbols = getStringArray(2130903043)
            val currencyFormats = getStringArray(2130903041)
            val list = ArrayList<Currency>()
            // The loop count comes from a typed array over the same resource as currencyCodes, so
            // every array must have at least that many entries or the indexing throws.
            val typedArray = obtainTypedArray(2130903042)
            try {
                for (index in 0 until typedArray.length()) {
                    list.add(Currency(currencyCodes[index], currencyNames[index], currencySymbols[index], currencyFormats[index]))
                }
            } finally {
                // Recycled in finally so the typed array is released even when an index is out of
                // range.
                typedArray.recycle()
            }
            // Sorted into a new list with ComparatorByIndex(0), which replaces the previous value
            // of currencies instead of adding to it.
            currencies = list.sortedWith(ComparatorByIndex(0))
        }

        // Creates a Play Core app update manager for this context; earlier managers are not
        // reused.
        manager = ChannelNameResolver.create(requireContext())
        // Registration takes the same lock as the unregistration in onDestroyView.
        manager?.let { updateManager ->
            synchronized(updateManager) {
                updateManager.registerListener(updateListener)
            }
        }
    }

    /**
     * Must be called while the fragment is attached to a DashboardActivity; the cast below throws
     * for any other host.
     */
    fun setLocale(localeCode: String) {
        // apply writes the new code to disk in the background, while the in-memory value changes
        // at once.
        preferences().sharedPreferences
            .edit()
            .putString("preferred_locale", localeCode)
            .apply()
        val supportedLanguages = Languages.list
        LocaleHelper.setLocale(requireContext(), localeCode)
        // Updates the menu, toolbar and adapter of the host so their text matches the new locale.
        val dashboard = activity as DashboardActivity
        dashboard.logoutMenuItem?.setTitle(dashboard.getString(2131951799))
        dashboard.setToolbarTitle(2131952569)
        dashboard.adapter.refresh()

        // Detach and re-attach this fragment so it is rebuilt in the new locale
        val transaction: TransactionRecord
        // From Android N on, the detach is committed in its own transaction before a second one is
        // opened. Below N, the detach and the op added below share one transaction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val detachTransaction = TransactionRecord(dashboard.supportFragmentManager)
            detachTransaction.detach(this)
            detachTransaction.commit(false)
            transaction = TransactionRecord(dashboard.supportFragmentManager)
        } else {
            transaction = TransactionRecord(dashboard.supportFragmentManager)
            transaction.detach(this)
        }
        // In both branches this op, code 7 for this fragment, goes into the transaction that is
        // committed last, so it runs after the detach.
        transaction.addOp(TransactionOp(7, this))
        transaction.commit(false)

        // The locale is set again on the application context, using the locale read from the
        // dashboard's preferences.
        LocaleHelper.setLocale(dashboard.applicationContext, dashboard.preferences.locale())
        val dashboardBinding = dashboard.binding
        // The action button of the dashboard layout is relabeled from the new resources.
        val buttonText = dashboard.resources.getString(2131952138)
        (dashboardBinding.actionButton as Button).text = buttonText
        val role = dashboard.user.role
        // A null role leaves the header text unchanged, and so does any role other than the four
        // named in the when, such as "Display".
        if (role != null) {
            // Each of the four roles gets its own string resource for the role label in the
            // header.
            val header = dashboardBinding.header as ActivityBinding
            when (role) {
                "Cashier" -> (header.roleText as TextView).text = dashboard.resources.getString(2131951768)
                "Waiter" -> (header.roleText as TextView).text = dashboard.resources.getString(2131952744)
                "Owner" -> (header.roleText as TextView).text = dashboard.resources.getString(2131952361)
                "Cooker" -> (header.roleText as TextView).text = dashboard.resources.getString(2131951832)
            }
        }
    }

    /** The in-app update manager, under the name the update handlers use. */
    val connection: CurrencyManager? get() = manager

    /** The page's session preferences, under the name the settings dialogs use. */
    fun preferencesManager() = preferences()

    /** The page's context, fetched before each currency grid is laid out. */
    fun refreshGrid(): android.content.Context = requireContext()
}
