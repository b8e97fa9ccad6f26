/*
 * Routes a click to one of several actions on the owning business profile fragment, chosen by the
 * integer fixed at construction. The actions are: open the sliding image screen, show an
 * owner-details or location edit dialog filled from the fragment's business, request image
 * permission, or decide whether the point-of-sale flow may start. Each dialog action inflates its
 * layout, binds it, styles and shows the dialog, then hands the binding and dialog to further
 * listeners. The last branch reads business, subscription and user from the fragment and shows an
 * alert, starts the switch, shows a confirm dialog or shows a snackbar.
 */
package app.adapter

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.pos.goe.R
import com.pos.goe.data.model.support.Slogan
import com.pos.goe.ui.sliding.SlidingImageActivity
import app.ui.binding.DialogEditLocationBinding as ActivityBinding
import app.ui.binding.BusinessFormBinding
import app.login.DialogClickListener
import app.receipt2.PosHelper
import ui.listener.ActionClickListener
import ui.listener.DismissDialogListener
import app.util3.StringUtils

/**
 * actionType is set once per instance, so each view gets its own handler; 0 to 4 pick a named
 * action and any other value, negative ones included, runs the subscription check in the else
 * branch.
 */
class BusinessClickHandler(private val owner: BusinessProfileFragment, private val actionType: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                // The screen receives a list holding a single Slogan built from two string
                // resources and one drawable.
                owner.startActivity(
                    Intent(owner.requireContext(), SlidingImageActivity::class.java).putParcelableArrayListExtra(
                        "extra_sliding_images", arrayListOf(Slogan(R.string.lb_platform_slog, R.string.lb_slog_des, R.drawable.ic_pc))))
            }
            1 -> {
                val fragment = owner
                val context = fragment.requireContext()
                val business = fragment.business
                // A new Dialog is built on every click, so repeated taps stack separate dialogs.
                val dialog = Dialog(context)

                // Inflate View
                val root = fragment.layoutInflater.inflate(R.layout.dialog_edit_owner, null, false)
                val binding = BusinessFormBinding.bind(root)
                // Apply UI configurations
                dialog.setContentView(binding.root)
                dialog.window?.let { StringUtils.applyWindowStyle(0, it) }
                dialog.show()

                // Bind User Data to the View
                binding.apply {
                    userName.setText(fragment.user.displayName)
                    name.setText(business?.name)
                    description.setText(business?.description)
                    website.setText(business?.website)

                    // Phone and VAT number are only written when present, so a null leaves the
                    // field as the layout defines it, while name, description and website are
                    // written even when business is null.
                    if (business?.phone != null) {
                        phone.setText(business.phone)
                    }
                    if (business?.vatNumber != null) {
                        vatNumber.setText(business.vatNumber)
                    }

                    // Actions
                    confirm.setOnClickListener(ActionClickListener(binding, fragment, dialog, 5))
                    back.setOnClickListener(DismissDialogListener(dialog, 7))
                }
            }
            2 -> {

                owner.apply {
                    // When business or its id is null, nothing is shown and the click has no
                    // visible effect.
                    business?.let { b ->
                        b.id?.let { businessID ->
                            val context = requireContext()
                            val dialog = Dialog(context)
                            // Inflate View
                            val rootView =
                                layoutInflater.inflate(R.layout.dialog_edit_location, null, false)
                            val location = ActivityBinding.bind(rootView)
                            dialog.window?.let { StringUtils.applyWindowStyle(0, it) }
                            dialog.setContentView(location.root)
                            dialog.show()

                            location.apply {
                                address.setText(b.location?.street)
                                city.setText(b.location?.city)
                                country.setText(b.location?.country)
                                zipCode.setText(b.location?.zipCode)
                                // this@apply is the location binding, passed so the save listener
                                // can read the four address fields for the given businessID.
                                saveChanges.setOnClickListener(
                                    SaveLocationClickListener(
                                        owner,
                                        businessID,
                                        this@apply,
                                        dialog,
                                        0
                                    )
                                )
                                back.setOnClickListener(DismissDialogListener(dialog, 6))
                            }
                        }
                    }
                }
            }
            // Actions 3 and 4 both just ask the fragment for image permission.
            3 -> {

                owner.apply {
                    requestImagePermission()
                }
            }
            4 -> {
                owner.requestImagePermission()
            }
            else -> {
                val fragment = owner

                val binding = fragment.binding
                val rootView = binding.root
                val business = fragment.business
                val currentSubscription = fragment.subscription
                val user = fragment.user

                // The role is compared as text; only the exact string "Owner" gets the owner
                // message below.
                val roleString = user.role.toString()

                // Runs when there is still room for staff and the subscription is not expired
                val startPosAction = {
                    fragment.switchingActivity()
                }

                // When business or subscription is null, this branch does nothing.
                if (business != null && currentSubscription != null) {
                    val context = rootView.context

                    if( business.subscriptionId != null){
                        // A missing limit or staff count counts as 0; for example limitStaff 5
                        // with 3 staff passes the check, but a null limit with 0 staff gives 0 >
                        // 0, false, and drops to the confirm dialog.
                        val staffLimit = currentSubscription.limitStaff ?: 0
                        val currentStaffs = business.subscriptionStaffs ?: 0

                        if (staffLimit > currentStaffs) {

                            // Handle Expired Subscriptions
                            if (currentSubscription.status.equals("Expired", true)) {
                                val paymentStatus = currentSubscription.payment

                                // Payment status is matched exactly; an expired subscription whose
                                // payment is neither "Good" nor "Paused" (or null) skips both
                                // dialogs and falls through to the confirm dialog.
                                if (paymentStatus == "Good") {
                                    // Show Limitation Dialog
                                    val builder = AlertDialog.Builder(context)
                                    builder.setTitle(R.string.lb_limitation)
                                        .setMessage(context.getString(R.string.lb_reached_staffs_limit))
                                        .setIcon(R.drawable.ic_info)
                                        .setPositiveButton(context.getString(R.string.lb_ok), DialogClickListener(20))
                                    builder.create().show()
                                    // Returning here keeps the confirm dialog below from appearing
                                    // on top of this alert.
                                    return

                                } else if (paymentStatus == "Paused") {
                                    // Show Expire/Pay Dialog
                                    val builder = AlertDialog.Builder(context)

                                    val messageResId = if (roleString == "Owner") {
                                        R.string.lb_expire_sub
                                    } else {
                                        R.string.lb_but_sub
                                    }

                                    builder.setTitle(R.string.lb_expired)
                                        .setMessage(context.getString(messageResId))
                                        .setIcon(R.drawable.ic_info)
                                        .setPositiveButton(context.getString(R.string.lb_ok), DialogClickListener(21))
                                    builder.create().show()
                                    return
                                }
                            } else {
                                // Subscription is not expired
                                startPosAction()
                                return
                            }

                        }

                        // Reached when the staff limit is met or exceeded, or when an expired
                        // subscription has an unmatched payment status.
                        PosHelper.showConfirmDialog(context, roleString)

                    }else{
                        // The business has no subscription
                        Snackbar.make(
                            rootView,
                            context.getString(R.string.msg_no_subscription),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }

                }
            }
        }
    }
}
