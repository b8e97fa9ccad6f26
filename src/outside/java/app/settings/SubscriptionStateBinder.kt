/*
 * Binds settings-screen state to the views of the owning SettingsFragment. Kind picks what each
 * invoke call does, and every path returns UnitValue.INSTANCE. Kinds 0 and 1 react to update info:
 * kind 0 shows or hides an update button, and kind 1 calls completeUpdate for one status value.
 * The default kind stores the business model and subscribes a kind 2 binder to that business's
 * subscription data. Kind 2 then fills the subscription panel and the status text. Kind 2 reads
 * owner.business, so the default kind must have set it first.
 */
package app.settings

import android.view.View
import android.view.animation.Animation
import clicks.ClickHandler
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.data.model.base.SubscriptionModel
import functions.UnaryFunction
import app.sync.CashdrawerHandler
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Lambda
import ui.refund.receipt.LiveDataObserver
import units.UnitValue
import updates.FragmentRef
import updates.UpdateOptions

/**
 * A lambda taking one argument. The kind field fixes which branch every invoke runs, and owner
 * supplies the binding, the view model and the business state.
 */
class SubscriptionStateBinder(val owner: SettingsFragment, val kind: Int) : Lambda<Any?>(1), UnaryFunction {

    override fun invoke(o: Any?): Any? {
        val a1 = UnitValue.INSTANCE
        val b: SettingsFragment = owner
        when (kind) {
            0 -> {
                val a_ = o as FragmentRef
                // The button shows only when availability equals 2 and an intent exists for the
                // default update options. Otherwise it is hidden, so a button left over from an
                // earlier emission disappears.
                if (a_.availability == 2 && a_.intentFor(UpdateOptions.newBuilder().build()) != null) {
                    b.binding.updateButton.visibility = View.VISIBLE
                    b.binding.updateButton.setOnClickListener(ClickHandler(1, b, a_))
                } else {
                    b.binding.updateButton.visibility = View.GONE
                }
                return a1
            }
            1 -> {
                val status = (o as FragmentRef).status
                // completeUpdate runs only for status 11. Any exception it throws is dropped, and
                // a null updateManager skips the call.
                if (status == 11) {
                    try {
                        b.updateManager?.completeUpdate()
                    } catch (e: Exception) {
                    }
                }
                return a1
            }
            2 -> {
                val model = o as SubscriptionModel?
                val ownerData = b.viewModel.repository.getOwnerData(b.business.ownerUid.toString())
                val lifecycleOwner = b.viewLifecycleOwner
                val onOwner = CashdrawerHandler(5, b, model)
                ownerData.f(lifecycleOwner, LiveDataObserver(5, onOwner))
                val binding = b.binding
                // Compares the business's subscription id, not the model, with a fixed id. A match
                // takes the branch that hides the panel, animates the badge and shows a fixed
                // text, whatever the model holds.
                val isFree = b.business.subscriptionId == "goepos_free"
                val panel = binding.subscriptionPanel
                val badge = binding.upgradeBadge
                val statusText = binding.subscriptionStatus
                val text: String
                if (!isFree) {
                    badge.clearAnimation()
                    panel.visibility = View.VISIBLE
                    // Early returns skip the final assignment, so statusText keeps whatever it
                    // showed before.
                    if (model == null) {
                        return a1
                    }
                    val payment = model.payment ?: return a1
                    when (payment) {
                        "Cancelled" -> {
                            // Cancelled shows the expiration only while the status is not Expired.
                            // An expired cancelled subscription leaves the text as it is.
                            if (model.status == "Expired" || model.expiration == null) {
                                return a1
                            }
                            val expiration = model.expiration
                            // Expiration is read as epoch milliseconds. It is printed as day, full
                            // month name, year, hours and minutes, in the device's default locale
                            // and time zone.
                            val date = if (expiration != null) Date(expiration.toLong()) else null
                            val format: DateFormat = SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault())
                            val formatted = format.format(date!!)
                            text = b.formatStringOf(2131952627, formatted)
                        }
                        "Good" -> {
                            // Good and Paused differ from Cancelled here: an expired subscription
                            // gets its own fixed text instead of an early return.
                            if (model.status != "Expired") {
                                if (model.expiration == null) {
                                    return a1
                                }
                                val expiration = model.expiration
                                val date = if (expiration != null) Date(expiration.toLong()) else null
                                val format: DateFormat = SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault())
                                val formatted = format.format(date!!)
                                text = b.formatStringOf(2131952626, formatted)
                            } else {
                                text = b.stringOf(2131952624)
                            }
                        }
                        "Paused" -> {
                            if (model.status != "Expired") {
                                if (model.expiration == null) {
                                    return a1
                                }
                                val expiration = model.expiration
                                val date = if (expiration != null) Date(expiration.toLong()) else null
                                val format: DateFormat = SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault())
                                val formatted = format.format(date!!)
                                text = b.formatStringOf(2131952630, formatted)
                            } else {
                                text = b.stringOf(2131952633)
                            }
                        }
                        else -> return a1
                    }
                } else {
                    panel.visibility = View.GONE
                    // The paid branch above clears this animation, so moving between the two
                    // states stops or restarts it.
                    badge.startAnimation(b.badgeAnimation.value as Animation)
                    text = b.stringOf(2131952629)
                }
                statusText.text = text
                return a1
            }
            else -> {
                val model = o as BusinessModel?
                b.business = model!!
                val subscriptionId = model.subscriptionId
                // Without a subscription id, no subscription observer is added and the status
                // views keep their current state.
                if (subscriptionId != null) {
                    val subscriptionData = b.viewModel.repository.getSubscription(b.business.id.toString(), subscriptionId)
                    val lifecycleOwner = b.viewLifecycleOwner
                    // Each business emission creates a new kind 2 binder and observes it for the
                    // view lifecycle.
                    val onSubscription = SubscriptionStateBinder(b, 2)
                    subscriptionData.f(lifecycleOwner, LiveDataObserver(5, onSubscription))
                }
                return a1
            }
        }
    }
}
