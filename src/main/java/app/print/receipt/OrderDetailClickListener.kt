/*
 * Handles the order-detail screen's buttons, one listener per button, with the integer action
 * fixed at construction choosing what a click does. Actions 0 and 2 open picker screens through
 * the activity's two result launchers, 6 opens the add-item screen, 3 closes the screen, 4 and 7
 * may raise dialogs, 5 runs an access check, and any other value opens the save-contact dialog.
 * Every branch reads or changes state held on the activity, mainly its order, so the order,
 * binding and launchers must be ready before a click arrives.
 */
package app.print.receipt

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.callback.MultiCallback
import app.contacts.AddContactDialogFragment
import app.ui.edituser.DialogClickListener as ActivityDialogClickListener
import providers.DrawerLazyInit
import app.coroutines.PermissionUtils
import app.printer.OrderInfo
import app.receipt2.NavigationDialogClickListener
import app.login.DialogClickListener
import com.pos.goe.R
import com.pos.goe.ui.cart.table.TableActivity
import com.pos.goe.ui.channel.ChannelListActivity
import com.pos.goe.ui.orders.detail.DetailOrderActivity
import com.pos.goe.ui.orders.detail.add.AddItemActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OrderDetailClickListener(
    private val activity: DetailOrderActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val intent = Intent(activity, ChannelListActivity::class.java)
                // The result goes to whatever callback secondResultLauncher was registered with,
                // not back to this listener.
                activity.secondResultLauncher.launch(intent)
            }

            1 -> {
                // The fragment is shown from a coroutine on the main dispatcher rather than directly
                // on the click thread.
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    BusinessDetailFragment(activity).show(
                        activity.supportFragmentManager,
                        BUSINESS_DETAIL
                    )
                }
            }

            2 -> {
                val intent = Intent(
                    activity,
                    TableActivity::class.java
                )
                    .putExtra(
                        "extra selected table",
                        activity.order as Parcelable?
                    )
                    .putExtra("extra select table only", true)
                // Goes through resultLauncher: the picked table and people count are saved to the
                // order, and the screen opens again on it.
                activity.resultLauncher.launch(intent)
            }

            // Closes the screen without setting a result.
            3 -> activity.finish()

            4 -> {
                AlertDialog.Builder(activity).apply {
                    setTitle(activity.getString(R.string.hapus_pesanan))
                    setMessage(activity.getString(R.string.konfirmasi_hapus_pesanan))
                    // Nothing is deleted here; removal can only follow from the positive button's
                    // listener with code 14, and the negative button goes to the listener with
                    // code 17.
                    setPositiveButton(
                        activity.getString(R.string.btn_hapus),
                        ActivityDialogClickListener(activity, 14)
                    )
                    setNegativeButton(
                        activity.getString(R.string.cancel),
                        DialogClickListener(17)
                    )
                }.create().show()
            }

            // The checkout: past the plan check, the order opens on the order screen to be paid
            // (DrawerLazyInit 13). Any exception is swallowed, leaving the screen as it was.
            5 -> try {
                val rootView = activity.binding.root

                // The check gets the root view, business, subscription, active outlet position and
                // the user's role as a string, with DrawerLazyInit code 13 as its callback.
                PermissionUtils.checkAccess(
                    rootView = rootView,
                    business = activity.business,
                    subscription = activity.subscription,
                    activeOutletPosition = activity.selectedPosition,
                    userIdRole = activity.viewState().user().role.toString(),
                    callback = DrawerLazyInit(activity, 13)
                )
            } catch (_: Exception) {
            }

            6 -> {
                val intent = Intent(
                    activity,
                    AddItemActivity::class.java
                )
                intent.putExtra("extra list products", activity.order as Parcelable?)
                // Started with startActivity, so no result comes back to this screen.
                activity.startActivity(intent)
            }

            7 -> {
                // Pending subscriptions are cleared before the name check, so they are dropped
                // whether the warning shows or printing starts.
                activity.disposables.clear()
                // A null and an empty business name both count as missing.
                if (activity.viewState().business().name.isNullOrEmpty()) {
                    val builder = AlertDialog.Builder(activity)
                    builder.apply {
                        setTitle(R.string.title_warning)
                            .setMessage(activity.getString(R.string.warning_null_business_name))
                            .setIcon(R.drawable.ic_warning)
                            .setNegativeButton(
                                activity.getString(R.string.btn_cancel),
                                NavigationDialogClickListener(activity, 0)
                            )
                            .setPositiveButton(
                                activity.getString(R.string.btn_next),
                                DialogClickListener(19)
                            )
                    }
                    // The warning dialog prints nothing by itself; what its buttons do is left to
                    // the listeners with codes 0 and 19.
                    builder.create().show()
                } else {
                    // The order is printed off the main thread only when a business name is
                    // present.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        // Launched in lifecycleScope, so the print job is cancelled if the
                        // activity's lifecycle is destroyed before it ends.
                        ClearCartCoroutine(activity)
                    }
                }
            }

            else -> {
                // Any action outside 0 to 7, such as 8 or -1, lands here. The id is fixed at "1",
                // the sixth field is null, and an order with no customer gives null name, address,
                // phone and email.
                val orderInfo = OrderInfo(
                    id = "1",
                    tableNo = activity.order.tableNo,
                    customerName = activity.order.customer?.name,
                    customerAddress = activity.order.customer?.address,
                    customerPhone = activity.order.customer?.phone,
                    null,
                    peopleNo = activity.order.peopleCount,
                    tableName = activity.order.tableName,
                    channelId = activity.order.channelId,
                    channelName = activity.order.channelName,
                    channelIcon = activity.order.channelIcon,
                    email = activity.order.customer?.email
                )
                val dialogTitle = activity.getString(R.string.save_contact)
                val dialog = AddContactDialogFragment()
                // The dialog reads the order details and its title from its arguments
                val bundle = Bundle()
                bundle.putParcelable("order-info", orderInfo)
                bundle.putString("dialog_title", dialogTitle)
                dialog.arguments = bundle
                // Set before show so the dialog's result reaches the activity through
                // MultiCallback code 11.
                dialog.callback = MultiCallback(activity, 11)
                dialog.show(
                    activity.supportFragmentManager,
                    "INPUT_CUSTOMER_DIALOG"
                )
            }
        }
    }
}

/** The print action's work (action 7): the order's receipt and kitchen and bar tickets on the printers set for them. */
private suspend fun ClearCartCoroutine(activity: DetailOrderActivity) = PrintFilteredOrdersJob(activity).run()
