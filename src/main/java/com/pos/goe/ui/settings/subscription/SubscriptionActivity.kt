/*
 * Shows the subscription screen, locked to portrait, with a tab pager holding two subscription
 * fragments. onCreate inflates the binding and logs an analytics event. It lets an optional
 * "title" extra replace the layout's title, and creates the view model through the app container
 * factory with the current owner uid. Finally it starts a Remote Config fetch, observes the
 * subscription result and builds the tabs.
 */
package com.pos.goe.ui.settings.subscription

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ActivitySubscriptionBinding as DialogBinding
import app.subscription.SubscriptionFragment
import app.subscription.SubscriptionFragment2
import app.subscription.SubscriptionViewModel
import app.account.TaskCompleteListener
import app.sync.FailureLogger as SyncFailureListener
import app.ui.callbacks.UiCallbackLambda
import app.currency.FunctionObserverAdapter
import app.orders.TabPagerAdapter
import tabs.TabTitleProvider
import app.analytics.FirebaseAnalyticsHolder
import di.AppContainer
import app.base.BaseActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.SubscriptionModel

class SubscriptionActivity : BaseActivity() {
    lateinit var binding: DialogBinding
    lateinit var viewModel: SubscriptionViewModel
    lateinit var subscription: SubscriptionModel
    lateinit var business: BusinessModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = DialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val instance =
            FirebaseAnalyticsHolder
                .getAnalytics()
        instance.logEvent("lihat_subscription")
        val title: String? = intent.getStringExtra("title")
        when {
            // When the "title" extra is absent, the title from the layout is left as it is.
            title != null -> binding.title.text = title
            else -> {}
        }
        val viewModelFactory: AppContainer = AppContainer.getInstance(this)
        // The provider keys the view model to this activity, so the same instance comes back after
        // a configuration change; AppContainer acts as the factory.
        viewModel = ViewModelProvider(this, viewModelFactory)[SubscriptionViewModel::class.java]
        viewModel.setOwnerUid(session().currentUser().ownerUid.toString())
        binding.back.setOnClickListener {
            finish()
        }

        // The completion listener is registered with this activity, so the Task API removes it
        // when the activity stops; the failure listener is not tied to the activity.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this, TaskCompleteListener(this, 3))
            .addOnFailureListener(SyncFailureListener(6))

        // The observer only receives values while this activity is at least started.
        viewModel.subscriptionResult.observe(
            this, FunctionObserverAdapter(6, UiCallbackLambda(this, 21))
        )

        categoryTab()
    }

    /**
     * Tab position i gets title tabArray[i] and fragment fragmentList[i], so both lists must keep
     * the same length and order.
     */
    private fun categoryTab() {
        // Tab titles, in the same order as the fragments below
        val tabArray = intArrayOf(
            R.string.continue_using_trial_with_features,
            R.string.use_this_plan
        )

        val fragmentList = listOf(
            SubscriptionFragment(),
            SubscriptionFragment2(),
        )

        val adapter = TabPagerAdapter(this, fragmentList)
        binding.pager.adapter = adapter
        // attach() needs the pager to already have an adapter, which is why the adapter is
        // assigned on the line before.
        TabLayoutMediator(binding.tabs, binding.pager, TabTitleProvider(4, this, tabArray)).attach()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

}
