/*
 * Extension properties and one companion function give the paywall activity's fields the names its
 * subscription callbacks use. Each getter and setter reads or writes the activity's own field
 * directly, so there is no second copy to keep in step; for example, setting pendingPackage
 * changes selectedPackage at once. The launcher and account values have no backing field of their
 * own and are read afresh on every access.
 */
package app.subscription2

import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.ui.sliding.SlidingImageSubscriptionActivity
import com.revenuecat.purchases.Package

/* The paywall's state under the names its callbacks (SubscriptionCallback) use. */

/** The plan the paywall's button buys (selectedPackage). */
var SlidingImageSubscriptionActivity.pendingPackage: Package?
    get() = selectedPackage
    set(value) { selectedPackage = value }

/** The store's monthly then yearly packages (packages). */
val SlidingImageSubscriptionActivity.offeringPackages: ArrayList<Package> get() = packages

/**
 * Passes straight through to the activity's business field, so assigning null here clears that
 * field.
 */
var SlidingImageSubscriptionActivity.businessModel: BusinessModel?
    get() = business
    set(value) { business = value }

/**
 * The same pass-through for the subscription field, so both names always show the same value.
 */
var SlidingImageSubscriptionActivity.subscriptionModel: SubscriptionModel?
    get() = subscription
    set(value) { subscription = value }

/** The package of product [productId] (none for a null id). */
fun SlidingImageSubscriptionActivity.Companion.findPackage(activity: SlidingImageSubscriptionActivity, productId: String?): Package? =
    productId?.let { findPackageByProductId(activity, it) }

/** The signed-in account (the owner; its uid is the business id) the subscriber attributes name. */
val SlidingImageSubscriptionActivity.businessSelection: selection.BusinessSelection?
    get() = com.google.firebase.auth.FirebaseAuth.getInstance().currentUser

/** The paywall's "restore" flow (SubscriptionActivity, ActivityResultHandler 1). */
val SlidingImageSubscriptionActivity.subscriptionLauncher get() = restoreLauncher

/** The other-billing checkout (SubscribeUsingOtherBillingActivity, ActivityResultHandler 0). */
val SlidingImageSubscriptionActivity.otherBillingLauncher get() = purchaseLauncher

/** Whether the paywall shows for the first time in this screen (isActive). */
var SlidingImageSubscriptionActivity.isFirstView: Boolean
    get() = isActive
    set(value) { isActive = value }

