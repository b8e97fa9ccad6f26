/*
 * Handles clicks on a product row in the paket selection list. The activity is reached as the
 * target of the adapter's click callback. Kind 0 adds the row's product, either directly or
 * through the variant dialog. Kind 1 lowers the quantity of that product in the selection. With
 * exactly one matching entry, it decrements or removes that entry and republishes the list and
 * total. Otherwise it opens a dialog listing the matching entries.
 */
package app.paket.select

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SelectEntryDialogBinding as ActivityBinding
import app.dispatch2.MultiHandler as AdapterCallback
import app.listeners.MultiTypeAdapter
import app.coroutines.PermissionUtils
import app.orders.PosListAdapter
import app.orders.add.SelectedProductClickHandler as CategoryPageCallback
import app.receipt2.DialogDismissClickListener
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.pos.goe.R
import com.pos.goe.data.model.ProductAndDiscount
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.product.paket.SelectPaketActivity

/**
 * Click handler for the actions of a product row in the paket selection list.
 */
internal class ProductItemClickListener(
    private val adapter: PosListAdapter,        // parent instance
    private val discount: ProductAndDiscount,   // the row's data
    private val kind: Int               // 0, 1, 2, or 3
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {

            0 -> {
                // Throws a ClassCastException unless the callback is an AdapterCallback whose
                // target is a SelectPaketActivity.
                val activity = (adapter.onItemClickCallback as AdapterCallback).target as SelectPaketActivity
                // A null variants list does not count as empty, so it leads to the variant dialog.
                if (discount.product!!.variants?.isEmpty() == true) {
                    activity.addOrUpdateProduct(
                        discount.product,
                        ArrayList(),
                        0f,
                        ""
                    )
                } else {
                    SelectPaketActivity.showVariantDialog(activity, discount.product)
                }
            }


            1 -> {
                val activity = (adapter.onItemClickCallback as AdapterCallback).target as SelectPaketActivity
                // Selection entries are matched by comparing their productId with the row's own
                // id.
                val matches = activity.selectedProducts.filter { it.productId == discount.id }
                // With zero or several matches, control goes to the picker dialog below.
                if (matches.size == 1) {
                    val item = matches[0]
                    // Only normal-type entries can be changed here; any other type shows a message
                    // instead.
                    if (item.isNormalType()) {
                        val currentQty = item.quantity
                        // A null quantity leaves the selection unchanged and shows no message.
                        currentQty?.let {
                            val newQty = it - 1
                            val cartItems = activity.selectedProducts
                            // For example, a quantity of 1 becomes 0 and the entry is removed,
                            // while a quantity of 3 becomes 2 and the entry stays.
                            if (newQty == 0) {
                                cartItems.remove(item)
                            } else {
                                item.setQuantityAndUpdateInfo(newQty)
                            }
                            // The selection changed in place, so the same list is reassigned to
                            // make observers redraw, then the total is recomputed.
                            activity.viewModel.items.value = cartItems
                            activity.updateTotal()
                        }
                    } else {
                        PermissionUtils.showMessage(
                            activity,
                            activity.getString(R.string.can_t_change_quantity)
                        )
                    }
                } else {
                    // Builds a dialog from the inflated binding to list the matching selection
                    // entries.
                    val dlgBinding = ActivityBinding.inflate(activity.layoutInflater)
                    val dialog = Dialog(activity)
                    dialog.setContentView(dlgBinding.rootView as FrameLayout)
                    // The transparent window background leaves only the layout's own background
                    // visible.
                    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                    (dlgBinding.title as TextView).text = activity.getString(R.string.txt_title_select)
                    (dlgBinding.button as Button).setOnClickListener(DialogDismissClickListener(dialog, 7))

                    val container = mutableListOf<Product>()
                    container.addAll(matches)

                    // The dialog's list gets its own copy of the matches. The CategoryPageCallback
                    // stored in extra holds the activity, this adapter and the dialog.
                    val adapter = MultiTypeAdapter(
                        10,
                        ArrayList(matches),
                        false
                    ).apply {
                        extra = CategoryPageCallback(
                            activity,
                            this,
                            dialog,
                            14
                        )
                    }

                    (dlgBinding.recyclerView as RecyclerView).apply {
                        layoutManager = LinearLayoutManager(activity)
                        setAdapter(adapter)
                    }

                    dialog.show()
                }
            }


            2 -> {
                adapter.onItemClickCallback as AdapterCallback
            }


            else -> {
                adapter.onItemClickCallback as AdapterCallback
            }
        }
    }

}
