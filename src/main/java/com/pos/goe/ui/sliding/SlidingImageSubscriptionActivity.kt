/*
 * Presents a portrait-locked subscription screen with a fixed carousel of six feature slides above
 * purchase controls. It is backed by a SubscriptionViewModel and the RevenueCat Purchases SDK.
 * onCreate builds the binding from required views, wires click listeners, starts a remote config
 * fetch and observes the purchase status. Last, it logs the owner into Purchases and hands this
 * activity to the success listener. The packages list, selectedPackage and the business,
 * subscription and limit fields are public mutable state, and none of them is set in this file.
 */
package com.pos.goe.ui.sliding

import app.account.TaskCompleteListener
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.channel.ChannelNameResolver
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.ui.binding.SubscriptionSlidesBinding as ViewPagerBinding
import com.google.android.material.button.MaterialButton
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.config.SubscriptionLimit
import com.pos.goe.data.model.support.Slogan
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.logInWith
import di.AppContainer
import app.currency.FunctionObserverAdapter
import app.ui.dashboard.MixedListAdapter
import me.relex.circleindicator.CircleIndicator3
import app.subscription2.ActivityResultHandler
import app.subscription2.OfferingsListener
import app.subscription2.SubscribeClickListener
import app.subscription2.SubscriptionCallback
import app.subscription.SubscriptionViewModel

class SlidingImageSubscriptionActivity : BaseActivity() {

    lateinit var viewModel: SubscriptionViewModel
    lateinit var binding: ViewPagerBinding

    var business: BusinessModel? = null
    var subscription: SubscriptionModel? = null
    var subscriptionLimit: SubscriptionLimit? = null
    /**
     * Taken from remoteConfigHolder's preferred user, not from preferences. It must be set before
     * setOwnerUid and the Purchases login.
     */
    private lateinit var ownerUid: String

    var selectedPackage: Package? = null
    val packages = arrayListOf<Package>()
    /**
     * Loading is deferred until the animation getter is first read, so the resource is not loaded
     * during construction, before the activity has a context.
     */
    private val lazyState = lazy { AnimationUtils.loadAnimation(this, R.anim.pulse) }
    val animation: Animation
        get() = lazyState.value
    /**
     * Result launchers must be registered before the activity starts, so they are field
     * initializers. Both launchers use ActivityResultHandler and differ only in the integer
     * argument.
     */
    val purchaseLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 0))

    val restoreLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 1))

    var isActive = true

    companion object {
        private const val DEFAULT_INT = 0

        /**
         * Does a linear scan and returns the first package whose purchasing-data product id equals
         * productId. It returns null when nothing matches or packages is empty. For example, with
         * packages for ids A and B, asking for B returns the second one and asking for C returns
         * null.
         */
        fun findPackageByProductId(context: SlidingImageSubscriptionActivity, productId: String): Package? {
            var found: Package? = null
            for (productInfo in context.packages) {
                if (productInfo.product.purchasingData.productId == productId) {
                    found = productInfo
                    break
                }
            }
            return found
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        val view = layoutInflater.inflate(2131558490, null, false)

        // Looks up a child of the inflated layout and fails with its resource name when it is absent
        fun findRequired(id: Int): View = ViewBindings.findChildViewById(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val imageButton = findRequired(2131361989) as ImageButton
        val materialButton = findRequired(2131361940) as MaterialButton
        val imageView = findRequired(2131361945) as ImageView
        val indicator = findRequired(2131362100) as CircleIndicator3
        val linearLayout = findRequired(2131362513) as LinearLayout
        val linearLayout1 = findRequired(2131362530) as LinearLayout
        // Looked up only so that a missing view fails at once, and the same holds for the next
        // line. Neither view is passed into the binding.
        findRequired(2131362817) as RelativeLayout
        findRequired(2131363017) as TextView
        val textView = findRequired(2131363078) as TextView
        val textView1 = findRequired(2131363116) as TextView
        val textView2 = findRequired(2131363119) as TextView
        val pager = findRequired(2131363333) as ViewPager2
        val root = view as LinearLayout
        binding = ViewPagerBinding(
            root, imageButton, materialButton, imageView, indicator, linearLayout,
            linearLayout1, textView, textView1, textView2, pager
        )

        setContentView(root)

        supportActionBar?.let { supportActionBar ->
            supportActionBar.hide()
        }

        (binding.backButton as ImageButton).setOnClickListener(SubscribeClickListener(this, 0))

        (binding.actionImage as ImageView).setOnClickListener(SubscribeClickListener(this, 1))

        // Six slides are built from string and drawable resources. The second and fifth slides
        // pass an extra float that is larger on a large screen: 250 instead of 210, and 280
        // instead of 240.
        val images = listOf(
            Slogan(R.string.report, R.string.report_feature_message, R.drawable.slogan_report),
            Slogan(
                R.string.customer_loyalty_management,
                R.string.customer_loyalty_program_feature_message,
                R.drawable.slogan_customer_loyalty,
                if (ChannelNameResolver.isLargeScreen(resources)) 250f else 210f
            ),
            Slogan(R.string.membership_processing, R.string.membership_message, R.drawable.slogan_membership),
            Slogan(R.string.online_booking_and_system, R.string.online_booking_message, R.drawable.slogan_online_booking),
            Slogan(
                R.string.accounting_and_expenses,
                R.string.accounting_message,
                R.drawable.slogan_accounting,
                if (ChannelNameResolver.isLargeScreen(resources)) 280f else 240f
            ),
            Slogan(R.string.procurement_management, R.string.procurement_message, R.drawable.slogan_procurement)
        )

        // The adapter is built the same way as on the plain sliding screen, so slides render alike
        // there.
        val adapter = MixedListAdapter(2, this, images)
        val viewPager = binding.viewPager as ViewPager2
        viewPager.setAdapter(adapter)
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
        (binding.indicator as CircleIndicator3).setViewPager(viewPager)

        // The view model comes directly from ViewModelProvider, with the app container acting as
        // the factory.
        viewModel = ViewModelProvider(this, AppContainer.getInstance(this))
            .get(SubscriptionViewModel::class.java) as SubscriptionViewModel

        // The fetch runs asynchronously. Because the listener is registered with this activity, it
        // is dropped when the activity stops.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this,
                TaskCompleteListener(this, 5))

        // The observation is bound to this activity's lifecycle, so purchase status updates stop
        // once it is destroyed.
        viewModel.purchaseStatus.observe(this,
            FunctionObserverAdapter(12, SubscriptionCallback(this, 3)))

        (binding.clickableText as TextView).setOnClickListener(SubscribeClickListener(this, 2))

        (binding.subscribeButton as MaterialButton).setOnClickListener(SubscribeClickListener(this, 3))

        ownerUid = remoteConfigHolder.getPreferredUser().ownerUid.toString()

        viewModel.setOwnerUid(ownerUid)

        // Logs the owner into the shared Purchases instance, passing only a success callback,
        // which receives this activity.
        Purchases.sharedInstance.logInWith(ownerUid, onSuccess = OfferingsListener(this))
    }

}
