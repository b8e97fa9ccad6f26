/*
 * Dispatches the taps on the ongoing-order screen to the matching work, chosen by the action code
 * given at construction. Some branches open other screens, either through the fragment's launchers
 * (so results return to the fragment) or with startActivity followed by finishing the host
 * activity. Others open dialogs whose buttons are wired to further coded listeners. Three branches
 * pass only through PermissionUtils.checkAccess, which receives the fragment's business,
 * subscription, item count, user role and a follow-up action. All shared state, such as discount,
 * order model, business and user, lives on the fragment and is read at tap time.
 */
package app.order.dialogs

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.cart.PaymentLambda
import app.ui.binding.ActivityBinding
import app.contacts.AddContactDialogFragment
import app.goe.ui.TaggedHandler
import app.ui.edituser.DialogClickListener
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import app.order.dialogs.OrderDialogActions as OrderAccessAction
import app.coroutines.PermissionUtils
import android.support.v4.media.session.a_2 as PaymentStatusHelper
import com.pos.goe.R
import com.pos.goe.data.model.transaction.PaymentMethodAdmin
import com.pos.goe.ui.cart.table.TableActivity
import com.pos.goe.ui.channel.ChannelListActivity
import com.pos.goe.ui.settings.servicecharge.ServiceChargeActivity
import com.pos.goe.ui.splitbill.SplitBillActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.listener.ActionClickListener
import ui.listener.DismissDialogListener

class OrderActionClickListener(
    private val fragment: BusinessFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // CHOOSE CHANNEL
                val intent = Intent(fragment.requireContext(), ChannelListActivity::class.java)
                fragment.channelLauncher.launch(intent)
            }
            // Action 1 runs OrderDialogActions code 2 behind the access check. Action 2 maps to
            // code 3, and action 11 maps to code 1.
            1 -> {
                // check for user access
                PermissionUtils.checkAccess(
                    fragment.binding.root,
                    fragment.business,
                    fragment.subscription,
                    fragment.itemCount,
                    fragment.user.role.toString(),
                    OrderAccessAction(fragment, 2)
                )
            }
            2 -> {
                // check for user access
                PermissionUtils.checkAccess(
                    fragment.binding.root,
                    fragment.business,
                    fragment.subscription,
                    fragment.itemCount,
                    fragment.user.role.toString(),
                    OrderAccessAction(fragment, 3)
                )
            }
            3 -> {
                // DELETE THIS ORDER
                val builder = DialogBuilder(fragment.requireContext())
                builder.setTitle(fragment.getString(R.string.title_activity_cart))

                builder.setMessage(fragment.getString(R.string.text_cart_delete))

                // Deletion only runs through DialogClickListener code 13 on the positive button.
                // The negative button has no listener, so it simply closes the dialog.
                builder.setPositiveButton(
                    fragment.getString(R.string.text_delete), DialogClickListener(
                        fragment, 13
                    )
                )

                builder.setNegativeButton(fragment.getString(R.string.text_cancel), null)

                builder.show()
            }
            4 -> {
                // The discount is nulled before the three bind calls, so each of them sees the
                // cleared value.
                fragment.discount = null
                fragment.bindDiscountInfo()
                fragment.bindTotals()
                fragment.bindServiceCharges()
            }
            5 -> {
                // The checkout work runs on the IO dispatcher inside the fragment's
                // lifecycleScope, so it is cancelled if that lifecycle is destroyed.
                fragment.lifecycleScope.launch(Dispatchers.IO, block = CheckoutCoroutine(fragment))
            }
            6 -> {
                // SPLIT BILL
                val intent = Intent(v!!.context, SplitBillActivity::class.java)
                intent.putExtra(
                    "order",
                    fragment.buildOrderModel()
                ).putExtra(
                    "extra_order_source",
                    "source_ongoing_order"
                )

                fragment.startActivity(intent)

                // The host activity is finished after the split-bill screen starts, so going back
                // does not return to this order screen. The service-charge branch below follows
                // the same pattern.
                fragment.requireActivity().finish()
            }
            7 -> {
                // CLOSE
                fragment.requireActivity().finish()
            }
            8 -> {
                // CHANGE TABLE
                val intent = Intent(fragment.requireContext(), TableActivity::class.java)
                // The current order model goes under the selected-table key, and the flag asks the
                // table screen only to pick a table; its result arrives through tableLauncher.
                intent.putExtra("extra selected table", fragment.orderModel)
                intent.putExtra("extra select table only", true)
                fragment.tableLauncher.launch(intent)
            }
            9 -> {
                val dialog = Dialog(fragment.requireContext())
                val binding = ActivityBinding.inflateDiscountCode(fragment.layoutInflater)
                dialog.setContentView(binding.root)
                val window = dialog.window
                // A transparent window background lets the dialog's own layout draw its shape.
                window?.let {
                    it.setBackgroundDrawableResource(android.R.color.transparent)
                }
                dialog.show()

                // The listeners are attached after show(). This still works because taps can only
                // arrive once the dialog is on screen. Confirm uses ActionClickListener code 20,
                // and close uses DismissDialogListener code 21.
                binding.confirmButton.setOnClickListener(
                    ActionClickListener(
                        binding,
                        fragment,
                        dialog,
                        20
                    )
                )

                binding.closeButton.setOnClickListener(
                    DismissDialogListener(
                        dialog, 21
                    )
                )
            }
            10 -> {
                // CLICK - SERVICE CHARGE
                val intent = Intent(fragment.requireContext(), ServiceChargeActivity::class.java)
                fragment.startActivity(intent)
                fragment.requireActivity().finish()
            }
            11 -> {
                // check for user access
                PermissionUtils.checkAccess(
                    fragment.binding.root,
                    fragment.business,
                    fragment.subscription,
                    fragment.itemCount,
                    fragment.user.role.toString(),
                    OrderAccessAction(fragment, 1)
                )
            }
            12 -> {
                // CLICK - LINK CUSTOMER
                val data = fragment.orderInfo
                val title = fragment.getString(R.string.text_order_customer_manage_title)
                val dialogFragment = AddContactDialogFragment()
                // The order info and title go to the contact dialog as arguments. Its result comes
                // back through TaggedHandler code 5, and the dialog is hosted by the fragment's
                // child fragment manager.
                dialogFragment.arguments = Bundle().apply {
                    putParcelable("order-info", data)
                    title?.let { this.putString("dialog_title", it) }
                }
                dialogFragment.callback = TaggedHandler(fragment, 5)
                dialogFragment.show(fragment.childFragmentManager, "INPUT_CUSTOMER_DIALOG")
            }
            13 -> {
                fragment.showItemsDialog()
            }

            else -> {
                // QRIS PAYMENT METHOD
                val model = fragment.business ?: return
                // The clicked view's tag must hold a PaymentMethodAdmin or null. A missing
                // business ends the tap earlier, before this cast runs.
                val paymentMethod = v!!.tag as PaymentMethodAdmin?

                val qris = model.qris
                // A null qris, or one that is not usable, takes the else path. This branch uses
                // fragment.role, unlike the other access checks, which use user.role.
                if (qris?.usable() == true) {
                    PermissionUtils.checkAccess(
                        fragment.binding.root,
                        model,
                        fragment.subscription,
                        fragment.itemCount,
                        fragment.role,
                        PaymentLambda(fragment, qris, model, 4)
                    )
                } else {
                    val role = fragment.user.role
                    // PaymentStatusHelper.O receives three things. The first is whether the role
                    // equals "Owner". The second is whether subscriptionId differs from the
                    // literal shown. The third is the method name, falling back to "QRIS", along
                    // with nullable activation fields and the method id and type.
                    PaymentStatusHelper.O(role == "Owner", fragment.requireContext(), model.subscriptionId != "goepos_free", paymentMethod?.name ?: "QRIS",
                        qris?.activationStatus, qris?.activationStatusNote, paymentMethod?.id, paymentMethod?.category?.type)
                }
            }
        }
    }

}
