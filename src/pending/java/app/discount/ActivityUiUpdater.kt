@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.discount

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import androidx.paging.HintHandler
import androidx.paging.LoadType
import androidx.paging.ViewportHint
import androidx.paging.shouldPrioritizeOver
import app.discount2.HomeFragment
import app.stock.StockAlertConfirmListener
import app.stock.StockAlertFragment
import billing.BillingCallback
import com.pos.goe.R
import com.pos.goe.data.model.base.ProductModel
import com.pos.goe.databinding.StockAlertDialogLayoutBinding
import com.pos.goe.ui.discount.ListDiscountActivity
import com.pos.goe.ui.product.AllProductAndDiscountActivity
import com.pos.goe.ui.product.ListProductActivity
import com.revenuecat.purchases.PurchasesError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import ui.listener.DismissDialogListener

/**
 * One two-argument callback whose meaning of target, p1 and p2 is chosen by mode; a wrong target
 * type throws ClassCastException.
 */
class ActivityUiUpdater(
    private val target: Any?,
    private val mode: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (mode) {
            0 -> {
                val activity = target as ListDiscountActivity
                // p2 true means the list has items, so the empty-state view is hidden.
                if (p2 as Boolean) {
                    activity.binding.store.visibility = View.GONE
                    activity.binding.listeners.visibility = View.VISIBLE
                } else {
                    activity.binding.store.visibility = View.VISIBLE
                    activity.binding.callback.text = activity.getString(R.string.serial_number_empty)
                    activity.binding.listeners.visibility = View.GONE
                }
                Unit
            }
            1 -> {
                val fragment = target as HomeFragment
                if (p2 as Boolean) {
                    fragment.binding.contentView.visibility = View.GONE
                    fragment.binding.loadingView.visibility = View.VISIBLE
                } else {
                    fragment.binding.contentView.visibility = View.VISIBLE
                    fragment.binding.loadingView.visibility = View.GONE

                    // Only the exact role string Owner gets the owner text; any other role gets
                    // the staff text.
                    fragment.binding.statusText.setText(
                        (if (fragment.user.role == "Owner")
                            R.string.home_empty_status_owner
                        else
                            R.string.home_empty_status_staff)
                    )
                }
                Unit
            }
            // Fold over the emission context: the result counts elements matching the collect
            // context, or becomes Integer.MIN_VALUE on any mismatch.
            2 -> {
                // p1 is the current fold result (Int)
                val index = (p1 as Number).toInt()
                val element = p2 as CoroutineContext.Element
                val key = element.key
                val safeCollector = target as SafeCollector<*>
                val collectContext = safeCollector.collectContext[key]

                if (key === Job.Key) {
                    val collectJob = collectContext as Job?
                    // Walk up through scope coroutines to the job that actually emits
                    var emissionParentJob: Job? = null
                    var parent: Job? = element as Job?
                    while (parent != null) {
                        // Scope coroutines are skipped because they run in the collector's own
                        // job; stopping at the collect job or the first other job finds the real
                        // emitter.
                        if (parent === collectJob || parent !is ScopeCoroutine<*>) {
                            emissionParentJob = parent
                            break
                        }
                        parent = parent.parent
                    }
                    // An emission from a different job breaks the rule that a flow collector is
                    // used from one coroutine only.
                    if (emissionParentJob !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of $emissionParentJob, expected child of $collectJob.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    (if (collectJob != null) 1 else 0) + index
                } else {
                    // A non-Job element that differs from the collect context's element marks the
                    // contexts as different; MIN_VALUE keeps the count from ever matching.
                    if (element !== collectContext) {
                        Integer.MIN_VALUE
                    } else {
                        index + 1
                    }
                }
            }
            3 -> {
                val product = p1 as ProductModel
                val keyID = p2 as Int
                val fragment = target as StockAlertFragment
                // Inflated with a null parent because the layout becomes the dialog's content
                // view.
                val bind = StockAlertDialogLayoutBinding.inflate(
                    LayoutInflater.from(fragment.requireContext()),
                    null,
                    false
                )
                val dialog = Dialog(fragment.requireContext()).apply {
                    setContentView(bind.root)
                }
                bind.btnClose.setOnClickListener(DismissDialogListener(dialog, 24))
                bind.dialogTitle.text =
                    fragment.getString(
                        if (product.showStockAlert == true) R.string.staff_message_duplicate else R.string.staff_message_toggle
                    )
                // The activate button is shown only when showStockAlert is true; null counts as
                // false.
                bind.btnActivate.visibility =
                    if (product.showStockAlert == true) View.VISIBLE else View.GONE
                bind.btnActivate.setOnClickListener(
                    StockAlertConfirmListener(
                        product,
                        fragment,
                        keyID,
                        dialog
                    )
                )
                // The dialog is shown, and this branch returns Unit.
                dialog.show()
            }
            4 -> {
                AllProductAndDiscountActivity.updateListVisibility(
                    target as AllProductAndDiscountActivity,
                    p2 as Boolean
                )
                Unit
            }
            5 -> {
                val activity = target as ListProductActivity
                if (p2 as Boolean) {
                    activity.binding.store.visibility = View.GONE
                    activity.binding.listeners.visibility = View.VISIBLE
                } else {
                    activity.binding.store.visibility = View.VISIBLE
                    activity.binding.callback.text = activity.getString(R.string.product_list_empty)
                    activity.binding.listeners.visibility = View.GONE
                }
                Unit
            }
            6 -> {
                val holder1 = p1 as HintHandler.HintFlow
                val holder2 = p2 as HintHandler.HintFlow
                // target is the new hint; each holder is replaced only when the new hint wins for
                // that load direction.
                val prependHint = holder1.value
                val newHint = target as ViewportHint
                // Setting the value also emits the new hint
                if (newHint.shouldPrioritizeOver(prependHint, LoadType.PREPEND)) {
                    holder1.value = newHint
                }
                if (newHint.shouldPrioritizeOver(holder2.value, LoadType.APPEND)) {
                    holder2.value = newHint
                }
                Unit
            }
            else -> {
                val error = p1 as PurchasesError
                // The error goes to the callback only when p2 is false; a null callback drops it.
                if (!(p2 as Boolean)) {
                    (target as BillingCallback?)?.onError(error.message)
                }
                Unit
            }
        }
}
