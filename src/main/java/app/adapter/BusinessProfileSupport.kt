/*
 * Gives the business profile page a Navigation-style API without a navigation graph: the
 * Directions object only wraps its argument in a ProfileDirection, and findNavController returns a
 * ProfileNavigator that turns each direction into a click-handler call or an activity start. Which
 * screen opens depends only on the direction's subclass. launchInContext runs a block against the
 * page's context only while it is attached.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.base.StaffModel
import com.pos.goe.ui.sliding.SlidingImageSubscriptionActivity

/*
 * The business profile page's routes. The page names three destinations the Navigation way; they
 * are the app's own screens and dialogs: editing the business is BusinessClickHandler 1's dialog,
 * adding a staff member is BusinessClickHandler's staff-limit check that opens ManageUserActivity,
 * and the subscription is the plans screen (SlidingImageSubscriptionActivity).
 */

/** The business's logo address ("" when it has none). */
val BusinessModel.imageUrl: String get() = image.orEmpty()

/** One route of the business profile page. */
sealed class ProfileDirection {
    class EditBusiness(val business: BusinessModel?) : ProfileDirection()
    class EditStaff(val staffData: StaffModel?) : ProfileDirection()
    class Subscription(val subscription: SubscriptionModel?) : ProfileDirection()
}

object BusinessProfileFragmentDirections {
    fun actionBusinessProfileFragmentToAddAndEditBusinessFragment(business: BusinessModel?): ProfileDirection =
        ProfileDirection.EditBusiness(business)

    fun actionBusinessProfileFragmentToAddAndEditStaffFragment(staffData: StaffModel?): ProfileDirection =
        ProfileDirection.EditStaff(staffData)

    fun actionBusinessProfileFragmentToSubscriptionFragment(subscription: SubscriptionModel?): ProfileDirection =
        ProfileDirection.Subscription(subscription)
}

/** Opens the page's routes. */
class ProfileNavigator(val fragment: BusinessProfileFragment) {
    fun navigate(direction: ProfileDirection) {
        // The handlers receive the page's root view as the clicked view.
        val root = fragment.binding.root
        // A new BusinessClickHandler is built per navigation, with kind 1 for editing the business
        // and kind 5 for staff; the subscription route starts the plans activity from the page's
        // context.
        when (direction) {
            is ProfileDirection.EditBusiness -> BusinessClickHandler(fragment, 1).onClick(root)
            is ProfileDirection.EditStaff -> BusinessClickHandler(fragment, 5).onClick(root)
            is ProfileDirection.Subscription ->
                fragment.startActivity(Intent(fragment.requireContext(), SlidingImageSubscriptionActivity::class.java))
        }
    }
}

/**
 * Returns a fresh navigator on every call; it holds no back stack and keeps no state beyond the
 * page.
 */
fun BusinessProfileFragment.findNavController() = ProfileNavigator(this)

/** Runs [block] with the page's context while the page is attached. */
fun BusinessProfileFragment.launchInContext(block: Context.() -> Any?) {
    // When the page is detached its context is null and the block is skipped without notice; the
    // block's result is dropped.
    context?.let { it.block() }
}
