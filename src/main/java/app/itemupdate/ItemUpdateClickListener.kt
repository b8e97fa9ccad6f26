package app.itemupdate

import android.content.Intent
import com.pos.goe.data.model.transaction.Product
import com.pos.goe.ui.discount.ListDiscountActivity
import com.pos.goe.ui.orders.detail.update.UpdateItemActivity
import com.google.gson.Gson

/**
 * Click handler for [UpdateItemActivity]; [type] picks the action:
 * 0 closes, 1 saves the edited item, 2 and 3 change the quantity, 4 deletes the item,
 * any other value opens the discount list.
 */
class ItemUpdateClickListener(val activity: UpdateItemActivity, val type: Int) :
    android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        when (type) {
            0 -> activity.finish()

            1 -> {
                val name = (activity.binding.emailInput as android.widget.EditText).text.toString()
                // Does nothing if the quantity field is empty or not an integer,
                // before anything is saved.
                val hint = activity.binding.hintInput.text.toString().toIntOrNull() ?: return
                val item = activity.item
                val newItem =
                    Product(
                        item.id,
                        item.productId,
                        item.name,
                        item.price,
                        quantity = hint,
                        discountValue = activity.discount?.value,
                        discountUnit = activity.discount?.unit,
                        note = name,
                        variants = activity.variants.run {
                            // Serialized with the variants sorted; a failure leaves it null
                            try {
                                // Sorts the variant list in place, so the activity's own list is
                                // reordered too.
                                (this as ArrayList<com.pos.goe.data.model.base.array.Variant>?)?.sortBy { it.name }
                                // Any exception here, including from the sort, yields a null
                                // variants rather than failing the save.
                                return@run Gson().toJson(this)
                            } catch (e: Exception) {
                                return@run null
                            }
                        },
                        orderPrintAtBar = item.orderPrintAtBar,
                        trackStock = item.trackStock,
                        type = item.type,
                        capitalPrice = item.capitalPrice,
                        paket = item.paket,
                        categoryId = item.categoryId,
                        categoryName = item.categoryName,
                        tax = item.tax
                    )
                // A quantity of zero or less deletes the item instead of saving it; newItem is
                // then unused.
                if (hint <= 0) activity.viewModel.removeItem(activity.order, item) else activity.viewModel.repository.firebase.saveOrder(
                    activity.order,
                    activity.order.products?.toMutableList()?.run {
                        // Removes only the first element equal to the current item, then appends
                        // the edited copy at the end, so the item's position in the list changes.
                        remove(activity.item)
                        add(newItem)
                        toList()
                    })
                // Closes the screen straight after starting the save or removal, without waiting
                // for either to finish.
                activity.finish()
            }

            2 -> {
                // If no quantity is set yet, this posts null rather than 1.
                activity.viewModel.mutableQuantity.value = activity.viewModel.quantity.value?.plus(1)
            }

            3 -> {
                val int = activity.viewModel.quantity.value
                if (int != 0) {
                    // Quantity may go below zero only if it was already negative; at zero the
                    // decrement is skipped.
                    activity.viewModel.mutableQuantity.value = int?.minus(1)
                }
            }

            4 -> {
                activity.viewModel.removeItem(activity.order, activity.item)
                activity.finish()
            }

            else -> {
                val intent = Intent(activity, ListDiscountActivity::class.java)
                (activity.resultLauncher as androidx.activity.result.ActivityResultLauncher<Intent>).launch(intent)
            }
        }

    }
}
