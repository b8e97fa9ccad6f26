/*
 * Handles five home screen buttons, picked by buttonType. 0 opens the cart. 1 opens the channel
 * list through the fragment's activityLauncher, so its result returns to the fragment. 2 dismisses
 * the front notification, 3 opens the customer input dialog, and any other value opens the table
 * screen. Every case reads its state from the fragment when clicked, not when the listener is
 * built.
 */
package app.discount2

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.firebase.firestore.FirebaseFirestore
import com.pos.goe.ui.cart.CartActivity
import com.pos.goe.ui.cart.table.TableActivity
import com.pos.goe.ui.channel.ChannelListActivity
import app.contacts.AddContactDialogFragment

class HomeActionClickListener(val fragment: HomeFragment, val buttonType : Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (buttonType) {
            0 -> {
                fragment.startActivity(Intent(fragment.requireContext(), CartActivity::class.java))
            }

            1 -> {
                val intent = Intent(fragment.requireContext(), ChannelListActivity::class.java)
                fragment.activityLauncher.launch(intent)
            }

            2 -> {
                // Close notificationBanner
                val notificationList = fragment.notifications
                if (notificationList.isNotEmpty()) {
                    // The first notification is removed from the local list before the Firestore
                    // write. The write sets "show" to false in
                    // businesses/{ownerUid}/notifications/{id} and is not awaited, so the banner
                    // updates whatever its outcome.
                    val notification = notificationList.removeAt(0)

                    val viewModel = fragment.statsViewModel

                    val userId = fragment.user.ownerUid.toString()
                    val notificationId = notification.id.toString()

                    val firestore = viewModel.repository.firebase.firestore as FirebaseFirestore
                    val docRef = firestore.collection("businesses").document(userId)
                        .collection("notifications").document(notificationId)
                    docRef.update(mapOf("show" to false))
                }

                // The banner either moves on to the next notification or hides once the list is
                // empty; both happen even when the list was already empty.
                if (notificationList.isNotEmpty())
                    fragment.bindNotificationBanner()
                else
                    fragment.binding.notificationBanner.visibility = View.GONE

            }

            3 -> {
                val orderInfo = fragment.orderInfo
                val contactDialog = AddContactDialogFragment()
                val arguments = Bundle().apply {
                    // The dialog reads the current order under "order-info", and
                    // CustomerInputListener receives what the user enters.
                    putParcelable("order-info", orderInfo)
                }
                contactDialog.arguments = arguments
                contactDialog.callback = CustomerInputListener(fragment)
                contactDialog.show(fragment.parentFragmentManager, "INPUT_CUSTOMER_DIALOG")
            }

            else -> {
                val intent = Intent(fragment.requireContext(), TableActivity::class.java)
                // The table screen gets the extra "orders" with the value "order".
                intent.putExtra("orders", "order")
                fragment.startActivity(intent)
            }
        }
    }
}
