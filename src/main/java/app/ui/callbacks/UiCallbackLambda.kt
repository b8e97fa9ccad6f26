/*
 * Routes one-argument UI callbacks to screen-specific handlers, chosen by an integer kind. Each
 * instance pairs a receiver with a kind. invoke casts the incoming value and the receiver to the
 * types that kind expects, then updates the views or fields they hold. Paged report lists map load
 * states to the progress, list, retry and no-result views. Other kinds bind lists into adapters,
 * set text and errors, compute a drawer balance or show subscription status. The business header
 * for the customer display and the expense category list are handled in two private helpers that
 * invoke calls. Nothing is kept between calls beyond the two constructor values.
 */
package app.ui.callbacks

import kotlin.Triple as m_2

import app.sync.ActionLambda

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData as C_2
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.CategoryModel
import com.pos.goe.data.model.base.Contact
import com.pos.goe.data.model.base.DiscountModel
import com.pos.goe.data.model.base.ServiceChargeModel
import com.pos.goe.data.model.base.StaffModel
import com.pos.goe.data.model.base.SubscriptionModel
import com.pos.goe.data.model.base.UserModel
import com.pos.goe.data.model.base.map.Location
import com.pos.goe.data.model.support.ExpenseAndIncomeTotal
import com.pos.goe.data.model.support.Sales
import com.pos.goe.ui.business.manageuser.ManageUserActivity
import com.pos.goe.ui.cart.table.people.PeopleActivity
import com.pos.goe.ui.category.CategoryActivity
import com.pos.goe.ui.channel.ChannelListActivity
import com.pos.goe.ui.channel.ChannelSettingActivity
import com.pos.goe.ui.customer.history.CustomerTransactionHistoryActivity
import com.pos.goe.ui.discount.ListDiscountActivity
import com.pos.goe.ui.display.trx.CustomerDisplayTransactionActivity
import com.pos.goe.ui.expenses.category.ExpenseCategoryActivity
import com.pos.goe.ui.reports.digitalpayment.withdrawal.WithdrawalReceiptDetailsActivity
import com.pos.goe.ui.settings.cashdrawer.currentdrawer.EndDrawerActivity
import com.pos.goe.ui.settings.printer.receipt.ReceiptPromoSettingActivity
import com.pos.goe.ui.settings.printer.usb.PrinterUsbActivity
import com.pos.goe.ui.settings.servicecharge.ServiceChargeActivity
import com.pos.goe.ui.settings.subscription.SubscriptionActivity
import com.pos.goe.ui.settings.subscription.otherbilling.SubscribeUsingOtherBillingActivity
import com.pos.goe.utils.GridLayoutManagerCustom

import app.ui.binding.FormBinding
import app.ui.binding.ApplyFormBinding
import app.login.saveUser
import app.ui.binding.ActivitySignUpBinding
import app.login.SignInFragment
import binding.CustomReceiptPreviewBinding as FeedbackDialogBinding

import app.coroutines.PermissionUtils.Companion.dpToPx

import app.discount.ListDiscountClickListener
import f1.MultiTypeDelegate
import com.pos.goe.data.model.ProductAndDiscount

import app.product.edit.DiscountAdapter
import app.ui2.CategoryAdapter

import app.channel.ChannelNameResolver
import extensions.isTablet

import app.receipt2.SpacingItemDecoration
import app.receipt2.PosHelper.formatCurrency
import app.receipt2.setSubscriberAttributes as updatePartnerInfo

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import ui.report.DailyReportFragment
import ui.report.MonthlyReportFragment

import app.cart.ServiceChargeAdapter

/**
 * Single-argument callbacks shared by several screens. [kind] selects the callback and
 * [target] is the receiver it acts on.
 */
class UiCallbackLambda(val target: Any?, val kind: Int) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * Each branch casts [p0] and [target] to the types its kind expects, so a mismatched pair
     * throws ClassCastException. Every kind returns Unit, so the callback fits any
     * `(T) -> Unit` parameter (paging load-state listeners, observers, back-press callbacks).
     */
    override fun invoke(p0: Any?) {
        // Kinds with no branch here (1, 8, 10, 11, 13, 15 to 18, 23, 25, negatives and anything
        // above 27) reach else and do nothing. So a wrong kind is silently ignored, while a right
        // kind with a wrong receiver throws.
        when (kind) {
            0 -> {
                // Hands the delivered list straight to the withdrawal screen. The cast to
                // List<Nothing> is unchecked, so the element types are not verified here.
                val it = p0 as List<Nothing>
                (target as WithdrawalReceiptDetailsActivity).apply {
                    items = it
                }
            }

            // Kind 2 expects a DailyReportFragment receiver and paging CombinedLoadStates as the
            // argument.
            2 -> {
                val loadState = p0 as CombinedLoadStates
                val fragment = target as DailyReportFragment
                // Only the source refresh state drives these three views. Loading, NotLoading and
                // Error are its only cases, so exactly one of progress bar, list and retry button
                // is visible at a time.
                val refresh = loadState.source.refresh
                fragment.binding.progressBar.visibility =
                    if (refresh is LoadState.Loading) View.VISIBLE else View.GONE
                fragment.binding.rvReceipt.visibility =
                    if (refresh is LoadState.NotLoading) View.VISIBLE else View.GONE
                fragment.binding.btnRetry.visibility =
                    if (refresh is LoadState.Error) View.VISIBLE else View.GONE
                // The no-result case needs three things: refresh is NotLoading, append has reached
                // the end of pagination, and the adapter holds no items. For example, NotLoading
                // with end reached and 0 items hides the list and shows the no-result text. Any
                // item count of 1 or more falls through.
                if (refresh is LoadState.NotLoading && loadState.append.endOfPaginationReached) {
                    if (fragment.adapter.itemCount < 1) {
                        fragment.binding.rvReceipt.visibility = View.GONE
                        fragment.binding.tvNoResult.visibility = View.VISIBLE
                        // Returning here keeps the no-result text visible. Every other path
                        // reaches the last line and hides it.
                        return
                    }
                }
                fragment.binding.tvNoResult.visibility = View.GONE
            }

            // Same visibility rules as kind 2, applied to the monthly report fragment's views and
            // adapter.
            3 -> {
                val loadState = p0 as CombinedLoadStates
                val fragment = target as MonthlyReportFragment
                val refresh = loadState.source.refresh
                fragment.binding.progressBar.visibility =
                    if (refresh is LoadState.Loading) View.VISIBLE else View.GONE
                fragment.binding.rvReceipt.visibility =
                    if (refresh is LoadState.NotLoading) View.VISIBLE else View.GONE
                fragment.binding.btnRetry.visibility =
                    if (refresh is LoadState.Error) View.VISIBLE else View.GONE
                if (refresh is LoadState.NotLoading && loadState.append.endOfPaginationReached) {
                    if (fragment.adapter.itemCount < 1) {
                        fragment.binding.rvReceipt.visibility = View.GONE
                        fragment.binding.tvNoResult.visibility = View.VISIBLE
                        return
                    }
                }
                fragment.binding.tvNoResult.visibility = View.GONE
            }

            4 -> {
                val user = p0 as UserModel?
                val sheet = target as SignInFragment
                // Saving runs on the IO dispatcher in the global scope, so it is not tied to the
                // fragment's lifecycle and can finish after the fragment is gone. A null user is
                // passed through unchanged.
                GlobalScope.launch(Dispatchers.IO) {
                    sheet.saveUser(user)
                }
            }

            5 -> {
                // Shows the delivered text as helper text under the outlet field of the sign-up
                // binding.
                val res = p0 as String
                ((target as ActivitySignUpBinding).outletContainer as TextInputLayout).setHelperText(res)
            }

            6 -> {
                // Expects a Pair of sales and income/expense totals. Either side may be null, and
                // each amount is then formatted from a null value, or from 0 for income.
                val it = p0 as Pair<*, *>
                (target as EndDrawerActivity).apply {
                    sales = it.first as Sales?
                    expenseAndIncomeTotal = it.second as ExpenseAndIncomeTotal?

                    (binding.totalForm as TextView).text =
                        formatCurrency(currency, sales?.total)

                    binding.cashAmount.text =
                        formatCurrency(currency, sales?.cash)

                    (binding.cardAmount as TextView).text =
                        formatCurrency(currency, sales?.card)

                    binding.digitalAmount.text =
                        formatCurrency(currency, sales?.digital)

                    (binding.payLaterAmount as TextView).text =
                        formatCurrency(currency, sales?.paylater)

                    binding.refund.text =
                        formatCurrency(currency, sales?.refund)

                    (binding.incomeAmount as TextView).text = formatCurrency(
                        currency,
                        expenseAndIncomeTotal?.incomeTotal ?: 0f
                    )

                    (binding.expenseAmount as TextView).text = formatCurrency(
                        currency,
                        expenseAndIncomeTotal?.expenseTotal
                    )

                    // The expected drawer balance counts cash only: starting cash plus income,
                    // minus expense, plus cash sales, with each missing value taken as 0. For
                    // example, starting 100, income 20, expense 30 and cash sales 50 give 140.
                    // Card, digital, pay-later and refund amounts are shown but not included.
                    endDrawerAmount =
                        (cashdrawer?.cashStarting ?: 0f) + (expenseAndIncomeTotal?.incomeTotal
                            ?: 0f) - (expenseAndIncomeTotal?.expenseTotal ?: 0f) + (sales?.cash ?: 0f)

                    binding.endDrawerAmount.text =
                        formatCurrency(currency, endDrawerAmount)
                }
            }

            7 -> {
                val it = p0 as ArrayList<StaffModel>
                // Usernames are appended to the screen's existing list rather than replacing it,
                // so each delivery adds to what is already there. No adapter is notified here.
                it.forEach {
                    (target as ManageUserActivity).items.add(it.username.toString())
                }
            }

            9 -> {
                val it = p0 as ArrayList<CategoryModel>
                // Sorts the caller's list in place by name. compareBy puts null names first, and a
                // list of zero or one item is left as it is.
                if (it.size > 1) {
                    it.sortWith(compareBy { category -> category.name })
                }

                (target as CategoryActivity).apply {
                    // The same list object becomes both the screen's categories and the adapter's
                    // data, so changes made through one show in the other.
                    categories = it
                    adapter = CategoryAdapter(it as ArrayList<Any?>, this)
                    // The selection is rebuilt from the current category's id and name. A new
                    // model is made even when no category is selected.
                    adapter.selectedItem = CategoryModel(
                        id = selectedCategory?.id,
                        name = selectedCategory?.name
                    )
                    // setHasFixedSize tells the RecyclerView that content changes do not alter its
                    // own size, so it can skip re-measuring itself on updates.
                    binding.rvCategory.layoutManager =
                        LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                    binding.rvCategory.setHasFixedSize(true)
                    binding.rvCategory.adapter = adapter

                    // Rows report to the activity (a CategoryItemCallback).
                    adapter.onItemClickCallback = this
                }
            }

            12 -> {
                // Shows the delivered message as an error on the address field of the form
                // binding.
                val it = p0 as String
                ((target as FormBinding).addressInput as TextInputEditText)
                    .setError(it)
            }

            14 -> {
                // Only the first element of the Triple, the search query, is read. The other two
                // elements are ignored.
                val pair = p0 as m_2<*, *, *>
                val query = pair.first as String?
                val activity = target as CustomerTransactionHistoryActivity
                // A non-empty query is put back into the search view without submitting it (second
                // argument false), and the action label switches to close. A null or empty query
                // only restores the search label and leaves the search view's text unchanged.
                if (!query.isNullOrEmpty()) {
                    (activity.binding.inputSearch as SearchView).setQuery(pair.first as CharSequence, false)
                    (activity.binding.searchAction as TextView).text =
                        activity.resources.getString(R.string.close)
                } else {
                    (activity.binding.searchAction as TextView).text =
                        activity.resources.getString(R.string.search)
                }
            }

            19 -> {
                val it = p0 as String
                // Shows the message as an error on the message field and moves focus there so the
                // user sees it.
                val binding = target as FeedbackDialogBinding
                binding.messageInput.setError(it)
                binding.messageInput.requestFocus()
            }

            20 -> {
                val it = p0 as ArrayList<ProductAndDiscount>
                // The empty form is hidden, the list shown and the fab listener set first,
                // whatever the data. The empty form is shown again only for an empty list, and the
                // list stays visible in that case.
                val activity = target as ListDiscountActivity
                (activity.binding.emptyForm as ConstraintLayout).visibility = View.GONE
                (activity.binding.recyclerView as RecyclerView).visibility = View.VISIBLE

                (activity.binding.fab as FloatingActionButton)
                    .setOnClickListener(ListDiscountClickListener(activity, 1))

                // With no discounts, the icon is hidden, the title's gravity changes and no
                // adapter is created, so any previous adapter stays on the screen.
                if (it.isEmpty()) {
                    (activity.binding.emptyForm as ConstraintLayout).visibility = View.VISIBLE
                    (activity.binding.title as TextView).gravity = 1
                    (activity.binding.icon as ImageView).visibility = View.GONE
                } else {
                    // The adapter's filter never calls the search callback, so a no-op is passed.
                    activity.adapter = DiscountAdapter(it, activity) { _, _ -> }

                    // The column count is the resolver's count plus 2 on tablets. For example, a
                    // resolver count of 2 gives 4 columns on a tablet and 2 elsewhere.
                    val layoutManager =
                        GridLayoutManagerCustom(
                            activity,
                            ChannelNameResolver.getColumnCount(activity.resources) +
                                    if (activity.resources.isTablet()) 2 else 0
                        )

                    val recyclerView = activity.binding.recyclerView as RecyclerView
                    recyclerView.layoutManager = layoutManager
                    recyclerView.adapter = activity.adapter
                    // With no item animator, adapter updates redraw rows at once, with no change
                    // animations.
                    recyclerView.itemAnimator = null
                    // A chosen discount is returned to the caller ("result discount").
                    activity.adapter?.callback = MultiTypeDelegate(activity)
                }
            }

            21 -> {
                val it = p0 as Pair<*, *>
                // Expects a Pair of business and subscription, either of which may be null.
                val business = it.first as BusinessModel?
                val subscriptionModel = it.second as SubscriptionModel?
                (target as SubscriptionActivity).apply {
                    // Only present values are kept on the screen (its fields are non-null).
                    business?.let { model -> this.business = model }
                    subscriptionModel?.let { model -> this.subscription = model }
                    // A business whose subscription id equals this literal skips all payment
                    // checks and gets the free package text. A null business gives a null id, so
                    // it takes the payment path.
                    val docSub = business?.subscriptionId == "goepos_free"
                    val endSubs = binding.endSubs as TextView
                    if (!docSub) {
                        // Only the payment values Cancelled, Good and Paused change the text. Any
                        // other value, or a null subscription, leaves endSubs as it was.
                        when (subscriptionModel?.payment) {
                            "Cancelled" -> {
                                // For Cancelled, the reactivation text appears only when the
                                // status is not Expired and an expiration exists. Otherwise the
                                // text is left unchanged.
                                if (subscriptionModel?.status != "Expired" &&
                                    subscriptionModel?.expiration != null
                                ) {
                                    // The expiration is read as milliseconds since the epoch. It
                                    // is formatted in the device's default locale as day, full
                                    // month name, year and 24-hour time.
                                    val subscriptionExpired =
                                        subscriptionModel.expiration
                                            ?.let({ Date(it.toLong()) })
                                    val format = SimpleDateFormat(
                                        "dd MMMM yyyy, HH:mm",
                                        Locale.getDefault()
                                    )
                                    // The !! follows the null check on expiration in the condition
                                    // just above.
                                    val endSubscription = format.format(subscriptionExpired!!)
                                    endSubs.text = getString(
                                        R.string.text_reactivate_subscription,
                                        endSubscription
                                    )
                                }
                            }

                            "Good" -> {
                                // For Good, a status other than Expired shows the expiring-soon
                                // text with the formatted date, but only when an expiration
                                // exists. An Expired status shows the try-subscribe text.
                                if (subscriptionModel?.status != "Expired") {
                                    if (subscriptionModel?.expiration != null) {
                                        val subscriptionExpired =
                                            subscriptionModel.expiration?.let { Date(it.toLong()) }
                                        val format = SimpleDateFormat(
                                            "dd MMMM yyyy, HH:mm",
                                            Locale.getDefault()
                                        )
                                        val endSubscription = format.format(subscriptionExpired!!)
                                        endSubs.text = getString(R.string.text_expired_soon, endSubscription)
                                    }
                                } else {
                                    endSubs.text = getString(R.string.text_try_subscribe)
                                }
                            }

                            "Paused" -> {
                                // Paused follows the same pattern as Good, using the expired-text
                                // string with the date, and the free-tier string when the status
                                // is Expired.
                                if (subscriptionModel?.status != "Expired") {
                                    if (subscriptionModel?.expiration != null) {
                                        val subscriptionExpired =
                                            subscriptionModel.expiration
                                                ?.let({ Date(it.toLong()) })
                                        val format = SimpleDateFormat(
                                            "dd MMMM yyyy, HH:mm",
                                            Locale.getDefault()
                                        )
                                        val endSubscription = format.format(subscriptionExpired!!)
                                        endSubs.text = getString(R.string.text_expired_text, endSubscription)
                                    }
                                } else {
                                    endSubs.text = getString(R.string.text_expired_text_free_tier)
                                }
                            }
                        }
                    } else {
                        endSubs.text = getString(R.string.text_homescreen_free_package)
                    }
                    val signedIn = FirebaseAuth.getInstance().currentUser
                    // The partner info update runs only when the business email equals the
                    // signed-in user's email. With Kotlin's ==, two nulls also count as equal, so
                    // it also runs when there is no business and no signed-in user.
                    if (business?.email == signedIn?.email) {
                        updatePartnerInfo(this, business, signedIn)
                    }
                }
            }

            22 -> {
                // Back asks for confirmation while a checkout is open.
                (target as SubscribeUsingOtherBillingActivity).confirmExit()
            }

            // Kind 24 expects a BusinessModel argument and a CustomerDisplayTransactionActivity
            // receiver.
            24 -> bindBusinessModel(p0)

            // Sets the value on the LiveData receiver. LiveData.setValue must run on the main
            // thread, so this kind needs a main-thread caller.
            26 -> {
                val it = p0
                (target as C_2<Any?>).value = it
            }

            // Kind 27 expects a list of CategoryModel and an ExpenseCategoryActivity receiver.
            27 -> bindCategoryList(p0)

            else -> Unit
        }
    }

    /**
     * Stores the business on the display screen and saves its currency. It then reformats the
     * three totals and fills the header: name, contact and address text, logo and display image.
     */
    private fun bindBusinessModel(p0: Any?): Unit {
        val business = p0 as BusinessModel
        val activity = target as CustomerDisplayTransactionActivity

        activity.businessModel = business
        // A null currency becomes an empty string. That value is saved under preferred_currency
        // and set on the activity before the totals are formatted with it.
        val currency = business.currency ?: ""
        activity.eposPreference.sharedPreferences
            .edit()
            .putString("preferred_currency", currency)
            .apply()
        activity.currency = currency

        val b = activity.binding
        b.tvSubTotal.text = formatCurrency(activity.currency, activity.itemTotalPrice)
        b.tvTotal.text = formatCurrency(activity.currency, activity.itemTotalAmount)
        // The discount is shown as a minus sign followed by the formatted amount.
        b.tvDiscount.text = "-${
            formatCurrency(activity.currency, activity.saveDiscount)
        }"

        // A missing or blank name leaves the previous business name text in place.
        activity.businessModel?.name
            ?.takeIf(String::isNotBlank)
            ?.let { b.tvBusinessName.text = it }

        // Phone and website each take a line when not blank. The non-blank parts of street, city,
        // country and zip code are joined with a comma and space into one final line. For example,
        // phone P, street S and city C give "P" then "S, C" on a second line. With nothing present
        // the text is empty.
        val addressInfo = ArrayList<String>().apply {
            activity.businessModel?.phone
                ?.takeIf(String::isNotBlank)
                ?.let { add(it) }
            activity.businessModel?.website
                ?.takeIf(String::isNotBlank)
                ?.let { add(it) }
        }

        val location = ArrayList<String>().apply {
            activity.businessModel?.location?.street
                ?.takeIf(String::isNotBlank)
                ?.let { add(it) }
            activity.businessModel?.location?.city
                ?.takeIf(String::isNotBlank)
                ?.let { add(it) }
            activity.businessModel?.location?.country
                ?.takeIf(String::isNotBlank)
                ?.let { add(it) }
            activity.businessModel?.location?.zipCode
                ?.takeIf(String::isNotBlank)
                ?.let { add(it) }
        }

        if (location.isNotEmpty()) {
            addressInfo.add(location.joinToString(", "))
        }

        b.tvInfo.text = addressInfo.joinToString("\n")

        val logoUrl = activity.businessModel?.image
        // When a logo address is present, it is saved to preferences and loaded with the given
        // placeholder and error images. Otherwise the bundled placeholder drawable is loaded.
        val request = if (!logoUrl.isNullOrEmpty()) {
            activity.businessModel?.image?.let { activity.eposPreference.saveBusinessImage(it) }
            Glide.with(activity)
                .load(activity.businessModel?.image)
                .apply(
                    RequestOptions
                        .placeholderOf(2131230978)
                        .error(2131230964)
                )
        } else {
            Glide.with(activity).load(R.drawable.placeholder_image_with_shadow)
        }
        request.into(b.businessImage)

        val displayUrl = activity.businessModel?.displayImage
        // When there is a display image, the placeholder is hidden and the image view shown and
        // loaded. Without one, the placeholder returns and the old bitmap is cleared so an earlier
        // image does not stay.
        if (!displayUrl.isNullOrEmpty()) {
            b.placeholder.visibility = View.GONE
            b.imageDetail.visibility = View.VISIBLE
            Glide.with(activity)
                .load(activity.businessModel?.displayImage)
                .apply(
                    RequestOptions
                        .placeholderOf(2131230978)
                        .error(2131230964)
                )
                .into(b.imageDetail)
        } else {
            b.placeholder.visibility = View.VISIBLE
            b.imageDetail.visibility = View.GONE
            b.imageDetail.setImageBitmap(null)
        }

        return Unit
    }

    /**
     * Sorts the expense categories by name, binds them to a new adapter and reselects the category
     * whose name matches the activity's current selection.
     */
    private fun bindCategoryList(p0: Any?): Unit {
        val list = p0 as ArrayList<CategoryModel>
        if (list.size > 1) {
            list.sortWith(compareBy { it.name })
        }

        val activity = target as ExpenseCategoryActivity
        activity.categories = list
        activity.adapter = CategoryAdapter(list as ArrayList<Any?>, activity)
        // The selection is matched by name only, and the first match wins. With duplicate names
        // the earliest after sorting is chosen. A null selected category matches an item whose
        // name is null.
        val currentSelected = list.firstOrNull {
            it.name == activity.selectedCategory?.name
        }

        // When nothing matches, the selection becomes an empty category.
        activity.adapter.selectedItem = currentSelected ?: CategoryModel(null, null, null)
        // The adapter is refreshed after its selection is set, then attached to the RecyclerView
        // below.
        activity.adapter.notifyDataSetChanged()

        val layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        activity.binding.rvCategory.layoutManager = layoutManager
        activity.binding.rvCategory.setHasFixedSize(true)
        activity.binding.rvCategory.adapter = activity.adapter

        // Rows report to the activity (a CategoryItemCallback: row = choose, button = delete).
        activity.adapter.onItemClickCallback = activity
    }
}
