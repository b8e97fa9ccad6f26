package app.dispatch

import androidx.activity.result.ActivityResult
import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.receipt2.PosHelper
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import androidx.constraintlayout.widget.ConstraintLayout
import expenses.ExpenseSelectListener
import app.cart.CartCoroutineAction
import app.cart.CartFragment
import app.channel.ChannelFragment
import app.currency.FunctionObserverAdapter
import app.image.ImagePickerFragment
import app.printer.OrderInfo
import app.stock.StockInputFragment
import app.contacts.ui.ContactPickerFragment as TabPagerFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.pos.goe.data.model.base.ChannelModel
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.base.StockCategoryModel
import com.pos.goe.data.model.base.TaxModel
import com.pos.goe.data.model.base.map.Category
import com.pos.goe.data.model.transaction.Discount
import com.pos.goe.ui.auth.signin.SignInActivity
import com.pos.goe.ui.cart.detail.DetailItemActivity
import com.pos.goe.ui.cart.table.TableActivity
import com.pos.goe.ui.channel.SetChannelPriceActivity
import com.pos.goe.ui.customer.history.CustomerTransactionHistoryActivity
import com.pos.goe.ui.expenses.edit.EditExpenseActivity
import com.pos.goe.ui.ingredient.ListIngredientActivity
import com.pos.goe.ui.orders.cart.CartOngoingDetailItemActivity
import com.pos.goe.ui.orders.detail.update.UpdateItemActivity
import com.pos.goe.ui.settings.printer.receipt.ReceiptPromoSettingActivity
import com.pos.goe.ui.stocks.category.StockCategoryActivity
import java.util.Locale

/**
 * Shared callback object; [kind] selects which behaviour runs for [target].
 */
class CallbackDispatcher(
    val target: Any,
    val kind: Int,
) :
    TabLayoutMediator.TabConfigurationStrategy,
    ActivityResultCallback<Any?>,
    SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        when (kind) {
            23 -> {
                val categoryActivity = target as StockCategoryActivity
                categoryActivity.loadCategories()
            }

            24 -> {
                val listIngredientActivity = target as ListIngredientActivity
                listIngredientActivity.searchIngredients("")
            }

            else -> {
                val channelFragment = target as ChannelFragment
                channelFragment.loadData()
            }
        }
    }

    override fun onActivityResult(obj: Any?) {
        when (kind) {
            3 -> {
                val activityResult = obj as ActivityResult
                val detailItemActivity = target as DetailItemActivity
                if (activityResult.resultCode == -1) {
                    val intent = activityResult.data
                    // An OK result is expected to carry the discount extra; if it is missing, !!
                    // throws.
                    val model = intent?.getParcelableExtra<DiscountModel>("result discount")!!
                    val id = model.id
                    val name = model.name
                    val value = model.value
                    val unit = model.unit
                    detailItemActivity.discount = Discount(name, value, unit, id = id)
                    detailItemActivity.updateDiscount()
                }
            }

            4 -> {
                val activityResult = obj as ActivityResult
                val tableActivity = target as TableActivity
                // Only result code 1231 from the picker is forwarded; the table and people values
                // go back to this screen's caller with result 1241, and a missing extra becomes 0.
                if (activityResult.resultCode == 1231) {
                    val intent = activityResult.data
                    val people: Int? = intent?.getIntExtra("result choose people", 0)
                    val table: Int? = intent?.getIntExtra("result choose table", 0)
                    val resultIntent = Intent()
                        .putExtra("extra selected table", table as java.io.Serializable?)
                        .putExtra("extra selected people", people as java.io.Serializable?)
                    tableActivity.setResult(1241, resultIntent)
                    tableActivity.finish()
                }
            }

            6 -> {
                val activityResult = obj as ActivityResult
                val setChannelPriceActivity = target as SetChannelPriceActivity
                if (activityResult.resultCode == -1) {
                    val intent = activityResult.data
                    if (intent != null) {
                        val taxModel = intent.getParcelableExtra<TaxModel>(
                            "selected_tax",
                        ) as TaxModel?
                        val taxInput = setChannelPriceActivity.taxInput
                        if (taxInput != null) {
                            taxInput.setTag(taxModel)
                            android.support.v4.media.session.a_2.M(taxInput, taxModel)
                        }
                    }
                }
            }

            7 -> {
                val uri = obj as Uri?
                val receiptPromoSettingActivity = target as ReceiptPromoSettingActivity
                if (uri != null) {
                    receiptPromoSettingActivity.setPromoImage(uri, null)
                }
            }

            12 -> {
                val uri = obj as Uri?
                val imagePickerFragment = target as ImagePickerFragment
                if (uri != null) {
                    imagePickerFragment.onImagePicked(uri)
                }
            }

            20 -> {
                val activityResult = obj as ActivityResult
                val editExpenseActivity = target as EditExpenseActivity
                // Result code 410 marks a category selection; a null category shows the fallback
                // label and skips the sub-category reload.
                if (activityResult.resultCode == 410) {
                    val intent = activityResult.data
                    val category = intent?.getParcelableExtra<Category>("result category")
                    editExpenseActivity.selectedCategory = category
                    val binding = editExpenseActivity.binding
                    val categoryName = category?.name ?: editExpenseActivity.getString(2131951712)
                    binding.textCategory.setText(categoryName)
                    if (editExpenseActivity.selectedCategory != null) {
                        editExpenseActivity.categoryViewModel().selectCategory(editExpenseActivity.selectedCategory)
                        val itemsLiveData = editExpenseActivity.itemsLiveData
                        // The old sub-category LiveData stops being observed before a new one is
                        // loaded, so results from the previous category cannot reach this screen.
                        if (itemsLiveData != null && itemsLiveData.hasObservers()) {
                            val observedLiveData = editExpenseActivity.itemsLiveData
                            if (observedLiveData != null) {
                                observedLiveData.removeObservers(editExpenseActivity)
                            }
                        }
                        // The chosen item is cleared because it belonged to the previous category.
                        editExpenseActivity.selectedItem = null
                        val selectedCategory = editExpenseActivity.selectedCategory
                        if (selectedCategory != null) {
                            val selectedName = selectedCategory.name
                            if (selectedName != null) {
                                val viewModel = editExpenseActivity.viewModel
                                val ownerUid = editExpenseActivity.ownerUid
                                val outletId = editExpenseActivity.outletId
                                val newLiveData = viewModel.repository.loadSubCategories(
                                    ownerUid,
                                    outletId ?: "",
                                    selectedName,
                                )
                                editExpenseActivity.itemsLiveData = newLiveData
                                val listener = ExpenseSelectListener(editExpenseActivity, 0)
                                newLiveData.observe(editExpenseActivity, FunctionObserverAdapter(18, listener))
                            }
                        }
                    }
                }
            }

            22 -> {
                val activityResult = obj as ActivityResult
                val cartFragment = target as CartFragment
                if (activityResult.resultCode == -1) {
                    val intent = activityResult.data
                    if (intent != null) {
                        val channel = intent.getParcelableExtra<ChannelModel>(
                            "selected_channel",
                        ) as ChannelModel?
                        val preferences = cartFragment.preferences()
                        val channelJson = if (channel != null) preferences.gson.toJson(channel) else null
                        // commit() writes the channel synchronously before prices are applied; a
                        // null channel stores null under the key.
                        preferences.sharedPreferences.edit().putString("active_channel_key", channelJson).commit()
                        val viewModel = cartFragment.viewModel
                        val items = viewModel.items.value as ArrayList<*>?
                        if (items != null) {
                            cartFragment.applyChannelPrices(channel?.id, items)
                        }
                        val ongoingCart = cartFragment.ongoingCart
                        // Without an ongoing cart a new order is inserted; otherwise the existing
                        // order is rebuilt with status "1", keeping its customer, creation time
                        // and table but taking the new channel and the current time.
                        if (ongoingCart == null) {
                            val newOrder = OrderInfo(
                                customerName = null,
                                customerAddress = null,
                                customerPhone = null,
                                addedTime = PosHelper.getCurrentTimestamp(),
                                tableName = null,
                                channelId = channel?.id,
                                channelName = channel?.name,
                                channelIcon = channel?.icon,
                            )
                            cartFragment.cartViewModel().insert(newOrder)
                        } else {
                            val channelId = channel?.id
                            val channelName = channel?.name
                            val channelIcon = channel?.icon
                            val updatedOrder = OrderInfo(
                                "1",
                                ongoingCart.tableNo,
                                ongoingCart.customerName,
                                ongoingCart.customerAddress,
                                ongoingCart.customerPhone,
                                ongoingCart.addedTime,
                                ongoingCart.peopleNo,
                                ongoingCart.tableName,
                                channelId,
                                channelName,
                                channelIcon,
                                ongoingCart.email,
                            )
                            cartFragment.cartViewModel().update(updatedOrder)
                        }
                        cartFragment.lifecycleScope.launch(
                            Dispatchers.IO,
                            block = CartCoroutineAction(cartFragment, null),
                        )
                    }
                }
            }

            25 -> {
                val activityResult = obj as ActivityResult
                val stockInputFragment = target as StockInputFragment
                if (activityResult.resultCode == -1) {
                    val intent = activityResult.data
                    val stockCategory = intent?.getParcelableExtra<StockCategoryModel>("extra_stock_category")
                    stockInputFragment.selectedCategory = stockCategory
                    val binding = stockInputFragment.binding
                    var text: String? = null
                    if (stockCategory == null) {
                        text = stockInputFragment.getString(2131951713)
                    } else {
                        var name = stockCategory.name
                        if (name != null) {
                            // first letter upper-cased, the rest lower-cased
                            if (name.length != 0) {
                                val first = name.substring(0, 1)
                                val upper = first.uppercase(Locale.getDefault())
                                val rest = name.substring(1)
                                val lower = rest.lowercase(Locale.ROOT)
                                name = upper + lower
                            }
                            text = name
                        }
                    }
                    (binding.categoryText as MaterialTextView).setText(text)
                }
            }

            27 -> {
                val activityResult = obj as ActivityResult
                val cartOngoingDetailItemActivity = target as CartOngoingDetailItemActivity
                if (activityResult.resultCode == -1) {
                    val intent = activityResult.data
                    val model = intent?.getParcelableExtra<DiscountModel>("result discount")!!
                    val id = model.id
                    val name = model.name
                    val value = model.value
                    val unit = model.unit
                    cartOngoingDetailItemActivity.discount = Discount(name, value, unit, id = id)
                    cartOngoingDetailItemActivity.updateDiscount()
                }
            }

            else -> {
                val activityResult = obj as ActivityResult
                val updateItemActivity = target as UpdateItemActivity
                if (activityResult.resultCode == -1) {
                    val intent = activityResult.data
                    val model = intent?.getParcelableExtra<DiscountModel>("result discount")!!
                    val id = model.id
                    val name = model.name
                    val value = model.value
                    val unit = model.unit
                    updateItemActivity.discount = Discount(name, value, unit, id = id)
                    val label = updateItemActivity.getString(2131951896)
                    val discount = updateItemActivity.discount
                    var discountText = label + " " + PosHelper.formatCurrency(null, discount?.value)
                    val currentDiscount = updateItemActivity.discount
                    // Adds a percent sign only when the unit is exactly "Percent"; any other unit
                    // shows the bare number.
                    if (currentDiscount?.unit == "Percent") {
                        discountText = discountText + "%"
                    }
                    val binding = updateItemActivity.binding
                    (binding.discountInput as TextInputEditText).setText(discountText)
                    val rootBinding = updateItemActivity.binding
                    val message = updateItemActivity.getString(2131951900, discountText)
                    // Confirms the change with a short snackbar holding the same text shown in the
                    // input.
                    Snackbar.make(rootBinding.rootLayout as ConstraintLayout, message, -1).show()
                }
            }
        }
    }

    override fun onConfigureTab(
        builder: TabLayout.Tab,
        i: Int,
    ) {
        when (kind) {
            0 -> {
                val tabsFragment = target as TabsFragment
                // The position i indexes that screen's TAB_TITLES, so it must be lower than the
                // array's length.
                builder.setText(
                    tabsFragment.resources.getString(TabsFragment.TAB_TITLES[i]),
                )
            }

            1 -> {
                val signInActivity = target as SignInActivity
                builder.setText(
                    signInActivity.resources.getString(SignInActivity.TAB_TITLES[i]),
                )
            }

            8 -> {
                val historyActivity = target as CustomerTransactionHistoryActivity
                builder.setText(
                    historyActivity.resources.getString(
                        CustomerTransactionHistoryActivity.tabTitleIds[i],
                    ),
                )
            }

            else -> {
                val pagerFragment = target as TabPagerFragment
                builder.setText(
                    pagerFragment.resources.getString(TabPagerFragment.tabTitleIds[i]),
                )
            }
        }
    }
}
