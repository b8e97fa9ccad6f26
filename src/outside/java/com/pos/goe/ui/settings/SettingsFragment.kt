/*
 * Builds the settings screen: it shows rows based on the user's role, sends each row to a
 * navigation destination or dialog, and saves the always-print-receipt switch. The currencies
 * field is shared state. onViewCreated fills it with a list built from string resources, and a
 * repository observer may replace it with the business's list. The currency dialog gets whichever
 * list is in the field when the row is tapped. changeLocale saves a new locale, rebuilds this
 * fragment and relabels the toolbar, logout button and nav header of the hosting
 * DashboardActivity.
 */
package com.pos.goe.ui.settings

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.common.collect.ComparisonChain
import com.google.common.collect.Ordering
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.support.Currency
import com.pos.goe.ui.dashboard.DashboardActivity
import e.ViewModelProvider
import ea.FragmentSettingsBinding
import kc.AppViewModelFactory
import tb.SettingsViewModel
import v9.BaseFragment

class SettingsFragment : BaseFragment() {

    /**
     * Set in onCreateView, so onViewCreated and the click handlers can use it, but nothing earlier
     * can.
     */
    private lateinit var binding: FragmentSettingsBinding
    private lateinit var viewModel: SettingsViewModel
    companion object {
        /**
         * Passed as the flags argument of getPackageInfo, so no extra package details are
         * requested.
         */
        const val START_INDEX = 0
    }
    private var business: BusinessModel? = null

    /**
     * Starts empty, so a currency dialog opened before either assignment gets an empty list.
     */
    private var currencies: List<Currency> = emptyList()
    private lateinit var user: UserModel
    private lateinit var activeCurrency: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        binding = FragmentSettingsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        trackScreen("settings", "settings", "SettingsFragment")
        val viewModelFactory = AppViewModelFactory.getInstance(requireContext())
        viewModel = ViewModelProvider(this, viewModelFactory).get(SettingsViewModel::class.java)
        user = prefs().currentUser()

        // The observer is tied to viewLifecycleOwner and stops when the view is destroyed. If the
        // business data arrives after the resource list below is assigned, it replaces that list.
        viewModel.repository.getUser(user.ownerUid.toString()).observe(
            viewLifecycleOwner,
            Observer {
                val business = it
                // Only a non-null currency list overwrites currencies.
                currencies = business?.business?.currencies ?: currencies

                // Only logs each currency code.
                currencies.map { currency ->
                    Log.d("currency from server", "${currency.code}")
                }
            },
        )

        activeCurrency = prefs().activeCurrency()
        val packageInfo =
            requireContext().packageManager?.getPackageInfo(
                requireContext().packageName,
                START_INDEX,
            )
        // Holds the version name string, which is what tvAppVersion shows.
        val versionCode = packageInfo?.versionName
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo?.longVersionCode else packageInfo?.versionCode
        val layoutSubsProduct = binding.layoutSubsProducts
        val layoutSubsStaffs = binding.layoutSubsStaffs
        val layoutSubs = binding.layoutSubscription

        // Role checks are exact, case-sensitive string matches. Owner shows the subscription, tax
        // and currency rows, Cashier shows only tax, and any other role leaves every row at its
        // layout default.
        if (user.role == "Owner") {
            layoutSubs.visible()
            layoutSubsStaffs.visible()
            layoutSubsProduct.visible()
            binding.layoutSubsTime.visible()
            binding.layoutSubsTransactions.visible()
            binding.layoutTax.visible()
            binding.layoutCurrency.visible()
        }

        if (user.role == "Cashier") {
            binding.layoutTax.visible()
        }

        layoutSubs.setOnClickListener {
            findNavController().navigate(R.id.navigation_subscription_plan)
        }

        binding.layoutCurrency.setOnClickListener {
            // The list is read at click time, so the dialog sees the latest value of currencies.
            val dialog = ChoseCurrencyDialogFragment(currencies)
            dialog.show(childFragmentManager, "dialog")
        }

        binding.layoutLanguage.setOnClickListener {
            val dialog = ChoseLanguageDialogFragment()
            dialog.show(childFragmentManager, "dialog")
        }

        binding.layoutTax.setOnClickListener {
            findNavController().navigate(R.id.fragment_tax)
        }

        binding.layoutHelpAndSupport.setOnClickListener {
            findNavController().navigate(R.id.fragment_help_and_support)
        }

        binding.layoutTermAndCondition.setOnClickListener {
            findNavController().navigate(R.id.fragment_term_and_condition)
        }

        binding.layoutReceiptPrinter.setOnClickListener {
            findNavController().navigate(R.id.fragment_printer)
        }

        // Same key as the switch listener writes, and it reads false when the key has never been
        // set.
        val isAlwaysPrintReceipt =
            prefs().sharedPreferences.getBoolean(
                "preferred_always_print_receipt",
                false,
            )
        binding.switchAlwaysPrintReceipt.isChecked = isAlwaysPrintReceipt
        // Each toggle is saved at once with apply(), so the value survives leaving the screen
        // without any extra save step.
        binding.switchAlwaysPrintReceipt.setOnCheckedChangeListener { button, buttonState ->
            prefs().sharedPreferences
                .edit().putBoolean(
                    "preferred_always_print_receipt",
                    buttonState,
                )
                .apply()
            Log.d("switch", "$buttonState")
        }

        binding.tvCurrency.text = activeCurrency
        binding.tvAppVersion.text = versionCode

        // Maps the stored locale code to a display name. "in" is the older Java code for
        // Indonesian, and any code not listed, including an unset one, shows English.
        val activeLanguage =
            when (prefs().locale()) {
                "de" -> getString(R.string.deutch)
                "es" -> getString(R.string.spanish)
                "hi" -> getString(R.string.hindi)
                "in" -> getString(R.string.indonesia)
                "en" -> getString(R.string.english)
                else -> getString(R.string.english)
            }
        binding.tvLanguage.text = activeLanguage

        val resources = this.resources
        val currencyNames = resources.getStringArray(R.array.currency_names)
        val currencyCodes = resources.getStringArray(R.array.currency_codes)
        val currencySymbols = resources.getStringArray(R.array.currency_symbols)
        val currencyContinents = resources.getStringArray(R.array.currency_continents)
        val currencyArray = mutableListOf<Currency>()
        // The loop length comes from currency_names, so the other three arrays must have at least
        // as many entries or indexing throws.
        val typedArray = resources.obtainTypedArray(R.array.currency_names)
        try {
            for (i in 0 until typedArray.length()) {
                val name = currencyNames[i]
                val code = currencyCodes[i]
                val symbol = currencySymbols[i]
                val continent = currencyContinents[i]

                currencyArray.add(Currency(name, code, symbol, continent))
            }
        } finally {
            // Recycled in finally, so the typed array is released even if an index is out of
            // range.
            typedArray.recycle()
        }
        // Sorts by code, and uses name only to break ties between equal codes, with null names
        // last. For example, EUR comes before USD whatever their names are.
        currencies =
            currencyArray.sortedWith { currency1, currency2 ->
                ComparisonChain.start()
                    .compare(currency1.code, currency2.code)
                    .compare(currency1.name, currency2.name, Ordering.natural<String>().nullsLast<String>())
                    .result()
            }
    }

    /**
     * The host activity must be a DashboardActivity, or the cast below throws ClassCastException.
     */
    fun changeLocale(localeTobe: String) {
        // The locale is saved before setLocale so the preference already holds the new value when
        // views are rebuilt.
        prefs().sharedPreferences.edit().putString(
            "preferred_locale",
            localeTobe,
        ).apply()

        setLocale(requireContext(), localeTobe)

        val dashboardActivity = activity as DashboardActivity
        dashboardActivity.apply {
            val toolbar: Toolbar = findViewById(R.id.toolbar)
            toolbar.setTitle(R.string.settings)
        }
        // Makes the activity's adapter rebind its items so they pick up strings in the new locale.
        dashboardActivity.adapter.notifyDataSetChanged()
        // Detach and re-attach this fragment so its views are rebuilt with the new locale
        when (Build.VERSION.SDK_INT) {
            in Build.VERSION_CODES.N..Int.MAX_VALUE -> {
                // On N and later the detach and attach run as two separate transactions. Below N
                // they are combined into one.
                dashboardActivity.supportFragmentManager.beginTransaction().detach(this)
                    .commit()
                dashboardActivity.supportFragmentManager.beginTransaction().attach(this)
                    .commit()
            }
            else -> {
                dashboardActivity.supportFragmentManager.beginTransaction().detach(this)
                    .attach(this).commit()
            }
        }
        // Applies the locale from the activity's localeStore to the application context as well as
        // the fragment context.
        setLocale(dashboardActivity.getApplicationContext(), dashboardActivity.localeStore().locale())
        val display = dashboardActivity.binding.btnDsbLogout
        display.setText(dashboardActivity.resources.getString(R.string.logout))
        val role = dashboardActivity.user.role
        // The header title is re-read from resources for the four known roles, and any other role
        // keeps its existing text.
        when (role) {
            "Waiter" -> dashboardActivity.binding.navHeader.title
                .setText(dashboardActivity.resources.getString(R.string.waiter))
            "Cashier" -> dashboardActivity.binding.navHeader.title
                .setText(dashboardActivity.resources.getString(R.string.cashier))
            "Cooker" -> dashboardActivity.binding.navHeader.title
                .setText(dashboardActivity.resources.getString(R.string.cooker))
            "Owner" -> dashboardActivity.binding.navHeader.title
                .setText(dashboardActivity.resources.getString(R.string.owner))
        }
    }
}
