/*
 * Each CallbackDispatcher is registered in one of four Android callback slots: tab mediator,
 * activity-result launcher, swipe refresh or popup menu. Only the method for that slot runs.
 * Inside it, the when on kind casts target to the screen class expected for that kind, so pairing
 * a kind with a different target type throws ClassCastException at the cast.
 */
package app.dispatch

import androidx.activity.result.ActivityResult
import android.content.Intent
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.receipt2.PosHelper
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import app.contacts.ui.ContactPickerFragment as TabPagerFragment
import com.google.android.material.tabs.TabLayoutMediator
import android.widget.TextView
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import app.ui.edituser.DialogClickListener
import com.pos.goe.R
import com.pos.goe.ui.splitbill.SplitBillActivity
import com.pos.goe.data.model.base.DiscountModel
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
import com.pos.goe.ui.stocks.category.StockCategoryActivity

/**
 * Shared callback object; [kind] selects which behaviour runs for [target].
 */
class CallbackDispatcher(
    val target: Any,
    val kind: Int,
) :
    TabLayoutMediator.TabConfigurationStrategy,
    ActivityResultCallback<ActivityResult>,
    SwipeRefreshLayout.OnRefreshListener,
    PopupMenu.OnMenuItemClickListener {

    /** The split-bill options menu (kind 17): holding the bill, once confirmed, saves it as an on-hold order. */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Neither kind nor the clicked item is checked, so any menu item on any instance opens the
        // confirmation. The positive button is wired to DialogClickListener with the activity and
        // code 11, and the negative button only dismisses the dialog.
        val activity = target as SplitBillActivity
        AlertDialog.Builder(activity).setMessage(R.string.hold_split_bill_message)
            .setPositiveButton(R.string.action_yes, DialogClickListener(activity, 11))
            .setNegativeButton(R.string.action_no, null).show()
        // Returning true marks the click as consumed, so the menu does not pass it on.
        return true
    }

    override fun onRefresh() {
        // Only kinds 23 and 24 react to a pull-to-refresh; every other kind ignores it.
        when (kind) {
            23 -> {
                val categoryActivity = target as StockCategoryActivity
                categoryActivity.loadCategories()
            }

            24 -> {
                val listIngredientActivity = target as ListIngredientActivity
                // Kind 24 refreshes by re-running the ingredient search with an empty query string
                // rather than through a separate load call.
                listIngredientActivity.searchIngredients("")
            }

            else -> Unit
        }
    }

    override fun onActivityResult(obj: ActivityResult) {
        // Kinds 3, 4, 6, 20 and 27 have their own branches; any other kind falls through to the
        // else branch, which treats target as an UpdateItemActivity.
        when (kind) {
            3 -> {
                val activityResult = obj as ActivityResult
                val detailItemActivity = target as DetailItemActivity
                // -1 is Activity.RESULT_OK, so a cancelled or other result leaves the current
                // discount untouched.
                if (activityResult.resultCode == -1) {
                    val intent = activityResult.data
                    // With RESULT_OK, the data intent and its "result discount" extra are
                    // required, because if either is missing the !! throws NullPointerException.
                    // The DiscountModel's id, name, value and unit then build a new Discount, with
                    // id passed by name.
                    val model = intent?.getParcelableExtra<DiscountModel>("result discount")!!
                    val id = model.id
                    val name = model.name
                    val value = model.value
                    val unit = model.unit
                    detailItemActivity.discount = Discount(name, value, unit, id = id)
                    detailItemActivity.bindDiscount()
                }
            }

            4 -> {
                val activityResult = obj as ActivityResult
                val tableActivity = target as TableActivity
                // Only result code 1231 from the picker is forwarded; the table and people values
                // go back to this screen's caller with result 1241, and a missing people count becomes 0.
                if (activityResult.resultCode == 1231) {
                    val intent = activityResult.data
                    // If the result carries no data intent, both people and table are null and
                    // null is put into the extras. The casts to Serializable pick a putExtra
                    // overload that accepts these nullable values.
                    val people: Int? = intent?.getIntExtra("result choose people", 0)
                    val table: String? = intent?.getStringExtra("result choose table")
                    val resultIntent = Intent()
                        .putExtra("extra selected table", table as java.io.Serializable?)
                        .putExtra("extra selected people", people as java.io.Serializable?)
                    tableActivity.setResult(1241, resultIntent)
                    // finish comes after setResult so that result 1241 and its extras are what the
                    // caller receives when this screen closes.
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
                        // The tax field is updated only when both the data intent and taxInput
                        // exist. A missing "selected_tax" extra still reaches setTag as null,
                        // replacing any earlier tag.
                        if (taxInput != null) {
                            taxInput.setTag(taxModel)
                            android.support.v4.media.session.a_2.M(taxInput, taxModel)
                        }
                    }
                }
            }



            20 -> {
                val activityResult = obj as ActivityResult
                val editExpenseActivity = target as EditExpenseActivity
                // Result code 410 marks a category selection: the chosen category is kept and
                // shown; a null category shows the fallback label.
                if (activityResult.resultCode == 410) {
                    val intent = activityResult.data
                    val category = intent?.getParcelableExtra<Category>("result category")
                    // category is assigned even when null, so a result without the extra clears
                    // any earlier choice.
                    editExpenseActivity.category = category
                    val categoryName = category?.name ?: editExpenseActivity.getString(2131951712)
                    editExpenseActivity.binding.textCategory.setText(categoryName)
                }
            }



            27 -> {
                val activityResult = obj as ActivityResult
                val cartOngoingDetailItemActivity = target as CartOngoingDetailItemActivity
                if (activityResult.resultCode == -1) {
                    val intent = activityResult.data
                    // This uses the same discount decoding as kind 3, including the !! failure on
                    // missing data, but this screen is refreshed through updateDiscountLabel.
                    val model = intent?.getParcelableExtra<DiscountModel>("result discount")!!
                    val id = model.id
                    val name = model.name
                    val value = model.value
                    val unit = model.unit
                    cartOngoingDetailItemActivity.discount = Discount(name, value, unit, id = id)
                    cartOngoingDetailItemActivity.updateDiscountLabel()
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
                    // The caption is the resource label, a space and the formatted discount value.
                    // A unit of exactly "Percent" appends a percent sign, so a value of 10 in
                    // percent gives the label, a space, the formatted 10, then "%", while any
                    // other unit gets no suffix.
                    var discountText = label + " " + PosHelper.formatCurrency(null, discount?.value)
                    val currentDiscount = updateItemActivity.discount
                    if (currentDiscount?.unit == "Percent") {
                        discountText = discountText + "%"
                    }
                    val binding = updateItemActivity.binding
                    (binding.captionText as TextView).setText(discountText)
                    val rootBinding = updateItemActivity.binding
                    // The same discountText is passed as the format argument of a second string
                    // resource and shown in a Snackbar on the root view; -1 is
                    // Snackbar.LENGTH_SHORT.
                    val message = updateItemActivity.getString(2131951900, discountText)
                    Snackbar.make(rootBinding.rootView, message, -1).show()
                }
            }
        }
    }

    override fun onConfigureTab(
        builder: TabLayout.Tab,
        i: Int,
    ) {
        // i is the tab position supplied by TabLayoutMediator and indexes the title-id array of
        // the target's class, so each array needs an entry for every page or the lookup fails.
        // Kinds 1 and 8 have branches, and all other kinds use TabPagerFragment, the alias
        // imported for ContactPickerFragment.
        when (kind) {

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
                // The title is resolved through the fragment's own resources, so the fragment must
                // be attached when the mediator configures its tabs.
                builder.setText(
                    pagerFragment.resources.getString(TabPagerFragment.tabTitleIds[i]),
                )
            }
        }
    }
}
